/*
 * Moves the main ViewPager to the page whose index equals the selected tab position.
 */
package app.main.callbacks;

import app.tabs.model.OnTabSelectListener;

import com.minofen.tyrj.ui.MainActivity;

public class TabSelectListener implements OnTabSelectListener {
    public final MainActivity activity;

    public TabSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onTabSelect(int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
