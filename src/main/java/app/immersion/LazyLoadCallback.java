package app.immersion;

/**
 * 提供外部设置
 */
public interface LazyLoadCallback {
    /**
     * 设置是否懒加载
     *
     * @return 是否支持懒加载
     */
    boolean isLazyLoadEnabled();

    /**
     * 加载你的懒加载数据
     */
    void loadLazyData();
}
