/*
 * Hosts a WebView that loads the "url" extra under the "title" extra, and saves downloads that the
 * page starts. A download shows a dialog that can't be cancelled, then enqueues an OkHttp call
 * whose DownloadTask reports to a DownloadCallback. The callback moves each report onto the main
 * thread. On failure it dismisses the dialog kept in the dialog field.
 */
package com.example.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.ad.FileInfo;
import app.ad.ProgressUpdateTask;
import app.ad.UrlInterceptWebViewClient;
import app.download.DownloadListener2;
import app.download.DownloadTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shows the page of the "url" extra under the "title" extra; downloads that the page starts are
 * saved into the app's files with a progress dialog.
 */
public class WebActivity extends AppCompatActivity {

    public WebView webView;
    /**
     * Holds the dialog of the latest download call, so onFailed dismisses whichever dialog was
     * opened last.
     */
    public AlertDialog dialog;

    /**
     * Only "url" is put in the intent, so a screen opened this way gets a null title in its bar.
     * newTask is needed when the context is not an Activity, since Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
     */
    public static void start(Context context, String url, boolean newTask) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_web);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new UrlInterceptWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // URLUtil.guessFileName builds a name from the URL, the Content-Disposition header
                // and the MIME type.
                download(url, URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void download(String url, String fileName) {
        dialog = new AlertDialog.Builder(this, R.style.sdk_dialog).create();
        // The layout is set after show because an AlertDialog installs its own content when it is
        // first shown, and that would replace a layout set earlier.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sdk_dialog_download);
        String savePath = new File(getFilesDir(), "download").getPath();
        // enqueue runs the call on OkHttp's worker threads, so DownloadTask's reports arrive off
        // the main thread and the callback has to post them back.
        new OkHttpClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new DownloadTask(new DownloadCallback(this), savePath, fileName));
    }

    /**
     * Reports DownloadTask's progress on the main thread.
     */
    public static class DownloadCallback implements DownloadListener2 {
        public final WebActivity activity;

        public DownloadCallback(WebActivity activity) {
            this.activity = activity;
        }

        public void onProgress(int percent) {
            // A FileInfo with no file goes with a plain progress step; onFinished sends 100 with
            // the saved file set.
            activity.runOnUiThread(new ProgressUpdateTask(this, percent, new FileInfo()));
        }

        public void onFinished(File file) {
            FileInfo info = new FileInfo();
            info.file = file;
            activity.runOnUiThread(new ProgressUpdateTask(this, 100, info));
        }

        public void onFailed(Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dialog.dismiss();
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
