/*
 * Static helpers shared by the screens. They keep typed values in the "share_data" preferences and
 * the login record in a separate "user" file. They read assets and HTTP bodies as UTF-8 through
 * readAll, and show a blocking progress dialog. They also measure and delete cache folders. put
 * picks the preference type from the value's class, and get picks it from the default's class, so
 * a key must be read with a default of the same type it was written with; SharedPreferences throws
 * ClassCastException on a mismatch.
 */
package lib.common.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.shop.ApplyMethodHolder;

/**
 * Storage, asset, dialog and http helpers shared by the screens and the SDK tasks.
 */
public class SpUtils {

    /**
     * put, get and remove keep their values here; the user record has its own "user" file.
     */
    public static final String FILE_NAME = "share_data";

    /**
     * The logged-in user record; id and expires_time are 0 when none is saved.
     */
    public static class UserInfo {
        public long id;
        public long expires_time;
    }

    /**
     * Types outside the listed ones are stored as String.valueOf text: 1.5d becomes "1.5", and
     * null becomes "null".
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        apply(editor);
    }

    /**
     * A default that is not Integer, Boolean, Float or Long is cast to String, so only a String or
     * null default fits that branch.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        apply(editor);
    }

    // apply when the Editor has it, else commit
    private static void apply(SharedPreferences.Editor editor) {
        try {
            // applyMethod is a reflected Method held elsewhere. When it is null or the invoke
            // throws, the code falls through to commit, which writes synchronously.
            if (ApplyMethodHolder.applyMethod != null) {
                ApplyMethodHolder.applyMethod.invoke(editor);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Uses commit, so the record is on disk before the call returns. optLong gives 0 for a missing
     * key, so a response without id or expires_time stores 0.
     */
    public static void saveUser(Context context, JSONObject data) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putLong("id", data.optLong("id"))
                .putLong("expires_time", data.optLong("expires_time"))
                .commit();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.id = sp.getLong("id", 0);
        userInfo.expires_time = sp.getLong("expires_time", 0);
        return userInfo;
    }

    /**
     * The whole asset as UTF-8 text, or "" when it can't be read.
     */
    public static String readAsset(Context context, String path) {
        // Try-with-resources closes the stream. Any failure returns "", so callers can't tell a
        // missing asset from an empty one.
        try (InputStream is = context.getAssets().open(path)) {
            return readAll(is);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Connect and read each time out after 10 s. HttpURLConnection throws from getInputStream on a
     * 4xx or 5xx status, so those responses reach the caller as an exception, not a body.
     */
    public static String httpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream is = connection.getInputStream()) {
            return readAll(is);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts the map as a form and returns the response body.
     */
    public static String httpPost(String url, Map<String, Object> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The body follows the map's iteration order, and URLEncoder turns spaces into '+'.
            // {a=1, b="x y"} becomes "a=1&b=x+y", and a null value is sent as "null".
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        // The request body is written and its stream closed before the response is read.
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream is = connection.getInputStream()) {
            return readAll(is);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Decoding happens once on the whole buffer, so a multi-byte character split across two
        // 4096-byte reads is still decoded whole.
        return out.toString("UTF-8");
    }

    public static AlertDialog showProgressDialog(Context context) {
        return showProgressDialog(context, "加载中...");
    }

    public static AlertDialog showProgressDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 20 dp of padding goes around the layout, and the same amount as left padding on the text
        // separates it from the spinner.
        int padding = dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        // The dialog can't be cancelled by the user, so the caller must keep the returned dialog
        // and dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /**
     * Empties dir but keeps dir itself. Subfolders are emptied first because File.delete fails on
     * a directory that still has entries.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                }
                file.delete();
            }
        }
    }

    /**
     * Size of the internal and external cache folders, e.g. "0.0KB" or "1.25MB".
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null, and folderSize counts that as 0. 2048 bytes gives
        // "2.0KB", and 1572864 bytes gives "1.50MB". String.format uses the default locale, so the
        // decimal mark may be a comma.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        }
        return String.format("%.2fMB", size / 1024f / 1024f);
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only file lengths are summed; directory entries themselves add nothing.
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns a float and the cast truncates: 20 dp at density 2.625 is 52.5,
        // which becomes 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
