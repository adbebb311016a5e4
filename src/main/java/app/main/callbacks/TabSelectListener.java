package app.main.callbacks;

import a.h.a.d.b_2;

import com.minofen.tyrj.ui.MainActivity;

/**
 * Keeps the ViewPager page in step with the bottom tab bar.
 */
public class TabSelectListener implements b_2 {
    public final MainActivity activity;

    public TabSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(int position) {
        // The tab position is used directly as the page index, so tabs and pages must share one
        // order.
        activity.viewPager.setCurrentItem(position);
    }
}
