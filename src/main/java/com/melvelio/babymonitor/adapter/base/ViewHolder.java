/*
 * Holds one inflated row and caches its child views by id in a SparseArray, so each id is looked
 * up in the view tree once per holder. It turns Android click, long-click and check-change
 * callbacks into the app's ItemClickListener and ViewClickListener. Each callback passes the
 * holder's position as read at the moment of the event.
 */
package com.melvelio.babymonitor.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.event.ItemClickListener;
import com.melvelio.babymonitor.event.ViewClickListener;

public class ViewHolder extends RecyclerView.ViewHolder {

    private View mItemView;
    private final SparseArray<View> mViewSparseArray;

    public ViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mViewSparseArray = new SparseArray<>();
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(final ItemClickListener itemClickListener) {
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens, so it reflects the row's place at that moment rather
                // than at bind time.
                int adapterPosition = getPosition();
                itemClickListener.onItemClickListener(adapterPosition, v);
            }
        });
    }

    public void setOnLongItemClickListener(final ItemClickListener itemClickListener) {
        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = getPosition();
                itemClickListener.onItemLongClickListener(adapterPosition, v);
                // Returning true consumes the long press, so the item's click listener does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * The cast is unchecked, so asking for the wrong view class fails with ClassCastException at
     * the caller. An id missing from the layout caches null, which makes every later call search
     * again and return null.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViewSparseArray.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViewSparseArray.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return mItemView;
    }

    public void setViewClickListener(int id, ViewClickListener listener) {
        // Replaces any earlier click listener on that view; a null listener still installs a
        // handler that does nothing.
        getView(id).setOnClickListener(view -> {
            if (listener != null) {
                listener.clickListener(view, getPosition());
            }
        });
    }

    public void setCheckBoxChangeListener(CheckBox checkBox, ViewClickListener viewClickListener) {
        // The change listener also fires when setChecked is called in code, such as during a bind,
        // if the value really changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewClickListener != null) {
                    viewClickListener.checkChangeListener(buttonView, isChecked, getPosition());
                }
            }
        });
    }
}
