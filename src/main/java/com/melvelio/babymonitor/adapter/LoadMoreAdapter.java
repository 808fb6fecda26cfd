/*
 * Adds a trailing footer row to a multi-type list adapter and uses it to page in more data. The
 * subclass's loadMore is called when scrolling stops with the footer attached, when the footer is
 * tapped after a failure, or when a preload position is bound. The footer exists only while the
 * data list is non-empty and loading is not marked done. getItemCount, getItemViewType and
 * onBindViewHolder all derive the footer position from that same count. The last bound footer
 * holder is remembered so loadFail can switch it to a retry hint, and callers report the end of
 * paging through setLoadDoneState.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.MultiBaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends MultiBaseAdapter<T>{
    /**
     * Sentinel view type for the footer. It must differ from every type a subclass's getItemType
     * returns, or onCreateViewHolder would build a footer for that data row.
     */
    private static final int FOOT_VIEW = -9953;
    private static final int NORMAL_VIEW = -8971;
    /**
     * -1 turns preloading off. Any other value is the distance from the end at which binding a
     * data row calls loadMore.
     */
    private int mPreLoadCount = -1;
    private List<T> mDatas;
    private ViewHolder mFootView;
    private boolean mLoadDone = false;

    public LoadMoreAdapter(Context context, RecyclerView listView, List<T> datas){
        super(context,datas);
        this.mDatas=datas;
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        // In a grid the footer must span the whole row. Every other position keeps the span the
        // original lookup gave, or 1 if there was no lookup.
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gManager= (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = gManager.getSpanSizeLookup();
            gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(getItemViewType(position) == FOOT_VIEW){
                       return gManager.getSpanCount();
                    }
                    if(lookup!=null){
                        return lookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
        }
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is idle, so loadMore fires only once scrolling has stopped and the last
                // bound footer is still a child of the list.
                if(newState == 0){
                    if(mFootView!=null&&mFootView.itemView!=null) {
                        if(listView.findContainingItemView(mFootView.itemView)!=null){
                            loadMore();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 如果设置了，在倒数的第几个加入时自动加载下一页。
     */
    public void setPreLoadCount(int preLoadCount) {
        mPreLoadCount = preLoadCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == FOOT_VIEW) {
            ViewHolder viewHolder = ViewHolder.get(mContext, parent, R.layout.rcy_load_more_item);
            viewHolder.itemView.setOnClickListener(v -> {
                View iconView = v.findViewById(R.id.pb_icon);
                // A GONE progress icon means loadFail has shown the retry hint. A tap then
                // restores the loading look and retries, unless paging is already done.
                if(iconView.getVisibility() == View.GONE) {
                    View hintView = v.findViewById(R.id.tv_hint);
                    iconView.setVisibility(View.VISIBLE);
                    ((TextView)hintView).setText(R.string.now_loading);
                    if(!mLoadDone)
                        loadMore();
                }
            });
            return viewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // An empty list also hides the footer, so nothing is loaded through it until the first
        // page of data is present.
        if(mDatas.isEmpty()) return 0;
        return mLoadDone?mDatas.size():mDatas.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, at index mDatas.size(), and only while loading is not
        // done.
        if(position == getItemCount()-1&&!mLoadDone)
            return FOOT_VIEW;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(getItemViewType(position) == FOOT_VIEW){
            View iconView = holder.getView(R.id.pb_icon);
            TextView hintView = (TextView) holder.getView(R.id.tv_hint);
            iconView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.now_loading);
            // Kept so loadFail can change the footer later. Each bind first resets the footer to
            // the loading look.
            mFootView=holder;
        }else{
            // With 20 items and mPreLoadCount 3, getItemCount is 21, so binding position 21-2-3 =
            // 16 (the fourth row from the end) calls loadMore. The count minus one must exceed the
            // preload distance for this to apply.
            if(mPreLoadCount!=-1&&getItemCount()-1>mPreLoadCount&&position==getItemCount()-2-mPreLoadCount&&!mLoadDone){
                loadMore();
            }
            super.onBindViewHolder(holder,position);
        }
    }

    /**
     * 当加载完成后会调用此方法。
     * true加载完成，否则会继续加载更多。
     */
    public void setLoadDoneState(boolean loadDone){
        // A call with the current state returns early, so the footer at index mDatas.size() is
        // never removed or inserted twice in a row.
        if(loadDone == mLoadDone) return;
        if(loadDone)
            notifyItemRemoved(mDatas.size());
        else
            notifyItemInserted(mDatas.size());
        this.mLoadDone = loadDone;
    }

    /**
     * Only the footer holder bound most recently is changed, and nothing happens if no footer has
     * been bound. The hidden icon is what lets the footer's click handler retry.
     */
    public void loadFail(){
        if(mFootView!=null){
            View iconView = mFootView.getView(R.id.pb_icon);
            TextView hintView = (TextView) mFootView.getView(R.id.tv_hint);
            iconView.setVisibility(View.GONE);
            hintView.setText(R.string.loading_fail_try_again);
        }
    }

    /**
     * Called from the scroll listener, the footer tap and the preload check in onBindViewHolder.
     */
    protected abstract void loadMore();
}
