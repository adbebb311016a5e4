/*
 * Lists the shops of one category in a two-column grid loaded from a file under category/, adds a
 * footer row below them, and hands the tapped shop's item id to an external launcher. The parent
 * pager must set categoryJsonName before initView runs, because the file path is built from it
 * once, when the view is created.
 */
package com.minofen.tyrj.ui.fenlei;

import app.shop.CategoryRepository;
import app.shop.TaobaoLauncher;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.tyrj.adapter.Adapter_category_grid;
import com.minofen.tyrj.base.BaseFragment;
import com.minofen.tyrj.bean.Shop;

import java.util.List;

import nipzg.jyfd.vxmutiv.R;

public class F_feilei_child extends BaseFragment {

    /**
     * Assigned by F_fenlei right after construction; if it is left null, string concatenation
     * gives the path "category/null".
     */
    public String categoryJsonName;
    public RecyclerView recyclerView;

    @Override
    public void initView() {
        recyclerView = findView(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        //数据
        String path = "category/" + categoryJsonName;
        // Kept final so the click listener indexes the same list the adapter was built from: grid
        // position N is shops.get(N).
        final List<Shop> shops = CategoryRepository.getShops(getContext(), path);
        //适配器
        Adapter_category_grid adapter = new Adapter_category_grid(shops);

        // 底部提示没有更多
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, recyclerView, false);
        adapter.addFooterView(footerView);
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Shop shop = shops.get(position);
                // The id is read from the Shop at click time and passed on as is; this class does
                // not check it.
                TaobaoLauncher.openItem(getContext(), shop.getItemid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_fenlei_child_layout;
    }

}
