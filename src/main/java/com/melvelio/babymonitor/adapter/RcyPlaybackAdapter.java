/*
 * Shows playback entries as a thumbnail that Picasso loads from a local file path, with a date
 * label under it. A row tap sends the row position to MediaPlaybackPresenter.playBackItemClick.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.PlayBackBean;
import com.melvelio.babymonitor.presenter.MediaPlaybackPresenter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RcyPlaybackAdapter extends BaseAdapter<PlayBackBean> {

    private MediaPlaybackPresenter mPresenter;

    public RcyPlaybackAdapter(Context mContext, int mLayoutId, List<PlayBackBean> mDatas, MediaPlaybackPresenter presenter, boolean mNeedClick) {
        super(mContext, mLayoutId, mDatas, mNeedClick);
        this.mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, PlayBackBean playBackBean) {
        ImageView imageView = holder.getView(R.id.iv_photo);
        Context context = imageView.getContext();
        Picasso.with(context)
                .load("file://" + playBackBean.getUrl())
                .resize(320, 180)
                .placeholder(R.mipmap.ic_tupianjiazai)
                .into(imageView);

        TextView textView = holder.getView(R.id.tv_date);
        textView.setText(playBackBean.getDate());
    }

    @Override
    public void itemClickListener(ViewHolder holder, PlayBackBean playBackBean, int position) {
        // Reached only when click handling was enabled through the constructor.
        mPresenter.playBackItemClick(position);
    }
}
