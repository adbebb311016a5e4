// Stand-in for FlycoTabLayout 2.x's CommonTabLayout (not served by Maven Central): only the
// members this app calls. Written from its callers, not from the library's source.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.tabs.CommonTabClickListener;
import app.tabs.model.OnTabSelectListener;
import app.tabs.model.TabEntity;

/**
 * Bottom tab bar: one tab per entity, an icon over a title, laid out in equal widths.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Current tab position; CommonTabClickListener compares a tapped tab with it.
     */
    public int mCurrentTab;
    /**
     * Tab select listener; CommonTabClickListener calls it.
     */
    public OnTabSelectListener mListener;

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styling attributes are not read here, unlike FlycoTabLayout, which takes colours and
        // sizes from them.
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list just leaves no tabs here, while FlycoTabLayout throws.
     */
    public void setTabData(ArrayList<TabEntity> entities) {
        tabEntities = entities;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabEntities.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            int iconSize = (int) (24 * density);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = (int) (2 * density);
            tab.addView(title, titleParams);

            // The click listener reads the position back from the tag.
            tab.setTag(i);
            tab.setOnClickListener(new CommonTabClickListener(this));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    // Selected icon and blue title for the current tab, unselected icon and grey for the others
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            TabEntity entity = tabEntities.get(i);
            boolean selected = i == mCurrentTab;
            icon.setImageResource(selected ? entity.getIconSelected() : entity.getIconUnselected());
            title.setTextColor(selected ? Color.parseColor("#03A9F4") : Color.parseColor("#999999"));
        }
    }
}
