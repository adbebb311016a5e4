/*
 * Fills the about screen with the app's version name, read from the package manager, and wires
 * three rows. One row copies the e-mail text shown on screen to the clipboard and confirms with a
 * toast; the other two open the privacy policy and the user agreement through AgreementNav.
 */
package com.minofen.tyrj.ui.wode;

import app.ad.AgreementNav;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.tyrj.base.BaseTitleActivity;

import nipzg.jyfd.vxmutiv.R;

public class AboutActivity extends BaseTitleActivity {
    public TextView emailTv;
    public TextView versionTv;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public String getTitleText() {
        return "关于我们";
    }

    @Override
    public void initContent() {
        emailTv = findViewById(R.id.email_tv);
        versionTv = findViewById(R.id.version_tv);

        // If the lookup throws, packageInfo stays null and reading versionName on the next lines
        // throws too.
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package; versionName comes from its manifest.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        versionTv.setText(version);

        findViewById(R.id.email_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                复制
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is read at click time, so whatever the layout put in emailTv is what
                // gets copied.
                String email = emailTv.getText().toString();
                // "Label" is the clip's description, not the copied content.
                ClipData clip = ClipData.newPlainText("Label", email);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.yinsi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is passed on, so the policy screen opens from this
                // activity.
                AgreementNav.openPrivacyPolicy(v.getContext());
            }
        });

        findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementNav.openUserAgreement(v.getContext());
            }
        });
    }
}
