/*
 * Starts the ApiServer on port 18080 with the status flags and URLs taken from system properties,
 * then boots MainActivity under Robolectric and waits until a dialog appears or the activity
 * finishes. It then renders the window's decor view into a bitmap, prints the visible texts, and
 * overlays any showing dialog on a dimmed copy of the screen. The result is written to
 * target/screen.png, and the server is stopped in every case.
 */
package com.minofen.tyrj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minofen.tyrj.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * Starts the app for a person to look at: the API server stand-in with the config given by
 * -Dstatus, -Dstatus2, -Durl, -Durl2, -Dimage2, then MainActivity under Robolectric. Prints the
 * texts on the screen and saves it as target/screen.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ApiServer server = new ApiServer(18080);
        // Integer.getInteger falls back to 0 when a property is unset or not a number, and the
        // URLs fall back to "". image2 has no default, so it is null when unset.
        server.setApp("com.minofen.tyrj", Integer.getInteger("status", 0), Integer.getInteger("status2", 0),
                System.getProperty("url", ""), System.getProperty("url2", ""), System.getProperty("image2"));
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the config answer comes back from a worker thread
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null && !activity.isFinishing(); i++) {
                // Both steps are needed. The real sleep gives the worker thread time to answer.
                // Idling the paused main looper runs what it posted back. With 100 rounds the loop
                // gives up after roughly 2 s of sleep.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            // With the w360dp-h640dp xhdpi qualifiers at 2 px per dp, a full-screen decor view
            // gives a 720 x 1280 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(screen);
            // The latest dialog stays returned after it is dismissed, so isShowing decides whether
            // it is drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                // The content frame's first child is the layout the dialog was given.
                View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                print(content);
                // the dialog drawn centred over a dimmed screen
                canvas.drawColor(0x99000000);
                canvas.save();
                // This centres the dialog. For example, a 600 px wide content on a 720 px bitmap
                // is shifted by (720 - 600) / 2 = 60 px; the float division keeps odd differences
                // from being truncated.
                canvas.translate((bitmap.getWidth() - content.getWidth()) / 2f, (bitmap.getHeight() - content.getHeight()) / 2f);
                content.draw(canvas);
                canvas.restore();
            }
            // The path is relative to the working directory, and FileOutputStream fails if target
            // does not exist.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // the visible, on-screen texts
    static void print(View view) {
        // A hidden or fully clipped view returns before its children are visited, so the whole
        // subtree is skipped. Traversal is depth-first, which prints texts in layout order.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
