/*
 * On click, starts loading again only when the load-more view's status is 3. Any other status
 * leaves the click ignored.
 */
package app.adapter.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LoadMoreClickListener implements View.OnClickListener {

    public final BaseQuickAdapter adapter;

    public LoadMoreClickListener(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mLoadMoreView.loadMoreStatus == 3) {
            adapter.notifyLoadMoreToLoading();
        }
    }
}
