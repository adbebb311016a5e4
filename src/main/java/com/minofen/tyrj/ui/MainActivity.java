/*
 * Hosts the main tab screen: a pager that cannot be swiped plus a tab bar. On setup it stores a
 * default phone number and an empty nickname in preferences, then runs a background config
 * request. Success and failure both post MainStartRunnable to the UI thread. On success the loaded
 * config can also replace this screen with a dialog screen or a web page. The agreement callback
 * runs the same check again, and a bus event can switch to the second tab.
 */
package com.minofen.tyrj.ui;

import lib.common.app.utils.SpUtils;
import app.ad.AgreeCallback;
import app.ad.AgreementNav;
import app.ad.AppHolder;
import app.ad.AppInfoLoader;
import app.ad.RequestCallback;
import app.main.callbacks.MainStartRunnable;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.example.api.DialogActivity;
import com.example.api.WebActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.minofen.tyrj.R;
import com.minofen.tyrj.base.BaseFragmentActivity;
import com.minofen.tyrj.bean.EventMsg;
import com.minofen.tyrj.view.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity {

    public static final int defaultTab = 0;

    public NoScrollViewPager viewPager;
    public CommonTabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_layout);
        // 初始化号
        String phone = "12300000000";
        SpUtils.put(activity, "phone", phone);
        String nickName = "";
        // The nickname key is built from the phone value, giving "nickName_" followed by the
        // number, so any reader must build the key the same way.
        SpUtils.put(activity, "nickName_" + phone, nickName);

        AgreementNav.agreeCallback = new AgreeCallback() {
            @Override
            public void onAgree() {
                // Once the agreement is accepted, the config check below runs again through this
                // callback.
                checkAndJump();
            }
        };

        checkAndJump();
    }

    /**
     * Runs AppInfoLoader on a new background thread. The main-looper Handler is passed in so
     * results can be posted back to the UI thread.
     */
    public final void checkAndJump() {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onError(String message) {
                // Both outcomes post MainStartRunnable first, so the main screen is started even
                // when the request fails; the error text is then shown as a short toast.
                runOnUiThread(new MainStartRunnable(MainActivity.this));
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new MainStartRunnable(MainActivity.this));
                // A jump happens only when status is 1. If status2 is 1, DialogActivity opens;
                // otherwise a non-empty url opens WebActivity. Either way this activity finishes,
                // so Back does not return to it. Any other status keeps the tab screen.
                if (AppHolder.getConfig().status == 1) {
                    if (AppHolder.getConfig().status2 == 1) {
                        activity.startActivity(new Intent(activity, DialogActivity.class));
                        activity.finish();
                    } else if (!TextUtils.isEmpty(AppHolder.getConfig().url) && 1 == AppHolder.getConfig().status) {
                        WebActivity.start(activity, AppHolder.getConfig().url, true);
                        activity.finish();
                    }
                }
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread, so if onAgree fires after the direct call in initView,
        // two loads run.
        new Thread(new AppInfoLoader(activity, handler, callback)).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMsg msg) {
        // Only code 0 with data "tab_2" is handled. It selects index 1 on both the tab bar and the
        // pager so the two stay in step; every other event is ignored.
        if (msg.getCode() == 0) {
            if ("tab_2".equals(msg.getData())) {
                tabLayout.setCurrentTab(1);
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MainStartRunnable registered this screen with the bus.
        EventBus.getDefault().unregister(this);
    }

}
