package com.minofen.tyrj;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Starts MMKV before any screen reads it.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any MMKV instance is used, such as defaultMMKV.
        MMKV.initialize(this);
    }
}
