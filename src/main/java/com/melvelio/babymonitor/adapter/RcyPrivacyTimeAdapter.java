/*
 * Lists privacy time ranges, each a String array of start, end and an on/off flag, as a text range
 * with a checkbox for the flag. Each bind gives the delete icon and the checkbox a click listener.
 * Each listener reports the holder's current position to DevicePreviewPresenter, which handles
 * removal and switching.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.event.ViewClickListener;
import com.melvelio.babymonitor.presenter.DevicePreviewPresenter;

import java.util.List;

public class RcyPrivacyTimeAdapter extends BaseAdapter<String[]> {

    private DevicePreviewPresenter mPresenter;

    public RcyPrivacyTimeAdapter(Context mContext, int mLayoutId,
                                 List<String[]> mDatas, DevicePreviewPresenter presenter, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
        this.mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, String[] times) {
        TextView tvTime = (TextView) holder.getView(R.id.tv_privacy_time);
        // Each array needs at least three elements: index 0 and 1 are joined as text and index 2
        // is the flag. For example, {"22:00","06:00","1"} shows 22:00——06:00 with the box ticked.
        tvTime.setText(times[0] + "——" + times[1]);
        CheckBox cbTimeSwitch = (CheckBox) holder.getView(R.id.cb_time_switch);
        // Only the exact string "1" ticks the box, and any other value leaves it clear; a null at
        // index 2 throws.
        cbTimeSwitch.setChecked(times[2].equals("1"));
        holder.setViewClickListener(R.id.iv_delete, new ViewClickListener() {
            @Override
            public void clickListener(View view, int position) {
                mPresenter.removePrivacyTimeDialog(position);
            }

            @Override
            public void checkChangeListener(View view, boolean isChecked, int position) {

            }
        });
        holder.setViewClickListener(R.id.cb_time_switch, new ViewClickListener() {
            @Override
            public void clickListener(View view, int position) {
                // A CheckBox toggles itself before its click listener runs, so isChecked is
                // already the new state and negating it passes the state from before the tap.
                mPresenter.switchPrivacyTime(!cbTimeSwitch.isChecked(), position);
            }

            @Override
            public void checkChangeListener(View view, boolean isChecked, int position) {

            }
        });
    }
}
