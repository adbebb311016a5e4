/*
 * Keeps one shared AppCallback in a static field. parseConfig fills it from a JSON object, and
 * other code reads it through getConfig.
 */
package app.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHolder {
    public static AppCallback config;

    public static void parseConfig(JSONObject object) {
        try {
            // A new config replaces the old one before parsing starts. A JSONException partway
            // through keeps the fields read so far and leaves defaults for the rest.
            config = new AppCallback();
            config.adId = object.getLong("id");
            // These keys must be present; their values are not kept
            object.getString("info");
            object.getString("appName");
            object.getString("pkgName");
            object.getLong("createId");
            object.getString("createTime");
            config.status = object.getInt("status");
            config.status2 = object.getInt("status2");
            config.url = object.getString("url");
            config.url2 = object.getString("url2");
            if (!object.isNull("image1")) {
                object.getString("image1");
            }
            if (!object.isNull("image2")) {
                config.image2Url = object.getString("image2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. If nothing has been parsed yet, it creates an empty config whose id and
     * statuses are zero.
     */
    public static AppCallback getConfig() {
        if (config == null) {
            config = new AppCallback();
        }
        return config;
    }
}
