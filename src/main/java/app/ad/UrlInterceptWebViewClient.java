/*
 * Lets a WebView load web URLs itself while handing other schemes to installed apps. Any URL not
 * starting with "http" becomes an ACTION_VIEW intent, and requests are only logged.
 */
package app.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

public class UrlInterceptWebViewClient extends WebViewClient {

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // On API 21 and up, the request is logged and null is returned, so the WebView fetches it
        // normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            Log.d("MyWebView", "shouldInterceptRequest  2: " + url);
            return null;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // "https" also starts with "http", so both web schemes, and a null url, fall through to
        // default handling; a URL such as "tel:123" goes to an app.
        if (url != null && !url.startsWith("http")) {
            // 打开路径处理
            final Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves resolution to the action, category and
            // data alone.
            intent.setComponent(null);
            intent.setSelector(null);
            PackageManager packageManager = context.getPackageManager();
            ComponentName resolveActivity = intent.resolveActivity(packageManager);
            if (resolveActivity != null){
                context.startActivity(intent);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "没有安装相关的应用", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Returning true stops the WebView from loading the URL, whether or not an app was
            // found.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
