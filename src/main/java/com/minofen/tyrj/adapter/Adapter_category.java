/*
 * Binds Category items to item_category cells: icon_iv gets the drawable resource id the category
 * holds, and name_tv gets its name. The jsonName field is not used here.
 */
package com.minofen.tyrj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.tyrj.R;
import com.minofen.tyrj.bean.Category;

import java.util.List;

/**
 * Category cells: icon and name.
 */
public class Adapter_category extends BaseQuickAdapter<Category, BaseViewHolder> {

    public Adapter_category(List<Category> data) {
        super(R.layout.item_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        helper.setImageResource(R.id.icon_iv, item.getIcon());
        helper.setText(R.id.name_tv, item.getName());
    }
}
