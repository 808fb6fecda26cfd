/*
 * Binds String items to rows whose only per-item work is giving the row's RelativeLayout a
 * shadowed background; the string itself is never displayed.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ShadowDrawable;

import java.util.List;

public class SleepMonitoringAdapter extends BaseAdapter<String> {

    public SleepMonitoringAdapter(Context mContext, int mLayoutId, List<String> mDatas, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        RelativeLayout relativeLayout = holder.getView(R.id.relativeLayout);
        // Every row gets the same colors and 8dp values, and dpToPx converts those values to
        // pixels so the shadow scales with screen density.
        ShadowDrawable.setShadowDrawable(relativeLayout, Color.parseColor("#E7EEF6"), UiUtil.dpToPx(8), Color.parseColor("#E6FFFFFF"), UiUtil.dpToPx(8), 0, 0);
    }
}
