/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true), because both touch hooks
 * return false while scrollEnabled is false. Pages can still be changed from code.
 */
package com.minofen.tyrj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    public boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips the superclass when disabled, so the pager never intercepts and
        // children receive the touches.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScroll) {
        scrollEnabled = scanScroll;
    }
}
