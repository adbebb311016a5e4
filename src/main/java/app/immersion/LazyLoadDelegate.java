/*
 * Decides whether a fragment's lazy data should load now. The fragment must implement
 * LazyLoadCallback, and the caller must set isPrepared before calling tryLoadLazy.
 */
package app.immersion;

import androidx.fragment.app.Fragment;

/**
 * fragment代理类
 */
public class LazyLoadDelegate {
    public Fragment fragment;
    public LazyLoadCallback callback;

    /**
     * Nothing here sets this flag or resets it, so every qualifying call to tryLoadLazy loads the
     * data again.
     */
    public boolean isPrepared;

    public LazyLoadDelegate(Fragment fragment) {
        this.fragment = fragment;
        this.callback = (LazyLoadCallback) fragment;
    }

    public final void tryLoadLazy() {
        if (fragment == null) {
            return;
        }
        if (isPrepared && fragment.getUserVisibleHint() && callback.isLazyLoadEnabled()) {
            callback.loadLazyData();
        }
    }
}
