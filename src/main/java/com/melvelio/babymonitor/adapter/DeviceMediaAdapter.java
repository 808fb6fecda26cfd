/*
 * Shows a paged grid of a device's saved media with covers, durations and a selection mode. In
 * normal mode a tap asks the presenter to preview the tile. After setIsChooseState(true), taps
 * toggle the tile in mChooses, whose size is reported to the presenter and whose members show the
 * choose mark. loadMore, called by LoadMoreAdapter, asks the presenter for more data. Attach and
 * detach callbacks forward layout positions to the OnItemEnterOrExitVisibleHelper.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.presenter.MediaLibraryDetailsPresenter;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DeviceMediaAdapter extends LoadMoreAdapter<DeviceMediaDataBaseBean> implements View.OnClickListener {
    private final String TAG="DeviceDataBaseAdapter";
    private MediaLibraryDetailsPresenter mMediaLibraryPresenter;
    private boolean mIsChooseState;
    private List<DeviceMediaDataBaseBean> mChooses,mData;
    private OnItemEnterOrExitVisibleHelper mListener;
    /**
     * One retriever is shared by every bind to read durations, so it is re-pointed at each item's
     * path before extracting metadata.
     */
    private MediaMetadataRetriever mRetriever;

    public DeviceMediaAdapter(Context context, RecyclerView recyclerView, List<DeviceMediaDataBaseBean> data, MediaLibraryDetailsPresenter mediaLibraryPresenter) {
        super(context, recyclerView, data);
        mMediaLibraryPresenter = mediaLibraryPresenter;
        mChooses = new ArrayList<>();
        mRetriever = new MediaMetadataRetriever();
        mData = data;
    }

    public void setOnItemEnterOrExitVisibleHelper(OnItemEnterOrExitVisibleHelper listener) {
        mListener = listener;
    }

    /**
     * 获取选中的数据
     */
    public List<DeviceMediaDataBaseBean> getChooseData(){
        return mChooses;
    }

    /**
     * 设置适配器是否是管理状态
     */
    public void setIsChooseState(boolean isChooseState){
        // Switching mode in either direction drops the previous selection and reports a count of 0
        // before redrawing all tiles.
        mChooses.clear();
        mMediaLibraryPresenter.onChooseChange(0);
        mIsChooseState=isChooseState;
        notifyDataSetChanged();
    }

    @Override
    protected void loadMore() {
        mMediaLibraryPresenter.loadData();
    }

    @Override
    protected ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.get(mContext, parent, R.layout.rcy_media_item);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // mListener is used without a null check, so setOnItemEnterOrExitVisibleHelper must be
        // called before any item attaches or detaches.
        mListener.itemExitListener(holder.getLayoutPosition());
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        mListener.itemEnterListener(holder.getLayoutPosition());
    }

    @Override
    protected void convert(ViewHolder holder, int type, DeviceMediaDataBaseBean deviceMediaDataBaseBean) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(deviceMediaDataBaseBean);

        ImageView photo = holder.getView(R.id.iv_photo);
        View choose = holder.getView(R.id.iv_choose);
        TextView timeTv = holder.getView(R.id.tv_time);
        View mediaView = holder.getView(R.id.iv_media);


        // Cover paths are plain local paths, so the file scheme is prefixed before Picasso loads
        // them.
        Picasso.with(photo.getContext())
                .load("file://"+deviceMediaDataBaseBean.getCoverPath())
                .resize(300,300)
                .centerCrop()
                .placeholder(R.mipmap.ic_tupianjiazai)
                .into(photo);
        // Type 1 items get a duration label and the media icon; a bad path, or a missing or
        // unparsable duration, throws a RuntimeException (e.g. parseInt on null), which clears the
        // label.
        if(deviceMediaDataBaseBean.getType()==1){
            try {
                mRetriever.setDataSource(deviceMediaDataBaseBean.getPath());
                timeTv.setText(DateFormatUtils.timeFormatToMinute(Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
            } catch (RuntimeException e) {
                timeTv.setText(null);
            }
        }else timeTv.setText(null);
        mediaView.setVisibility(deviceMediaDataBaseBean.getType()==1?View.VISIBLE:View.GONE);
        // The choose mark reflects membership in mChooses, which is why onClick calls
        // notifyItemChanged after each toggle.
        choose.setVisibility(mChooses.contains(deviceMediaDataBaseBean)?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View view) {
        DeviceMediaDataBaseBean bean = (DeviceMediaDataBaseBean) view.getTag();
        // The position comes from indexOf on the adapter's data list and is used only to refresh
        // the tapped tile.
        int position = mData.indexOf(bean);
        if(mIsChooseState){
            // Each tap toggles the bean: it is removed if already chosen and added otherwise, so
            // two taps on one tile leave the count unchanged.
            if(mChooses.contains(bean))mChooses.remove(bean);
            else mChooses.add(bean);
            notifyItemChanged(position);
            mMediaLibraryPresenter.onChooseChange(mChooses.size());
        }else{
            mMediaLibraryPresenter.getToMediaPreview(bean);
        }
    }

    @Override
    protected int getItemType(DeviceMediaDataBaseBean deviceMediaDataBaseBean, int position) {
        return 0;
    }

    public interface OnItemEnterOrExitVisibleHelper {
        void itemEnterListener(int position);

        void itemExitListener(int position);
    }
}
