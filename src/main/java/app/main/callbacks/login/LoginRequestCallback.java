/*
 * Handles the login request result. Errors show as a long toast; success saves the phone under the
 * "phone" key and closes the login screen.
 */
package app.main.callbacks.login;

import app.ad.RequestCallback;
import lib.common.app.utils.SpUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.minofen.tyrj.ui.MainActivity;
import com.minofen.tyrj.ui.wode.LoginActivity;

public class LoginRequestCallback implements RequestCallback {
    public final LoginActivity activity;
    public final String phone;

    public LoginRequestCallback(LoginActivity loginActivity, String phone) {
        activity = loginActivity;
        this.phone = phone;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        // Only the phone is saved here; the response data is not read.
        SpUtils.put(activity.context, "phone", phone);

        // Only a login opened by MainStartRunnable, which sets "from" to "main", starts
        // MainActivity; a null or other extra just closes this screen.
        if (TextUtils.equals("main", activity.getIntent().getStringExtra("from"))) {
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
