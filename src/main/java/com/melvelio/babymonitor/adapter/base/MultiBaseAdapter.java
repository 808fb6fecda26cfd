/*
 * A RecyclerView adapter for lists with several row kinds. Subclasses choose a type per item in
 * getItemType, build the matching holder in createHolder and fill it in convert, which gets that
 * type again. A position past the end of the list gets type -99 and a null item instead of
 * throwing.
 */
package com.melvelio.babymonitor.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private List<T> mDatas;

    public Context mContext;

    public MultiBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mDatas = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected abstract ViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void convert(ViewHolder holder, int itemViewType, T item);

    protected abstract int getItemType(T t, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Cannot happen while getItemCount equals the list size, but it guards any position at or
        // beyond that size.
        if (position >= mDatas.size()) {
            return -99;
        }
        return getItemType(mDatas.get(position), position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item;
        if (position < mDatas.size()) {
            item = mDatas.get(position);
        } else {
            item = null;
        }
        // The type is computed again rather than taken from the holder, so getItemType must accept
        // a null item and return the same value it gave getItemViewType.
        int viewType = getItemType(item, position);
        convert(holder, viewType, item);
    }
}
