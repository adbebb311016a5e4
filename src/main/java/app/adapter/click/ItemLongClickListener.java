/*
 * Forwards a long click on a row to the adapter's long-click listener. It passes the layout
 * position minus the header count, so layout position 3 with one header gives 2. The listener's
 * result is returned as the consumed flag.
 */
package app.adapter.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final BaseQuickAdapter adapter;
    public final BaseViewHolder holder;

    public ItemLongClickListener(BaseQuickAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.mOnItemLongClickListener.onItemLongClick(adapter, v, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
    }
}
