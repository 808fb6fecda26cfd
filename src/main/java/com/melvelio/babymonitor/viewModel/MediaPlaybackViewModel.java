/*
 * Drives a recorded-video playback screen that shows either recordings from the camera's SD card,
 * through SDRecordPlayer, or cloud recordings, through CloudRecordPlayer. mStorageMode decides
 * which player's LiveData events reach the view. setView must run before initData. The first
 * initData call reads the launching intent, creates both players and wires their observers; later
 * calls rebind the video views and register observers again. In SD mode, a successful connection
 * starts a month-by-month search backwards over three years for the newest day with recordings,
 * and that day's time slices fill mItems; in cloud mode, the player's day list fills mDayBeanList
 * and the chosen day's pieces fill mCloudItems. Both modes share mIndex as the position of the
 * playing piece, and user actions check the active mode, network and play state before calling the
 * matching player.
 */
package com.melvelio.babymonitor.viewModel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.RecordInfoBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.TuyaDateUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaPlaybackView;
import com.melvelio.babymonitor.widget.CloudRecordPlayer;
import com.melvelio.babymonitor.widget.SDRecordPlayer;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.AbsCloudCallback;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class MediaPlaybackViewModel extends ViewModel {

    private final String TAG = "MediaPlaybackPresenter";
    private MediaPlaybackView mMediaPlaybackView;

    /**
     * Cleared at the end of the first initData call; it decides whether the init methods create
     * the players or only rebind them.
     */
    private boolean isFirstInit = true;
    private int mCloudState = 10001;
    /**
     * Starts in SD mode and is changed only by the cloud day callback, the one-shot cloud state
     * observer and the onSuccess callback in switchVideoModel.
     */
    private int mStorageMode = SD_MODEL;

    public static final int SD_MODEL = 0;
    public static final int CLOUD_MODEL = 1;

    /**
     * Selected SD-mode date as strings; findSdVideoMonth and getHaveMediaDay pad month and day to
     * two digits.
     */
    private String mYear;
    private String mMonth;
    private String mDay;
    /**
     * Selected cloud-mode date, kept apart from the SD date so each mode returns to its own day;
     * the cloud day callback stores the month without a leading zero ("03" becomes "3").
     */
    private String mCYear;
    private String mCMonth;
    private String mCDay;
    private long mHomeId;
    /**
     * Position of the current piece in mItems in SD mode or in mCloudItems in cloud mode;
     * switchVideoModel sets it to -1 until a piece plays.
     */
    private int mIndex;
    private SDRecordPlayer mSDPlayer;
    private CloudRecordPlayer mCloudPlayer;
    /**
     * Read from the intent as a double and cast to int in switchVideoModel, where the values 2, 4
     * and 5 each block SD mode with a message.
     */
    private double mSdStatus;
    private String mDevId;
    private boolean mIsOnline;
    private BaseActivity mActivity;

    /**
     * Resolved once by initDeviceHelper and passed to the players for recordings and snapshots.
     */
    private int mDeviceHelperId;
    private String mDeviceHelperPath;
    /**
     * Set when the cloud day callback fires, so the cloud state observer can tell an empty day
     * list from one that has not arrived yet.
     */
    private boolean isDayLoadDone = false;

    /**
     * Cloud days from the player's day callback; while it stays empty, the SD search also updates
     * the day picker and the selected day.
     */
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private List<TimePieceBean> mCloudItems = new ArrayList<>();

    /**
     * Time slices of the selected SD day as returned by the device, replaced on every day query.
     */
    private List<TimePieceBean> mItems = new ArrayList<>();

    /**
     * Day-of-month strings for the displayed month; the SD and cloud paths both clear and refill
     * it.
     */
    private List<String> mDayList = new ArrayList<>();

    // Per year (current, previous, two years back): 1 = no records found, 2 = records found
    private final int[] queryRecordRes = new int[3];

    public MediaPlaybackViewModel() {
    }

    /**
     * The view is cast to BaseActivity, so it must be the activity itself, which supplies the
     * intent, the lifecycle owner and the application. On every ON_START the language is set again
     * with the one-argument switchLanguage call, the same call switchVideoModel makes when the
     * English-locale purchase flow reports an error.
     */
    public void setView(MediaPlaybackView view) {
        mActivity = (BaseActivity) view;
        mMediaPlaybackView = view;
        mActivity.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, state) -> {
            if (state == Lifecycle.Event.ON_START) {
                CommonUtil.switchLanguage(BaseApplication.getContext());
            }
        });
    }

    /**
     * Later calls skip the intent and only rebind both players and show the current mode again.
     * The first call needs a bundle under bundleParms, and TuyaDateUtils.getNow must return a
     * string whose first three dash-separated parts are year, month and day. Both selected dates
     * start at today.
     */
    public void initData() {
        if (!isFirstInit) {
            initP2pCamera();
            initYunStorage();
            mMediaPlaybackView.switchVideoModel(mStorageMode);
            return;
        }
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundleParms");
        mDevId = bundle.getString("intent_devid_key", "");
        mHomeId = bundle.getLong("home_id_key", -1);
        mSdStatus = bundle.getDouble("sd_card_state_key", -1);
        mCloudState = bundle.getInt("cloud_state_key", 10001);
        // The value under device_off_line_key, defaulting to true, is stored as mIsOnline; when it
        // is false, findSdVideoMonth does nothing and switchVideoModel refuses SD mode.
        mIsOnline = bundle.getBoolean("device_off_line_key", true);
        String now = TuyaDateUtils.getNow();
        mYear = now.split("-")[0];
        mMonth = now.split("-")[1];
        mDay = now.split("-")[2];
        mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
        mCYear = mYear;
        mCMonth = mMonth;
        mCDay = mDay;
        initP2pCamera();
        initYunStorage();
        initDeviceHelper();
        isFirstInit = false;
    }

    /**
     * The first call creates the SD player and a one-shot connection observer; later calls in SD
     * mode mark the SD day as selected again when mIndex still points into mItems. Every call then
     * binds the video view and registers observers with mActivity as lifecycle owner, and each
     * observer ignores events unless SD mode is active.
     */
    private void initP2pCamera() {
        if (isFirstInit) {
            mSDPlayer = new SDRecordPlayer(mDevId, mIsOnline);
            mSDPlayer.connectState.observe(mActivity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer connectState) {
                    // Only connect state 2 starts the record search; because the observer removes
                    // itself, the search runs once per player even if the connection drops and
                    // comes back.
                    if (connectState != 2) return;
                    findSdVideoMonth();
                    mSDPlayer.connectState.removeObserver(this);
                }
            });
        } else if (mStorageMode == SD_MODEL) {
            if (!mItems.isEmpty() && mItems.size() > mIndex && mIndex > -1) mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
        }
        mSDPlayer.initCameraView(mMediaPlaybackView.getVideoView(), mActivity);
        mSDPlayer.playProgress.observe(mActivity, progress -> {
            if (mStorageMode != SD_MODEL) return;
            if (mItems.isEmpty()) return;
            // progress counts seconds from the piece's start, since it is added to startTime to
            // give the displayed time.
            int startTime = mItems.get(mIndex).getStartTime();
            // Stop when playback reaches the end of the day (UTC+8)
            if ((startTime + 8 * 3600) % (60 * 60 * 24) + progress == 60 * 60 * 24) {
                stopPlay();
                return;
            }
            mMediaPlaybackView.setPlayTime(startTime + progress);
        });
        mSDPlayer.connectState.observe(mActivity, connectState -> {
            if (mStorageMode != SD_MODEL) return;
            // Connect state 1 shows the spinner and clears any failure tip, 2 hides the spinner,
            // and 3 hides it and shows the failure tip; other values change nothing.
            switch (connectState) {
                case 1:
                    mMediaPlaybackView.showLoading();
                    mMediaPlaybackView.hideConnectFailTips();
                    break;
                case 2:
                    mMediaPlaybackView.hideLoading();
                    break;
                case 3:
                    mMediaPlaybackView.hideLoading();
                    mMediaPlaybackView.showConnectFailTips();
                    break;
            }
        });
        mSDPlayer.playState.observe(mActivity, playState -> {
            if (mStorageMode != SD_MODEL) return;
            mMediaPlaybackView.hideLoading();
            switch (playState) {
                case 1:
                    mMediaPlaybackView.setPauseOrResume(false);
                    break;
                case 2:
                    mMediaPlaybackView.setPauseOrResume(true);
                    break;
                // State 3 ends the current piece: a running recording is stopped first, then the
                // next piece plays from its start, or the controls show the paused state if this
                // was the last piece. With four pieces, mIndex 1 moves on to index 2, while mIndex
                // 3 stops there.
                case 3:
                    if (mSDPlayer.recDuration.getValue() > SDRecordPlayer.REC_IDLE_STATE) stopRec();
                    if (mIndex >= mItems.size() - 1) {
                        mMediaPlaybackView.setPauseOrResume(true);
                        return;
                    } else {
                        mIndex++;
                        int startTime = mItems.get(mIndex).getStartTime();
                        mMediaPlaybackView.setPlayTime(startTime);
                        startPlayBack(startTime);
                    }
                    break;
            }
        });
        // A duration equal to REC_IDLE_STATE clears the recording indicator, 0 turns it on, and
        // every non-idle value, 0 included, updates the elapsed-time text.
        mSDPlayer.recDuration.observe(mActivity, duration -> {
            if (mStorageMode != SD_MODEL) return;
            if (duration == SDRecordPlayer.REC_IDLE_STATE) {
                mMediaPlaybackView.setRecordState(false);
                return;
            } else if (duration == 0) {
                mMediaPlaybackView.setRecordState(true);
            }
            mMediaPlaybackView.setRecTime(DateFormatUtils.formatTimeS(duration));
        });
        mSDPlayer.messageBean.observe(mActivity, message ->  {
            if (mStorageMode != SD_MODEL) return;
            // Success messages use toast type -3 and failures -2, the same -2 used for every
            // warning toast in this class.
            mMediaPlaybackView.showSmallToast(message.getMessage(), message.isisSuccess() ? -3 : -2, true);
        });

        // Any change of the cut flag closes the load dialog, whatever its value.
        mSDPlayer.isCuting.observe(mActivity, isCuting -> {
            if (mStorageMode != SD_MODEL) return;
            mMediaPlaybackView.hideLoadDialog();
        });
    }

    /**
     * Rebuilds the P2P camera on the SD video view; does nothing before initData has created the
     * player.
     */
    public void p2pReConnect() {
        if (mSDPlayer == null) return;
        mSDPlayer.buildP2PCamera(mMediaPlaybackView.getVideoView());
    }

    /**
     * Mirrors initP2pCamera for the cloud player. The first call creates it with the cache
     * directory and the current cloud state, and installs a one-shot day callback and a one-shot
     * state observer. Every call binds the cloud video view and registers observers, most of them
     * gated on cloud mode.
     */
    private void initYunStorage() {
        if (isFirstInit) {
            mCloudPlayer = new CloudRecordPlayer(mDevId, mActivity.getCacheDir().getPath(), mCloudState);
            mCloudPlayer.setCloudDayCallback(dayBeanList -> {
                // The callback clears itself, so only the first day list counts; a null or empty
                // list leaves SD mode in place but still marks loading as done.
                isDayLoadDone = true;
                mCloudPlayer.setCloudDayCallback(null);
                if (dayBeanList == null || dayBeanList.isEmpty()) return;
                mDayBeanList.clear();
                mDayBeanList.addAll(dayBeanList);
                mStorageMode = CLOUD_MODEL;
                mMediaPlaybackView.switchVideoModel(CLOUD_MODEL);
                // The last entry is taken as the day to open, and the cloud date comes from its
                // start second; the view work is posted to the main handler so screenDateMediaData
                // runs on the main thread.
                CloudDayBean dayBean = dayBeanList.get(dayBeanList.size() - 1);
                Date date = new Date(dayBean.getCurrentStartDayTime() * 1000L);
                mCYear = TuyaDateUtils.format(date, "yyyy");
                mCMonth = Integer.parseInt(TuyaDateUtils.format(date, "MM")) + "";
                mCDay = TuyaDateUtils.format(date, "dd");
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMediaPlaybackView.hideLoading();
                    if (!mIsOnline) mMediaPlaybackView.hideLoadDialog();
                    screenDateMediaData(mCYear, mCMonth, mCDay);
                });
            });
            mCloudPlayer.cloudState.observe(mActivity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer state) {
                    mCloudState = state;
                    // The value 10010 switches to cloud mode once and removes this observer; if
                    // the day list already came back empty, the timeline is cleared and loading
                    // hidden here, because the day callback returned early without doing either.
                    if (state == 10010) {
                        mCloudPlayer.cloudState.removeObserver(this);
                        mStorageMode = CLOUD_MODEL;
                        mMediaPlaybackView.switchVideoModel(CLOUD_MODEL);
                        if (isDayLoadDone && mDayBeanList.isEmpty()) {
                            mMediaPlaybackView.hideLoading();
                            mMediaPlaybackView.setTimeSpanByTimePiece(new ArrayList<>(), false);
                        }
                    }
                }
            });
        } else if (mStorageMode == CLOUD_MODEL) {
            if (!mCloudItems.isEmpty() && mCloudItems.size() > mIndex && mIndex > -1) mMediaPlaybackView.setSelectedData(mCYear + "-" + mCMonth + "-" + mCDay);
        }
        mCloudPlayer.initCameraView(mMediaPlaybackView.getYunVideoView(), mActivity);
        // Keeps mCloudState current in every mode for switchVideoModel and for the SD search's
        // hide-loading checks.
        mCloudPlayer.cloudState.observe(mActivity, state -> {
            mCloudState = state;
        });
        mCloudPlayer.playState.observe(mActivity, playState -> {
            if (mStorageMode != CLOUD_MODEL) return;
            mMediaPlaybackView.hideLoading();
            switch (playState) {
                case 1:
                    mMediaPlaybackView.setPauseOrResume(false);
                    break;
                case 2:
                    mMediaPlaybackView.setPauseOrResume(true);
                    break;
                // Same end-of-piece handling as the SD player, over mCloudItems.
                case 3:
                    if (mCloudPlayer.recDuration.getValue() > CloudRecordPlayer.REC_IDLE_STATE) stopRec();
                    if (mIndex >= mCloudItems.size() - 1) {
                        mMediaPlaybackView.setPauseOrResume(true);
                        return;
                    } else {
                        mIndex++;
                        TimePieceBean timePieceBean = mCloudItems.get(mIndex);
                        mMediaPlaybackView.setPlayTime(timePieceBean.getStartTime());
                        startPlayBack(mCloudItems.get(mIndex).getStartTime());
                    }
                    break;
            }
        });
        mCloudPlayer.playProgress.observe(mActivity, progress -> {
            if (mStorageMode != CLOUD_MODEL) return;
            if (mCloudItems.isEmpty()) return;
            // Unlike the SD observer, this one has no end-of-day check; the shown time is the
            // piece start plus progress.
            Integer time = progress + mCloudItems.get(mIndex).getStartTime();
            mMediaPlaybackView.setPlayTime(time);
        });
        mCloudPlayer.recDuration.observe(mActivity, duration -> {
            if (mStorageMode != CLOUD_MODEL) return;
            if (duration == CloudRecordPlayer.REC_IDLE_STATE) {
                mMediaPlaybackView.setRecordState(false);
                return;
            } else if (duration == 0) {
                mMediaPlaybackView.setRecordState(true);
            }
            mMediaPlaybackView.setRecTime(DateFormatUtils.formatTimeS(duration));
        });
        mCloudPlayer.messageBean.observe(mActivity, message ->  {
            if (mStorageMode != CLOUD_MODEL) return;
            mMediaPlaybackView.showSmallToast(message.getMessage(), message.isisSuccess() ? -3 : -2, true);
        });
        // Not gated on mode: -2 closes the dialog and shows a failure toast, -1 closes it
        // silently, 0 opens it at 0%, and any other value updates the text, for example 42 shows
        // now_downloading followed by 42%.
        mCloudPlayer.downloadProgress.observe(mActivity, progress -> {
            if (progress == -2 || progress == -1) {
                mMediaPlaybackView.hideLoadDialog();
                if (progress == -2) mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.download_fail), -2, true);
                return;
            } else if (progress == 0) {
                mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_downloading) + "  0%");
                return;
            }
            mMediaPlaybackView.updateLoadDialog(UiUtil.getString(R.string.now_downloading) + "  " + progress + "%");
        });
    }

    /**
     * Result of one month query that found days: the year and month asked for and the day strings
     * returned.
     */
    private class RecordDate {
        int year;
        int month;
        List<String> dayList;
    }

    /**
     * Searches the current year from this month backwards, and each of the previous two years from
     * December backwards, in three parallel chains run by CustomOperationDelegateCallBack. Each
     * chain emits at most one RecordDate, for its newest month with days, into a subject whose
     * subscriber lets the newest year win and then loads that month's latest day.
     */
    private void findSdVideoMonth() {
        if (!mIsOnline) return;
        String now = TuyaDateUtils.getNow();
        int year = Integer.parseInt(now.split("-")[0]);
        int month = Integer.parseInt(now.split("-")[1]);

        // Chains post their emissions to the main handler, so this subscriber runs there; the
        // serialized wrapper guards onNext across the three chains.
        PublishSubject<RecordDate> publishSubject = PublishSubject.create();
        publishSubject.subscribe(recordDate -> {
            int nowYear = Integer.parseInt(now.split("-")[0]);
            // i is 0, 1 or 2 for this year, last year and the year before. A result is dropped
            // once a newer year has already won, but a newer year that reports later still takes
            // over.
            int i = nowYear - recordDate.year;
            if (queryRecordRes[0] == 2) return;
            if (i == 2 && queryRecordRes[1] == 2) return;
            queryRecordRes[i] = 2;
            mDayList.clear();
            mDayList.addAll(recordDate.dayList);
            if (mDayBeanList.isEmpty() && mStorageMode == SD_MODEL) {
                mMediaPlaybackView.setDayData(mDayList);
                if (mDayList.contains(mDay)) mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
            }
            // Picks the highest day: for ["03", "17", "09"], day becomes 17 and mDay "17"; the
            // branches below add a leading zero to months and days under 10.
            int day = 0;
            for (String t : mDayList) {
                day = Math.max(Integer.parseInt(t), day);
            }
            // Loading is hidden only for a final result: the current year, or an older year whose
            // newer years all finished empty, and never while mCloudState is 10010.
            if (mCloudState != 10010 && (i == 0
                    || (i == 1 && queryRecordRes[0] == 1)
                    || (i == 2 && queryRecordRes[0] == 1 && queryRecordRes[1] == 1))) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoading());
            }
            // While there are no cloud days, the view selects the found day; the month in this
            // string has no leading zero.
            if (mDayBeanList.isEmpty()) {
                int finalDay = day;
                UiUtil.Singleton.INSTANCE.getHandler().post(() ->  {mMediaPlaybackView.setSelectedData(recordDate.year + "-" + recordDate.month + "-" + finalDay);});
            }
            mYear = recordDate.year + "";
            if (recordDate.month > 9) mMonth = recordDate.month + "";
            else mMonth = "0" + recordDate.month;
            if (day > 9) mDay = day + "";
            else mDay = "0" + day;
            // Loads the chosen day's time slices into mItems.
            queryRecordDaysByMonth(mSDPlayer, recordDate.year, recordDate.month, day);
        });
        SerializedSubject<RecordDate, RecordDate> subject = publishSubject.toSerialized();
        mSDPlayer.queryRecordDaysByMonth(year, month, new CustomOperationDelegateCallBack(year, month, subject));
        mSDPlayer.queryRecordDaysByMonth(year - 1, 12, new CustomOperationDelegateCallBack(year - 1, 12, subject));
        mSDPlayer.queryRecordDaysByMonth(year - 2, 12, new CustomOperationDelegateCallBack(year - 2, 12, subject));
    }

    /**
     * Fetches the time slices of one day and replaces mItems with them, even in cloud mode; the
     * timeline is redrawn only in SD mode. The load dialog opened here is closed on both success
     * and failure.
     */
    public void queryRecordDaysByMonth(SDRecordPlayer player, int year, int month, int day) {
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        player.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());
                RecordInfoBean recordInfoBean = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, RecordInfoBean.class);
                List<TimePieceBean> items = recordInfoBean.getItems();
                mItems.clear();
                mItems.addAll(items);
                if (mStorageMode == CLOUD_MODEL) return;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setTimeSpanByTimePiece(mItems, false));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtils.e(TAG, "onFailure: " + errCode);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());
            }
        });
    }

    /**
     * Toggles pause and resume on the active player rather than stopping it: state 2 resumes and
     * any other playing state pauses. It does nothing in state 0 or 3, and refuses with a toast
     * while a recording runs.
     */
    public void stopPlay() {
        if (mStorageMode == SD_MODEL) {
            if (mSDPlayer.playState.getValue() == 0) return;
            if (mSDPlayer.recDuration.getValue() > SDRecordPlayer.REC_IDLE_STATE) {
                mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_racing), -2, true);
                return;
            } else if (mSDPlayer.playState.getValue() == 3) return;
            if (mSDPlayer.playState.getValue() == 2) mSDPlayer.resumePlay();
            else mSDPlayer.pausePlay();
        } else {
            if (mCloudPlayer.playState.getValue() == 0) return;
            if (mCloudPlayer.recDuration.getValue() > CloudRecordPlayer.REC_IDLE_STATE) {
                mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_racing), -2, true);
                return;
            } else if (mCloudPlayer.playState.getValue() == 3) return;
            if (mCloudPlayer.playState.getValue() == 2) mCloudPlayer.resumePlay();
            else mCloudPlayer.pausePlay();
        }
    }

    /**
     * Plays the piece whose half-open range [start, end) contains startTime and makes it the
     * current index. With pieces [100,200) and [300,400), 350 selects index 1, while 200 or 250
     * matches nothing and nothing plays. A running recording blocks any seek.
     */
    public void startPlayBack(int startTime) {
        if ((mStorageMode == SD_MODEL && mSDPlayer.recDuration.getValue() > SDRecordPlayer.REC_IDLE_STATE)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.recDuration.getValue() > CloudRecordPlayer.REC_IDLE_STATE)) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_racing), -2, true);
            return;
        }
        if (mStorageMode == SD_MODEL) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getStartTime() <= startTime && mItems.get(i).getEndTime() > startTime) {
                    mIndex = i;
                    mMediaPlaybackView.showLoading();
                    mSDPlayer.startPlay(mItems.get(i), startTime);
                    return;
                }
            }
        } else {
            for (int i = 0; i < mCloudItems.size(); i++) {
                if (mCloudItems.get(i).getStartTime() <= startTime && mCloudItems.get(i).getEndTime() > startTime) {
                    mIndex = i;
                    mMediaPlaybackView.showLoading();
                    mCloudPlayer.startPlay(mCloudItems.get(i), startTime);
                    return;
                }
            }
        }
    }

    /**
     * A zero year or month falls back to the stored SD values mYear and mMonth, in either mode.
     */
    public void getHaveMediaDay(int year, int month) {
        getHaveMediaDay(year, month, false);
    }

    /**
     * In cloud mode this only filters the cloud days already loaded; in SD mode it asks the device
     * for the month's days. isSwitch, passed by switchVideoModel, also reloads the stored day's
     * slices when that day lies in the requested month.
     */
    private void getHaveMediaDay(int year, int month, boolean isSwitch) {
        if (year == 0) year = Integer.parseInt(mYear);
        if (month == 0) month = Integer.parseInt(mMonth);
        if (CLOUD_MODEL == mStorageMode) {
            mCYear = year + "";
            if (month > 9) mCMonth = month + "";
            else mCMonth = "0" + month;
            getCloudDayList(year, month, false);
            return;
        }
        String y = year + "";
        String m;
        // Pads to the same form as mMonth, so 7 becomes "07" and the equality test below can
        // match.
        if (month > 9) m = month + "";
        else m = "0" + month;
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        mSDPlayer.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                MonthDays monthDays = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, MonthDays.class);
                List<String> days = monthDays.getDataDays();
                mDayList.clear();
                mDayList.addAll(days);
                mActivity.runOnUiThread(() -> {
                    mMediaPlaybackView.hideLoadDialog();
                    mMediaPlaybackView.hideLoading();
                    if (mDayList.isEmpty()) {
                        mMediaPlaybackView.setDayData(new ArrayList<>());
                        return;
                    }
                    mMediaPlaybackView.setDayData(mDayList);
                    // The stored day is selected again only when it is in the returned list and
                    // the requested month is the stored one.
                    if (mDayList.contains(mDay) && y.equals(mYear) && m.equals(mMonth)) {
                        if (isSwitch) queryRecordDaysByMonth(mSDPlayer, Integer.valueOf(mYear), Integer.valueOf(mMonth), Integer.valueOf(mDay));
                        mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mActivity.runOnUiThread(() -> {
                    mMediaPlaybackView.hideLoadDialog();
                    mMediaPlaybackView.hideLoading();
                });
            }
        });
    }

    /**
     * Selects a day: the view is updated first, then the date is stored for the active mode. Cloud
     * mode rebuilds the day list without loading a timeline and instead loads the day bean that
     * covers noon of that day. SD mode requires network, restarts from the first slice and queries
     * the device.
     */
    public void screenDateMediaData(String year, String month, String day) {
        mMediaPlaybackView.setSelectedData(year + "-" + month + "-" + day);
        if (mStorageMode != SD_MODEL) {
            mCYear = year;
            mCMonth = month;
            mCDay = day;
            mCloudPlayer.pausePlay();
            getCloudDayList(Integer.parseInt(mCYear), Integer.parseInt(mCMonth), true);
            // Noon in seconds is used as a probe that lies between a day bean's start and end; if
            // no bean covers it, mCloudItems and the timeline stay as they were.
            long seconds = DateFormatUtils.str2Long(mCYear + "-" + mCMonth + "-" + mCDay + " 12:00", true) / 1000;
            for (CloudDayBean d : mDayBeanList) {
                if (d.getCurrentStartDayTime() > seconds || d.getCurrentDayEndTime() < seconds) continue;
                getAppointedDayCloudTimes(d);
                return;
            }
            return;
        }
        mYear = year;
        mMonth = month;
        mDay = day;
        if (!((BaseApplication) (mActivity.getApplication())).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        mIndex = 0;
        mSDPlayer.pausePlay();
        queryRecordDaysByMonth(mSDPlayer, Integer.parseInt(mYear), Integer.parseInt(mMonth), Integer.parseInt(mDay));
    }

    /**
     * Sorts the returned pieces by start time before storing them, so advancing mIndex follows
     * time order; a null list becomes empty. mCloudItems is replaced even outside cloud mode, but
     * the timeline is redrawn only in cloud mode.
     */
    private void getAppointedDayCloudTimes(CloudDayBean d) {
        if (d == null) return;
        mCloudPlayer.getTimeLineInfoByTimeSlice(d, timePieceBeanList -> {
            if (timePieceBeanList == null) timePieceBeanList = new ArrayList<>();
            TimePieceBean[] items = timePieceBeanList.toArray(new TimePieceBean[0]);
            Arrays.sort(items, (o1, o2) -> o1.getStartTime() - o2.getStartTime());
            mCloudItems.clear();
            mCloudItems.addAll(Arrays.asList(items));
            if (CLOUD_MODEL != mStorageMode) return;
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setTimeSpanByTimePiece(mCloudItems, false));
        });
    }

    /**
     * Works as a toggle: a duration of 3 or more stops the running recording. A new recording
     * starts only from a duration of -2 or lower in SD mode, or -1 or lower in cloud mode; values
     * in between return silently. Network, a play state other than 0 or 2, and storage permission
     * are then required; a missing permission triggers a request with code 10.
     */
    public void startRec() {
        int duration = mStorageMode == SD_MODEL ? mSDPlayer.recDuration.getValue() : mCloudPlayer.recDuration.getValue();
        if (duration >= 3) {
            stopRec();
            return;
        }
        if (mStorageMode == SD_MODEL && duration > -2) return;
        else if (mStorageMode != SD_MODEL && duration > -1) return;
        if (!((BaseApplication) mActivity.getApplication()).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        if ((mStorageMode == SD_MODEL && mSDPlayer.playState.getValue() == 0)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() == 0)) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.un_selected_video), -2, true);
            return;
        }
        if ((mStorageMode == SD_MODEL && mSDPlayer.playState.getValue() == 2)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() == 2)) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.video_stop_no_rac), -2, true);
            return;
        }
        if (!Constants.hasStoragePermission(mActivity)) {
            Constants.requestPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE", 10, UiUtil.getString(R.string.prohibit_file_permissions));
            return;
        }
        if (mStorageMode == SD_MODEL) mSDPlayer.startRec(mActivity, mDeviceHelperId, mDeviceHelperPath);
        else mCloudPlayer.startRec(mActivity, mDeviceHelperId, mDeviceHelperPath);
    }

    /**
     * Stops recording only on the player of the current mode.
     */
    public void stopRec() {
        if (mStorageMode == SD_MODEL) mSDPlayer.stopRec();
        else mCloudPlayer.stopRec();
    }

    /**
     * Runs only while mDeviceHelperPath is empty and needs the device bean of mDevId; it stores
     * the path for this device and user and the id of the first row the query returns.
     */
    private void initDeviceHelper() {
        if (!TextUtils.isEmpty(mDeviceHelperPath)) return;
        DeviceHelper deviceHelper = new DeviceHelper();
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) return;
        List<DeviceDataBaseBean> deviceDatas = deviceHelper.query(deviceBean.getUuid(), null, uid);
        mDeviceHelperPath = deviceHelper.getPath(mActivity, deviceBean, uid);
        mDeviceHelperId = deviceDatas.get(0).getId();
    }

    /**
     * Requires network and a play state other than 0; the SD player also receives an extra
     * argument of 0.
     */
    public void cutPhoto() {
        if (!((BaseApplication) mActivity.getApplication()).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        if ((mStorageMode == SD_MODEL && mSDPlayer.playState.getValue() == 0)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() == 0)) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.un_selected_video), -2, true);
            return;
        }
        if (mStorageMode == SD_MODEL) mSDPlayer.cutPhoto(mActivity, mDeviceHelperId, mDeviceHelperPath, 0);
        else mCloudPlayer.cutPhoto(mActivity, mDeviceHelperId, mDeviceHelperPath);
    }

    /**
     * Only cloud recordings are downloaded; the file is named by the current time in milliseconds
     * under a fixed Pictures folder, and progress comes back through the downloadProgress
     * observer.
     */
    public void downloadVideo() {
        if (!((BaseApplication) mActivity.getApplication()).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        if (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() == 0) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.un_selected_video), -2, true);
            return;
        }
        if (mStorageMode == SD_MODEL) return;
        String name = System.currentTimeMillis() + "";
        mCloudPlayer.downloadVideo("/storage/emulated/0/Pictures/BabyMonitor/", name);
    }

    /**
     * Cloud only. On success the current piece is removed and the timeline redrawn; then the piece
     * that slides into mIndex plays, or mIndex is moved back to the new last piece without
     * playback. With three pieces, deleting index 1 plays the former index 2, while deleting index
     * 2 leaves mIndex at 1 and nothing playing.
     */
    public void deleteVideo() {
        if (mStorageMode == SD_MODEL) return;
        if (!((BaseApplication) mActivity.getApplication()).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        if (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() == 0) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.un_selected_video), -2, true);
            return;
        }
        mCloudPlayer.deleteVideo(new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (mCloudItems.size() > mIndex && mIndex > -1) {
                    mCloudItems.remove(mIndex);
                    // Removing the only remaining piece resets mIndex to 0 and redraws an empty
                    // timeline.
                    if (mCloudItems.isEmpty()) {
                        mIndex = 0;
                        mMediaPlaybackView.setTimeSpanByTimePiece(mCloudItems, true);
                        return;
                    }
                    mMediaPlaybackView.setTimeSpanByTimePiece(mCloudItems, true);
                    if (mIndex >= mCloudItems.size()) {
                        mIndex = mCloudItems.size() - 1;
                        return;
                    }
                    startPlayBack(mCloudItems.get(mIndex).getStartTime());
                }
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.e(s1);
            }
        });
    }

    /**
     * Switching to cloud while the cloud state is not 10010 opens the purchase flow instead, under
     * an English locale that is restored here only if the flow reports an error. Switching to SD
     * is refused for SD status 2, 4 or 5 or when the device is offline. The mode itself changes
     * only in onSuccess, after any active playback has stopped.
     */
    public void switchVideoModel(int model) {
        if (model == mStorageMode) return;
        if (!((BaseApplication) mActivity.getApplication()).haveNetWork()) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_network_unavailable), -2, true);
            return;
        }
        if (model == CLOUD_MODEL) {
            if (mCloudState != 10010) {
                CommonUtil.switchLanguage(BaseApplication.getContext(), "en");
                AbsCameraCloudPurchaseService cloudPurchase = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
                cloudPurchase.buyCloudStorage(mActivity, TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId), mHomeId + "", new AbsCloudCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        CommonUtil.switchLanguage(BaseApplication.getContext());
                        LogUtils.e(TAG, "onError: goToBuyYunStorage");
                        super.onError(errorCode, errorMsg);
                    }
                });
                return;
            }
        } else {
            int str = -1;
            switch ((int) mSdStatus) {
                case 2:
                    str = R.string.sd_state_error;
                    break;
                case 4:
                    str = R.string.sd_now_format;
                    break;
                case 5:
                    str = R.string.no_sd;
                    break;
            }
            // Offline overrides whatever SD status message was chosen above.
            if (!mIsOnline) str = R.string.no_sd;
            if (str != -1) {
                mMediaPlaybackView.showSmallToast(UiUtil.getString(str), -2, true);
                return;
            }
        }
        if ((mStorageMode == SD_MODEL && mSDPlayer.recDuration.getValue() > SDRecordPlayer.REC_IDLE_STATE)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.recDuration.getValue() > CloudRecordPlayer.REC_IDLE_STATE)) {
            mMediaPlaybackView.showSmallToast(UiUtil.getString(R.string.now_racing), -2, true);
            return;
        }
        // The timeline is cleared before the stop request, so it stays empty even if stopping
        // fails.
        mMediaPlaybackView.setTimeSpanByTimePiece(new ArrayList<>(), false);
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mStorageMode = model;
                // -1 marks that no piece is current, so rebinding in initP2pCamera or
                // initYunStorage does not select a day again until something plays.
                mIndex = -1;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    if (mStorageMode == SD_MODEL) {
                        mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
                        // Reloads the new mode's day list with isSwitch true, which in SD mode
                        // also reloads the stored day's slices.
                        getHaveMediaDay(Integer.parseInt(mYear), Integer.parseInt(mMonth), true);
                    } else {
                        mMediaPlaybackView.setSelectedData(mCYear + "-" + mCMonth + "-" + mCDay);
                        getHaveMediaDay(Integer.parseInt(mCYear), Integer.parseInt(mCMonth), true);
                    }
                    mMediaPlaybackView.switchVideoModel(model);
                    mMediaPlaybackView.setPauseOrResume(true);
                });
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mMediaPlaybackView.hideLoading();
            }
        };
        mMediaPlaybackView.showLoading();
        // A running player is stopped first, and the switch finishes in its callback; for SD any
        // non-zero state counts as running, for cloud only positive ones. Otherwise onSuccess runs
        // at once on the calling thread.
        if ((mStorageMode == SD_MODEL && mSDPlayer.playState.getValue() != 0)
                || (mStorageMode == CLOUD_MODEL && mCloudPlayer.playState.getValue() > 0)) {
            if (mStorageMode == SD_MODEL) mSDPlayer.stopPlay(callBack);
            else mCloudPlayer.stopPlay(callBack);
            return;
        }
        callBack.onSuccess(0, 0, "");
    }

    /**
     * Builds one month's cloud day list from mDayBeanList, using each bean's start second in the
     * default time zone. When isSwitch is false and the stored cloud day falls in this month, that
     * day's timeline is loaded and the day selected. An empty month clears the view's days;
     * without isSwitch it also clears the timeline and hides loading.
     */
    private void getCloudDayList(int year, int month, boolean isSwitch) {
        SimpleDateFormat y = new SimpleDateFormat("yyyy");
        SimpleDateFormat m = new SimpleDateFormat("MM");
        SimpleDateFormat d = new SimpleDateFormat("dd");
        mDayList.clear();
        for (CloudDayBean dayBean : mDayBeanList) {
            Date date = new Date(dayBean.getCurrentStartDayTime() * 1000L);
            if (Integer.parseInt(y.format(date)) == year && Integer.parseInt(m.format(date)) == month) {
                String day = d.format(date);
                mDayList.add(day);
                if (!isSwitch && Integer.parseInt(mCYear) == year && Integer.parseInt(mCMonth) == month && day.equals(mCDay)) {
                    getAppointedDayCloudTimes(dayBean);
                    mMediaPlaybackView.setSelectedData(mCYear + "-" + mCMonth + "-" + mCDay);
                }
            }
        }
        if (!mDayList.isEmpty()) mMediaPlaybackView.setDayData(mDayList);
        else {
            mMediaPlaybackView.setDayData(null);
            if (isSwitch) return;
            mMediaPlaybackView.hideLoading();
            mMediaPlaybackView.setTimeSpanByTimePiece(new ArrayList<>(), false);
        }
    }

    public void destroyPlayer() {

    }

    /**
     * One backward search chain within one year: it keeps its own year and month, moves to the
     * previous month after each empty or failed answer, and passes itself as the callback for the
     * next query.
     */
    private class CustomOperationDelegateCallBack implements OperationDelegateCallBack {

        private int mYear;
        private int mMonth;
        private SerializedSubject mSubject;

        public CustomOperationDelegateCallBack(int year, int month, SerializedSubject subject) {
            mYear = year;
            mMonth = month;
            mSubject = subject;
        }

        @Override
        public void onSuccess(int i, int i1, String s) {
            MonthDays monthDays = UiUtil.Singleton.INSTANCE.getGson().fromJson(s, MonthDays.class);
            if (monthDays.getDataDays().isEmpty()) {
                nextMonth();
            } else {
                RecordDate date = new RecordDate();
                date.year = mYear;
                date.month = mMonth;
                date.dayList = monthDays.getDataDays();
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {mSubject.onNext(date);});
            }
        }

        @Override
        public void onFailure(int i, int i1, int i2) {
            nextMonth();
        }

        /**
         * Once January has also come back empty, the chain writes 1 for its year; starting from
         * March, the queries are March, February and January before the year is marked. When all
         * three years hold 1 and the cloud state is not 10010, loading is hidden because no SD
         * recordings were found.
         */
        private void nextMonth() {
            if (mMonth != 1) {
                mSDPlayer.queryRecordDaysByMonth(mYear, --mMonth, this);
            } else {
                int i = Integer.parseInt(TuyaDateUtils.getNow().split("-")[0]) - mYear;
                queryRecordRes[i] = 1;
                if (mCloudState != 10010 && queryRecordRes[0] == 1 && queryRecordRes[1] == 1 && queryRecordRes[2] == 1) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoading());
                }
            }
        }
    }
}
