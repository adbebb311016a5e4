/*
 * Tracks a load-more status that starts at 1. It toggles the end, fail and loading views of a
 * load-more row through the holder's setGone.
 */
package app.adapter.click.loadmore;

import com.chad.library.R;
import com.chad.library.adapter.base.BaseViewHolder;

public final class LoadMoreViewHelper {

    public int loadMoreStatus = 1;

    public final void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = R.id.load_more_load_end_view;
        // The end view is changed only when its resource id is nonzero.
        if (loadEndViewId != 0) {
            holder.setGone(loadEndViewId, visible);
        }
    }

    public final void setLoadFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setGone(R.id.load_more_load_fail_view, visible);
    }

    public final void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setGone(R.id.load_more_loading_view, visible);
    }

}
