/*
 * Builds the home list: a vertical list of shops parsed with Gson from the asset tuijian1.json,
 * with a header view above it and a footer below. The header holds a one-image auto-playing
 * banner, a four-column grid of the first eight categories, and an "all categories" link. The
 * search bar click, the category taps and the shop taps are handled by separate callback classes,
 * each of which receives this fragment. The shop listener also receives the same list the adapter
 * shows.
 */
package com.minofen.tyrj.ui.shouye;

import lib.common.app.utils.SpUtils;
import app.shop.CategoryRepository;
import app.main.callbacks.click.OpenCategoryClickListener;
import app.main.callbacks.click.OpenSearchClickListener;
import app.main.callbacks.click.ShopItemClickListener;
import app.main.callbacks.click.TabPageClickListener;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.minofen.tyrj.adapter.Adapter_category;
import com.minofen.tyrj.adapter.Adapter_shouye;
import com.minofen.tyrj.base.BaseFragment;
import com.minofen.tyrj.bean.Category;
import com.minofen.tyrj.bean.Shop;
import com.minofen.tyrj.bean.Shops;
import com.minofen.tyrj.tools.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import nipzg.jyfd.vxmutiv.R;

public class F_shouye extends BaseFragment {

    public Adapter_shouye shopAdapter;
    public RecyclerView recyclerView, categoryRecyclerView;

    @Override
    public void initView() {
        recyclerView = findView(R.id.rv);
        findView(R.id.search_layout).setOnClickListener(new OpenSearchClickListener(this));

        //json构建数据
        String json = SpUtils.readAsset(getContext(), "tuijian1.json");
        // Gson returns null when the asset text is empty, so that case falls back to an empty list
        // and the adapter is never built with null.
        Shops shops = new Gson().fromJson(json, Shops.class);
        final List<Shop> shopList;
        if (shops == null) {
            shopList = new ArrayList<>();
        } else {
            shopList = shops.getData();
        }
        shopAdapter = new Adapter_shouye(shopList);
        //布局：RV
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(shopAdapter);

        // Inflated against the list but not attached (false), so it picks up the list's layout
        // params and is only attached later as the adapter header.
        View shouyeHeadView = LayoutInflater.from(getContext()).inflate(R.layout.item_shouye_head, recyclerView, false);
        categoryRecyclerView = shouyeHeadView.findViewById(R.id.category_rv);
        shouyeHeadView.findViewById(R.id.all_category_tv).setOnClickListener(new OpenCategoryClickListener(this));
        //Banner
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.jay1);
        Banner banner = shouyeHeadView.findViewById(R.id.banner);
        banner.imageLoader = new GlideImageLoader();
        banner.imageUrls = images;
        // The count is taken from the list size, so adding images above keeps it correct; autoplay
        // then changes pages every 3000 ms.
        banner.count = images.size();//总数
        banner.isAutoPlay = true;
        banner.delayTime = 3000;
        banner.start();

        shopAdapter.addHeaderView(shouyeHeadView);

        //九宫格
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //分类的数据
        List<Category> categories = CategoryRepository.getCategories().subList(0, 8);//抽取其中8个
        // categories is a view of the first eight entries, and subList throws
        // IndexOutOfBoundsException if the repository returns fewer than eight. Eight cells fill
        // two rows of the four-column grid.
        Adapter_category categoryAdapter = new Adapter_category(categories);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new TabPageClickListener(this));

        // 底部提示没有更多
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, recyclerView, false);
        shopAdapter.addFooterView(footerView);

        shopAdapter.setOnItemClickListener(new ShopItemClickListener(this, shopList));
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_shouye_layout;
    }
}
