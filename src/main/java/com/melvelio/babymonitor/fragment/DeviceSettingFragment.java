/*
 * The main device-setting panel shows the indicator-light data point in a read-only checkbox,
 * sends toggle requests to the shared view model, switches the host activity to sub-pages, and
 * runs unbind and restart through confirmation dialogs. Two sources decide whether its controls
 * are enabled: panelDisable reacts to online/private changes, and the data point's state reacts to
 * updates. setCheckBoxIsCheck checks panelIsDisable, so a state update cannot re-enable a disabled
 * panel.
 */
package com.melvelio.babymonitor.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.melvelio.babymonitor.activity.device.DeviceSettingActivity;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;
import com.melvelio.babymonitor.widget.SmallToast;
import com.tuya.smart.sdk.api.IResultCallback;

public class DeviceSettingFragment extends DeviceSettingBaseFragment {

    @BindView(R.id.tv_breathing_lamp)
    TextView mTvBreathingLamp;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rcb_breathing_lamp)
    ReadonlyCheckBox mRcbBreathingLamp;
    @BindView(R.id.tv_video_setting)
    TextView mTvVideoSetting;
    @BindView(R.id.tv_privacy_setting)
    TextView mTvPrivacySetting;
    @BindView(R.id.tv_storage_setting)
    TextView mTvStorageSetting;
    @BindView(R.id.tv_device_info)
    TextView mTvDeviceInfo;
    @BindView(R.id.tv_unbind_device)
    TextView mTvUnbindDevice;
    @BindView(R.id.tv_restart_device)
    TextView mTvRestartDevice;


    /**
     * 呼吸灯
     */
    @Override
    protected void init() {
        // Observed with the view lifecycle, so updates stop once the view is destroyed and the
        // callback never touches unbound views.
        mDeviceSettingViewModel.indicatorLightIsOn.observe(getViewLifecycleOwner(),
                indicatorLightIsOn -> setCheckBoxIsCheck(indicatorLightIsOn, mRcbBreathingLamp, mTvBreathingLamp));
    }

    @Override
    protected void panelDisable(boolean isDisable) {
        // The navigation rows stay enabled in every case; only the lamp, unbind and restart
        // controls follow the panel state.
        mTvBreathingLamp.setEnabled(!isDisable);
        mRcbBreathingLamp.setEnabled(!isDisable);
        mTvUnbindDevice.setEnabled(!isDisable);
        mTvRestartDevice.setEnabled(!isDisable);
    }


    private void setCheckBoxIsCheck(DeviceDpBean<Boolean> dp, ReadonlyCheckBox checkBox, TextView textView) {

        // A null value is ignored, and the checkbox keeps its previous state.
        if (dp == null)
            return;
        switch (dp.getState()) {
            case 1:
            case 2:
                // States 1 and 2 show the value, but enable the views only if the panel is not
                // disabled. For example, an offline device with state 1 still updates the tick but
                // keeps both views disabled.
                if (!panelIsDisable()) {
                    checkBox.setEnabled(true);
                    textView.setEnabled(true);
                }
                checkBox.setChecked(dp.getData());
                break;

            // State 3 disables both views without changing the tick; any other state changes
            // nothing.
            case 3:
                checkBox.setEnabled(false);
                textView.setEnabled(false);
                break;

        }


    }

    @OnClick({R.id.tv_video_setting, R.id.tv_privacy_setting, R.id.tv_storage_setting, R.id.tv_device_info})
    public void goToOtherSetting(View view) {
        // Returns early when UiUtil.doubleClick() returns false.
        if (!UiUtil.doubleClick())
            return;
        // The cast requires the host to be DeviceSettingActivity. Each row maps to a page index
        // from 1 to 4 that is passed to changeFragment.
        DeviceSettingActivity activity = (DeviceSettingActivity) getActivity();
        switch (view.getId()) {
            case R.id.tv_video_setting:
                activity.changeFragment(1);
                break;

            case R.id.tv_privacy_setting:
                activity.changeFragment(2);
                break;

            case R.id.tv_storage_setting:
                activity.changeFragment(3);
                break;

            case R.id.tv_device_info:
                activity.changeFragment(4);
                break;

        }

    }

    @OnClick(R.id.tv_breathing_lamp)
    public void onBreathingSwitchClick(View view) {
        // Requests the opposite of the current tick; the checkbox itself is only updated by the
        // indicatorLightIsOn observer set up in init.
        mDeviceSettingViewModel.setBreathingLampState(!mRcbBreathingLamp.isChecked());
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View v) {
        getActivity().onBackPressed();
    }


    @OnClick({R.id.tv_unbind_device, R.id.tv_restart_device})
    public void deviceOperation(View v) {
        switch (v.getId()) {
            case R.id.tv_unbind_device:
                showUnbindDialog();
                break;

            case R.id.tv_restart_device:
                showRestartDialog();
                break;
        }
    }

    private void showUnbindDialog() {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.device_setting_unbind))
                .setContent(getString(R.string.the_operate_delete_device_is_keep1))
                .setNegativeOnClickListener((d, k) -> d.dismiss())
                .setPositiveOnClickListener((dialog, v) -> {
                    // The dialog closes only when unbindDevice returns true; otherwise it stays
                    // open. The callbacks check getActivity() because the fragment may no longer
                    // be attached when they arrive. On success the user is sent to MainActivity
                    // through IntentUtils.starToClearTopActivity.
                    if (mDeviceSettingViewModel.unbindDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            if (getActivity() != null)
                                SmallToast.makeToast(getActivity(), UiUtil.getString(R.string.no_device_found), -2);
                        }

                        @Override
                        public void onSuccess() {
                            if (getActivity() != null)
                                IntentUtils.starToClearTopActivity(getActivity(), MainActivity.class);
                        }
                    }))
                        dialog.dismiss();
                })
                .setGravity(Gravity.BOTTOM)
                .create(getContext())
                .show();
    }

    private void showRestartDialog() {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.confim_restart))
                .setContent(getString(R.string.confim_restart_tips))
                .setNegativeOnClickListener((dialog, k) -> dialog.dismiss()).setPositiveOnClickListener((dialog, view) -> {
            // As with unbind, the dialog is dismissed only when restartDevice returns true.
            if (mDeviceSettingViewModel.restartDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    SmallToast.makeToast(getActivity(), UiUtil.getString(R.string.device_setting_restart_fali), -2);
                }

                @Override
                public void onSuccess() {
                    SmallToast.makeToast(getActivity(), UiUtil.getString(R.string.restarting), -2);
                    //等待2秒设备重启 重启后finishh2个页面
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null)
                                activity.finish();
                            if (DevicePreviewActivity.instance != null)
                                DevicePreviewActivity.instance.finish();
                        }
                    }, 2 * 1000);
                }
            })) {
                dialog.dismiss();
            }
        }).setGravity(Gravity.BOTTOM)
                .create(getContext())
                .show();
    }


    @Override
    protected int returnContentView() {
        // This layout is inflated by the base class in onCreateView.
        return R.layout.fragment_device_setting;
    }

}
