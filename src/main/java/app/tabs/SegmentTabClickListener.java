/*
 * Handles taps on SegmentTabLayout segments: switching to another segment selects it and notifies
 * onTabSelect, while re-tapping the current one does not notify.
 */
package app.tabs;

import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;

import java.util.Objects;

/**
 * SegmentTabLayout 事件监听
 */
public class SegmentTabClickListener implements View.OnClickListener {

    public final SegmentTabLayout tabLayout;

    public SegmentTabClickListener(SegmentTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // The segment view's tag must hold its Integer position; a missing or non-Integer tag
        // throws.
        int position = (Integer) v.getTag();
        if (tabLayout.mCurrentTab != position) {
            tabLayout.setCurrentTab(position);
            if (tabLayout.mListener != null) {
                tabLayout.mListener.onTabSelect(position);
            }
        } else {
            if (tabLayout.mListener != null) {
                Objects.requireNonNull(tabLayout.mListener);
            }
        }
    }
}
