/*
 * Base for page fragments: it keeps the host activity from onAttach and inflates getLayoutId into
 * rootView. initView is called inside onCreateView right after inflation, so subclasses can call
 * findView there.
 */
package com.minofen.tyrj.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base page: inflates getLayoutId into rootView and then calls initView.
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    /**
     * Works only after onCreateView has set rootView; before that rootView is null.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
