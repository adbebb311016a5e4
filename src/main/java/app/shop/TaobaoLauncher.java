/*
 * Opens a shop item either in an external app or in the in-app ShopDetailsActivity. The app's
 * presence is checked by package name. If the app is missing, the user sees a toast and
 * ShopDetailsActivity opens with the item id. Otherwise an item page address with the id filled in
 * is sent to that app's detail activity.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.minofen.tyrj.ui.ShopDetailsActivity;

public class TaobaoLauncher {
    public static void openItem(Context context, String itemId) {
        boolean isInstall = false;
        try {
            // The uninstalled-packages flag also matches a package that was removed but kept its
            // data. NameNotFoundException is the only signal that the app is absent.
            context.getPackageManager().getApplicationInfo("com.taobao.taobao", PackageManager.GET_UNINSTALLED_PACKAGES);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        }
        if (!isInstall) {
            Toast.makeText(context, "请安装淘宝app！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, ShopDetailsActivity.class);
            intent.putExtra("itemId", itemId);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        // itemId is used as a regex replacement string, so a '$' or backslash in it is treated
        // specially rather than copied.
        String url = "https://item.taobao.com/item.htm?spm=a1z0d.6639537.1997196601.14.45d07484uw9hPZ&id={itemId}".replaceFirst("\\{itemId\\}", itemId);
        intent.setData(Uri.parse(url));
        // The intent names the target component explicitly, so it is delivered to that activity
        // and no chooser is shown.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        context.startActivity(intent);
    }
}
