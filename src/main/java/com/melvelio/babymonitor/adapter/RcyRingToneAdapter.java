/*
 * Uses the same row binding as the music list: the name text plus a state icon shown only for the
 * checked MusicBean. A tap here goes to DevicePreviewPresenter.playRingTone with the row position.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.MusicBean;
import com.melvelio.babymonitor.presenter.DevicePreviewPresenter;

import java.util.List;

public class RcyRingToneAdapter extends BaseAdapter<MusicBean> {

    private DevicePreviewPresenter mDevicePreviewPresenter;

    public RcyRingToneAdapter(Context mContext, int mLayoutId,
                              List<MusicBean> mDatas, DevicePreviewPresenter presenter, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
        this.mDevicePreviewPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, MusicBean musicBean) {
        TextView textView = holder.getView(R.id.tv_music_name);
        ImageView imageView = holder.getView(R.id.iv_state);
        textView.setText(musicBean.getMusic());
        // Both branches set visibility because recycled holders keep the last item's state, and
        // setting only VISIBLE would leave stale icons.
        if (musicBean.isChecked()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClickListener(ViewHolder holder, MusicBean musicBean, int position) {
        // Called only when mNeedClick was true, with the position read from the holder at tap
        // time.
        mDevicePreviewPresenter.playRingTone(position);
    }
}
