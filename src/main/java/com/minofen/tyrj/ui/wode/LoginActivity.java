/*
 * Checks the entered phone and password and requires the agreement row to be ticked. It then runs
 * LoginTask on a worker thread, and the result is posted back through a main-looper Handler to
 * LoginRequestCallback. The tick state lives in the agreement row's view tag as a Boolean, with
 * null read as false; the row's click toggles it along with the check image, and the login click
 * reads it. The agreement text under the fields carries two clickable spans, which open the user
 * agreement and the privacy policy.
 */
package com.minofen.tyrj.ui.wode;

import lib.common.app.utils.SpUtils;
import app.ad.AgreementNav;
import app.ad.LoginTask;
import app.main.callbacks.login.LoginRequestCallback;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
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

public class LoginActivity extends BaseTitleActivity {
    public EditText phoneEdit;
    public EditText passwordEdit;
    public TextView agreementTv;
    public LinearLayout agreementLayout;
    public ImageView checkIv;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleText() {
        return "登录";
    }

    /**
     * Context.getColor(int) needs API 23 (M), which this method calls for the span colors.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initContent() {
        phoneEdit = findViewById(R.id.phone_edit);
        passwordEdit = findViewById(R.id.password_edit);
        checkIv = findViewById(R.id.gou_iv);
        agreementLayout = findViewById(R.id.xieyi_layout);
        agreementTv = findViewById(R.id.tv);

        // Writes a nickname and a password for one fixed number every time this screen opens,
        // using the same "nickName_" plus phone key layout that F_wode reads.
        SpUtils.put(context, "nickName_" + "13000000000", "演示用户");
        SpUtils.put(context, "password_" + "13000000000", "123456");


        findViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The checks run in order: empty phone, then empty password, then length. A
                // 10-digit phone with a password passes the first two and fails only the length
                // check; only the length is checked, not whether the characters are digits.
                if (phone.isEmpty()) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.isEmpty()) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() != 11) {
                    Toast.makeText(context, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;

                }

                // Before the first tick the tag is null, so it is set to false here to stop the
                // unboxing on the next check from throwing NullPointerException.
                if (agreementLayout.getTag()==null){
                    agreementLayout.setTag(false);
                }

                if ((Boolean) agreementLayout.getTag()) {
                    LoginRequestCallback callback = new LoginRequestCallback(LoginActivity.this, phone);
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Login runs off the UI thread; the handler brings the result back to the main
                    // thread for the callback, which was also given the phone.
                    new Thread(new LoginTask(context, phone, password, handler, callback)).start();
                } else {
                    Toast.makeText(context, "请阅读用户协议和隐私条款并勾选", Toast.LENGTH_SHORT).show();
                }

            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null){
                    v.setTag(false);
                }
                Boolean tag = (Boolean) v.getTag();
                if (tag) {
                    // Resource id 0 clears the image to show the unticked state; the tag is
                    // flipped after the image so the tag and the image stay in step.
                    checkIv.setImageResource(0);
                } else {
                    checkIv.setImageResource(R.mipmap.gou_03a9f4);
                }
                v.setTag(!tag);
            }
        });

        SpannableString spannableString = new SpannableString("请阅读用户协议和隐私条款");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementNav.openUserAgreement(widget.getContext());
            }
        };
        // Span offsets index the characters of the string: [3,7) covers 用户协议 and [8,12) covers
        // 隐私条款, so editing the text means moving these numbers.
        spannableString.setSpan(clickableSpan, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.blue_03a9f4));
        spannableString.setSpan(colorSpan, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementNav.openPrivacyPolicy(widget.getContext());
            }
        };
        spannableString.setSpan(clickableSpan2, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getColor(R.color.blue_03a9f4));
        spannableString.setSpan(colorSpan2, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(spannableString);
    }
}
