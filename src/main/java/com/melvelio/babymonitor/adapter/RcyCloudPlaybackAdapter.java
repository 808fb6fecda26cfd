/*
 * Binds cloud playback time ranges to rows showing a snapshot and a start date, and reports a
 * tapped position to the presenter. Snapshots are decrypted with a key supplied through
 * setEncryptKey after construction.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.presenter.MediaPlaybackPresenter;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCTool;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public class RcyCloudPlaybackAdapter extends BaseAdapter<TimeRangeBean> {
    private MediaPlaybackPresenter mPresenter;
    private ITuyaIPCTool tool;
    /**
     * Until setEncryptKey gives a non-empty value, convert loads every snapshot through the
     * keyless path.
     */
    private String mEncryptKey="";

    public RcyCloudPlaybackAdapter(Context context, List<TimeRangeBean> list, MediaPlaybackPresenter presenter,boolean isShowCheck) {
        super(context, R.layout.rcy_play_back_item, list, isShowCheck);
        mPresenter = presenter;
        tool = TuyaIPCSdk.getTool();
    }

    /**
     * Rows already shown keep their images until they are bound again, because this does not
     * notify the adapter.
     */
    public void setEncryptKey(String encryptKey) {
        mEncryptKey = encryptKey;
    }

    @Override
    public void convert(ViewHolder holder, TimeRangeBean datas) {
        final DecryptImageView ivPhoto = (DecryptImageView) holder.getView(R.id.iv_decrypt);
        // Only ranges whose getV() is 2 are loaded with the key's bytes, encoded in the platform
        // default charset. All other ranges load the plain snapshot URL.
        if(datas.getV() == 2&&!mEncryptKey.equals("")){
            ivPhoto.setImageURI(datas.getSnapshotUrl(),mEncryptKey.getBytes());
        }else {
            ivPhoto.setImageURI(datas.getSnapshotUrl());
        }

        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        // The start time is turned into a string and formatted as seconds.
        tvDate.setText(DateFormatUtils.getDateFromSeconds(datas.getStartTime() + ""));
    }

    @Override
    public void itemClickListener(ViewHolder viewHolder, TimeRangeBean timeRangeBean, int position) {
        mPresenter.playBackItemClick(position);
    }
}
