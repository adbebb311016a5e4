// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (2.x is not served by Maven
// Central; 3.x and 4.x have another API): only the members this app calls. Written from its
// callers, not from the library's source.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.click.ItemClickListener;
import app.adapter.click.ItemLongClickListener;
import app.adapter.click.loadmore.LoadMoreViewHelper;

/**
 * Adapter over a list: data rows inflated from one layout and bound by convert, with an optional
 * header row before them, a footer row after them, and an empty view shown alone when the list is
 * empty.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int DATA_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    /**
     * Item click listener; ItemClickListener calls it.
     */
    public OnItemClickListener mOnItemClickListener;
    /**
     * Item long click listener; ItemLongClickListener calls it.
     */
    public OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Load-more state; LoadMoreClickListener reads its status.
     */
    public LoadMoreViewHelper mLoadMoreView = new LoadMoreViewHelper();

    private final int layoutResId;
    private final List<T> data;
    // Header, footer and empty views each sit in one holder layout, created once, that is the
    // row's item view
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Header row count: 1 when a header is set, else 0.
     */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Puts load-more into the loading state (2) and refreshes the last row.
     */
    public void notifyLoadMoreToLoading() {
        // The library returns early when the status is already loading and refreshes its own
        // load-more row. This stub always sets 2 and refreshes the last row.
        mLoadMoreView.loadMoreStatus = 2;
        if (getItemCount() > 0) {
            // With a payload the row keeps its holder: a change animation would otherwise ask for
            // a second holder over the one footer view
            notifyItemChanged(getItemCount() - 1, mLoadMoreView.loadMoreStatus);
        }
    }

    // Footer row count: 1 when a footer is set, else 0
    private int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    // Only the empty view shows while the list is empty and one is set
    private boolean showEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        // Unlike the library, no load-more row is counted, so the last row is the footer or the
        // last data row.
        return getHeaderLayoutCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        if (position - getHeaderLayoutCount() < data.size()) {
            return DATA_VIEW;
        }
        return FOOTER_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return (K) new BaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return (K) new BaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return (K) new BaseViewHolder(detach(emptyLayout));
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                K holder = (K) new BaseViewHolder(view);
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(new ItemClickListener(this, holder));
                }
                if (mOnItemLongClickListener != null) {
                    view.setOnLongClickListener(new ItemLongClickListener(this, holder));
                }
                return holder;
        }
    }

    // A holder layout may still hang in an old row; RecyclerView needs a new row's view unattached
    private View detach(View layout) {
        ViewGroup oldParent = (ViewGroup) layout.getParent();
        if (oldParent != null) {
            oldParent.removeView(layout);
        }
        return layout;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == DATA_VIEW) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Header, footer and empty view take the full row
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == DATA_VIEW ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }
}
