package app.tabs;

import android.view.View;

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
        // Position is the view's index among the tab strip's children. With -1 the view is not
        // one of them, and the tap is ignored.
        int position = tabLayout.mTabsContainer.indexOfChild(v);
        if (position != -1) {
            if (tabLayout.mViewPager.getCurrentItem() != position) {
                if (tabLayout.mSnapOnTabClick) {
                    tabLayout.mViewPager.setCurrentItem(position, false);
                } else {
                    tabLayout.mViewPager.setCurrentItem(position);
                }
                if (tabLayout.mListener != null) {
                    tabLayout.mListener.onTabSelect(position);
                }
            } else {
                // Tapping the current tab again only null-checks the listener; onTabSelect is not
                // called.
                if (tabLayout.mListener != null) {
                    Objects.requireNonNull(tabLayout.mListener);
                }
            }
        }
    }
}
