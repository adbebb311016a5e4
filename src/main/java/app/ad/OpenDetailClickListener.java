/*
 * On click, opens the config's url in WebActivity and finishes the activity. Both steps are
 * skipped if the activity is already finishing, so a second tap does nothing.
 */
package app.ad;

import android.app.Activity;
import android.view.View;

import com.example.api.WebActivity;

public class OpenDetailClickListener implements View.OnClickListener {
    public final Activity activity;

    public OpenDetailClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            WebActivity.start(activity, AppHolder.getConfig().url, true);
            activity.finish();
        }
    }
}
