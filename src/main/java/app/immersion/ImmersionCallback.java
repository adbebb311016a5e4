/*
 * Lets the implementer turn immersion on or off and receive five bar-related notifications.
 */
package app.immersion;

/**
 * 提供外部设置
 *
 */
public interface ImmersionCallback {
    /**
     * 设置是否支持沉浸式
     *
     * @return
     */
    boolean isImmersionEnabled();

    void onShow();

    void onResumeBar();

    void onHide();

    void onConfigChanged();

    void onDetachBar();
}
