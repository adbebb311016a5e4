package ui.scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * Makes every scroll started through either startScroll overload last the duration field, 800 ms
 * unless changed, whatever duration the caller passes.
 */
public class FixedDurationScroller extends Scroller {

    /**
     * Read at each scroll start, so a change applies to the next scroll.
     */
    public int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        duration = this.duration;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
