/*
 * Shows the privacy-time settings page, with an on/off row for privacy mode and a list of privacy
 * periods, both fed from the shared DeviceSettingViewModel. init copies the current period list
 * into mListData, which the adapter shares, then observes privacyIsOn, isPrivate and
 * privacyTimeList. Later changes to these refresh the checkbox, raise a tip dialog or replace the
 * list. The list and checkbox observers enable their views for states 1 and 2 and disable them for
 * state 3, though enabling is skipped while panelIsDisable is true. Taps toggle privacy, open the
 * editor for a new period, or go back through the activity.
 */
package com.melvelio.babymonitor.fragment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.DeviceSettingActivity;
import com.melvelio.babymonitor.adapter.DevicePrivacyTimeAdapter;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;
import com.melvelio.babymonitor.widget.SmallToast;
import com.melvelio.babymonitor.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 时间屏蔽设置
 */
public class DevicePrivacyFragment extends DeviceSettingBaseFragment {
    @BindView(R.id.tv_add_time)
    TextView mTvAddTime;
    @BindView(R.id.rcb_privacy)
    ReadonlyCheckBox mRcbPrivacy;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.rl_privacy)
    LinearLayout mLLPrivacy;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<String[]> mListData = new ArrayList<>();
    private DevicePrivacyTimeAdapter mAdapter;
    // 关闭隐私保护开关
    private boolean mCloseStatus;
    /**
     * True while a tip dialog is showing, so repeated isPrivate updates do not stack dialogs; the
     * dialog's dismiss listener resets it.
     */
    private boolean mPrivacyHaveDialog;

    @Override
    protected int returnContentView() {
        return R.layout.fragment_device_privacy_setting;
    }

    @Override
    protected void init() {
        mTvPrivacy.setText(getString(R.string.privacy_settings) + getString(R.string.device_prohibited_share_time));
        // The value already present is copied before observing, so the list shows without waiting
        // for an update.
        DeviceDpBean<List<String[]>> deviceDpBean = mDeviceSettingViewModel.privacyTimeList.getValue();
        if (deviceDpBean != null) {
            mListData.addAll(deviceDpBean.getData());
        }
        mAdapter = new DevicePrivacyTimeAdapter((DeviceSettingActivity) getActivity(), mListData);
        mRvList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRvList.setAdapter(mAdapter);

        LifecycleOwner owner = getViewLifecycleOwner();
        mDeviceSettingViewModel.privacyIsOn.observe(owner, booleanDeviceDpBean -> setCheckBoxIsCheck(booleanDeviceDpBean, mRcbPrivacy, mLLPrivacy));
        mDeviceSettingViewModel.isPrivate.observe(owner, this::privacyTipsDialog);
        mDeviceSettingViewModel.privacyTimeList.observe(owner, bean -> {
            if (bean == null) {
                return;
            }
            int state = bean.getState();
            // States 1 and 2 replace the rows and re-enable the adapter unless the panel is
            // disabled; state 3 only disables the adapter and keeps the old rows.
            if (state == 1 || state == 2) {
                mListData.clear();
                mListData.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                if (!panelIsDisable()) {
                    mAdapter.setEnabled(true);
                }
            } else if (state == 3) {
                mAdapter.setEnabled(false);
            }
        });
    }

    private void privacyTipsDialog(boolean bo) {
        // The tip shows only when isPrivate is true, no tip dialog is open and mCloseStatus is
        // false; after the positive button, mCloseStatus stays true until the privacy row is
        // tapped again.
        if (bo && !mPrivacyHaveDialog && !mCloseStatus) {
            Dialog dialog = new ConfirmDialog.Builder()
                    .haveMask(true)
                    .setGravity(Gravity.BOTTOM)
                    .setContent(getString(R.string.device_setting_privacy_tips))
                    .setPositiveText(getString(R.string.device_setting_privacy_tips_close))
                    .setNegativeOnClickListener((dialog1, which) -> dialog1.dismiss())
                    .setPositiveOnClickListener((dialog1, which) -> {
                        mCloseStatus = true;
                        mDeviceSettingViewModel.closePrivacy();
                        dialog1.dismiss();
                    }).create(getContext());
            mPrivacyHaveDialog = true;
            dialog.setOnDismissListener(dialog12 -> mPrivacyHaveDialog = false);
            dialog.show();
        }

    }

    private void setCheckBoxIsCheck(DeviceDpBean<Boolean> deviceDpBean, ReadonlyCheckBox checkBox, LinearLayout layout) {
        if (deviceDpBean == null) {
            return;
        }
        int state = deviceDpBean.getState();
        // Enabling is skipped while the panel is disabled, but the checked state is still applied.
        if (state == 1 || state == 2) {
            if (!panelIsDisable()) {
                checkBox.setEnabled(true);
                layout.setEnabled(true);
            }
            checkBox.setChecked(deviceDpBean.getData());
        } else if (state == 3) {
            checkBox.setEnabled(false);
            layout.setEnabled(false);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_privacy, R.id.tv_add_time})
    public void onClick(View v) {
        if (!UiUtil.doubleClick()) {
            return;
        }
        DeviceSettingActivity deviceSettingActivity = (DeviceSettingActivity) getActivity();
        switch (v.getId()) {
            case R.id.rl_privacy:
                // A manual toggle clears mCloseStatus so the tip dialog can show again; the
                // requested value is the opposite of what the checkbox shows now.
                mCloseStatus = false;
                mDeviceSettingViewModel.switchPrivacy(!mRcbPrivacy.isChecked());
                break;
            case R.id.tv_add_time:
                // Five entries is the limit: at five, a toast is shown and the editor is not
                // opened.
                if (mListData.size() == 5) {
                    SmallToast.makeToast(getActivity(), getString(R.string.only_add_five_time));
                    return;
                }
                // Index -1 requests the editor for a new period.
                deviceSettingActivity.changeToEditPrivacyFragment(-1);
                break;
            case R.id.iv_back:
                deviceSettingActivity.onBackPressed();
                break;
        }
    }

    @Override
    protected void panelDisable(boolean bo) {
        // The flag means "disable", so it is inverted; true turns off the toggle row, the add
        // button and the list adapter.
        bo = !bo;
        mRcbPrivacy.setEnabled(bo);
        mLLPrivacy.setEnabled(bo);
        mTvAddTime.setEnabled(bo);
        mAdapter.setEnabled(bo);
    }
}
