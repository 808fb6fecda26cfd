/*
 * Lists privacy time periods, each a String array of start time, end time and an on/off flag, and
 * turns taps into actions on DeviceSettingViewModel or the hosting DeviceSettingActivity. convert
 * registers this adapter as the click listener for the row body, the delete icon and the switch,
 * and clickListener dispatches by view id: edit, confirm then remove, or toggle. setEnabled
 * disables the rows and makes clickListener ignore taps.
 */
package com.melvelio.babymonitor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.DeviceSettingActivity;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.event.ViewClickListener;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceSettingViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;

import java.util.List;

public class DevicePrivacyTimeAdapter extends BaseAdapter<String[]> implements ViewClickListener {

    private DeviceSettingViewModel mViewModel;
    private DeviceSettingActivity mActivity;
    private boolean mEnable = true;

    public DevicePrivacyTimeAdapter(DeviceSettingActivity activity, List<String[]> datas) {
        super(activity, R.layout.rcy_privacy_time_item, datas, true);
        mViewModel = ViewModelUtils.getViewModel(DeviceSettingViewModel.class, activity);
        this.mActivity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.mEnable = enabled;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, String[] data) {
        TextView textView = (TextView) holder.getView(R.id.tv_privacy_time);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_time_switch);
        ImageView delete = (ImageView) holder.getView(R.id.iv_delete);

        // Each array needs at least three elements; e.g. {"22:00", "06:00", "1"} shows "22:00 -
        // 06:00" with the switch activated.
        String time = data[0] + " - " + data[1];
        textView.setText(time);

        // Only the exact string "1" counts as on; any other flag value shows the switch off.
        imageView.setActivated(data[2].equals("1"));
        delete.setEnabled(mEnable);
        imageView.setEnabled(mEnable);
        textView.setEnabled(mEnable);

        holder.itemView.setEnabled(mEnable);

        // Registered on every bind so the three views of each row report to clickListener.
        holder.setViewClickListener(R.id.cl_item, this);
        holder.setViewClickListener(R.id.iv_delete, this);
        holder.setViewClickListener(R.id.iv_time_switch, this);
    }

    /**
     * Removal happens only from the positive button, using the position captured when the dialog
     * was opened; the negative button just closes the dialog.
     */
    public void removePrivacyTimeDialog(Context context, final int position) {
        new ConfirmDialog.Builder()
                .setTitle(UiUtil.getString(R.string.hint))
                .setContent(UiUtil.getString(R.string.confim_remove_privacy_time_tips))
                .setNegativeOnClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveOnClickListener((dialog, which) -> {
                    mViewModel.removePrivacyTime(position);
                    dialog.dismiss();
                })
                .setGravity(Gravity.BOTTOM)
                .create(context)
                .show();
    }

    /**
     * Left empty; these rows report only plain clicks.
     */
    @Override
    public void checkChangeListener(View v, boolean checked, int position) {

    }

    @Override
    public void clickListener(View v, int position) {
        // Disabled rows still receive clicks, but they are ignored here.
        if (!mEnable) {
            return;
        }

        switch (v.getId()) {
            case R.id.cl_item:
                mActivity.changeToEditPrivacyFragment(position);
                break;
            case R.id.iv_delete:
                removePrivacyTimeDialog(v.getContext(), position);
                break;
            case R.id.iv_time_switch:
                // Requests the opposite of the switch's current activated state, so an on switch
                // asks for off; the icon itself is not changed here.
                mViewModel.switchPrivacyTime(!v.isActivated(), position);
                break;
            default:
                break;
        }
    }
}
