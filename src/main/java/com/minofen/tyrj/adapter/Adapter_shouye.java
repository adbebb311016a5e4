/*
 * Binds Shop items to item_shouye rows; the text is the same as in the grid adapter, only the row
 * layout differs.
 */
package com.minofen.tyrj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.tyrj.R;
import com.minofen.tyrj.bean.Shop;

import java.util.List;

/**
 * Home page shop rows.
 */
public class Adapter_shouye extends BaseQuickAdapter<Shop, BaseViewHolder> {

    public Adapter_shouye(List<Shop> data) {
        super(R.layout.item_shouye, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shop item) {
        helper.setText(R.id.title_tv, item.getItemtitle());
        // Price and sales strings get only a "¥" or "月销" prefix, with no number formatting.
        helper.setText(R.id.price_tv, "¥" + item.getItemprice());
        helper.setText(R.id.sale_tv, "月销" + item.getItemsale());
    }
}
