/*
 * Binds local media items to grid cells with a bitmap, an optional duration and a selection
 * marker, and reports a tapped position to the presenter. Manage mode shows the marker for checked
 * items, and the scrolling flag skips setting bitmaps during binds.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.Mediabean;
import com.melvelio.babymonitor.presenter.MediaPresenter;
import com.melvelio.babymonitor.util.DateFormatUtils;

import java.util.List;

public class RcyMediaItemAdapter extends BaseAdapter<Mediabean> {
    private MediaPresenter mPresenter;
    private boolean mManage;
    /**
     * Set by the caller from the scroll state. It is read only during binding, and changing it
     * does not rebind any rows.
     */
    private boolean mScrolling;

    public RcyMediaItemAdapter(Context context, int layoutResId, List<Mediabean> datas, MediaPresenter presenter,boolean isShowCheck) {
        super(context, layoutResId, datas,isShowCheck);
        mPresenter = presenter;
    }

    @Override
    public void convert(ViewHolder holder, Mediabean datas) {

        ImageView imageView = (ImageView) holder.getView(R.id.iv_photo);
        TextView textView = (TextView) holder.getView(R.id.tv_time);
        ImageView mediaIv = (ImageView) holder.getView(R.id.iv_media);
        ImageView choose = (ImageView) holder.getView(R.id.iv_choose);
        // While scrolling, or when there is no bitmap, the image view is left as it was, so a
        // recycled cell keeps its earlier image until it is bound again.
        if (datas.getBitmap() != null&&!mScrolling){
            imageView.setImageBitmap(datas.getBitmap());
        }
        // A non-empty time is read as milliseconds and passed to formatTimeS in seconds, so 65000
        // becomes 65. A time also makes the media icon visible.
        if (!TextUtils.isEmpty(datas.getTime())) {
            long time = Long.parseLong(datas.getTime());
            textView.setText(DateFormatUtils.formatTimeS(time / 1000L));
            mediaIv.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            mediaIv.setVisibility(View.GONE);
        }
        // The marker shows only when the item is checked and manage mode is on, because the second
        // check hides it whenever manage mode is off.
        choose.setVisibility(datas.isChecked()?View.VISIBLE:View.GONE);
        if(!mManage)
            choose.setVisibility(View.GONE);
    }

    @Override
    public void itemClickListener(ViewHolder viewHolder, Mediabean datas, int position) {
        mPresenter.mediaItemClick(position);
    }

    /**
     * Rebinds every row, so markers appear or disappear at once.
     */
    public void setManage(boolean manage) {
        mManage = manage;
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }
}
