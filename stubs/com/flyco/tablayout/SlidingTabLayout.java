// Stand-in for FlycoTabLayout 2.x's SlidingTabLayout (not served by Maven Central): only the
// members this app calls. Written from its callers, not from the library's source.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.tabs.SlidingTabClickListener;
import app.tabs.model.OnTabSelectListener;

/**
 * Scrollable row of title tabs that follows a ViewPager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The tab strip; SlidingTabClickListener finds a tapped tab's position among its children.
     */
    public LinearLayout mTabsContainer;
    /**
     * The pager the tabs follow.
     */
    public ViewPager mViewPager;
    /**
     * Snap on click: when true a tapped tab switches pages without the scroll animation.
     */
    public boolean mSnapOnTabClick = false;
    /**
     * Tab select listener; stays null unless a caller sets it.
     */
    public OnTabSelectListener mListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab per page of the pager's adapter, titled from titles; the adapter must be set first.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        mViewPager = vp;
        mTabsContainer.removeAllViews();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new SlidingTabClickListener(this));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(vp.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        if (mSnapOnTabClick) {
            mViewPager.setCurrentItem(currentTab, false);
        } else {
            mViewPager.setCurrentItem(currentTab);
        }
    }

    // Blue for the selected title, dark grey for the others; scrolls the selected one into the middle
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? Color.parseColor("#03A9F4") : Color.parseColor("#333333"));
        }
        final View selected = mTabsContainer.getChildAt(position);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
