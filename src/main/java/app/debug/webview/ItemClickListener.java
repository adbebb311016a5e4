/*
 * Asks the debug web view's client to highlight the element this row's JSON describes, passing its
 * "name" and "a_e_i" strings.
 */
package app.debug.webview;

import android.view.View;

import com.minofen.tyrj.view.DebugWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemClickListener implements View.OnClickListener {
    public final DebugWebView.TreeAdapter owner;
    public final JSONObject json;

    public ItemClickListener(DebugWebView.TreeAdapter owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.webView.webClient.highlightElement(json.getString("name"), json.getString("a_e_i"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
