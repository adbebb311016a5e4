/*
 * Shows and edits the profile of the account whose phone number is stored under the "phone"
 * preference key. Every other profile value lives under a key made of a prefix plus that phone,
 * such as "sex_" + phone. refreshUserInfo must run before any handler, because it loads phone and
 * the handlers build their keys from it. Each edit dialog writes its value, dismisses itself and
 * calls refreshUserInfo to redraw every label from storage.
 */
package com.minofen.tyrj.ui.wode;

import lib.common.app.utils.SpUtils;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.minofen.tyrj.base.BaseTitleActivity;

import nipzg.jyfd.vxmutiv.R;

public class PersonCenterActivity extends BaseTitleActivity {
    public TextView phoneText, nicknameText, sexText, signatureText;
    /**
     * Current account's phone, reloaded on each refreshUserInfo; it is the suffix of every
     * per-account key, and it falls back to "" when the "phone" key is absent.
     */
    public String phone;

    @Override
    public void initContent() {
        phoneText = findViewById(R.id.phone_tv);
        nicknameText = findViewById(R.id.nickname_tv);
        sexText = findViewById(R.id.sex_tv);
        signatureText = findViewById(R.id.qianming_tv);
        refreshUserInfo();

        findViewById(R.id.out_login_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out removes only the current-account pointer; the nickname, password,
                // sex and signature entries for this phone stay stored.
                SpUtils.remove(context, "phone");
                finish();
            }
        });
        findViewById(R.id.delete_user_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-account keys below still use the phone field loaded earlier, so removing
                // "phone" first does not change which entries they target.
                SpUtils.remove(context, "phone");
                SpUtils.remove(context, "nickName_" + phone);
                SpUtils.remove(context, "password_" + phone);
                SpUtils.remove(context, "sex_" + phone);
                SpUtils.remove(context, "qianming_" + phone);
                finish();
            }
        });
        findViewById(R.id.sex_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
                // show() comes before setContentView so the dialog's own layout, installed when it
                // is first shown, does not replace the custom one; findViewById on the dialog then
                // searches dialog_sex.
                dialog.show();
                dialog.setContentView(R.layout.dialog_sex);
                dialog.findViewById(R.id.boy_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.put(context, "sex_" + phone, "男");
                        dialog.dismiss();
                        refreshUserInfo();
                    }
                });
                dialog.findViewById(R.id.girl_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.put(context, "sex_" + phone, "女");
                        dialog.dismiss();
                        refreshUserInfo();
                    }
                });
            }
        });
        findViewById(R.id.qianming_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
                dialog.show();
                // let the dialog's edit text receive focus and the soft keyboard
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.setContentView(R.layout.dialog_qianming);
                EditText edit = dialog.findViewById(R.id.edit);
                dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry is stored as "", which refreshUserInfo displays the same
                        // way as a signature that was never set.
                        String signature = edit.getText().toString();
                        SpUtils.put(context, "qianming_" + phone, signature);
                        dialog.dismiss();
                        refreshUserInfo();
                    }
                });
            }
        });
    }

    /**
     * Reads phone first and then the nickname, sex and signature under keys suffixed with it. A
     * sex or signature that is absent or stored as "" shows the placeholder text instead. The
     * nickname has no placeholder and shows blank.
     */
    public final void refreshUserInfo() {
        phone = (String) SpUtils.get(context, "phone", "");
        phoneText.setText(phone);
        String nickname = (String) SpUtils.get(context, "nickName_" + phone, "");
        nicknameText.setText(nickname);
        String sex = (String) SpUtils.get(context, "sex_" + phone, "");
        if (sex.isEmpty()) {
            sexText.setText("未填写");
        } else {
            sexText.setText(sex);
        }
        String qianming = (String) SpUtils.get(context, "qianming_" + phone, "");
        if (qianming.isEmpty()) {
            signatureText.setText("未填写");
        } else {
            signatureText.setText(qianming);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    public String getTitleText() {
        return "个人中心";
    }
}
