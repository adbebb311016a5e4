/*
 * Handles taps on CommonTabLayout tab views: tapping a different tab selects it and reports it
 * through onTabSelect, while tapping the current tab reports nothing.
 */
package app.tabs;

import android.view.View;

import com.flyco.tablayout.CommonTabLayout;

import java.util.Objects;

/**
 * CommonTabLayout 事件监听
 */
public class CommonTabClickListener implements View.OnClickListener {

    public final CommonTabLayout tabLayout;

    public CommonTabClickListener(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // The tab view's tag must hold its Integer position; a missing or non-Integer tag throws.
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
