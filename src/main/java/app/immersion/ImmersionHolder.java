/*
 * Keeps one holder per activity, and one per fragment within its activity, in a shared static map.
 * Each holder caches the window and its decor view. The activity's holder must be created through
 * forActivity before forFragment is called for any of its fragments, or the fragment constructor
 * throws. destroy removes a holder's entry from the map, and an activity's destroy also removes
 * the entries of its fragments.
 */
package app.immersion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 沉浸式状态栏
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ImmersionHolder {

    /**
     * 全局管理沉浸式bar对象
     */
    public static Map<String, ImmersionHolder> barInstances = new HashMap<>();
    public Activity activity;
    public Window window;
    public String key;
    public ViewGroup decorView;

    public static ImmersionHolder forActivity(@NonNull Activity activity) {
        // Holders are keyed by the activity's toString, so two objects with the same string share
        // one holder.
        ImmersionHolder holder = barInstances.get(activity.toString());
        if (holder == null) {
            holder = new ImmersionHolder(activity);
            barInstances.put(activity.toString(), holder);
        }
        return holder;
    }

    public static ImmersionHolder forFragment(@NonNull Fragment fragment) {
        // A detached fragment is rejected here, before any lookup by key.
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("Activity不能为空!!!");
        }
        // The fragment key is the activity string followed by the fragment string, so it starts
        // with its activity's key. destroy relies on that prefix.
        ImmersionHolder holder = barInstances.get(fragment.getActivity().toString() + fragment.toString());
        if (holder == null) {
            holder = new ImmersionHolder(fragment);
            barInstances.put(fragment.getActivity().toString() + fragment.toString(), holder);
        }
        return holder;
    }

    public ImmersionHolder(Activity activity) {
        this.activity = activity;
        window = activity.getWindow();
        this.key = this.activity.toString();
        init();
    }

    public ImmersionHolder(Fragment fragment) {
        FragmentActivity hostActivity = fragment.getActivity();
        this.activity = hostActivity;
        if (hostActivity == null) {
            throw new IllegalArgumentException("Activity不能为空!!!");
        }
        // Enforces the required order, because a fragment holder cannot exist before its host
        // activity's holder.
        if (barInstances.get(hostActivity.toString()) == null) {
            throw new IllegalArgumentException("必须先在宿主Activity初始化");
        }
        window = activity.getWindow();
        key = hostActivity.toString() + fragment.toString();
        init();
    }

    /**
     * 默认属性
     */
    private void init() {
        // Cached once at construction, so later calls on this holder reuse the same decor view.
        decorView = (ViewGroup) window.getDecorView();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Removes this entry and those of the same activity whose key contains this key, so
        // destroying an activity also drops its fragments' holders.
        for (Iterator<Map.Entry<String, ImmersionHolder>> iterator = barInstances.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ImmersionHolder> entry = iterator.next();
            // For an activity key A, entries A and A+F with the same activity both match and are
            // removed. For a fragment key A+F, only that entry matches. Removing through the
            // iterator prevents ConcurrentModificationException during the loop.
            if ((entry.getKey().contains(key) && entry.getValue().activity == activity) || entry.getKey().equals(key)) {
                iterator.remove();
            }
        }
    }

}
