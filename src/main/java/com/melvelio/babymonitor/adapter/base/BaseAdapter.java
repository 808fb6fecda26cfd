/*
 * A generic single-layout RecyclerView adapter in which every row inflates the same layout id and
 * subclasses fill a row in convert. When needClick is true, each bind installs tap and long-press
 * listeners. These look up the item by the holder's position at event time and call the
 * overridable itemClickListener and itemLongClickListener hooks. The list is held by reference.
 * NotifyInfo describes one list change as a type code with a position or a range.
 */
package com.melvelio.babymonitor.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.event.ItemClickListener;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public Context mContext;
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;
    private boolean mNeedClick;

    public BaseAdapter(Context context, int layoutId, List<T> list, boolean needClick) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        // The list reference is kept, not copied, so later edits to it appear once the adapter is
        // notified; a null list throws in getItemCount.
        mDatas = list;
        mNeedClick = needClick;
    }

    private List<T> mDatas;

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Listeners are set again on each bind and replace the ones from the holder's previous
        // item. With mNeedClick false none are set, so the hooks never run.
        if (mNeedClick) {
            holder.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClickListener(int position, View v) {
                    // This position is read from the holder when tapped, not the bind position, so
                    // it follows items that have moved since binding.
                    itemClickListener(holder, mDatas.get(position), position);
                }

                @Override
                public void onItemLongClickListener(int position, View v) {

                }
            });
            holder.setOnLongItemClickListener(new ItemClickListener() {

                @Override
                public void onItemLongClickListener(int position, View v) {
                    // ViewHolder's long-press handler returns true, so a long press never also
                    // fires the tap hook.
                    itemLongClickListener(holder, mDatas.get(position), position);
                }

                @Override
                public void onItemClickListener(int position, View v) {

                }
            });
        }
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Empty default hooks, so subclasses override only the ones they need.
     */
    public void itemClickListener(ViewHolder holder, T item, int position) {

    }

    public void itemLongClickListener(ViewHolder holder, T item, int position) {

    }

    /**
     * A change of the list for an observer to replay: 0 inserted, 1 removed, 2 changed (position);
     * 3 moved (from, to), 4 range inserted, 5 range removed, 6 range changed (start, count);
     * 7 whole list changed.
     */
    public static class NotifyInfo {
        private int mNotifyType;
        /**
         * -1 stays in place for the no-argument and range constructors, where no single position
         * is given.
         */
        private int mNotifyPosition = -1;
        private int[] mNotifyRange;

        public NotifyInfo() {
            // Type 7 is the whole-list change, so this constructor needs no position or range.
            mNotifyType = 7;
        }

        public NotifyInfo(int type, int position) {
            mNotifyType = type;
            mNotifyPosition = position;
        }

        public NotifyInfo(int type, int[] range) {
            mNotifyType = type;
            // The array is stored as given; for types 4 to 6 it holds start and count.
            mNotifyRange = range;
        }

        public int getNotifyType() {
            return mNotifyType;
        }

        public int getNotifyPosition() {
            return mNotifyPosition;
        }

        public void setNotifyPosition(int position) {
            mNotifyPosition = position;
        }

        public int[] getNotifyRange() {
            return mNotifyRange;
        }
    }
}
