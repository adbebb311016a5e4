/*
 * Hides the activity's tiyan_layout view; MainStartRunnable posts it on that same view with a 3000
 * ms delay.
 */
package app.main.callbacks;

import android.view.View;

import com.minofen.tyrj.ui.MainActivity;

import nipzg.jyfd.vxmutiv.R;

public class HideTrialLayoutRunnable implements Runnable {
    public final MainActivity activity;

    public HideTrialLayoutRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.tiyan_layout).setVisibility(View.GONE);
    }
}
