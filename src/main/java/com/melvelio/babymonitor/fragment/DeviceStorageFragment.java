/*
 * Shows and edits a camera's SD-card recording mode, card status and capacity, formatting progress
 * and cloud-storage switch, all driven by LiveData in mDeviceSettingViewModel. init requests SD
 * storage and cloud info, then binds one observer per LiveData. Each observer redraws only its own
 * views, but several first read sdCardState to decide whether to draw at all. Clicks call
 * view-model setters, and the views change when the matching LiveData reports back. panelDisable
 * overrides the whole panel and, on re-enable, replays the current LiveData values through the
 * same setters.
 */
package com.melvelio.babymonitor.fragment;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;
import com.melvelio.babymonitor.widget.SmallToast;

public class DeviceStorageFragment extends DeviceSettingBaseFragment {

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_model)
    TextView mTvModel;

    @BindView(R.id.tv_no_save)
    TextView mTvNoSave;
    @BindView(R.id.rl_no_save)
    RelativeLayout mVNoSave;
    @BindView(R.id.iv_no_save)
    ImageView mIvNoSave;

    @BindView(R.id.tv_event)
    TextView mTvEvent;
    @BindView(R.id.rl_event)
    RelativeLayout mVEvent;
    @BindView(R.id.iv_event)
    ImageView mIvEvent;

    @BindView(R.id.tv_24h)
    TextView mTv24H;
    @BindView(R.id.iv_24h)
    ImageView mIv24h;
    @BindView(R.id.rl_24h)
    RelativeLayout mV24h;

    @BindView(R.id.tv_sd_info)
    TextView mTvSdInfo;
    @BindView(R.id.tv_format)
    TextView mTvFormat;
    @BindView(R.id.tv_sd_format)
    TextView mTvSdFormat;
    @BindView(R.id.v_format)
    View mVFormat;
    @BindView(R.id.v_format_bg)
    View mVFormatBg;
    @BindView(R.id.pb_format)
    ProgressBar mPbFormat;

    @BindView(R.id.tv_cloud)
    TextView mTvCloud;
    @BindView(R.id.btn_to_buy)
    Button mBtnToBuy;
    @BindView(R.id.rcb_cloud)
    ReadonlyCheckBox mRcbCloud;

    /**
     * Previous value seen by setSdFormatState; 0 means idle, so a percentage arriving while this
     * is 0 marks the start of a format and switches the view to the progress layout.
     */
    private int mOldSdFormatState = 0;
    @Override
    protected void init() {
        LifecycleOwner owner = getViewLifecycleOwner();
        mDeviceSettingViewModel.getSDStorage(owner);
        // getCameraCloudInfo gets the app's internal cache directory from Android N (API 24) on,
        // and the external cache directory on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mDeviceSettingViewModel.getCameraCloudInfo(owner, getActivity().getCacheDir().getPath());
        } else {
            mDeviceSettingViewModel.getCameraCloudInfo(owner, getActivity().getExternalCacheDir().getPath());
        }

        // Observers are tied to the view lifecycle owner, so they stop when the view is destroyed
        // and are not stacked up when it is recreated.
        mDeviceSettingViewModel.cloudState.observe(owner, this::setCloudState);
        mDeviceSettingViewModel.sdCardState.observe(owner, this::setSdCardState);
        mDeviceSettingViewModel.sdStorageFormatState.observe(owner, this::setSdFormatState);
        mDeviceSettingViewModel.sdStorageCapacity.observe(owner, this::setSdCardInfo);
        mDeviceSettingViewModel.cloudIsOn.observe(owner, bean -> setCheckBoxIsCheck(bean, mRcbCloud));
        // State 3 greys out the three mode rows and their labels; 1 and 2 enable them unless the
        // panel is disabled, then mark the selected mode; any other state leaves the views as they
        // are.
        mDeviceSettingViewModel.sdStorageState.observe(owner, sdStorage -> {
            if (sdStorage == null) return;
            switch (sdStorage.getState()) {
                case 3:
                    mVNoSave.setEnabled(false);
                    mVEvent.setEnabled(false);
                    mV24h.setEnabled(false);
                    mTvNoSave.setEnabled(false);
                    mTvEvent.setEnabled(false);
                    mTv24H.setEnabled(false);
                    break;
                case 1:
                case 2:
                    if (!panelIsDisable()) {
                        mVNoSave.setEnabled(true);
                        mVEvent.setEnabled(true);
                        mV24h.setEnabled(true);
                        mTvNoSave.setEnabled(true);
                        mTvEvent.setEnabled(true);
                        mTv24H.setEnabled(true);
                    }

                    // data uses the numbering sent by onSDSaveModelClick: 0, 1 and 2 match
                    // rl_no_save, rl_event and rl_24h. For example 1 turns only the event label
                    // green and shows only its tick.
                    int value = sdStorage.getData();
                    mTvNoSave.setTextColor(value == 0 ? UiUtil.getColor(R.color.color_52C41A) : UiUtil.getColor(R.color.black));
                    mTvEvent.setTextColor(value == 1 ? UiUtil.getColor(R.color.color_52C41A) : UiUtil.getColor(R.color.black));
                    mTv24H.setTextColor(value == 2 ? UiUtil.getColor(R.color.color_52C41A) : UiUtil.getColor(R.color.black));

                    mIvNoSave.setVisibility(value == 0 ? View.VISIBLE : View.GONE);
                    mIvEvent.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
                    mIv24h.setVisibility(value == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Same state scheme as the recording-mode observer: 3 disables the box, 1 or 2 enable it
     * unless the panel is disabled and copy the Boolean data into its checked state, other states
     * change nothing.
     */
    private void setCheckBoxIsCheck(DeviceDpBean<Boolean> dp, ReadonlyCheckBox checkBox) {
        if (dp == null) return;
        switch (dp.getState()) {
            case 3:
                checkBox.setEnabled(false);
                break;
            case 1:
            case 2:
                if (!panelIsDisable()) checkBox.setEnabled(true);
                checkBox.setChecked(dp.getData());
                break;
        }
    }

    private void setSdCardInfo(String[] value) {
        // Card states 2, 4 and 5 return early so the status message written by setSdCardState
        // stays in place instead of the capacity.
        int state = mDeviceSettingViewModel.sdCardState.getValue();
        switch (state) {
            case 2:
            case 4:
            case 5:
                return;
        }
        // value[0] is the total and value[2] the available amount, both shown in GB; e.g. {"32",
        // x, "20"} gives 20GB plus the available text, then the all text and 32GB in brackets.
        mTvSdInfo.setText(value[2] + "GB" + getString(R.string.available) + " (" + getString(R.string.all_str) + value[0] + "GB)");
    }

    /**
     * State 5 hides the mode and format controls; 2, 4 and 5 put their status text in mTvSdInfo;
     * any other code clears it, leaving setSdCardInfo to fill in the capacity.
     */
    private void setSdCardState(int state) {

        // state 5: no SD card inserted
        setDisplayBySDState(state != 5);

        int resId = -1;
        switch (state) {
            case 4:
                resId = R.string.sd_now_format;
                break;
            case 2:
                resId = R.string.sd_state_error;
                break;
            case 5:
                resId = R.string.no_sd;
                break;
        }
        if (resId != -1) mTvSdInfo.setText(resId);
        else mTvSdInfo.setText("");
    }

    /**
     * 10011 and 10001 append a bracketed suffix to the label, and only 10010 enables the checkbox;
     * any other code leaves the label plain and the box disabled. The enable flag is skipped while
     * the panel is disabled so panelDisable's setting holds.
     */
    private void setCloudState(int state) {
        String model = getString(R.string.yun_save_model);
        boolean isEnabled = false;
        switch (state) {
            case 10011:
                model += ("(" + getString(R.string.expired) + ")");
                break;
            case 10001:
                model += ("(" + getString(R.string.not_open) + ")");
                break;
            case 10010:
                isEnabled = true;
                break;
        }
        if (!panelIsDisable()) mRcbCloud.setEnabled(isEnabled);
        mTvCloud.setText(model);
    }

    @Override
    protected void panelDisable(boolean disable) {
        if (disable) {
            setSdCardState(5);
            mRcbCloud.setEnabled(false);
        } else {
            setSdCardState(mDeviceSettingViewModel.sdCardState.getValue());
            setSdFormatState(mDeviceSettingViewModel.sdStorageFormatState.getValue());
            setCloudState(mDeviceSettingViewModel.cloudState.getValue());
            String[] value = mDeviceSettingViewModel.sdStorageCapacity.getValue();
            if (value != null) setSdCardInfo(value);
        }
    }

    @OnClick({R.id.rl_24h, R.id.rl_event, R.id.rl_no_save})
    public void onSDSaveModelClick(View v) {
        // Only sends the row's mode number; the rows are redrawn by the sdStorageState observer,
        // not here.
        switch (v.getId()) {
            case R.id.rl_no_save:
                mDeviceSettingViewModel.setSdStorageState(0);
                break;

            case R.id.rl_event:
                mDeviceSettingViewModel.setSdStorageState(1);
                break;

            case R.id.rl_24h:
                mDeviceSettingViewModel.setSdStorageState(2);
                break;
        }
    }

    /**
     * Formatting is refused while the card is already formatting (4) or absent (5). Each case
     * shows its own toast.
     */
    @OnClick(R.id.tv_sd_format)
    public void onSdFormatClick(View v) {
        Integer state = mDeviceSettingViewModel.sdCardState.getValue();
        // With no card state known yet the click does nothing.
        if (state == null) return;
        int resultHint = -1;
        switch (state) {
            case 4:
                resultHint = R.string.sd_now_format;
                break;
            case 5:
                resultHint = R.string.no_sd;
                break;
        }
        if (resultHint != -1) {
            SmallToast.makeToast(getActivity(), UiUtil.getString(resultHint), -1);
            return;
        }
        // Only the positive button calls sdFormat; either button dismisses the dialog, and this
        // handler changes no views itself.
        new ConfirmDialog.Builder()
                .setTitle(UiUtil.getString(R.string.hint))
                .setContent(UiUtil.getString(R.string.format_sd_comfirm_tips))
                .setNegativeOnClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveOnClickListener((dialog, which) -> {
                    mDeviceSettingViewModel.sdFormat();
                    dialog.dismiss();
                })
                .setGravity(Gravity.BOTTOM)
                .create(getContext())
                .show();
    }

    @OnClick({R.id.btn_to_buy, R.id.rcb_cloud})
    public void onCloudSaveClick(View v) {
        // Proceeds only when UiUtil.doubleClick() returns true, on top of the debouncing in the
        // binding's listener.
        if (!UiUtil.doubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_to_buy:
                mDeviceSettingViewModel.goToBuyYunStorage(getContext());
                break;
            case R.id.rcb_cloud:
                // Sends the opposite of the box's current checked state; the box itself is set in
                // setCheckBoxIsCheck from cloudIsOn.
                mDeviceSettingViewModel.yunStorage(!mRcbCloud.isChecked());
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    protected int returnContentView() {
        return R.layout.fragment_device_storage;
    }

    /**
     * Ignored when the card state is unknown or 5, since setDisplayBySDState has hidden the format
     * area then. 0 restores the idle format button, -2000 to -2003 are result codes shown as text,
     * and any other value is drawn as progress.
     */
    private void setSdFormatState(int formatState) {
        Integer sdCardState = mDeviceSettingViewModel.sdCardState.getValue();
        if (sdCardState == null || sdCardState == 5) return;
        if (formatState == 0) {
            mTvSdFormat.setVisibility(View.VISIBLE);
            mPbFormat.setVisibility(View.GONE);
            mTvFormat.setText(R.string.sd_card_format);
        } else {
            switch (formatState) {
                case -2003:
                case -2002:
                case -2001:
                case -2000:
                    showFormatInfo(formatState);
                    break;
                default:
                    // format percentage
                    if (mOldSdFormatState == 0)
                        showFormatInfo(formatState);
                    mPbFormat.setProgress(formatState);
                    break;
            }
        }
        // Stored after drawing so the next call compares against this value.
        mOldSdFormatState = formatState;
    }

    /**
     * Swaps the format button for the progress bar and picks the text; -2000 and every percentage
     * have no case and keep R.string.formating.
     */
    private void showFormatInfo(int resultCode) {
        mTvSdFormat.setVisibility(View.GONE);
        mPbFormat.setVisibility(View.VISIBLE);
        int result = R.string.formating;
        switch (resultCode) {
            case -2002:
                result = R.string.no_sd_card_format_fail;
                break;
            case -2001:
                result = R.string.format_abnormal;
                break;
            case -2003:
                result = R.string.sd_card_error;
                break;
        }
        mTvFormat.setText(result);
    }

    /**
     * Shows or hides the mode rows and format area together. mTvSdFormat is hidden only when
     * hiding while formatting is idle (0), and is never made visible here, so setSdFormatState is
     * what shows it again.
     */
    private void setDisplayBySDState(boolean display) {
        int visible = display ? View.VISIBLE : View.GONE;
        mVNoSave.setVisibility(visible);
        mVEvent.setVisibility(visible);
        mV24h.setVisibility(visible);
        mTvFormat.setVisibility(visible);
        mVFormat.setVisibility(visible);
        mVFormatBg.setVisibility(visible);
        int formatState = mDeviceSettingViewModel.sdStorageFormatState.getValue();
        if (display == false && formatState == 0) {
            mTvSdFormat.setVisibility(visible);
        }
    }
}
