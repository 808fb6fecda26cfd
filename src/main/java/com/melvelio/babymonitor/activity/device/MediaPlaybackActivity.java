/*
 * Runs a full-screen landscape screen for playing back a camera's recorded video, and acts as the
 * view for MediaPlaybackPresenter. init creates the presenter and connects the date pickers, the
 * progress bar and the click handlers, so user actions go to the presenter. The presenter answers
 * through the MediaPlaybackView methods, which fill the pickers, the clip list, the timers and the
 * record controls. The selected year, month and day are strings shared by the picker listeners,
 * setSelectedData and the getters. Lifecycle callbacks are passed on to the presenter, and the
 * date drawer opens only from the choose control.
 */
package com.melvelio.babymonitor.activity.device;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.PlayBackBean;
import com.melvelio.babymonitor.presenter.MediaPlaybackPresenter;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaPlaybackView;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;
import com.melvelio.babymonitor.widget.LoadDialog;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaPlaybackActivity extends BaseActivity implements MediaPlaybackView {
    private final String TAG = MediaPlaybackActivity.class.getSimpleName();

    /**
     * Year, month and day pickers inside the drawer. Changing the year or month asks the presenter
     * for the days that have media, while changing the day only updates the chosen-date label.
     */
    @BindView(R.id.ss_year)
    PickerScrollView mSsYear;// 年
    @BindView(R.id.ss_month)
    PickerScrollView mSsMonth;// 月
    @BindView(R.id.ss_day)
    PickerScrollView mSsDay;// 日
    @BindView(R.id.tv_choose_date)
    TextView mTvChooseDate; // 当前日期
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.rcy_play_back_list)
    RecyclerView mRcyPlayBackList; // 播放记录列表
    @BindView(R.id.drag_progress)
    DragProgressView mDragProgress;
    /**
     * Three camera views: the visible SD-card playback view, a second view returned by
     * getVideoView1, and the cloud playback view. switchVideoModel toggles the first and third.
     */
    @BindView(R.id.camera_play_back_view)
    TuyaCameraView mCameraPlayBackView;
    @BindView(R.id.camera_play_back_view_gone)
    TuyaCameraView mTuyaCameraViewGone;
    @BindView(R.id.camera_yun_play_view)
    TuyaCameraView mTuyaYunCameraView;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;
    @BindView(R.id.tv_stop_rec)
    TextView mTvStopRec; // 停止录像按钮
    @BindView(R.id.tv_rec_time)
    TextView mTvRecTime; // 录像时间
    @BindView(R.id.rl_rec)
    RelativeLayout mRlRec;
    @BindView(R.id.tv_date)
    TextView mTvDate; // 当前设备的日期
    @BindView(R.id.iv_rec)
    ImageView mIvRec;
    @BindView(R.id.iv_photograph)
    ImageView mIvPhotograph;
    @BindView(R.id.iv_stop)
    ImageView mIvStop; // 停止播放按钮
    @BindView(R.id.tv_sd_card_model)
    TextView mTvSdCardModel; // 设备还存回放
    @BindView(R.id.tv_yun_model)
    TextView mTvYunModel; // 云回放
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.iv_donwload)
    ImageView mIvDonwload;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.tv_all_time)
    TextView mTvAllTime;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_speed)
    RelativeLayout mRlSpeed;
    @BindView(R.id.tv_choose)
    TextView mTvChoose;

    private MediaPlaybackPresenter mPresenter;
    /**
     * Currently selected date parts, kept as zero-padded strings such as "05" for a month. The
     * pickers and setSelectedData write them, and the getSelected methods read them.
     */
    private String mYear, mMonth, mDay;
    private LoadDialog mLoadDialog;
    /**
     * P2P handles passed in by the presenter through setCameraP2P and setCameraP2P1.
     */
    ITuyaSmartCameraP2P mITuyaSmartCameraP2P, mITuyaSmartCameraP2P1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showToast(String content, int duration) {
        ToastUtil.showToast(this, content, duration, false);
    }

    @Override
    public void init() {
        mIvBack.setOnClickListener(view -> onBackPressed());
        // Locked closed means a swipe cannot open the drawer, but openDrawer in the rl_choose
        // click still can, so that click is the only way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Date date = new Date();
        // The "yyyy", "MM" and "dd" patterns pad with zeros, so a fifth month gives "05".
        // Integer.parseInt later turns it back into 5 for getHaveMediaDay.
        mYear = new SimpleDateFormat("yyyy").format(date);
        mMonth = new SimpleDateFormat("MM").format(date);
        mDay = new SimpleDateFormat("dd").format(date);
        mRcyPlayBackList.setLayoutManager(new LinearLayoutManager(this));
        mRcyPlayBackList.addItemDecoration(new GridSpacingItemDecoration(1,
                (int) UiUtil.getDimension(R.dimen.dp_3), false));
        // These lambdas read mPresenter when they fire, not when they are created. They therefore
        // work as long as no callback fires before the presenter is assigned a few lines below.
        mDragProgress.setVolumeCallBack(progress -> mPresenter.dragProgress(progress));
        mSsDay.setOnSelectListener(day -> {
            mDay = day;
            mTvChooseDate.setText(mYear + "-" + mMonth + "-" + mDay);
        });
        mSsMonth.setOnSelectListener(month -> {
            mMonth = month;
            // A month change refetches the days that have media for the stored year and the new
            // month. mDay is left unchanged until a day is picked.
            mPresenter.getHaveMediaDay(Integer.parseInt(mYear), Integer.parseInt(mMonth));
        });
        mSsYear.setOnSelectListener(year -> {
            mYear = year;
            mPresenter.getHaveMediaDay(Integer.parseInt(mYear), Integer.parseInt(mMonth));
        });
        // The presenter is created after the listeners are set and before initData. initData may
        // call back into the setters, which rely on the bound views and on the date fields set
        // above.
        mPresenter = new MediaPlaybackPresenter(this, this);
        mPresenter.initData();
        mCameraPlayBackView.setCameraViewDoubleClickEnable(false);
        mTuyaYunCameraView.setCameraViewDoubleClickEnable(false);
    }

    @Override
    public int returnContentView() {
        // requestWindowFeature must run before the content view is set, otherwise Android throws.
        // That is why it runs here, next to the layout id that is returned.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_media_playback;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showStopRecordBtn() {
        // Each view setter returns early when its bound view is null, so a late presenter callback
        // does nothing instead of throwing.
        if (mTvStopRec == null) return;
        mTvStopRec.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecTime(String time) {
        if (mTvRecTime == null) return;
        mTvRecTime.setText(time);
    }

    @Override
    public void setRecordState(boolean recordState) {
        if (mTvRecTime == null) return;
        // Starting a recording resets the timer to "00:00" and hides the stop button until
        // showStopRecordBtn reveals it. Stopping only hides the recording bar and leaves the last
        // time text as it was.
        if (recordState) {
            mTvRecTime.setText("00:00");
            mTvStopRec.setVisibility(View.GONE);
        }
        mRlRec.setVisibility(recordState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCameraP2P(ITuyaSmartCameraP2P cameraP2P) {
        mITuyaSmartCameraP2P = cameraP2P;
    }

    @Override
    public void setCameraP2P1(ITuyaSmartCameraP2P cameraP2P1) {
        mITuyaSmartCameraP2P1 = cameraP2P1;
    }

    @Override
    public TuyaCameraView getVideoView() {
        return mCameraPlayBackView;
    }

    @Override
    public TuyaCameraView getVideoView1() {
        return mTuyaCameraViewGone;
    }

    @Override
    public TuyaCameraView getYunVideoView() {
        return mTuyaYunCameraView;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRcyPlayBackList == null) return;
        mRcyPlayBackList.setAdapter(adapter);
    }

    @Override
    public void setYearData(List<String> years) {
        if (mSsYear == null) return;
        mSsYear.setData(years);
    }

    @Override
    public void setMonthData(List<String> months) {
        if (mSsMonth == null) return;
        mSsMonth.setData(months);
    }

    @Override
    public void setDayData(List<String> days) {
        if (mTvChooseDate == null) return;
        // A null or empty list shows the not_media text and clears the day picker, so no day from
        // an earlier month stays selectable.
        if (days == null || days.isEmpty()) {
            mTvChooseDate.setText(R.string.not_media);
            mSsDay.setData(new ArrayList<String>());
        } else {
            mSsDay.setData(days);
        }
    }

    @Override
    public void setPlayTime(String time, int progress) {
        if (mTvPlayTime == null) return;
        // An empty time keeps the previous text, but the progress bar still moves to the given
        // value.
        if (!TextUtils.isEmpty(time)) {
            mTvPlayTime.setText(time);
        }
        mDragProgress.setCurrentValue(progress);
    }

    @Override
    public void setMediaTime(String current, int maxValue) {
        if (mTvPlayTime == null) return;
        // A new clip resets the display to the start. current becomes the total-time label, and
        // maxValue becomes the progress bar's range.
        mTvPlayTime.setText("00:00");
        mTvAllTime.setText(current);
        mDragProgress.setCurrentValue(0);
        mDragProgress.setMaxValue(maxValue);
    }

    @Override
    public void setPauseOrResume(boolean pauseOrResume) {
        if (mIvStop == null) return;
        // false shows the device_preview_vedio_keep icon and true shows device_preview_vedio_stop.
        if (!pauseOrResume) {
            mIvStop.setImageResource(R.mipmap.device_preview_vedio_keep);
        } else {
            mIvStop.setImageResource(R.mipmap.device_preview_vedio_stop);
        }
    }

    @Override
    public String getSelectedYear() {
        return mYear;
    }

    @Override
    public String getSelectedMonth() {
        return mMonth;
    }

    @Override
    public String getSelectedDay() {
        return mDay;
    }

    @Override
    public void setSelectedYear(String year) {
        if (mSsYear == null) return;
        mSsYear.setSelected(year);
    }

    @Override
    public void setSelectedMonth(String month) {
        if (mSsMonth == null) return;
        mSsMonth.setSelected(month);
    }

    @Override
    public void setSetSelectedDay(String day) {
        if (mSsDay == null) return;
        mSsDay.setSelected(day);
    }

    @Override
    public void setSelectedData(String selectedData) {
        if (mTvDate == null) return;
        mTvDate.setText(selectedData);
        mTvChooseDate.setText(selectedData);
        Log.d(TAG, "setSelectedData: " + selectedData);
        // Expects at least three "-"-separated parts (year, month, day). A string with fewer parts
        // throws ArrayIndexOutOfBoundsException after both labels have already been set.
        mYear = selectedData.split("-")[0];
        mMonth = selectedData.split("-")[1];
        mDay = selectedData.split("-")[2];
    }

    @Override
    public void switchVideoModel(int videoMode) {
        if (mIvDelete == null) return;
        // Mode 0 is SD-card playback: delete and download are hidden, the SD label is white, the
        // cloud label is dimmed and the playback view is shown. Any other value, such as the 1
        // sent by the cloud tab, takes the cloud branch.
        if (videoMode == 0) {
            mIvDelete.setVisibility(View.GONE);
            mIvDonwload.setVisibility(View.GONE);
            mTvSdCardModel.setTextColor(UiUtil.getColor(R.color.white));
            mTvYunModel.setTextColor(UiUtil.getColor(R.color.color_80ffffff));
            mTuyaYunCameraView.setVisibility(View.GONE);
            mCameraPlayBackView.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
            mIvDonwload.setVisibility(View.VISIBLE);
            mTvSdCardModel.setTextColor(UiUtil.getColor(R.color.color_80ffffff));
            mTvYunModel.setTextColor(UiUtil.getColor(R.color.white));
            mTuyaYunCameraView.setVisibility(View.VISIBLE);
            mCameraPlayBackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadDialog(String tips) {
        // Any earlier dialog is cancelled first, so at most one is held in mLoadDialog. A
        // destroyed activity gets no new dialog.
        hideLoadDialog();
        if (isDestroyed()) return;
        try {
            mLoadDialog = new LoadDialog.Bulider()
                    .setTips(tips).create(this);
            mLoadDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLoadDialog(String tips) {
        // A no-op unless a dialog from showLoadDialog is still held.
        if (mLoadDialog == null) return;
        mLoadDialog.update(tips);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a stopped state asks the presenter to refresh the cloud media state.
        mPresenter.reloadCloudMediaState();
    }

    @Override
    public void hideLoadDialog() {
        // Setting mLoadDialog to null lets showLoadDialog and updateLoadDialog tell that no dialog
        // is open.
        if (mLoadDialog != null) {
            mLoadDialog.cancel();
            mLoadDialog = null;
        }
    }

    @Override
    public void setRecyclerViewVisibility(boolean visible) {
        if (mRcyPlayBackList == null) return;
        mRcyPlayBackList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The list is visible only when the given list is non-empty. An empty list hides the
     * RecyclerView.
     */
    @Override
    public void showRecyclerView(List<PlayBackBean> list) {
        // The adapter already holds the day's clips; the list shows once the first are ready.
        setRecyclerViewVisibility(!list.isEmpty());
    }

    @Override
    public void showSmallToast(String msg, int state, boolean flag) {
        // The flag is ignored and the call goes to the two-argument overload.
        showSmallToast(msg, state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown closes the dialog and the toast, then hands the activity to the presenter's
        // onDestroy.
        hideLoadDialog();
        ToastUtil.closeToast();
        mPresenter.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Back does the same cleanup as onDestroy and passes control to the presenter's onDestroy.
        hideLoadDialog();
        ToastUtil.closeToast();
        mPresenter.onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // The flags are first cleared and then set to immersive sticky. This runs on every focus
        // change, gained or lost, so the bars hide again after the system shows them.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on each resume, following the sensor between the two landscape sides,
        // before the presenter resumes playback.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @OnClick({R.id.iv_rec, R.id.iv_photograph, R.id.rl_choose, R.id.iv_stop, R.id.tv_stop_rec,
            R.id.tv_sd_card_model, R.id.tv_yun_model, R.id.iv_delete, R.id.iv_donwload,
            R.id.rl_speed, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // ButterKnife sends every listed id here. The cases only pass the action to the presenter,
        // apart from opening and closing the drawer.
        switch (view.getId()) {
            case R.id.iv_rec:
                mPresenter.startRec();
                break;
            case R.id.iv_photograph:
                mPresenter.cutPhoto();
                break;
            case R.id.iv_stop:
                mPresenter.stopPlay();
                break;
            case R.id.tv_stop_rec:
                mPresenter.stopRec();
                break;
            case R.id.rl_choose:
                // The presenter prepares the picker units before the drawer opens, so the pickers
                // already hold data when they appear.
                mPresenter.initDateUnits();
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.tv_sd_card_model:
                mPresenter.switchVideoModel(0);
                break;
            case R.id.tv_yun_model:
                mPresenter.switchVideoModel(1);
                break;
            case R.id.iv_delete:
                mPresenter.deleteVideo();
                break;
            case R.id.iv_donwload:
                mPresenter.downloadVideo();
                break;
            case R.id.rl_speed:
                mPresenter.setSpeed();
                break;
            case R.id.btn_confirm:
                // Confirming closes the drawer, then asks the presenter to filter media for the
                // date held in mYear, mMonth and mDay.
                mDrawerLayout.closeDrawer(Gravity.START);
                mPresenter.screenDateMediaData();
                break;
        }
    }
}
