// Stand-in for MMKV (served, but its native library is built for Android devices and does not
// load on the JVM under Robolectric): only the members this app calls, with the values kept in
// SharedPreferences. Written from its callers, not from the library's source.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over the SharedPreferences file "mmkv".
 */
public class MMKV {

    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Keeps the application context; call it before defaultMMKV (MyApplication does).
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        // A new application (each Robolectric test has one) gets its own instance
        defaultInstance = null;
    }

    public static MMKV defaultMMKV() {
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Written at once; true when it was stored.
     */
    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
