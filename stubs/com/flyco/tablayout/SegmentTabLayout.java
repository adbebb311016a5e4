// Stand-in for FlycoTabLayout 2.x's SegmentTabLayout (not served by Maven Central): only the
// members this app calls (its click listener, app.tabs.SegmentTabClickListener). Written from its
// callers, not from the library's source. Nothing in the app creates one.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.tabs.model.OnTabSelectListener;

/**
 * Row of segment tabs, one child view per tab.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * Current tab position; SegmentTabClickListener compares a tapped tab with it.
     */
    public int mCurrentTab;
    /**
     * Tab select listener; SegmentTabClickListener calls it.
     */
    public OnTabSelectListener mListener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        // Marks the current tab's view as selected and clears the others
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mCurrentTab);
        }
    }
}
