/*
 * Looks up SharedPreferences.Editor's apply method once, by reflection, when the class is
 * initialised, and stores null if the method is missing.
 */
package app.shop;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * SharedPreferences.Editor的apply方法，找不到时为null
 */
public class ApplyMethodHolder {

    public static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
        }
        return null;
    }

}
