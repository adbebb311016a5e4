/*
 * Shows each string of the list in content_tv of an item_article row. BaseQuickAdapter calls
 * convert once for each row as it is bound.
 */
package com.minofen.tyrj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.tyrj.R;

import java.util.List;

/**
 * Article paragraphs, one per row.
 */
public class Adapter_article extends BaseQuickAdapter<String, BaseViewHolder> {

    public Adapter_article(List<String> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.content_tv, item);
    }
}
