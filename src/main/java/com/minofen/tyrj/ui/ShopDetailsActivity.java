/*
 * Shows a product page in a JavaScript-enabled WebView for the item id passed in the itemId extra.
 * A progress dialog opens at setup. Once the page reports full progress, the dialog is dismissed
 * and a script removes the first element with class back-link. The back icon just finishes the
 * activity.
 */
package com.minofen.tyrj.ui;

import lib.common.app.utils.SpUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minofen.tyrj.R;
import com.minofen.tyrj.base.BaseActivity;

public class ShopDetailsActivity extends BaseActivity {

    public AlertDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    public static final int startPage = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        loadingDialog = SpUtils.showProgressDialog(this, "加载中...");

        final WebView webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true); // DOM Storage
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true

        settings.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can be reported more than once or before loading is complete. The
                // progress check limits the dismiss and the script to a fully loaded page.
                if (view.getProgress() == 100) {
                    loadingDialog.dismiss();
                    // 隐藏商家链接
                    webView.loadUrl("javascript:document.getElementsByClassName('back-link')[0].remove();");
                }
            }
        });
        // The braces are escaped because replaceFirst takes a regular expression. The itemId extra
        // fills the placeholder, so the extra must be present when this activity starts.
        final String shopUrl = "https://detail.tmall.com/item.htm?id={itemId}".replaceFirst("\\{itemId\\}", getIntent().getStringExtra("itemId"));
        webView.loadUrl(shopUrl);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
