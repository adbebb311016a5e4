/*
 * Binds Faxian items to rows with the title and a relative time. The relative time is worked out
 * from the item's epoch-millisecond time against the clock at bind time.
 */
package com.minofen.tyrj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.tyrj.R;
import com.minofen.tyrj.bean.Faxian;

import java.util.List;

/**
 * Discover rows: title and how long ago.
 */
public class Adapter_faxian extends BaseQuickAdapter<Faxian, BaseViewHolder> {

    public Adapter_faxian(List<Faxian> data) {
        super(R.layout.item_faxian, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Faxian item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.time_tv, timeAgo(item.getTime()));
    }

    // e.g. 90 s ago gives "1分钟前"
    private String timeAgo(long time) {
        // Integer division floors at every step. 239 minutes gives "3小时前", and 1500 minutes gives
        // 1500/1440 = "1天前". A time in the future gives negative minutes and so "刚刚".
        long minutes = (System.currentTimeMillis() - time) / (1000 * 60);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return (minutes / 60) + "小时前";
        }
        return (minutes / (60 * 24)) + "天前";
    }
}
