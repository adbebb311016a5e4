package app.immersion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.BarHide;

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
    /**
     * Cache of holders keyed by the activity's toString, or activity string plus fragment string
     * for fragments.
     */
    public Activity activity;
    public Window window;
    public String key;
    public ViewGroup decorView;

    /**
     * Returns the cached holder for this activity, creating and registering one on first call.
     */
    public static ImmersionHolder forActivity(@NonNull Activity activity) {
        ImmersionHolder barConfig = barInstances.get(activity.toString());
        if (barConfig == null) {
            barConfig = new ImmersionHolder(activity);
            barInstances.put(activity.toString(), barConfig);
        }
        return barConfig;
    }

    /**
     * A fragment's holder needs the host activity's holder registered first, or the constructor
     * throws.
     */
    public static ImmersionHolder forFragment(@NonNull Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("Activity不能为空!!!");
        }
        ImmersionHolder barConfig = barInstances.get(fragment.getActivity().toString() + fragment.toString());
        if (barConfig == null) {
            barConfig = new ImmersionHolder(fragment);
            barInstances.put(fragment.getActivity().toString() + fragment.toString(), barConfig);
        }
        return barConfig;
    }

    /**
     * Key matches the cache key used by forActivity, so destroy can find this entry.
     */
    public ImmersionHolder(Activity activity) {
        new HashMap<>();
        this.activity = activity;
        window = activity.getWindow();
        this.key = this.activity.toString();
        init();
    }

    /**
     * Throws when the fragment is detached or its host activity has no holder yet.
     */
    public ImmersionHolder(Fragment fragment) {
        FragmentActivity anotherActivity = fragment.getActivity();
        new HashMap<>();
        this.activity = anotherActivity;
        if (anotherActivity == null) {
            throw new IllegalArgumentException("Activity不能为空!!!");
        }
        if (barInstances.get(anotherActivity.toString()) == null) {
            throw new IllegalArgumentException("必须先在宿主Activity初始化");
        }
        window = activity.getWindow();
        key = anotherActivity.toString() + fragment.toString();
        init();
    }

    /**
     * 默认属性
     */
    private void init() {
        BarHide barHide = BarHide.FLAG_SHOW_BAR;
        new HashMap<>();
        decorView = (ViewGroup) window.getDecorView();
        ViewGroup parent = decorView.findViewById(android.R.id.content);
    }

    /**
     * 销毁
     */
    public void destroy() {
        Activity anotherActivity = activity;
        // Removes this entry and those of the same activity whose key contains this key, so
        // destroying an activity also drops its fragments' holders.
        for (Iterator<Map.Entry<String, ImmersionHolder>> iterator = barInstances.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ImmersionHolder> entry = iterator.next();
            if ((entry.getKey().contains(key) && entry.getValue().activity == anotherActivity) || entry.getKey().equals(key)) {
                iterator.remove();
            }
        }
    }

}
