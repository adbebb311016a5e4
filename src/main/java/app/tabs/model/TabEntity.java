package app.tabs.model;

import androidx.annotation.DrawableRes;

/**
 * 描述：TabEntity接口类,所有必须属性的封装
 */
public interface TabEntity {
    /**
     * @return 未选中icon
     */
    @DrawableRes
    int getIconUnselected();

    /**
     * @return 标题
     */
    String getTabTitle();

    /**
     * @return 选中时icon
     */
    @DrawableRes
    int getIconSelected();
}
