/*
 * Tests the app's start-up path on a fresh install, where neither consent nor a user is stored
 * unless a test stores them. MainActivity fetches its config from the ApiServer on a worker
 * thread. Depending on the answer it shows the consent dialog, toasts an error, or hands over to
 * the splash ad, the image ad or the login screen. The @Before in the base class resets the config
 * to status 0 with empty URLs, so each test sets only what it needs. The last test drives
 * WebActivity directly, covering link handling and downloads.
 */
package com.minofen.tyrj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.api.DialogActivity;
import com.example.api.WebActivity;
import com.minofen.tyrj.ui.MainActivity;
import com.minofen.tyrj.ui.wode.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import app.ad.UrlInterceptWebViewClient;
import server.ApiServer;

/** Start-up config check, consent dialog and the SDK's ad screens. */
public class StartupTest extends AppTestBase {
    /**
     * The address the server listens on, used for the ad and page URLs put into its config.
     */
    static final String HOST = "http://127.0.0.1:18080";

    /**
     * No consent or user is stored here; tests that need either store it before calling this.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that no screen opened. Like
        // any poll of the queue, it consumes one intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    static void clickSpan(TextView textView, int index) {
        Spanned text = (Spanned) textView.getText();
        // Calls the chosen link's onClick directly, as a tap on that part of the text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(textView);
    }

    @Test
    public void firstStartAsksForConsentOnce() {
        MainActivity activity = start();
        // The dialog appears only once the config answer has been posted back from the worker
        // thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the two links open the pages in the assets
        clickSpan(dialog.findViewById(R.id.text_tv), 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/agreement.html", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));
        clickSpan(dialog.findViewById(R.id.tips_tv), 1);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/privacy.html", page.getStringExtra("url"));
        assertEquals("隐私政策", page.getStringExtra("title"));

        dialog.findViewById(R.id.agree_tv).performClick();
        // Agreeing without ticking the box only toasts and keeps the dialog open.
        assertEquals("请阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.select_v).performClick();
        dialog.findViewById(R.id.agree_tv).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing after the tick closes the dialog and stores isFirst as true, the same flag
        // agreed() sets.
        assertTrue(app().getSharedPreferences("config", 0).getBoolean("isFirst", false));
        // no user yet: MainStartRunnable sends the user to login
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The from extra tells LoginActivity it was opened by the main screen.
        assertEquals("main", next.getStringExtra("from"));

        // the next start shows no dialog
        MainActivity again = start();
        waitFor(again::isFinishing);
        // Consent is already stored, so no new dialog is created. With no user, the second start
        // still finishes towards login.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineFinishesMainActivity() {
        MainActivity activity = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_agree_tv).performClick();
        assertTrue(activity.isFinishing());
        // Declining finishes without starting any screen and leaves the consent flag unset.
        assertNull(started(activity));
        assertFalse(app().getSharedPreferences("config", 0).getBoolean("isFirst", false));
    }

    @Test
    public void configErrorsAreToastedAndTheAppGoesOn() throws Exception {
        agreed();
        // With nothing listening, the request fails; the app toasts and still goes on to login.
        server.stop();
        MainActivity activity = start();
        waitFor(activity::isFinishing);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(activity));

        // A plain server on the same port returns HTML with status 200. A body that is not the
        // expected JSON ends in the same toast.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        html.createContext("/", exchange -> {
            byte[] body = "<html>维护中</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        // Cleared so the assertion sees the toast from this start and not the previous one.
        ShadowToast.reset();
        activity = start();
        waitFor(activity::isFinishing);
        // Stopped before the next server binds the same port.
        html.stop(0);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(activity));

        // a server that does not know this package answers 404 with its message
        server = new ApiServer(18080);
        server.start();
        activity = start();
        waitFor(activity::isFinishing);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void status1ShowsTheSplashAdThenItsPage() {
        server.setApp("com.minofen.tyrj", 1, 0, HOST + "/ad", "", null);
        MainActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.timer_tv) != null);
        TextView timer = activity.findViewById(R.id.timer_tv);
        // counts down a second a tick: "3s", "2s", ...
        int first = Integer.parseInt(timer.getText().toString().replace("s", ""));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals((first - 1) + "s", timer.getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals((first - 2) + "s", timer.getText().toString());
        assertFalse(activity.isFinishing());
        // 2500 ms more takes the countdown past zero. With a start of 3 that is 4.5 s in all; the
        // activity then finishes and opens the ad URL in WebActivity.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(activity.isFinishing());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HOST + "/ad", web.getStringExtra("url"));

        // a tap opens the page at once, and the countdown then opens nothing more
        MainActivity tapped = start();
        waitFor(() -> tapped.findViewById(R.id.image) != null);
        tapped.findViewById(R.id.image).performClick();
        assertTrue(tapped.isFinishing());
        assertEquals(WebActivity.class.getName(), started(tapped));
        shadowOf(tapped.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The countdown keeps no pending launch after a tap: five more seconds start nothing.
        assertNull(started(tapped));
    }

    @Test
    public void status2OpensTheImageAd() {
        // Status2 set to 1 with a click URL and an image URL selects the image ad instead of the
        // splash.
        server.setApp("com.minofen.tyrj", 0, 1, "", HOST + "/ad2", HOST + "/ad/image2.png");
        MainActivity activity = start();
        waitFor(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
        DialogActivity dialogActivity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        View image = dialogActivity.findViewById(R.id.image);
        // the picture is fetched from the server on a worker thread
        waitFor(() -> dialogActivity.adView.imageView.getDrawable() != null);
        // The served image is 200 px wide, which shows the bitmap really came from the server.
        assertEquals(200, ((BitmapDrawable) dialogActivity.adView.imageView.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent web = shadowOf(dialogActivity).getNextStartedActivity();
        assertEquals(HOST + "/ad2", web.getStringExtra("url"));
        dialogActivity.findViewById(R.id.close_tv).performClick();
        // Closing hides the ad view.
        assertEquals(View.GONE, dialogActivity.adView.getVisibility());

        // without url2 a tap does nothing
        server.setApp("com.minofen.tyrj", 0, 1, "", null, null);
        MainActivity second = start();
        waitFor(second::isFinishing);
        DialogActivity noUrl = Robolectric.buildActivity(DialogActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        noUrl.findViewById(R.id.image).performClick();
        assertNull(started(noUrl));
    }

    @Test
    public void webActivityLoadsLinksAndDownloads() throws Exception {
        Intent intent = new Intent(app(), WebActivity.class).putExtra("url", HOST + "/page").putExtra("title", "活动");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(HOST + "/page", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client instanceof UrlInterceptWebViewClient);
        // http(s) loads in place; another scheme goes to an app, or a toast when none handles it
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/next"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "shop://item/1"));
        // The toast is posted, so the looper must idle before it can be read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("没有安装相关的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.shop";
        info.activityInfo.name = "com.shop.ItemActivity";
        // Registers an app for a VIEW intent with the BROWSABLE category on that URI, so the same
        // link now resolves and is started with that data.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(view, info);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "shop://item/1"));
        assertEquals(Uri.parse("shop://item/1"), shadowOf(activity).getNextStartedActivity().getData());

        // a download shows its progress and closes the dialog when the file is written
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(HOST + "/ad/image2.png", "", null, "image/png", 0);
        Dialog dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        waitFor(() -> !dialog.isShowing());
        // After the file is written, the dialog's last text reads 100%.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.text_tv)).getText().toString());
        // The file is saved under files/download with the last segment of the URL as its name.
        File file = new File(activity.getFilesDir(), "download/image2.png");
        assertTrue(file.length() > 0);
        // a failed one is reported and leaves no dialog open
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:1/a.apk", "", null, null, 0);
        waitFor(() -> !activity.dialog.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "download/a.apk").exists());
    }
}
