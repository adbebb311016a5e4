/*
 * Shows every category in a four-column grid under a fixed title, built in code instead of from a
 * layout resource. Tapping a cell closes the screen and posts two EventBus messages: code 0 with
 * "tab_2", then code 2 with the tapped position, which F_fenlei uses as its tab index.
 */
package com.minofen.tyrj.ui.shouye;

import lib.common.app.utils.SpUtils;
import app.shop.CategoryRepository;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.tyrj.adapter.Adapter_category;
import com.minofen.tyrj.base.BaseTitleActivity;
import com.minofen.tyrj.bean.Category;
import com.minofen.tyrj.bean.EventMsg;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CategoryActivity extends BaseTitleActivity {
    @Override
    public int getContentLayoutId() {
        // No layout resource is used; initContent builds the grid itself and passes it to
        // addContent.
        return 0;
    }

    @Override
    public String getTitleText() {
        return "全部分类";
    }

    @Override
    public void initContent() {
        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        final List<Category> categories = CategoryRepository.getCategories();
        Adapter_category adapter = new Adapter_category(categories);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // finish() only schedules the close, so both posts below still run, in this order,
                // with code 0 first.
                finish();
                EventBus.getDefault().post(new EventMsg(0, "tab_2"));
                EventBus.getDefault().post(new EventMsg(2, position));
            }
        });

        addContent(recyclerView);
        // Adds 12 dp of space above the grid; dpToPx converts it to pixels so the gap scales with
        // screen density.
        contentLayout.setPadding(0, SpUtils.dpToPx(context, 12.0F), 0, 0);
    }
}
