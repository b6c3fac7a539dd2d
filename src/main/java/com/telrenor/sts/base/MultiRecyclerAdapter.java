/*
 * Shows a list in a RecyclerView with an optional single header row in front and a load-more
 * footer row at the end. Ordinary rows go to the subclass's getHolder and fillData, with the
 * header offset removed from the position. refreshData replaces the list and the hasMore flag
 * together, and the footer row is counted only when hasMore was true at the last refresh. Binding
 * the footer calls the load-more listener, so scrolling it into view asks for the next page. In
 * grid and staggered layouts the header and footer span the full width.
 */
package com.telrenor.sts.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telrenor.sts.enums.MoreViewType;
import com.telrenor.sts.interfaces.OnLoadMoreListener;
import com.telrenor.sts.view.MoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建多属性可上拉加载更多Recycler
 */

public abstract class MultiRecyclerAdapter<T, ItemHolder extends BaseViewHoder> extends RecyclerView.Adapter<BaseViewHoder>
{

    protected Context mContext;
    protected LayoutInflater inflater;
    private MoreView moreView;
    /**
     * 服务器是否有更多的数据可以获取
     */
    private boolean hasMore;
    private boolean noMoreVisibility;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * These view types sit near Integer.MAX_VALUE so they stay apart from small item types; plain
     * rows get the adapter's default type.
     */
    protected static final int ITEM_TYPE_HEADER = Integer.MAX_VALUE - 3;
    protected static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;
    /**
     * The constructor and refreshData assign the caller's list by reference, so the adapter shows
     * that list itself, not a copy.
     */
    protected List<T> list = new ArrayList<>();
    private View headerView;

    public MultiRecyclerAdapter(Context context, List<T> list)
    {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        // One footer view is built here and reused for every load-more holder.
        moreView = new MoreView(mContext);
        moreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == ITEM_TYPE_HEADER) {
            return new BaseViewHoder(headerView);
        } else if (viewType == ITEM_TYPE_LOAD_MORE) {
            return new BaseViewHoder(moreView);
        } else {
            return getHolder(parent, viewType);
        }
    }
    @Override
    public void onBindViewHolder(BaseViewHoder hoder, int position) {
        // For example, with a header and 10 items, positions 1 to 10 bind as data indices 0 to 9,
        // and position 11 fires onLoadMore instead.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isEmpty()){
            return;
        }
        if (isShowLoadMore(position)){
            if (mOnLoadMoreListener != null){
                mOnLoadMoreListener.onLoadMore();
            }
            return;
        }
        if (isShowNoLoadMore(position)){
            return;
        }
        fillData((ItemHolder)hoder, position - headerCount());
    }
    protected boolean isHeaderViewPos(int position) {
        return position < headerCount();
    }
    private int headerCount(){
        return headerView == null ? 0 : 1;
    }
    private int loadMoreViewCount(){
        return noMoreVisibility ? 1 : 0;
    }
    public abstract ItemHolder getHolder(ViewGroup parent, int viewType);
    public abstract void fillData(ItemHolder holder, int position);

    @Override
    public int getItemCount() {
        // Worked case: 10 items, a header and hasMore true at the last refresh give 10 + 1 + 1 =
        // 12 rows; no list and no header give 0 rows, so no footer either.
        if (isEmpty()) {
            return 0;
        }
        return list.size() + headerCount() + loadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isHeaderViewPos(position))
            return ITEM_TYPE_HEADER;
        if (isShowLoadMore(position))
            return ITEM_TYPE_LOAD_MORE;
        // Plain rows use the RecyclerView.Adapter default type, which is 0.
        return super.getItemViewType(position - headerCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Wraps the earlier span lookup: the header, the footer and the empty case take the
            // whole row, and other positions keep the earlier lookup's size, or 1 if there was
            // none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    boolean defaultSize = isEmpty() || isShowLoadMore(position) || isHeaderViewPos(position) || isShowNoLoadMore(position);
                    return defaultSize ? gridLayoutManager.getSpanCount() : spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHoder holder)
    {
        super.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager has no span lookup, so the header and footer rows are set to
        // full span as they attach.
        if (isEmpty() || isShowLoadMore(holder.getLayoutPosition())
                || getItemViewType(holder.getLayoutPosition()) == ITEM_TYPE_HEADER) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * The header counts as content, so a header with an empty list is not empty; a null list
     * always counts as empty.
     */
    public boolean isEmpty() {
        int count = 0;
        if (list == null) {
            count = 0;
        } else {
            count = list.size() + headerCount();
        }
        return count == 0;
    }
    protected boolean isShowLoadMore(int position) {
        // True for positions after the header and data rows while hasMore holds, which is the
        // footer slot.
        return hasMore && !isEmpty() && position >= (list.size() + headerCount());
    }

    protected boolean isShowNoLoadMore(int position){
        return !hasMore && noMoreVisibility && !isEmpty() && position >= (list.size() + headerCount());
    }

    public void setMoreView(MoreViewType moreViewType) {
        switch (moreViewType){
            case LOADING:
                moreView.toLoading();
                break;
            default:
                break;
        }
    }

    /**
     * A null listener is ignored, so this method cannot clear an existing listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            this.mOnLoadMoreListener = listener;
        }
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }
    /**
     * Sets the header and replaces the data in one step, with a single notifyDataSetChanged from
     * refreshData.
     */
    public void addHeaderView(View headerView, List<T> list, boolean hasMore) {
        this.headerView = headerView;
        refreshData(list, hasMore);
    }
    public boolean isHasHeaderView() {
        return headerView != null;
    }

    public void removeHeaderView() {
        this.headerView = null;
        notifyDataSetChanged();
    }

    private void setMoreViewVisibility(List<T> data, boolean hasMore) {
        // Resets the footer to its loading state and shows it only when the server reported more
        // data.
        setMoreView(MoreViewType.LOADING);
        if (!hasMore){
            noMoreVisibility = false;
        }else {
            noMoreVisibility = true;
        }
    }
    /**
     * Replaces the list and hasMore together and redraws every row; to append a page, the caller
     * must pass the combined list.
     */
    public void refreshData(List<T> list, boolean hasMore) {
        this.list = list;
        this.hasMore = hasMore;
        setMoreViewVisibility(list, hasMore);
        notifyDataSetChanged();
    }

}
