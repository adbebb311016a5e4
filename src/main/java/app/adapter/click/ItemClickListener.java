package app.adapter.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ItemClickListener implements View.OnClickListener {

    public final BaseQuickAdapter adapter;
    public final BaseViewHolder holder;

    public ItemClickListener(BaseQuickAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reports the layout position less the header count. It is read at click time, so it
        // follows moves made since binding.
        adapter.mOnItemClickListener.onItemClick(adapter, v, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
    }
}
