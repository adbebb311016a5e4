/*
 * Handles the registration request result with a short toast for the error or for success. It
 * closes the screen only on success.
 */
package app.main.callbacks.login;

import app.ad.RequestCallback;

import android.widget.Toast;

import com.minofen.tyrj.ui.wode.RegisterActivity;

public class RegisterRequestCallback implements RequestCallback {
    public final RegisterActivity activity;

    public RegisterRequestCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object data) {
        // The response body is not used; success alone closes the screen.
        Toast.makeText(activity.getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
        // On error the screen stays open.
        activity.finish();
    }
}
