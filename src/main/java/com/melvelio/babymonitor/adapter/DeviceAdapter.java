/*
 * Binds each device wrapper to a card showing its icon, name, online or offline state,
 * bound-member count and warning text. Taps from the card and its icons go to MyDevicePresenter.
 * Item clicks and long clicks arrive through the ViewClickListener callbacks. The delete and role
 * icons are wired on each bind through holder.setViewClickListener and dispatched by view id in
 * clickListener, which passes only the position to the presenter.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.event.ViewClickListener;
import com.melvelio.babymonitor.presenter.MyDevicePresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.squareup.picasso.Picasso;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class DeviceAdapter extends BaseAdapter<MyDevicePresenter.DeviceBeanWrapper> implements ViewClickListener {
    private final String TAG="DeviceAdapter";
    private MyDevicePresenter mMyDevicePresenter;

    public DeviceAdapter(Context context, List<MyDevicePresenter.DeviceBeanWrapper> data, MyDevicePresenter myDevicePresenter) {
        super(context, R.layout.rcy_device_item_view, data, true);
        mMyDevicePresenter=myDevicePresenter;
    }

    @Override
    public void convert(ViewHolder holder, MyDevicePresenter.DeviceBeanWrapper deviceBeanWrapper) {
        ImageView photo = holder.getView(R.id.iv_photo);
        RelativeLayout state = holder.getView(R.id.rl_state);
        TextView statusTv = holder.getView(R.id.tv_state);
        TextView desc = holder.getView(R.id.tv_desc);
        View share_del = holder.getView(R.id.rl_share_delete);
        TextView person_count = holder.getView(R.id.tv_person_count);
        TextView tv_warning_text = holder.getView(R.id.tv_warning_text);
        // The share/delete panel is hidden on every bind, so a reused holder starts with it
        // closed.
        share_del.setVisibility(View.GONE);
        tv_warning_text.setText(deviceBeanWrapper.getWarningMsg());

        DeviceBean deviceBean = deviceBeanWrapper.getDeviceBean();

        Picasso.with(TuyaSdk.getApplication()).load(deviceBean.getIconUrl())
                .placeholder(R.mipmap.ic_tupianjiazai)
                .into(photo);
        desc.setText(deviceBean.getName());
        // Online devices get the online badge and white text and may show upgrading; offline
        // devices get the grey color and skip the upgrade check.
        if (deviceBean.getIsOnline()) {
            state.setBackgroundResource(R.mipmap.home_ic_online);
            statusTv.setTextColor(UiUtil.getColor(R.color.white));
            statusTv.setText(R.string.online);
            // The label stays online unless the mcu entry reports status 2; any other status, or
            // no mcu entry at all, leaves the online text in place.
            if (!deviceBean.getDevUpgradeStatus().isEmpty()) {
                // only the first "mcu" module decides the upgrading state
                for (DeviceBean.DevUpgradeStatus devUpgradeStatus : deviceBean.getDevUpgradeStatus()) {
                    if (devUpgradeStatus.getModule().equals("mcu")) {
                        if (devUpgradeStatus.getUpgradeStatus() == 2) {
                            statusTv.setText(R.string.upgrading);
                        }
                        break;
                    }
                }
            }
        } else {
            state.setBackgroundResource(R.mipmap.home_ic_offline);
            statusTv.setTextColor(UiUtil.getColor(R.color.color_A4AFBC));
            statusTv.setText(R.string.offline);
        }

        // The resource label is joined directly with the count, with no separator added, e.g. the
        // label followed by 3.
        person_count.setText(UiUtil.getString(R.string.current_bind_count)+deviceBeanWrapper.getMenberCount());

        holder.setViewClickListener(R.id.iv_delete, this);
        holder.setViewClickListener(R.id.iv_role, this);

        View role = holder.getView(R.id.iv_role);
        // Without member info the role icon is shown; otherwise only admins see it.
        if(deviceBeanWrapper.getMemberBean()==null){
            role.setVisibility(View.VISIBLE);
            return;
        }
        role.setVisibility(deviceBeanWrapper.getMemberBean().isAdmin()?View.VISIBLE:View.GONE);
    }

    @Override
    public void itemClickListener(ViewHolder holder, MyDevicePresenter.DeviceBeanWrapper deviceBeanWrapper, int position) {
        mMyDevicePresenter.itemClick(deviceBeanWrapper,position);
    }

    @Override
    public void itemLongClickListener(ViewHolder holder, MyDevicePresenter.DeviceBeanWrapper deviceBeanWrapper, int position) {
        mMyDevicePresenter.itemLongClick(holder);
    }

    @Override
    public void clickListener(View view, int position) {
        // Only the delete and role icons are registered for this callback, so any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.iv_delete:
                mMyDevicePresenter.deleteDevice(position);
                break;
            case R.id.iv_role:
                mMyDevicePresenter.shareDevice(position);
                break;
        }
    }

    @Override
    public void checkChangeListener(View view, boolean isChecked, int position) {

    }
}
