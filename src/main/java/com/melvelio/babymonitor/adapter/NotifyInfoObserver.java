/*
 * Turns BaseAdapter.NotifyInfo values from LiveData into the matching RecyclerView notify call,
 * which keeps the adapter in step with list changes made elsewhere. After each notification it
 * marks a LoadMoreAdapter's loading as done.
 */
package com.melvelio.babymonitor.adapter;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.adapter.base.BaseAdapter;

public class NotifyInfoObserver implements Observer<BaseAdapter.NotifyInfo> {


    private final RecyclerView.Adapter mBaseAdapter;

    public NotifyInfoObserver(RecyclerView.Adapter baseAdapter) {
        mBaseAdapter = baseAdapter;
    }

    @Override
    public void onChanged(BaseAdapter.NotifyInfo notifyInfo) {

        // A null adapter ignores every update, including the load-done step.
        if (mBaseAdapter == null) return;


        switch (notifyInfo.getNotifyType()) {
            case 0:
                mBaseAdapter.notifyItemInserted(notifyInfo.getNotifyPosition());
                break;
            case 1:
                mBaseAdapter.notifyItemRemoved(notifyInfo.getNotifyPosition());
                break;
            case 2:
                mBaseAdapter.notifyItemChanged(notifyInfo.getNotifyPosition());
                break;
            case 3:
                // For a move the two range values are the from and to positions. For the range
                // cases below they are the start position and the item count.
                mBaseAdapter.notifyItemMoved(notifyInfo.getNotifyRange()[0], notifyInfo.getNotifyRange()[1]);
                break;
            case 4:
                mBaseAdapter.notifyItemRangeInserted(notifyInfo.getNotifyRange()[0], notifyInfo.getNotifyRange()[1]);
                break;
            case 5:
                mBaseAdapter.notifyItemRangeRemoved(notifyInfo.getNotifyRange()[0], notifyInfo.getNotifyRange()[1]);
                break;
            case 6:
                mBaseAdapter.notifyItemRangeChanged(notifyInfo.getNotifyRange()[0], notifyInfo.getNotifyRange()[1]);
                break;
            case 7:
                mBaseAdapter.notifyDataSetChanged();
                break;
        }


        // Runs after every change type, and also after unknown ones, which send no notification.
        if (mBaseAdapter instanceof LoadMoreAdapter) {

            ((LoadMoreAdapter) mBaseAdapter).setLoadDoneState(true);

        }

    }
}
