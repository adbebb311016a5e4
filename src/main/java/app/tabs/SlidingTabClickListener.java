package app.tabs;

import android.view.View;

import app.main.callbacks.TabSelectListener;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.Objects;

/**
 * SlidingTabLayout 事件监听
 */
public class SlidingTabClickListener implements View.OnClickListener {

    public final SlidingTabLayout tabLayout;

    public SlidingTabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // Position is the view's index among the children of d. With -1 the view is not one of
        // them, and the tap is ignored.
        int position = tabLayout.d.indexOfChild(v);
        if (position != -1) {
            if (tabLayout.b.getCurrentItem() != position) {
                if (tabLayout.O) {
                    tabLayout.b.setCurrentItem(position, false);
                } else {
                    tabLayout.b.setCurrentItem(position);
                }
                if (tabLayout.R_2 != null) {
                    ((TabSelectListener) tabLayout.R_2).onTabSelect(position);
                }
            } else {
                // Tapping the current tab again only null-checks the listener; onTabSelect is not
                // called.
                if (tabLayout.R_2 != null) {
                    Objects.requireNonNull((TabSelectListener) tabLayout.R_2);
                }
            }
        }
    }
}
