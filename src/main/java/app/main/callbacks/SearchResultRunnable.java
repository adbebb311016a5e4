package app.main.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.minofen.tyrj.bean.Shop;
import com.minofen.tyrj.ui.SearchActivity;

import app.shop.CategoryRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches every category's shops by title off the UI thread and fills the activity's list on
 * it.
 */
public class SearchResultRunnable implements Runnable {
    public final SearchActivity activity;
    public final AlertDialog dialog;

    public SearchResultRunnable(SearchActivity searchActivity, AlertDialog alertDialog) {
        activity = searchActivity;
        dialog = alertDialog;
    }

    @Override
    public void run() {
        // An empty key adds nothing, but the UI step below still runs so the dialog is always
        // dismissed.
        String key = activity.searchEdit.getText().toString();
        final ArrayList<Shop> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            Context context = activity.context;
            if (!TextUtils.isEmpty(key)) {
                //遍历所有分类，按标题匹配关键字
                for (int i = 0; i < CategoryRepository.categoryFiles.length; i++) {
                    // Each category is loaded from the path "category/" plus its name in
                    // CategoryRepository.categoryFiles.
                    List<Shop> categoryShops = CategoryRepository.getShops(context, "category/" + CategoryRepository.categoryFiles[i]);
                    for (int j = 0; j < categoryShops.size(); j++) {
                        Shop shop = categoryShops.get(j);
                        // Plain substring match on the title, case-sensitive; shops with an empty
                        // title never match.
                        if (!TextUtils.isEmpty(shop.getItemtitle()) && shop.getItemtitle().contains(key)) {
                            result.add(shop);
                        }
                    }
                }
            }
        }
        // The adapter's list, adapter and view change on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results are appended, not replacing earlier ones, so the caller must clear shops
                // between searches.
                activity.shops.addAll(result);
                activity.adapter.notifyDataSetChanged();
                dialog.dismiss();
                if (activity.recyclerView.getVisibility() != View.VISIBLE) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
