/*
 * On click, opens the config's url2 in WebActivity using the clicked view's context. A null or
 * empty url2 makes the click do nothing.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.api.AdView1;
import com.example.api.WebActivity;

public class OpenAdUrlClickListener implements View.OnClickListener {

    public OpenAdUrlClickListener(AdView1 adView) {
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (!TextUtils.isEmpty(AppHolder.getConfig().url2)) {
            WebActivity.start(context, AppHolder.getConfig().url2, true);
        }
    }
}
