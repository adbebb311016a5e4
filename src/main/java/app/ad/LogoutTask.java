/*
 * Logs the stored user out by posting their id to the logout URL on a worker thread. On code 200,
 * the handler's thread then clears the local "user" preferences and reports success.
 */
package app.ad;

import android.content.Context;
import android.os.Handler;

import com.example.api.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.app.utils.SpUtils;

public class LogoutTask implements Runnable {
    public final Context context;
    public final Handler handler;
    public final RequestCallback callback;

    public LogoutTask(Context context, Handler handler, RequestCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String host = context.getResources().getString(R.string.host);
            String url = context.getResources().getString(R.string.host_logOut, host);
            HashMap<String, Object> map = new HashMap<>();
            // The id comes from the user info that SpUtils has stored.
            map.put("id", SpUtils.getUserInfo(context).id);
            String json = SpUtils.httpPost(url, map);
            final JSONObject object = new JSONObject(json);

            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (callback != null) {
                            if (object.getInt("code") == 200) {
                                // The preferences are cleared before onSuccess, so the callback
                                // already sees the logged-out state. commit writes synchronously
                                // on this thread.
                                context.getSharedPreferences("user", Context.MODE_PRIVATE)
                                        .edit().clear().commit();
                                callback.onSuccess(object);
                            } else {
                                callback.onError(object.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // Here a JSONException is only printed, and no callback runs.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Covers network and parse failures of the request. These are reported with the fixed
            // error string, if a callback was given.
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
}
