/*
 * Binds MusicBean items into rows that show the track name and a state icon. A row tap forwards
 * that row's position to DevicePreviewPresenter.playMusic. BaseAdapter inflates each row and, when
 * click handling is on, wires the tap so that it reaches itemClickListener here.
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

public class RcyMusicAdapter extends BaseAdapter<MusicBean> {

    private DevicePreviewPresenter mDevicePreviewPresenter;

    public RcyMusicAdapter(Context mContext, int mLayoutId,
                           List<MusicBean> mDatas, DevicePreviewPresenter presenter, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
        this.mDevicePreviewPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, MusicBean musicBean) {
        TextView textView = holder.getView(R.id.tv_music_name);
        ImageView imageView = holder.getView(R.id.iv_state);
        textView.setText(musicBean.getMusic());
        // The icon shows only for the checked item, and GONE rather than INVISIBLE means unchecked
        // rows keep no space for it.
        imageView.setVisibility(musicBean.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void itemClickListener(ViewHolder holder, MusicBean musicBean, int position) {
        // Runs only if the adapter was built with mNeedClick true, and position is the holder's
        // position read at tap time.
        mDevicePreviewPresenter.playMusic(position);
    }
}
