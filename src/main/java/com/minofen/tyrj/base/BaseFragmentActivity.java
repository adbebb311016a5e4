package com.minofen.tyrj.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base screen for fragment hosts: sets the layout from getLayoutId and then calls initView.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    public Activity activity;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // activity, context and the layout all exist before initView runs, so subclasses can use
        // them there.
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
