/*
 * Stacks a WebView, a RecyclerView list and a button in one FrameLayout. The WebView loads a fixed
 * product page with JavaScript on and a JsBridgeClient exposed to page script as "android". The
 * button runs the page's androidShowAllHtml function. When page script passes a JSON array to
 * getHtmlData, that array becomes the adapter's data and the list is narrowed to the right half of
 * the view. Nodes with a non-null "children" entry get an ExpandToggleListener on their name, and
 * every row's select text gets an ItemClickListener.
 */
package com.minofen.tyrj.view;

import app.shop.JsBridgeClient;
import app.debug.webview.ExpandToggleListener;
import app.debug.webview.ItemClickListener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nipzg.jyfd.vxmutiv.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugWebView extends FrameLayout {
    public RecyclerView recyclerView;
    public JsBridgeClient webClient;
    public TreeAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public DebugWebView(@NonNull Context context) {
        super(context);
        initWebView();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public DebugWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void initWebView() {
        WebView webView = new WebView(getContext());
        addView(webView);
        // @JavascriptInterface methods are called on a background thread, so the adapter and
        // layout changes are posted to the main looper.
        webClient = new JsBridgeClient(true) {
            @Override
            @JavascriptInterface
            public void getHtmlData(String data) {
                Log.d("DebugWebView", data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            adapter.data = new JSONArray(data);
                            adapter.notifyDataSetChanged();
                            // The width is half of the view's current width; a 1080-pixel view
                            // gives a 540-pixel list pinned to the right edge.
                            LayoutParams params = new LayoutParams(
                                    DebugWebView.this.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            params.gravity = Gravity.RIGHT;
                            recyclerView.setLayoutParams(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        webView.setWebViewClient(webClient);
        // An interface added later only shows on the next page, so the bridge is added before the
        // first load.
        webView.addJavascriptInterface(webClient, "android");
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // replaceFirst takes a regular expression, so the braces of the {itemId} placeholder are
        // escaped.
        webView.loadUrl("https://detail.tmall.com/item.htm?id={itemId}".replaceFirst("\\{itemId\\}", "613572556679"));


        // Added after the WebView, so it draws over the page; it is full width until data first
        // arrives.
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TreeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(getContext().getColor(R.color.white));

        Button btn = new Button(getContext());
        btn.setText("打开调试");
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the client's mWebView is still null.
                if (webClient.mWebView != null) {
                    webClient.mWebView.loadUrl("javascript:androidShowAllHtml();");
                }
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // Added last so it stays above both the page and the list, along the bottom edge.
        addView(btn, lp);
    }

    /**
     * Binds one row per element of a JSON array of node objects, each with a "name" and an
     * optional "children". An unset array gives zero rows.
     */
    public class TreeAdapter extends RecyclerView.Adapter {
        public JSONArray data;
        public DebugWebView webView = DebugWebView.this;

        public TreeAdapter(JSONArray data) {
            this.data = data;
        }

        public TreeAdapter() {
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            try {
                JSONObject jsonObject = data.getJSONObject(position);

                viewHolder.nameText.setText(jsonObject.getString("name"));
                viewHolder.selectText.setOnClickListener(new ItemClickListener(this, jsonObject));
                // A recycled row starts collapsed, without the previous node's expand handler.
                viewHolder.childRecycler.setVisibility(View.GONE);
                viewHolder.nameText.setOnClickListener(null);
                // isNull is true for both a missing key and a JSON null, so leaf nodes keep no
                // name handler.
                if (!jsonObject.isNull("children")) {
                    viewHolder.nameText.setOnClickListener(new ExpandToggleListener(this, viewHolder, jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_web, parent, false);
            return new ItemViewHolder(itemView);
        }
    }


    /**
     * childRecycler is a nested list whose vertical layout manager is set once per holder; every
     * bind hides it again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView childRecycler;
        public TextView nameText;
        public TextView selectText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            selectText = itemView.findViewById(R.id.select_tv);
            childRecycler = itemView.findViewById(R.id.rv);
            childRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }
}
