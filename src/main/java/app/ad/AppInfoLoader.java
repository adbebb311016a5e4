/*
 * Fetches this app's package info from the configured host on a worker thread and acts on the
 * reply on the handler's thread. run builds the URL from string resources and does a blocking GET.
 * It then posts an AppInfoResult, or posts an error if the request or the JSON parse fails.
 * AppInfoResult stores the data in AppHolder and then takes one of three paths: open the dialog
 * screen, show a splash image with a countdown, or go through the privacy agreement before
 * reporting success.
 */
package app.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.example.api.DialogActivity;
import com.example.api.R;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.app.utils.SpUtils;

public class AppInfoLoader implements Runnable {
    public final Activity activity;
    public final Handler handler;
    public final RequestCallback callback;

    public AppInfoLoader(Activity activity, Handler handler, RequestCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String host = activity.getResources().getString(R.string.host);
            // host_get_pkg_info is formatted with the host and then this package's name.
            String url = activity.getResources().getString(R.string.host_get_pkg_info, host, activity.getPackageName());
            String json = SpUtils.httpGet(url);
            final JSONObject object = new JSONObject(json);
            // Results go through the handler, so callbacks and view changes run on its thread and
            // not on this worker.
            handler.post(new AppInfoResult(this, object));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError("网络异常");
                    }
                }
            });
        }


    }

    private class AppInfoResult implements Runnable {
        private final AppInfoLoader loader;
        private final JSONObject object;

        public AppInfoResult(AppInfoLoader loader, JSONObject object) {
            this.loader = loader;
            this.object = object;
        }

        @Override
        public void run() {
            try {
                if (loader.callback != null) {
                    // Any code other than 200 reports the server message. A missing "message"
                    // or "data" throws and reports the generic message below.
                    if (object.getInt("code") == 200) {
                        AppHolder.parseConfig(object.getJSONObject("data"));
                        AppCallback config = AppHolder.config;
                        // status2 is checked first, so its value of 1 wins over status. For
                        // example, status2=1 with status=1 opens DialogActivity and finishes this
                        // activity without calling the callback.
                        if (config.status2 == 1) {
                            loader.activity.startActivity(new Intent(loader.activity, DialogActivity.class));
                            loader.activity.finish();
                        } else if (config.status == 1) {
                            final Activity activity = loader.activity;
                            activity.setContentView(R.layout.sdk_ad_image);
                            TextView timerText = activity.findViewById(R.id.timer_tv);
                            activity.findViewById(R.id.image).setOnClickListener(new OpenDetailClickListener(activity));
                            // Counts down 4000 ms in 1000 ms ticks. When it finishes it opens the
                            // configured url, the same as tapping the image.
                            new SplashCountdown(4000, 1000, timerText, activity).start();
                        } else if (!AgreementNav.showPrivacyDialog(loader.activity, new ResumeCallback(this))) {
                            loader.callback.onSuccess(object);
                        }
                    } else {
                        loader.callback.onError(object.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loader.callback.onError("网络异常");
            }
        }

        /**
         * Reports success with the same response object once onAgree is called.
         */
        private class ResumeCallback extends AgreeCallback {
            private final AppInfoResult result;

            public ResumeCallback(AppInfoResult result) {
                this.result = result;
            }

            @Override
            public void onAgree() {
                result.loader.callback.onSuccess(result.object);
            }
        }
    }
}
