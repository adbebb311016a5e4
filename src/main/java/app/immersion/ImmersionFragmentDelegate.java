/*
 * Holds a fragment, the same object seen as an ImmersionCallback, and three visibility flags that
 * start false and are never updated here.
 */
package app.immersion;

import androidx.fragment.app.Fragment;

/**
 * fragment代理类
 */
public class ImmersionFragmentDelegate {
    public Fragment fragment;
    public ImmersionCallback callback;
    public boolean isHidden;
    public boolean isVisibleToUser;
    public boolean isStarted;


    public ImmersionFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
        // The cast throws ClassCastException unless the fragment implements ImmersionCallback.
        this.callback = (ImmersionCallback) fragment;
    }



}
