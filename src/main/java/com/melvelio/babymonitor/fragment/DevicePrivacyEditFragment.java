/*
 * Lets the user pick a start and end time for one privacy period and saves it through the shared
 * DeviceSettingViewModel, either as a new entry or over an existing one. setCurrentIndex loads the
 * entry at an index from privacyTimeList into four hour/minute fields, or sets them all to -1 for
 * a new entry, and setTime renders those fields into the two time labels. Tapping a time row opens
 * showPrivacySelect, a full-screen popup of hour and minute pickers whose confirm button writes
 * back into the fields. Submit in onClick then turns the fields into a string array for the view
 * model, and panelDisable inverts its flag to switch every input and the submit button on or off.
 */
package com.melvelio.babymonitor.fragment;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.DeviceSettingActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceSettingViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.melvelio.babymonitor.widget.SmallToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 添加/编辑隐私时间段
 */
public class DevicePrivacyEditFragment extends DeviceSettingBaseFragment {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_cancel)
    public ImageView mIvCancel;
    @BindView(R.id.iv_submit)
    public ImageView mIvSubmit;
    @BindView(R.id.tv_start_time_title)
    public TextView mTvStartTimeTitle;
    @BindView(R.id.tv_start_time)
    public TextView mTvStartTime;
    @BindView(R.id.v_start_time)
    public View mVStartTime;
    @BindView(R.id.iv_start_time)
    public ImageView mIvStartTime;
    @BindView(R.id.tv_end_time_title)
    public TextView mTvEndTimeTitle;
    @BindView(R.id.tv_end_time)
    public TextView mTvEndTime;
    @BindView(R.id.v_end_time)
    public View mVEndTime;
    @BindView(R.id.iv_end_time)
    public ImageView mIvEndTime;

    /**
     * Set when a popup pick is confirmed and cleared by setCurrentIndex; cancel asks before
     * leaving only while it is true.
     */
    private boolean timeIsChange;
    /**
     * Index of the entry being edited in privacyTimeList, or -1 when submit should add a new
     * entry.
     */
    private int mCurrentIndex = -1;
    /**
     * -1 marks an unset time, for which setTime shows the unset text and submit refuses to save.
     */
    private int mStartHour = -1;
    private int mStartMinute = -1;
    private int mEndHour = -1;
    private int mEndMinute = -1;

    @Override
    protected int returnContentView() {
        return R.layout.fragment_device_privacy_time;
    }

    @Override
    protected void init() {
        setTime();
    }

    /**
     * 设置文案
     */
    private void setTime() {
        // setCurrentIndex may run before the views are bound; the fields are then still stored,
        // and init shows them later through this same method.
        if (mTvStartTime == null) {
            return;
        }
        if (mStartHour != -1) {
            // Pads each part to two digits, so hour 7 and minute 5 show as "07:05".
            String hour = (mStartHour < 10 ? "0" : "") + mStartHour;
            String minute = (mStartMinute < 10 ? "0" : "") + mStartMinute;
            mTvStartTime.setText(hour + ":" + minute);
        } else {
            mTvStartTime.setText(R.string.device_setting_privacy_time_unset);
        }
        if (mEndHour != -1) {
            String hour = (mEndHour < 10 ? "0" : "") + mEndHour;
            String minute = (mEndMinute < 10 ? "0" : "") + mEndMinute;
            mTvEndTime.setText(hour + ":" + minute);
        } else {
            mTvEndTime.setText(R.string.device_setting_privacy_time_unset);
        }
    }

    /**
     * 外部设置编辑对象值
     *
     * @param index 当前对象下标，如果为-1，那么表示新增
     */
    public void setCurrentIndex(int index, BaseActivity activity) {
        // Each new edit starts as unchanged, so cancel leaves without asking until a pick is
        // confirmed.
        timeIsChange = false;
        // When the fragment has no view model yet, it is fetched from the given activity.
        if (mDeviceSettingViewModel == null) {
            mDeviceSettingViewModel = ViewModelUtils.getViewModel(DeviceSettingViewModel.class, activity);
        }
        DeviceDpBean<List<String[]>> deviceDpBean = mDeviceSettingViewModel.privacyTimeList.getValue();
        // With no list loaded the method returns early, leaving every field as it was.
        if (deviceDpBean == null) {
            return;
        }
        List<String[]> list = deviceDpBean.getData();
        // Any index outside the list, -1 included, switches to add mode with every time unset.
        if (index < 0 || list.size() <= index) {
            mCurrentIndex = -1;
            mStartHour = -1;
            mStartMinute = -1;
            mEndHour = -1;
            mEndMinute = -1;
            setTime();
            return;
        }
        // Entries hold "H:M" strings at positions 0 and 1; "08:30" parses to hour 8 and minute 30,
        // since parseInt drops the leading zero.
        String[] data = list.get(index);
        String[] start = data[0].split(":");
        String[] end = data[1].split(":");
        mCurrentIndex = index;
        mStartHour = Integer.parseInt(start[0]);
        mStartMinute = Integer.parseInt(start[1]);
        mEndHour = Integer.parseInt(end[0]);
        mEndMinute = Integer.parseInt(end[1]);
        setTime();
    }

    @OnClick({R.id.iv_cancel, R.id.iv_submit, R.id.v_start_time, R.id.v_end_time})
    public void onClick(View v) {
        // When UiUtil.doubleClick() returns false the tap is ignored.
        if (!UiUtil.doubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cancel:
                // After a confirmed pick, a bottom dialog must be accepted before
                // changeFragment(2) is called; with no change it is called at once.
                if (timeIsChange) {
                    new ConfirmDialog.Builder()
                            .setGravity(Gravity.BOTTOM)
                            .setContent(UiUtil.getString(R.string.device_setting_privacy_edit_abandon))
                            .setPositiveText(UiUtil.getString(R.string.device_setting_privacy_abandon_submit))
                            .setNegativeOnClickListener((dialog, which) -> dialog.dismiss())
                            .setPositiveOnClickListener((dialog, which) -> {
                                ((DeviceSettingActivity) getActivity()).changeFragment(2);
                                dialog.dismiss();
                            })
                            .create(getContext()).show();
                } else {
                    ((DeviceSettingActivity) getActivity()).changeFragment(2);
                }
                break;
            case R.id.iv_submit:
                // Only the hours need checking, because each confirm sets hour and minute
                // together.
                if (mStartHour == -1) {
                    SmallToast.makeToast(getContext(), getString(R.string.device_setting_start_time_hint), -2);
                    return;
                }
                if (mEndHour == -1) {
                    SmallToast.makeToast(getContext(), getString(R.string.device_setting_end_time_hint), -2);
                    return;
                }
                // Times are written without padding, so 8:05 becomes "8:5"; the third element is
                // always "1".
                String[] data = new String[]{mStartHour + ":" + mStartMinute, mEndHour + ":" + mEndMinute, "1"};
                // With index -1 the entry is appended through addPrivacyTime; otherwise
                // setPrivacyTime replaces the entry at mCurrentIndex.
                if (mCurrentIndex == -1) {
                    mDeviceSettingViewModel.addPrivacyTime(data);
                } else {
                    mDeviceSettingViewModel.setPrivacyTime(data, mCurrentIndex);
                }
                ((DeviceSettingActivity) getActivity()).changeFragment(2);
                break;
            case R.id.v_start_time:
                showPrivacySelect(true);
                break;
            case R.id.v_end_time:
                showPrivacySelect(false);
                break;
            default:
                break;
        }
    }

    private void showPrivacySelect(boolean isStart) {
        // The page title changes while the popup is open; the dismiss listener below sets it to
        // add_time.
        mTvTitle.setText(R.string.device_privacy_time_edit_title);
        PopupWindow mPop = new PopupWindow();
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.popup_privacy_time_select, null);
        TextView title = view.findViewById(R.id.tv_title);
        TextView time = view.findViewById(R.id.tv_time);
        PickerScrollView hourPicker = view.findViewById(R.id.psv_hour);
        PickerScrollView minutePicker = view.findViewById(R.id.psv_minute);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        // Both lists hold two-digit strings so setSelected can match the padded values built below
        // and the "HH" and "mm" formats.
        List<String> dateList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String num = i + "";
            if (i < 10) {
                num = "0" + i;
            }
            minuteList.add(num);
        }
        for (int i = 0; i < 24; i++) {
            String num = i + "";
            if (i < 10) {
                num = "0" + i;
            }
            dateList.add(num);
        }

        // A time that is still unset starts its pickers at the current local time.
        Date date = new Date();
        hourPicker.setData(dateList);
        minutePicker.setData(minuteList);
        if (isStart) {
            if (mStartHour != -1) {
                hourPicker.setSelected((mStartHour < 10 ? "0" : "") + mStartHour);
            } else {
                hourPicker.setSelected(new SimpleDateFormat("HH").format(date));
            }
            if (mStartMinute != -1) {
                minutePicker.setSelected((mStartMinute < 10 ? "0" : "") + mStartMinute);
            } else {
                minutePicker.setSelected(new SimpleDateFormat("mm").format(date));
            }
        } else {
            if (mEndHour != -1) {
                hourPicker.setSelected((mEndHour < 10 ? "0" : "") + mEndHour);
            } else {
                hourPicker.setSelected(new SimpleDateFormat("HH").format(date));
            }
            if (mEndMinute != -1) {
                minutePicker.setSelected((mEndMinute < 10 ? "0" : "") + mEndMinute);
            } else {
                minutePicker.setSelected(new SimpleDateFormat("mm").format(date));
            }
        }
        title.setText(isStart ? R.string.start_time : R.string.end_time);
        // The listener ignores the text it gets and reads both pickers, so either picker refreshes
        // the preview; calling it once with null fills the preview before any scroll.
        PickerScrollView.onSelectListener listener = text -> {
            time.setText(hourPicker.getSelected() + ":" + minutePicker.getSelected());
        };
        listener.onSelect(null);
        hourPicker.setOnSelectListener(listener);
        minutePicker.setOnSelectListener(listener);

        cancel.setOnClickListener(v -> mPop.dismiss());
        confirm.setOnClickListener(v -> {
            // Set before validation, so even a rejected pick makes cancel ask for confirmation.
            timeIsChange = true;
            int hour = Integer.parseInt(hourPicker.getSelected());
            int minute = Integer.parseInt(minutePicker.getSelected());
            // Refuses a time at or before the other end within the same hour: with end 22:30, a
            // start of 22:30 or 22:45 is refused, while 23:00 passes because the hours differ.
            // While the other end is unset its hour is -1, which never equals 0 to 23, so nothing
            // is refused.
            boolean bo;
            if (isStart) {
                bo = hour == mEndHour && minute >= mEndMinute;
            } else {
                bo = mStartHour == hour && mStartMinute >= minute;
            }
            if (bo) {
                SmallToast.makeToast(getContext(), getString(R.string.start_not_equal_end), -2);
                return;
            }
            if (isStart) {
                mStartHour = hour;
                mStartMinute = minute;
            } else {
                mEndHour = hour;
                mEndMinute = minute;
            }
            setTime();
            mPop.dismiss();
        });
        // Cancel, confirm and an outside touch all dismiss the popup, and each restores the page
        // title.
        mPop.setOnDismissListener(() -> mTvTitle.setText(R.string.add_time));
        mPop.setContentView(view);
        // The popup fills the screen, closes on an outside touch and is anchored at the bottom of
        // the activity's decor view.
        mPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setOutsideTouchable(true);
        // 在底部显示
        mPop.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void panelDisable(boolean bo) {
        // The flag means "disable", so it is inverted before setEnabled; true locks both time
        // rows, their labels and submit, while cancel stays usable.
        bo = !bo;
        mTvStartTimeTitle.setEnabled(bo);
        mTvStartTime.setEnabled(bo);
        mVStartTime.setEnabled(bo);
        mIvStartTime.setEnabled(bo);
        mTvEndTimeTitle.setEnabled(bo);
        mTvEndTime.setEnabled(bo);
        mVEndTime.setEnabled(bo);
        mIvEndTime.setEnabled(bo);
        mIvSubmit.setEnabled(bo);
    }
}
