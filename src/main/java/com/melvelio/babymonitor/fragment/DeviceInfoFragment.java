/*
 * Shows details for the device held by the base class's mDeviceSettingViewModel and handles
 * renaming and firmware upgrade. init() fills the fixed fields and subscribes to LiveData for MAC
 * and serial, current version, available upgrade, upgrade progress and rename results. The upgrade
 * area moves between an update offer, a progress bar and hidden. panelDisable hides all of it and,
 * when re-enabled, replays the latest progress and version values. The rename button switches the
 * name field between read-only and editable and submits the name on the second press.
 */
package com.melvelio.babymonitor.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.SmallToast;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class DeviceInfoFragment extends DeviceSettingBaseFragment {
    @BindView(R.id.tv_device_name)
    EditText mTvDeviceName;
    @BindView(R.id.tv_sn_code)
    TextView mTvSnCode;
    @BindView(R.id.tv_mac)
    TextView mTvMac;
    @BindView(R.id.tv_firmware_version)
    TextView mTvFirmwareVersion;
    @BindView(R.id.tv_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.tv_version_explain)
    TextView mTvVersionExplain;
    @BindView(R.id.tv_firmware_update)
    TextView mTvFirmwareUpdate;
    @BindView(R.id.v_update_bg)
    View mTvUpdateBg;
    @BindView(R.id.pb_upgrade)
    ProgressBar mPbUpgrade;
    @BindView(R.id.tv_update_hint)
    TextView mTvUpdateHint;
    @BindView(R.id.btn_update)
    Button mBtnModify;

    /**
     * False while the name field is read-only; each press of btn_update flips it.
     */
    private boolean mIsModify = false;
    /**
     * Set by showUpgradeProgress() so that later progress values do not repeat it; cleared when
     * the panel is disabled.
     */
    private boolean mUpgradeProgressIsShow;

    @Override
    protected void init() {
        mTvDeviceName.setText(mDeviceSettingViewModel.getDeviceName());
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        mDeviceSettingViewModel.deviceMacAndSn.observe(viewLifecycleOwner, strings -> {
            // Index 0 is read as the MAC and index 1 as the serial; an array shorter than two
            // throws.
            mTvMac.setText(strings[0]);
            mTvSnCode.setText(strings[1]);
        });
        mDeviceSettingViewModel.currentVersion.observe(viewLifecycleOwner, s -> {
            mTvFirmwareVersion.setText(s);
        });
        mDeviceSettingViewModel.settingNewVersion.observe(viewLifecycleOwner, this::setNewVersion);
        mDeviceSettingViewModel.updateProgress.observe(viewLifecycleOwner, this::setUpdateProgress);
        mTvDeviceId.setText(mDeviceSettingViewModel.getDeviceId());
        mDeviceSettingViewModel.updateName.observe(viewLifecycleOwner, this::updateNameCallback);
    }

    /**
     * Only shows the offer and never hides it, so a null bean or a status other than 1 leaves the
     * views as they were.
     */
    private void setNewVersion(UpgradeInfoBean bean) {
        if (panelIsDisable())
            return;
        if (bean == null || bean.getUpgradeStatus() != 1) {// 是否有新版本 0 没有，1有
            return;
        }
        String value = getString(R.string.check_to_new_version, bean.getVersion());
        mTvVersionExplain.setText(value);
        mTvVersionExplain.setVisibility(View.VISIBLE);
        mTvFirmwareUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * Progress codes: 0 opens the progress view; -2, -3 and -4 end with an error and restore the
     * offer; any other value goes to the ProgressBar. For example, 45 shows the bar if it is not
     * yet shown and sets it to 45.
     */
    private void setUpdateProgress(Integer progress) {
        if (progress == null) {
            return;
        }
        if (panelIsDisable())
            return;
        switch (progress) {
            case 0:
                showUpgradeProgress();
                break;
            case -2:
            case -3:
            case -4:// 升级出现异常
                // 显示固件版本
                UpgradeInfoBean otaBean = mDeviceSettingViewModel.newVersion.getValue();
                // With no pending version the explain text is hidden; otherwise the offer text and
                // the update button are shown again.
                if (otaBean == null) {
                    mTvVersionExplain.setVisibility(View.GONE);
                } else {
                    String versionTo = getString(R.string.check_to_new_version, otaBean.getVersion());
                    mTvVersionExplain.setText(versionTo);
                    mTvFirmwareUpdate.setVisibility(View.VISIBLE);
                }
                // 隐藏进度条
                mTvUpdateBg.setVisibility(View.GONE);
                mPbUpgrade.setVisibility(View.GONE);
                mTvUpdateHint.setVisibility(View.GONE);
                break;
            default:
                // The progress view is shown only once, so repeated values just move the bar.
                if (!mUpgradeProgressIsShow)
                    showUpgradeProgress();
                mPbUpgrade.setProgress(progress);
                break;
        }
    }

    /**
     * Swaps the update button for the background, bar and hint, and reuses the explain label for
     * the upgrading text.
     */
    private void showUpgradeProgress() {
        mUpgradeProgressIsShow = true;
        mTvUpdateBg.setVisibility(View.VISIBLE);
        mPbUpgrade.setVisibility(View.VISIBLE);
        mTvUpdateHint.setVisibility(View.VISIBLE);
        mTvFirmwareUpdate.setVisibility(View.GONE);
        mTvVersionExplain.setVisibility(View.VISIBLE);
        mTvVersionExplain.setText(getString(R.string.upgrading));
    }

    // 升级确定弹框
    private void showUpgradeDialog(String des) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setTitle(getString(R.string.device_preview_firmware_upgrade))
                .setContent(des)
                .setPositiveText(getString(R.string.all_go_to_update))
                .setNegativeOnClickListener((dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveOnClickListener((dialogInterface, i) -> {
                    // The upgrade starts only after the user confirms; progress then comes back
                    // through updateProgress.
                    mDeviceSettingViewModel.startUpgrade(false);
                    dialogInterface.dismiss();
                });
        builder.create(getContext()).show();
    }


    /**
     * Observer for updateName; it only toasts a success or failure message.
     */
    public void updateNameCallback(boolean success) {
        int msgRes = success ? R.string.modify_success : R.string.modify_fail;
        SmallToast.makeToast(getActivity(), UiUtil.getString(msgRes));
    }

    @Override
    protected void panelDisable(boolean disable) {
        if (disable) {
            mUpgradeProgressIsShow = false;
            mTvUpdateBg.setVisibility(View.GONE);
            mPbUpgrade.setVisibility(View.GONE);
            mTvUpdateHint.setVisibility(View.GONE);
            mTvVersionExplain.setVisibility(View.GONE);
            mTvFirmwareUpdate.setVisibility(View.GONE);
        } else {
            setUpdateProgress(mDeviceSettingViewModel.updateProgress.getValue());
            setNewVersion(mDeviceSettingViewModel.newVersion.getValue());
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_firmware_update, R.id.btn_update})
    public void OnClick(View v) {
        if (!UiUtil.doubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_update:
                // The label is set from the old state. Starting read-only (false), the first press
                // shows the save text and makes the field editable. The second press shows the
                // update text, makes the field read-only and submits the trimmed name.
                mBtnModify.setText(UiUtil.getString(mIsModify ? R.string.update : R.string.save));
                mIsModify = !mIsModify;
                if (!mIsModify) {
                    mDeviceSettingViewModel.updateDeviceName(mTvDeviceName.getText().toString().trim());
                }
                mTvDeviceName.setFocusable(mIsModify);
                mTvDeviceName.setFocusableInTouchMode(mIsModify);
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard on every press instead of setting it to
                // match mIsModify.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_firmware_update:
                // Reads settingNewVersion, the same source setNewVersion observes; when it holds
                // no value, the tap does nothing.
                UpgradeInfoBean newVersion = mDeviceSettingViewModel.settingNewVersion.getValue();
                if (newVersion == null)
                    return;
                showUpgradeDialog(newVersion.getUpgradingDesc());
                break;
        }
    }

    @Override
    protected int returnContentView() {
        return R.layout.fragment_device_info;
    }
}
