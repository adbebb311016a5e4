/*
 * Callback that receives the position of a selected tab.
 */
package app.tabs.model;

/**
 * 描述：Tab选中监听
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

}
