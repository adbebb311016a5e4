/*
 * Shows a one-time consent dialog for the user agreement and privacy terms, and opens either
 * document in WebActivity. showPrivacyDialog stores the callback in a static field and reads an
 * "isFirst" flag from the "config" preferences. Unless that flag is already true, it builds a
 * non-cancelable dialog with a toggle view, two texts with clickable links, and agree and decline
 * buttons. Agreeing while the toggle is on saves the flag and calls the callback, while declining
 * finishes the activity. Both open methods require the static callback to be set, so
 * showPrivacyDialog must run before either of them.
 */
package app.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.api.R;
import com.example.api.WebActivity;

import java.util.Objects;

public class AgreementNav {
    /**
     * Assigned on every showPrivacyDialog call, even when no dialog follows; the open methods only
     * check that it is non-null.
     */
    public static AgreeCallback agreeCallback;

    /**
     * Returns false when consent was already stored and nothing is shown. Otherwise it returns
     * true, including when the activity is finishing and no dialog is created.
     */
    public static boolean showPrivacyDialog(final Activity activity, AgreeCallback callback) {
        agreeCallback = callback;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The flag defaults to false, so a fresh install shows the dialog; it becomes true only
        // when the agree button succeeds.
        boolean isFirst = sharedPreferences.getBoolean("isFirst", false);
        if (isFirst) {
            return false;
        }
        if (activity.isFinishing()) {
            return true;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.sdk_dialog).create();
        // setContentView comes after show because AlertDialog installs its default layout while
        // being shown; a custom layout set earlier would be replaced.
        dialog.show();
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sdk_dialog_first);
        TextView textView = dialog.findViewById(R.id.text_tv);
        TextView tipsView = dialog.findViewById(R.id.tips_tv);
        // One-element array so the anonymous listeners can change and read the shared toggle
        // state; it starts unchecked.
        final boolean[] checked = {false};
        View selectV = dialog.findViewById(R.id.select_v);
        selectV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked[0] = !checked[0];
                if (checked[0]) {
                    v.setBackgroundResource(R.drawable.sdk_shape_select);
                } else {
                    v.setBackgroundResource(R.drawable.sdk_shape_unselect);
                }
            }
        });
        String contentTxt = "使用此应用过程中需要使用网络权限、位置权限等相应权限，我们会严格保密你个人信息并不会向第三方共享你的信息。要了解协议和隐私的更多内容，请阅读用户协议和隐私条款";
        SpannableString spannableString = new SpannableString(contentTxt);
        // Both phrases occur in contentTxt; if the text were edited to drop one, indexOf would
        // return -1 and setSpan would throw.
        int start0 = contentTxt.indexOf("用户协议");
        int end0 = start0 + "用户协议".length();
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                openUserAgreement(v.getContext());
            }
        };
        spannableString.setSpan(clickableSpan0, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = activity.getResources().getColor(R.color.tips);
        spannableString.setSpan(new ForegroundColorSpan(color), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start1 = contentTxt.indexOf("隐私条款");
        int end1 = start1 + "隐私条款".length();
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                openPrivacyPolicy(v.getContext());
            }
        };
        spannableString.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // coloured but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

        SpannableString string = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        ClickableSpan userAgreementSpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                openUserAgreement(v.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Fixed offsets into the 20-character sentence: indices 7 to 12 are 《用户协议》, with 13 as the
        // exclusive end, so any edit to the text means recomputing them.
        string.setSpan(userAgreementSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                openPrivacyPolicy(v.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Indices 14 to 19 cover 《隐私政策》, the last six characters.
        string.setSpan(privacySpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#4E92E3")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(string);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.no_agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked[0]) {
                    // value is always Boolean.TRUE, so only the putBoolean branch runs, storing
                    // isFirst as true.
                    Boolean value = Boolean.TRUE;
                    // 保存当前是否同意协议
                    SharedPreferences share = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    if ((Object) value instanceof String) {
                        editor.putString("isFirst", (String) (Object) value);
                    } else if ((Object) value instanceof Integer) {
                        editor.putInt("isFirst", (Integer) (Object) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean("isFirst", (Boolean) value);
                    }
                    // commit writes synchronously, so the flag is saved before the callback runs
                    // and the next showPrivacyDialog call returns false.
                    editor.commit();
                    dialog.dismiss();

                    // Uses the callback passed to this invocation, not the static field.
                    callback.onAgree();

                } else {
                    // With the toggle off, agreeing only shows a hint; the dialog stays open and
                    // nothing is saved.
                    Toast.makeText(v.getContext(), "请阅读并勾选同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return true;
    }

    /**
     * Opens the bundled agreement.html asset in WebActivity with a title extra; throws
     * NullPointerException if showPrivacyDialog has not stored a callback.
     */
    public static void openUserAgreement(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        Objects.requireNonNull(agreeCallback);
        intent.putExtra("url", "file:///android_asset/agreement.html");
        intent.putExtra("title", "用户协议");
        context.startActivity(intent);
    }

    /**
     * Same as openUserAgreement, but for privacy.html.
     */
    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        Objects.requireNonNull(agreeCallback);
        intent.putExtra("url", "file:///android_asset/privacy.html");
        intent.putExtra("title", "隐私政策");
        context.startActivity(intent);
    }
}
