/*
 * Collects the registration fields, checks them in a fixed order, and once the agreement box is
 * ticked starts a RegisterTask on a new thread with a main-looper Handler and a
 * RegisterRequestCallback. The agreement state is kept as a Boolean tag on agreementLayout instead
 * of a field. Both the box's click handler and the register handler treat a missing tag as false.
 * The hint text carries two clickable ranges that open the user agreement and the privacy policy.
 */
package com.minofen.tyrj.ui.wode;

import app.ad.AgreementNav;
import app.ad.RegisterTask;
import app.main.callbacks.login.RegisterRequestCallback;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minofen.tyrj.base.BaseTitleActivity;

import nipzg.jyfd.vxmutiv.R;

public class RegisterActivity extends BaseTitleActivity {
    public EditText nicknameEdit;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public LinearLayout agreementLayout;
    public ImageView agreementCheckIcon;
    public TextView agreementText;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initContent() {
        nicknameEdit = findViewById(R.id.nickname_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        passwordEdit = findViewById(R.id.password_edit);
        confirmPasswordEdit = findViewById(R.id.password_2_edit);
        agreementCheckIcon = findViewById(R.id.gou_iv);
        agreementLayout = findViewById(R.id.xieyi_layout);
        agreementText = findViewById(R.id.tv);
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag starts null, so the first tap seeds false and then flips it to true,
                // showing the tick.
                if (v.getTag() == null) {
                    v.setTag(false);
                }
                Boolean isAgreed = (Boolean) v.getTag();
                if (isAgreed) {
                    // Resource id 0 clears the image and leaves the box empty.
                    agreementCheckIcon.setImageResource(0);
                } else {
                    agreementCheckIcon.setImageResource(R.mipmap.gou_03a9f4);
                }
                v.setTag(!isAgreed);
            }
        });
        // The span offsets count characters of this exact string. 3 to 7 covers indices 3 through
        // 6, and 8 to 12 covers the last four, skipping the joining character at index 7. Changing
        // the text means updating both offset pairs.
        SpannableString spannableString = new SpannableString("请阅读用户协议和隐私条款");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementNav.openUserAgreement(widget.getContext());
            }
        }, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_03a9f4)), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementNav.openPrivacyPolicy(widget.getContext());
            }
        }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_03a9f4)), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        findViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nicknameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String password2 = confirmPasswordEdit.getText().toString();
                // Checks stop at the first failure in this order. An empty phone with mismatched
                // passwords shows only the phone prompt.
                if (nickname.isEmpty()) {
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.isEmpty()) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.isEmpty()) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mismatch check runs before the length checks, so a 10-digit phone with
                // passwords "abc" and "abd" reports the mismatch, not the phone length.
                if (!password.equals(password2)) {
                    Toast.makeText(context, "密码不一致，请重新输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is tested; any 11 characters pass, whether digits or not.
                if (phone.length() != 11) {
                    Toast.makeText(context, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "12345" fails and "123456" passes; length counts characters, not bytes.
                if (password.length() < 6) {
                    Toast.makeText(context, "密码最少要6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same null-means-false default as the click handler, covering a user who
                // never tapped the box.
                if (agreementLayout.getTag() == null) {
                    agreementLayout.setTag(false);
                }
                Boolean isAgreed = (Boolean) agreementLayout.getTag();
                if (isAgreed) {
                    RegisterRequestCallback requestCallback = new RegisterRequestCallback(RegisterActivity.this);
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Registration runs on a new thread, and this handler returns without waiting.
                    // The main-looper Handler and the callback are handed to RegisterTask.
                    new Thread(new RegisterTask(RegisterActivity.this, phone, password, nickname, handler, requestCallback)).start();
                    return;
                }
                Toast.makeText(context, "请阅读用户协议和隐私条款并勾选", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_regsiter;
    }

    @Override
    public String getTitleText() {
        return "注册";
    }
}
