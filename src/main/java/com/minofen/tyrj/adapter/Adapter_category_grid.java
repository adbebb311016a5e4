/*
 * Binds Shop items to item_category_grid cells with title, price and monthly sales.
 */
package com.minofen.tyrj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.tyrj.R;
import com.minofen.tyrj.bean.Shop;

import java.util.List;

/**
 * Two-column shop cells for a category and for search results.
 */
public class Adapter_category_grid extends BaseQuickAdapter<Shop, BaseViewHolder> {

    public Adapter_category_grid(List<Shop> data) {
        super(R.layout.item_category_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shop item) {
        helper.setText(R.id.title_tv, item.getItemtitle());
        // Price and sales are shown as stored, with only a prefix added: "19.9" becomes "¥19.9",
        // and a sale of "120" becomes "月销120".
        helper.setText(R.id.price_tv, "¥" + item.getItemprice());
        helper.setText(R.id.sale_tv, "月销" + item.getItemsale());
    }
}
