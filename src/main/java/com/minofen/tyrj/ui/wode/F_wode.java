/*
 * Builds the "mine" page. Its header shows either a login prompt or the saved nickname, and its
 * rows clear the caches, run a version check, open feedback, dial a number, open the about screen,
 * log out and clear the account; a switch is stored in MMKV. Login state is read from the "phone"
 * key in SpUtils. updateLoginState turns that key into the header text and click target and also
 * refreshes the cache-size label. It runs at the end of initView, after each cache clear, and in
 * onResume, so the header catches up after the login or person-center screen closes.
 */
package com.minofen.tyrj.ui.wode;

import lib.common.app.utils.SpUtils;
import app.ad.LogoutTask;
import app.ad.RequestCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.tyrj.base.BaseFragment;
import com.tencent.mmkv.MMKV;

import de.hdodenhof.circleimageview.CircleImageView;

import nipzg.jyfd.vxmutiv.R;

public class F_wode extends BaseFragment {

    public CircleImageView photoIv;
    public TextView loginTv;
    /**
     * Rebuilt on each updateLoginState call and set on both the avatar and the name, so both open
     * the same screen.
     */
    public View.OnClickListener userClickListener;
    public TextView cacheTv;

    public static final int defaultCode = 0;

    @Override
    public void initView() {
        cacheTv = findView(R.id.cache_tv);
        loginTv = findView(R.id.login_tv);
        photoIv = findView(R.id.photo_iv);

        findView(R.id.cache_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // The internal cache is always cleared; the external cache is cleared only when
                // external storage is mounted, since getExternalCacheDir can return null
                // otherwise.
                SpUtils.deleteDir(context.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    SpUtils.deleteDir(context.getExternalCacheDir());
                }
                // Called here so the cache-size label shows the new total after deletion; the
                // login header is recomputed along with it.
                updateLoginState();
            }
        });

        findView(R.id.version_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = SpUtils.showProgressDialog(getContext());
                // The dialog stays up for a fixed 1500 ms, then closes and reports that the
                // version is current; this handler makes no request.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        Toast.makeText(getContext(),"已是最新版本",Toast.LENGTH_SHORT).show();
                    }
                },1500);
            }
        });

        findView(R.id.opinion_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OpinionActivity.class);
                startActivity(intent);
            }
        });

        findView(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to start the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13000000001"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findView(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
            }
        });

        findView(R.id.out_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences user = v.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the "user" file is already empty when the
                // login screen starts.
                user.edit().clear().commit();
                getActivity().finish();
                // Empties "phone", the key updateLoginState checks, so this page shows the login
                // prompt the next time it is built or resumed.
                SpUtils.put(activity, "phone", "");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "main");
                startActivity(intent);
            }
        });

        findView(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // Both callback methods are empty, so neither success nor error changes anything
                // on screen.
                RequestCallback callback = new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                };
                Handler handler = new Handler(Looper.getMainLooper());
                // LogoutTask runs on a worker thread; the Handler on the main looper lets it report
                // back on the UI thread. The login screen opens without waiting for the result.
                new Thread(new LogoutTask(activity, handler, callback)).start();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "main");
                startActivity(intent);
            }
        });

        Switch viewSwitch = findView(R.id.view_switch);
        // A missing key reads as true, so the switch starts on when nothing has been stored; each
        // toggle writes the new state under the same key.
        boolean gexinghua = MMKV.defaultMMKV().decodeBool("gexinghua", true);
        viewSwitch.setChecked(gexinghua);
        viewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MMKV.defaultMMKV().encode("gexinghua",isChecked);
            }
        });

        updateLoginState();

    }

    /**
     * An empty "phone" means logged out: the label becomes the login prompt and a tap opens
     * LoginActivity. Otherwise the nickname is read from "nickName_" followed by the phone, an
     * absent nickname gives an empty label, and a tap opens PersonCenterActivity. If anything in
     * the try block throws, the cache label is skipped and userClickListener keeps its previous
     * value. That value is null before the first success, and setting a null listener removes
     * click handling.
     */
    public final void updateLoginState() {
        try {
            String phone = (String) SpUtils.get(getContext(), "phone", "");
            if (phone.isEmpty()) {
                loginTv.setText("登录/注册");
                userClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                };
            } else {
                String nickName = (String) SpUtils.get(getContext(), "nickName_" + phone, "");
                loginTv.setText(nickName);
                userClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonCenterActivity.class);
                        startActivity(intent);
                    }
                };
            }
            cacheTv.setText(SpUtils.getCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        photoIv.setOnClickListener(userClickListener);
        loginTv.setOnClickListener(userClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page returns to the foreground, so changes made on other screens show
        // here.
        updateLoginState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_wode_layout;
    }

}
