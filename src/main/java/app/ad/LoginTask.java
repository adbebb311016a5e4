/*
 * Logs a user in by posting phone, password and the current app id to the login URL on a worker
 * thread. The reply is handled on the handler's thread. Code 200 saves the user through SpUtils
 * and reports success, and other codes report the server message. Request or parse failures report
 * the fixed error string.
 */
package app.ad;

import android.content.Context;
import android.os.Handler;

import com.example.api.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.app.utils.SpUtils;

public class LoginTask implements Runnable {
    public final Context context;
    public final String phone;
    public final String password;
    public final Handler handler;
    public final RequestCallback callback;

    public LoginTask(Context context, String phone, String password, Handler handler, RequestCallback callback) {
        this.context = context;
        this.phone = phone;
        this.password = password;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String host = context.getResources().getString(R.string.host);
            String url = context.getResources().getString(R.string.host_login, host);
            HashMap<String, Object> map = new HashMap<>();
            map.put("phoneNumber", phone);
            map.put("password", password);
            // Reads adId from AppHolder's config, which is 0 if the app info was never parsed.
            map.put("appId", AppHolder.getConfig().adId);

            String json = SpUtils.httpPost(url, map);
            final JSONObject object = new JSONObject(json);

            // Posting keeps SpUtils.saveUser and the callback on the handler's thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (callback != null) {
                            if (object.getInt("code") == 200) {
                                // The user is stored before onSuccess so the callback sees it. A
                                // missing "data" throws and reports the generic message.
                                SpUtils.saveUser(context, object.getJSONObject("data"));
                                callback.onSuccess(object);
                            } else {
                                callback.onError(object.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("网络异常");
                    }
                }
            });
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
}
