/*
 * Shows or hides a tree row's child list on each click. Every expand builds a fresh child
 * TreeAdapter from the row's "children" array.
 */
package app.debug.webview;

import android.view.View;

import com.minofen.tyrj.view.DebugWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandToggleListener implements View.OnClickListener {
    public final JSONObject json;
    public final DebugWebView.ItemViewHolder holder;
    public final DebugWebView.TreeAdapter owner;
    /**
     * Starts false, so the first click expands; it flips only after the visibility and adapter
     * steps succeed.
     */
    public boolean expanded = false;

    public ExpandToggleListener(DebugWebView.TreeAdapter owner, DebugWebView.ItemViewHolder holder, JSONObject json) {
        this.owner = owner;
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        try {
            if (expanded) {
                holder.childRecycler.setVisibility(View.GONE);
            } else {
                holder.childRecycler.setVisibility(View.VISIBLE);
                holder.childRecycler.setAdapter(owner.webView.new TreeAdapter(json.getJSONArray("children")));
            }
            expanded = !expanded;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
