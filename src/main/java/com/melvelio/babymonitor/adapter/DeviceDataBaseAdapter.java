/*
 * Lists each device's saved-media entry with its icon, name and a formatted media count. From each
 * entry the user can delete it or open its media library through MediaLibraryPresenter. The row
 * and its delete icon both carry the bean as tag and share one onClick, which tells them apart by
 * view id. The base adapter's item callbacks are left empty, so row taps are handled only by that
 * onClick.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.presenter.MediaLibraryPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.squareup.picasso.Picasso;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class DeviceDataBaseAdapter extends BaseAdapter<DeviceDataBaseBean> implements View.OnClickListener {
    private final String TAG="DeviceDataBaseAdapter";
    private MediaLibraryPresenter mMediaLibraryPresenter;
    private List<DeviceDataBaseBean> mData;

    public DeviceDataBaseAdapter(Context context, List<DeviceDataBaseBean> data, MediaLibraryPresenter mediaLibraryPresenter) {
        super(context, R.layout.rcy_device_data_base_item_view, data, true);
        mData = data;
        mMediaLibraryPresenter = mediaLibraryPresenter;
    }
    @Override
    public void convert(ViewHolder holder, DeviceDataBaseBean deviceDataBaseBean) {
        ImageView photo = holder.getView(R.id.iv_photo);
        TextView title = holder.getView(R.id.tv_name);
        TextView count = holder.getView(R.id.tv_desc);
        View delete = holder.getView(R.id.iv_delete);
        Button button = holder.getView(R.id.btn_see_all);

        // Tags and listeners are set again on every bind, since a holder may be rebound to another
        // bean.
        delete.setTag(deviceDataBaseBean);
        delete.setOnClickListener(this);
        Picasso.with(TuyaSdk.getApplication())
                .load(deviceDataBaseBean.getIconUrl())
                .placeholder(R.mipmap.ic_tupianjiazai)
                .into(photo);
        count.setText(String.format(UiUtil.getString(R.string.media_project),deviceDataBaseBean.getMediaCount()));
        title.setText(deviceDataBaseBean.getName());
        // The see-all button is hidden when the count is 0, matching onClick, which ignores row
        // taps on empty entries.
        button.setVisibility(deviceDataBaseBean.getMediaCount()==0?View.GONE:View.VISIBLE);
        holder.itemView.setTag(deviceDataBaseBean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void itemClickListener(ViewHolder holder, DeviceDataBaseBean bean, int position) {

    }

    @Override
    public void itemLongClickListener(ViewHolder holder, DeviceDataBaseBean bean, int position) {

    }

    @Override
    public void onClick(View view) {
        DeviceDataBaseBean deviceDataBaseBean = (DeviceDataBaseBean) view.getTag();
        int id = view.getId();
        if(id==R.id.iv_delete){
            mMediaLibraryPresenter.deleteDeviceData(deviceDataBaseBean);
        }else{
            // The presenter receives the index in the list given to the constructor, found by
            // indexOf, so the result depends on that list still holding this bean; entries with 0
            // media return before the presenter is called.
            int position = mData.indexOf(deviceDataBaseBean);
            if(deviceDataBaseBean.getMediaCount()==0) return;
            mMediaLibraryPresenter.goToMediaLibrary(position);
        }
    }
}
