/*
 * Search screen that shows results in a two-column grid backed by the shops list. A search starts
 * from the button or from the keyboard's search or Enter action. performSearch hides the keyboard,
 * empties the list, shows a progress dialog, and hands the activity and dialog to
 * SearchResultRunnable on a new thread. Tapping a result passes that shop's item id to
 * TaobaoLauncher.openItem.
 */
package com.minofen.tyrj.ui;

import lib.common.app.utils.SpUtils;
import app.main.callbacks.SearchResultRunnable;
import app.shop.TaobaoLauncher;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.tyrj.R;
import com.minofen.tyrj.adapter.Adapter_category_grid;
import com.minofen.tyrj.base.BaseActivity;
import com.minofen.tyrj.bean.Shop;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    public EditText searchEdit;
    public RecyclerView recyclerView;
    public Adapter_category_grid adapter;
    public List<Shop> shops;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv);
        searchEdit = findViewById(R.id.edit);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled for 1000 ms after a tap, so rapid taps cannot start
                // overlapping searches. The delayed re-enable is posted on the view itself.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
                performSearch(SearchActivity.this);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action arrives with a null event, so event is checked before use.
                // Hardware Enter is matched only on key down, so one press does not search twice.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    performSearch(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        shops = new ArrayList<>();

        // The adapter wraps the same shops list object, so the list is cleared in place rather
        // than replaced, and notifyDataSetChanged redraws it.
        adapter = new Adapter_category_grid(shops);
        recyclerView.setAdapter(adapter);
        // The grid starts invisible and is not shown again anywhere in this class.
        recyclerView.setVisibility(View.INVISIBLE);


        View footView = LayoutInflater.from(this).inflate(R.layout.item_footer, recyclerView, false);
        adapter.addFooterView(footView);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_not_data, recyclerView, false);
        // The empty view is what the adapter shows while shops has no entries, for example right
        // after performSearch clears it.
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // There is no header, so position indexes shops directly.
                TaobaoLauncher.openItem(context, shops.get(position).getItemid());
            }
        });
    }

    /**
     * Static and given the activity explicitly. It reads searchEdit, shops, adapter and context
     * from it, so initView must have run first.
     */
    public static void performSearch(final SearchActivity activity) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        activity.shops.clear();
        activity.adapter.notifyDataSetChanged();
        // The dialog is handed to the runnable, which becomes responsible for dismissing it.
        AlertDialog loadingDialog = SpUtils.showProgressDialog(activity.context);

        new Thread(new SearchResultRunnable(activity, loadingDialog)).start();
    }
}
