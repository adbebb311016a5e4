/*
 * Picks the main screen's start path. Without a saved expiry time, it sends the user to login with
 * "from" set to "main" and closes. Otherwise it posts a delayed hide of tiyan_layout, registers
 * the activity on EventBus, and fills the ViewPager with four fragments and the tab bar with four
 * matching tabs. It also shows a notice on first run only.
 */
package app.main.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;

import com.minofen.tyrj.base.BaseFragmentVPAdapter;
import com.minofen.tyrj.ui.MainActivity;
import com.minofen.tyrj.ui.faxian.F_faxian;
import com.minofen.tyrj.ui.fenlei.F_fenlei;
import com.minofen.tyrj.ui.shouye.F_shouye;
import com.minofen.tyrj.ui.wode.F_wode;
import com.minofen.tyrj.ui.wode.LoginActivity;
import com.tencent.mmkv.MMKV;

import app.tab.TabEntity;
import lib.common.app.utils.SpUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import nipzg.jyfd.vxmutiv.R;

public class MainStartRunnable implements Runnable {
    public final MainActivity activity;

    public MainStartRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        //如果SharePreferences里的有效期设置为0，则代表未登录
        if (SpUtils.getUserInfo(activity).expires_time == 0L) {
            Intent loginIntent = new Intent(activity.context, LoginActivity.class);
            loginIntent.putExtra("from", "main");
            activity.startActivity(loginIntent);
            // Finishing keeps this activity off the back stack; LoginRequestCallback starts
            // MainActivity again when it sees "from" equal to "main".
            activity.finish();
        } else {
            activity.findViewById(R.id.tiyan_layout).postDelayed(new HideTrialLayoutRunnable(activity), 3000);

            try {
                // Registers the activity with EventBus only once; the isRegistered check keeps a second start from
                // registering it twice.
                if (!EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().register(activity);
                }
                // Fragment order must match the tab order below, since TabSelectListener passes
                // the tab position straight to the ViewPager as the page index.
                ArrayList<Fragment> mFragments = new ArrayList<>();
                mFragments.add(new F_shouye());
                mFragments.add(new F_fenlei());
                mFragments.add(new F_faxian());
                mFragments.add(new F_wode());
                activity.viewPager.setAdapter(new BaseFragmentVPAdapter(activity.getSupportFragmentManager(), mFragments));

                /************** tab底部导航栏部分 **************/
                ArrayList<app.tabs.model.TabEntity> entities = new ArrayList<>();
                String tabNames[] = {"首页", "分类", "发现", "我的"};
                entities.add(new TabEntity(tabNames[0], R.mipmap.select_rhome, R.mipmap.unselect_rhome));
                entities.add(new TabEntity(tabNames[1], R.mipmap.select_fenlei, R.mipmap.unselect_fenlei));
                entities.add(new TabEntity(tabNames[2], R.mipmap.select_faxian, R.mipmap.unselect_faxian));
                entities.add(new TabEntity(tabNames[3], R.mipmap.select_wode, R.mipmap.unselect_wode));
                //设置标签栏数据
                activity.tabLayout.setTabData(entities);
                //tab选中监听
                activity.tabLayout.setOnTabSelectListener(new TabSelectListener(activity));
            } catch (Exception e) {
                // A failure in registration or setup skips the remaining setup steps, but the
                // first-run notice below still runs.
                e.printStackTrace();
            }
            if (MMKV.defaultMMKV().decodeBool("isFirst", true)) {
                // The flag is written before the dialog is built, so the notice appears at most
                // once even if showing it fails; a missing key reads as true.
                MMKV.defaultMMKV().encode("isFirst", false);
                //显示提示语
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle( "温馨提示");
                SpannableString msg = new SpannableString("您的“个性推荐”开关已开启\n可在我的-查看个性化推荐开关");
                // Indices 2 to 8 cover characters 2 through 7, the quoted phrase with its quote
                // marks, and color it yellow.
                msg.setSpan(new ForegroundColorSpan(Color.YELLOW),2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setMessage(msg);
                SpannableString string = new SpannableString("确定");
                // 0 to 2 spans both characters of the button label.
                string.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With a null listener the button just closes the dialog.
                builder.setPositiveButton(string, null);
                builder.show();
            }
        }
    }
}
