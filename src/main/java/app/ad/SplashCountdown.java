package app.ad;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.api.WebActivity;

/**
 * Splash countdown: updates the label on each tick and opens url when it ends.
 */
public class SplashCountdown extends CountDownTimer {

    public final TextView timerText;
    public final Activity activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link CountDownTimer#onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link CountDownTimer#onTick(long)} callbacks.
     */
    public SplashCountdown(long millisInFuture, long countDownInterval, TextView timerText, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Skips the launch if a tap has already opened the page and finished the activity.
        if (!activity.isFinishing()) {
            WebActivity.start(activity, AppHolder.getConfig().url, true);
            activity.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 3999 ms shows "3s" and 999 ms shows "0s".
        long value = millisUntilFinished / 1000;
        timerText.setText(value + "s");
    }
}
