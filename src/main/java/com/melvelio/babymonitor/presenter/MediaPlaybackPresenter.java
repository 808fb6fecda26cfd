/*
 * Drives a screen that plays back recorded camera video from two sources: the device's SD card,
 * over two P2P sessions of the same device, and cloud storage. initData reads the intent extras,
 * connects both sessions and starts the cloud queries, whose answers come back through this
 * object's ICloudCacheManagerCallback methods. mStorageMode decides which source each user action
 * uses: play, pause, seek, record, snapshot, download or delete. A non-empty cloud day list
 * switches the mode to cloud. Playback state (mIsStop, mPlayDone, isPlayback, mSecond, mStartTime,
 * mEndTimeValue) is shared by SDK callbacks, the frame listener and UI calls, and view updates are
 * posted to the main handler. The network listener is registered in onResume and removed in
 * onPause; it schedules run() to rebuild both sessions when the network type changes.
 */
package com.melvelio.babymonitor.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.RcyCloudPlaybackAdapter;
import com.melvelio.babymonitor.adapter.RcyPlaybackAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.bean.PlayBackBean;
import com.melvelio.babymonitor.bean.RecordInfoBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.SpUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaPlaybackView;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.AbsCloudCallback;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.middleware.cloud.CameraCloudSDK;
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Implements ICloudCacheManagerCallback so the cloud SDK queries can pass this object as their
 * callback. Implements Runnable so the main handler can schedule a reconnect; because the
 * reconnect is posted with this object as the runnable, removeCallbacks(this) can cancel one that
 * is still pending.
 */
public class MediaPlaybackPresenter implements ICloudCacheManagerCallback, Runnable {
    private final String TAG = "MediaPlaybackPresenter";
    RcyPlaybackAdapter mAdapter;
    private BaseActivity mActivity;
    private MediaPlaybackView mMediaPlaybackView;
    /**
     * Session that plays the selected SD clip. It carries p2pCameraListener, whose frame
     * timestamps drive mSecond, and it runs the initial month search.
     */
    private ITuyaSmartCameraP2P mCameraP2P;
    /**
     * Second session for the same device. It rebuilds mList, the rows of mAdapter, for the chosen
     * day, and it is the only camera for which cutPhoto(camera) refreshes the list.
     */
    private ITuyaSmartCameraP2P mCameraP2P1;
    private ITYCloudCamera mCloudCamera;
    private RcyCloudPlaybackAdapter mCloudAdapter;
    private String mDevId;
    private int mP2pType;
    private double mSdStatus;
    private long mHomeId;
    /**
     * -1 until initData reads the extra. Later overwritten by onError and getCloudStatusSuccess.
     * The codes 10001, 10005 and 10002 decide when the month search hides the loading dialog and
     * whether switching to cloud opens the purchase flow.
     */
    private int mCloudState = -1;

    /**
     * One PlayBackBean per time slice of the day, labelled with the slice's start time.
     * queryRecordDaysByMonth rebuilds it whenever state is true.
     */
    List<PlayBackBean> mList = new ArrayList<>();
    /**
     * Read from the extra "device_off_line_key", defaulting to true. When false, no session is
     * connected and cameraP2PDestroy skips the disconnect.
     */
    private boolean mIsOnline;

    /**
     * SD-mode selection: year, zero-padded month and zero-padded day as strings, for example month
     * 7 stored as "07".
     */
    private String mYear;
    private String mMonth;
    private String mDay;

    /**
     * Cloud-mode selection, kept apart from the SD fields so that switching modes restores each
     * mode's own date.
     */
    private String mCYear;
    private String mCMonth;
    private String mCDay;

    private List<String> mYearList = new ArrayList<>();
    private List<String> mMonthList = new ArrayList<>();
    private List<String> mDayList = new ArrayList<>();
    /**
     * Split on "-" into year, month and day parts. Its year anchors the three-year SD search and
     * the upper end of the year picker.
     */
    private String mNowDate;
    /**
     * Formats 1 to 12 as "01" to "12" for the month picker.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    /**
     * True while a clip is actively playing. onResume, onPause and deleteVideo use it to decide
     * whether to resume or pause the active source.
     */
    private boolean isPlayback;
    /**
     * True when playback is paused or finished. stopPlay flips it only on a successful pause or
     * resume, and startRec refuses to record while it is true.
     */
    private boolean mIsStop;
    private String mDeviceName;
    /**
     * True once a clip has played to its end. stopPlay then replays the current item from the
     * start instead of resuming.
     */
    private boolean mPlayDone;
    /**
     * Set while a snapshot is in flight. startRec and cutPhoto refuse to start while it is set.
     */
    private boolean mCuting;
    /**
     * Seconds recorded so far. Any non-zero value means a recording is running, which blocks
     * playback changes; stopRec resets it to 0 on either outcome.
     */
    private int mRecSecond;
    /**
     * Recording cap of 120 seconds, checked by mRacRunnable on each tick.
     */
    private int mMmaxRecordTime = 2 * 60;
    private boolean mIsDownloading;
    /**
     * Row id of this device in the local device table, read in initData and stored on every saved
     * photo or video record.
     */
    private int mDeviceHelperId;
    /**
     * Either SD_MODEL or CLOUD_MODEL. It starts as SD and becomes cloud either when the cloud day
     * list arrives or through switchVideoModel.
     */
    private int mStorageMode = SD_MODEL;

    public static final int SD_MODEL = 0;
    public static final int CLOUD_MODEL = 1;
    /**
     * Number of mList rows cutPhoto(camera) copied into the preview list; reset to 0 before each
     * pass.
     */
    int mIndex;

    /**
     * Cloud days that have stored video, replaced by the getCloudDayList callback. While it is
     * empty, the SD month search is allowed to drive the day picker.
     */
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();

    /**
     * SD clip currently selected. It is null until one is chosen and is cleared again by
     * switchVideoModel.
     */
    private TimePieceBean mCurrentItem;
    /**
     * Cloud clip currently selected, with the same lifecycle as mCurrentItem. deleteVideo clears
     * it after a successful delete.
     */
    private TimeRangeBean mCurrentItem1;

    /**
     * Both strings are empty until the getCloudSecret and getAuthorityGet callbacks fill them.
     * They are passed to cloud playback and download.
     */
    private String mEncryptKey = "";
    private String mAuthorityJson = "";

    /**
     * Backing list of mCloudAdapter, replaced in place by getMotionDetectionByTimeSlice so the
     * adapter keeps the same list object.
     */
    private List<TimeRangeBean> mCloudItems = new ArrayList<>();

    private CameraCloudSDK mCameraCloudSDK;
    /**
     * Slices of the last day queried on either session. playBackItemClick(int) indexes into it in
     * SD mode.
     */
    List<TimePieceBean> mItems = new ArrayList<>();
    boolean isDestroyed;
    /**
     * newNetWorkType stays -1 until the first classified callback sets the baseline.
     * oldNetWorkType is the type at the last reconnect, so a return to it cancels a pending
     * reconnect.
     */
    private int newNetWorkType = -1, oldNetWorkType;
    /**
     * Recording ticker, created in the constructor and posted once a recording starts.
     */
    private Runnable mRacRunnable;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * First time piece from the last time-slice answer. playBackItemClick(int) consumes it once in
     * cloud mode and then clears it.
     */
    private TimePieceBean getCloudConfigKey;
    /**
     * Set after the first successful connect of mCameraP2P. onResume reconnects only after this,
     * so it cannot race the initial connect.
     */
    private boolean isFirstConnect;
    /**
     * Config tags from the cloud callback, applied before the pending time piece plays.
     */
    private String mCameraConfig;
    /**
     * Playback position in seconds relative to mStartTime. The frame listener, seeks and item
     * clicks write it; reconnects read it to resume at the same point.
     */
    private int mSecond;
    /**
     * mStartTime and mEndTimeValue are the bounds of the current clip, in the same units as frame
     * timestamps. The frame listener compares timestamps against mEndTimeValue.
     */
    private int mStartTime;
    private int mEndTimeValue;


    public MediaPlaybackPresenter(BaseActivity activity, MediaPlaybackView mediaPlaybackView) {
        // Ticks once per second while recording. At the cap it stops the recording, on the fourth
        // tick it reveals the stop button, and otherwise it shows the elapsed time and reschedules
        // itself.
        mRacRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs before the increment. Starting from 0, after 120 ticks mRecSecond
                // is 120, so the 121st tick calls stopRec instead of showing 121.
                if (mMmaxRecordTime == mRecSecond) {
                    stopRec();
                    return;
                }
                // Matches when three ticks have already run, so the stop button appears only once
                // the display reaches four seconds.
                if (mRecSecond == 3) {
                    mMediaPlaybackView.showStopRecordBtn();
                }
                // The pre-increment makes the label show the new count, for example 1 on the first
                // tick.
                mMediaPlaybackView.setRecTime(DateFormatUtils.formatTimeS(++mRecSecond));
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
            }
        };
        mActivity = activity;
        mMediaPlaybackView = mediaPlaybackView;
    }

    /**
     * Must run before any other call: it sets the device id, the dates and the adapters that every
     * later method relies on. It ends by starting the P2P connections and the cloud queries.
     */
    public void initData() {
        // Each key falls back to its default when it is missing from the bundle. The online flag
        // defaults to true.
        Bundle parms = mActivity.getIntent().getBundleExtra("bundleParms");
        mDevId = parms.getString("intent_devid_key", "");
        mDeviceName = parms.getString("device_name_key", "");
        mP2pType = parms.getInt("type_key", -1);
        mSdStatus = parms.getDouble("sd_card_state_key", -1);
        mHomeId = parms.getLong("home_id_key", -1);
        mCloudState = parms.getInt("cloud_state_key", -1);
        mIsOnline = parms.getBoolean("device_off_line_key", true);

        DeviceHelper df = new DeviceHelper(mActivity);
        // Looks up this device in the local table for the current user and takes the first row.
        // Its id is attached to every media record saved from this screen.
        List al = df.query(mDevId, mDeviceName, TuyaHomeSdk.getUserInstance().getUser().getUid());
        DeviceDataBaseBean deviceDataBase = (DeviceDataBaseBean) al.get(0);
        mDeviceHelperId = deviceDataBase.getId();

        // The day parts below assume three "-"-separated fields, year first.
        mNowDate = DateUtils.getNow();
        mMediaPlaybackView.setSelectedData(mNowDate);
        mYear = mNowDate.split("-")[0];
        mMonth = mNowDate.split("-")[1];
        mDay = mNowDate.split("-")[2];

        // Cloud mode starts on the same day as SD mode until the cloud day list moves it to the
        // newest cloud day.
        mCYear = mYear;
        mCMonth = mMonth;
        mCDay = mDay;


        // Created now but attached to the view only when the mode becomes cloud, in the cloud day
        // list callback or in switchVideoModel.
        mCloudAdapter = new RcyCloudPlaybackAdapter(mActivity, mCloudItems, this, true);


        // The SD adapter is shown first because mStorageMode starts as SD_MODEL.
        mAdapter = new RcyPlaybackAdapter(mActivity, R.layout.rcy_play_back_item, mList, this, true);
        mMediaPlaybackView.setAdapter(mAdapter);

        // The P2P sessions are set up before the cloud camera. The cloud media count query then
        // reports back through the callback overrides at the end of this class.
        initP2pCamera();
        initYunStorage();

    }

    private void initP2pCamera() {
        // Two independent sessions for the same device id: the first plays clips, the second lists
        // a day's slices.
        mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2P(mP2pType, mDevId);
        mCameraP2P1 = TuyaSmartCameraP2PFactory.createCameraP2P(mP2pType, mDevId);
        initVideoView();

        if (mIsOnline) {
            // false makes the primary show the loading dialog and start the month search on
            // success. true keeps the second session silent.
            connect(mCameraP2P, false);
            connect(mCameraP2P1, true);
        }

    }

    /**
     * Runs at start-up and again from reConnect, so that a rebuilt primary session is bound to the
     * views and the frame listener.
     */
    private void initVideoView() {
        mMediaPlaybackView.setCameraP2P(mCameraP2P);
        mMediaPlaybackView.setCameraP2P1(mCameraP2P1);

        // The view callbacks are set before createVideoView, so onCreated can hand the finished
        // view to each session.
        setViewCallback(mMediaPlaybackView.getVideoView(), mCameraP2P);
        setViewCallback(mMediaPlaybackView.getVideoView1(), mCameraP2P1);
        // createVideoView runs directly on the main thread and is posted there from any other
        // thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mMediaPlaybackView.getVideoView().createVideoView(mP2pType);
            mMediaPlaybackView.getVideoView1().createVideoView(mP2pType);
        } else {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                mMediaPlaybackView.getVideoView().createVideoView(mP2pType);
                mMediaPlaybackView.getVideoView1().createVideoView(mP2pType);
            });
        }
        // Binds the frame listener and the primary's render view. It is repeated in onResume when
        // no clip is playing.
        AudioUtils.getModel(mActivity);
        registerP2PCameraListener();
        generateCameraView(mMediaPlaybackView.getVideoView().createdView());
    }

    /**
     * Classifies each capability change as Wi-Fi, cellular or -1. The first classified change only
     * records a baseline; a real type change schedules run() after 500 ms and stops any recording.
     */
    private void initNetWorkListen() {

        ConnectivityManager connectivityManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = mActivity.getSystemService(ConnectivityManager.class);
        } else {
            connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The callback object is built once and reused across resume cycles, so
        // removeNetWorkListen unregisters the same instance that was registered.
        if (mNetworkCallback == null) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    int networkType;
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = NetworkCapabilities.TRANSPORT_WIFI;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = NetworkCapabilities.TRANSPORT_CELLULAR;
                    } else {
                        networkType = -1;
                    }
                    // While newNetWorkType is -1, the current type becomes both baseline values. A
                    // network with neither transport keeps it at -1, so the next change is treated
                    // as a baseline again.
                    if (newNetWorkType == -1) {
                        newNetWorkType = networkType;
                        oldNetWorkType = networkType;
                        return;
                    }

                    // Returning to the type of the last reconnect before the delayed run() fires
                    // cancels it. For example, Wi-Fi to cellular posts run(); if Wi-Fi comes back
                    // within 500 ms, nothing reconnects.
                    if (oldNetWorkType == networkType) {
                        Log.d(TAG, "onCapabilitiesChanged: 在5s内重新连接，取消重新连接");
                        newNetWorkType = oldNetWorkType;
                        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(MediaPlaybackPresenter.this);
                        return;
                    }
                    // Repeated capability updates for the already noted new type are ignored, so
                    // only one run() is posted per change.
                    if (newNetWorkType == networkType) {
                        return;
                    }

                    newNetWorkType = networkType;
                    Log.d(TAG, "onCapabilitiesChanged: \u76d1\u542c\u5230\u7f51\u7edc\u7c7b\u578b\u53d8\u5316");
                    // Posted with this object as the runnable, so removeCallbacks(this) here and
                    // in removeNetWorkListen can cancel it.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(MediaPlaybackPresenter.this, 500);

                    // The sessions are about to be rebuilt, so a running recording is stopped
                    // first.
                    if (mRecSecond != 0) {
                        stopRec();
                    }

                }
            };
        }
        // Uses the default-network callback on API 24 and above. Below that, a plain
        // NetworkRequest built with no added criteria is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest build = builder.build();
            connectivityManager.registerNetworkCallback(build, mNetworkCallback);
        }
    }

    /**
     * Cancels any pending reconnect, then unregisters the callback that initNetWorkListen
     * registered. ConnectivityManager throws if the callback was never registered, which is why
     * onPause is kept paired with onResume.
     */
    private void removeNetWorkListen() {
        ConnectivityManager connectivityManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = mActivity.getSystemService(ConnectivityManager.class);
        } else {
            connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
        connectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }

    /**
     * When the cloud video view is created, passes it to the cloud camera as its render target. A
     * view that is not an IRegistorIOTCListener is skipped.
     */
    public void setViewCallback(TuyaCameraView tuyaCameraView, final ITYCloudCamera iTYCloudCamera) {
        tuyaCameraView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (view instanceof IRegistorIOTCListener && iTYCloudCamera != null) {
                    iTYCloudCamera.generateCloudCameraView((IRegistorIOTCListener) view);
                }
            }
        });
    }

    /**
     * P2P variant: on creation it passes the view's createdView(), not the callback argument, to
     * the session. A null session is skipped.
     */
    public void setViewCallback(TuyaCameraView tuyaCameraView, final ITuyaSmartCameraP2P iCameraP2P) {
        tuyaCameraView.setViewCallback(new AbsVideoViewCallback() {

            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (iCameraP2P != null) {
                    iCameraP2P.generateCameraView(tuyaCameraView.createdView());
                }
            }
        });
    }

    /**
     * Creates the cloud camera with the app cache directory and this device id, binds its video
     * view and frame listener, and requests the media count. The cloud callbacks then deliver
     * days, keys and status to this object.
     */
    private void initYunStorage() {
        mCameraCloudSDK = new CameraCloudSDK();
        mCloudCamera = TuyaIPCSdk.getCloud().createCloudCamera();
        mCloudCamera.createCloudDevice(mActivity.getCacheDir().getPath(), mDevId);
        setViewCallback(mMediaPlaybackView.getYunVideoView(), mCloudCamera);
        mMediaPlaybackView.getYunVideoView().createVideoView(mP2pType);
        // The same frame listener as the P2P session, so cloud frames also update mSecond and
        // end-of-clip handling.
        mCloudCamera.registorOnP2PCameraListener(p2pCameraListener);
        mCameraCloudSDK.getCloudMediaCount(mDevId, "UTC", this);

    }

    /**
     * With state false this is the primary session: it shows and hides the loading dialog, marks
     * isFirstConnect, and on success starts the SD month search when online. With state true it
     * connects silently.
     */
    public void connect(ITuyaSmartCameraP2P iTuyaSmartCameraP2P, final boolean state) {
        if (!state) {
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        }
        connect(iTuyaSmartCameraP2P, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (!state) {
                    isFirstConnect = true;
                    mMediaPlaybackView.hideLoadDialog();
                }
                if (!state && mIsOnline) {
                    findSdVideoMonth();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!state) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            }
        });
    }


    /**
     * Connects, then requests setMute(0) and forwards the result without waiting for the mute
     * answer. A null callback is allowed; reConnect passes null for the second session.
     */
    public void connect(ITuyaSmartCameraP2P iTuyaSmartCameraP2P, final OperationDelegateCallBack callBack) {
        iTuyaSmartCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                iTuyaSmartCameraP2P.setMute(0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.e(TAG, "setMute onFailure: 播放声音打开失败");
                    }
                });
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }

        });
    }

    /**
     * Looks for the newest month with SD recordings in the current year and the two before it.
     * Each year is searched from December downwards by CustomOperationDelegateCallBack. The found
     * month becomes the SD selection and its latest day is loaded on both sessions.
     */
    private void findSdVideoMonth() {

        PublishSubject<RecordDate> subject = PublishSubject.create();
        subject.subscribe(new Action1<RecordDate>() {
            @Override
            public void call(final RecordDate date) {
                // Index 0 is the current year, 1 the previous year and 2 the year before that,
                // matching queryRecordRes.
                int num = Integer.parseInt(mNowDate.split("-")[0]) - date.year;

                // Once the current year has produced a month, later answers from older years are
                // ignored.
                if (queryRecordRes[0] == 2) {
                    return;
                }

                // An answer from two years back is also dropped if the previous year already
                // produced one.
                if (num == 2 && queryRecordRes[1] == 2) {
                    return;
                }
                // Marks this year as having records, so the checks above can drop older answers.
                queryRecordRes[num] = 2;
                mDayList.clear();
                mDayList.addAll(date.dayList);

                // SD results drive the day picker only while no cloud days are known. The current
                // day is kept if it has records; otherwise the first listed day is chosen.
                if (mDayBeanList.isEmpty()) {
                    mMediaPlaybackView.setDayData(mDayList);
                    if (mDayList.contains(mDay)) {
                        mMediaPlaybackView.setSetSelectedDay(mDay);
                    } else {
                        mMediaPlaybackView.setSetSelectedDay(mDayList.get(0));
                    }
                }

                // Largest day number in the month, for example ["03", "17", "09"] gives 17.
                int dayList = 0;
                for (String str : mDayList) {
                    dayList = Math.max(Integer.parseInt(str), dayList);
                }

                // For those cloud state codes, the dialog is hidden once the newest year with
                // records has answered: the current year, or an older year whose newer years all
                // came back empty.
                if (mCloudState == 10001 || mCloudState == 10005 || mCloudState == 10002) {
                    if (num == 0 || num == 1 && queryRecordRes[0] == 1 || num == 2 && queryRecordRes[0] == 1 && queryRecordRes[1] == 1) {
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.hideLoadDialog();

                        });
                    }
                }

                if (mDayBeanList.isEmpty()) {
                    // Builds the displayed date with zero padding, for example month 7 and day 5
                    // become "07" and "05".
                    final int finalTempIndex = dayList;
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        StringBuilder builder = new StringBuilder();
                        builder.append(date.year).append("-");
                        if (date.month < 10) {
                            builder.append("0");
                        }
                        builder.append(date.month).append("-");
                        if (finalTempIndex < 10) {
                            builder.append("0");
                        }
                        builder.append(finalTempIndex);
                        mMediaPlaybackView.setSelectedData(builder.toString());
                    });
                }

                // The SD selection moves to the found month and its latest day, padded the same
                // way as the picker values.
                mYear = date.year + "";
                mMonth = date.month > 9 ? date.month + "" : "0" + date.month;
                mDay = dayList > 9 ? dayList + "" : "0" + dayList;

                // The primary query uses state false, which shows the loading dialog and fills
                // mItems. The second session's query uses true, which also rebuilds mList. Both
                // replace mItems.
                queryRecordDaysByMonth(mCameraP2P, date.year, date.month, dayList, false);

                queryRecordDaysByMonth(mCameraP2P1, date.year, date.month, dayList, true);
            }


        });
        // Serialized so that answers arriving on different SDK threads reach the subscriber one at
        // a time; the subscriber writes shared lists and queryRecordRes.
        final SerializedSubject<RecordDate, RecordDate> subject1 = subject.toSerialized();

        final int year = Integer.parseInt(mNowDate.split("-")[0]);
        // Three concurrent searches, each starting at December of its year.
        mCameraP2P.queryRecordDaysByMonth(year, 12, new CustomOperationDelegateCallBack(year, subject1));
        mCameraP2P.queryRecordDaysByMonth(year - 1, 12, new CustomOperationDelegateCallBack(year - 1, subject1));
        mCameraP2P.queryRecordDaysByMonth(year - 2, 12, new CustomOperationDelegateCallBack(year - 2, subject1));

    }

    /**
     * Scheduled by the network listener. It records the current type as the new baseline, rebuilds
     * the primary session (resuming the clip unless paused) and rebuilds the second session
     * without playing.
     */
    @Override
    public void run() {
        oldNetWorkType = newNetWorkType;
        reConnect(mCameraP2P, !mIsStop);
        reConnect(mCameraP2P1, false);

    }

    // Query state for the current year and the two before it: 0 pending, 1 no records, 2 records found
    private int queryRecordRes[] = {0, 0, 0};

    /**
     * Stops playback, disconnects through cameraP2PDestroy, then reconnects. Both stop outcomes
     * continue the chain. With state true, the clip restarts at mStartTime + mSecond once
     * connected.
     */
    private void reConnect(final ITuyaSmartCameraP2P camera, final boolean state) {
        OperationDelegateCallBack callback2 = null;
        if (state) {
            callback2 = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Resumes at the saved position, for example start 1000 with mSecond 42 seeks
                    // to 1042.
                    playback(camera, mStartTime, mEndTimeValue, mStartTime + mSecond, false, false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "reConnect onFailure: 重新连接失败");
                }
            };
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        }
        // Null when state is false, so connect calls back no further.
        final OperationDelegateCallBack callbackTemp = callback2;
        final OperationDelegateCallBack callBack1 = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Only the primary's reconnect rebuilds the views through initVideoView, which
                // rebinds both views and the frame listener.
                if (camera == mCameraP2P) {
                    initVideoView();
                }
                connect(camera, callbackTemp);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (camera == mCameraP2P) {
                    initVideoView();
                }
                connect(camera, callbackTemp);
            }
        };

        // Playback is stopped before the disconnect; a failed stop still proceeds to the
        // disconnect.
        camera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                cameraP2PDestroy(camera, null, callBack1);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                cameraP2PDestroy(camera, null, callBack1);
            }
        });
    }

    /**
     * Queries one day's time slices. mItems is always replaced. With state true, mList is rebuilt
     * with each slice's start time, so an empty result empties it.
     */
    public void queryRecordDaysByMonth(ITuyaSmartCameraP2P camera, int year, int month, int day, final boolean state) {
        // Only the primary query (state false) shows the loading dialog; both paths hide it on the
        // main thread.
        if (!state) {
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        }
        camera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());

                // mItems is replaced by whichever session answered last, so playBackItemClick(int)
                // uses the most recent answer.
                RecordInfoBean info = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, RecordInfoBean.class);
                mItems = info.getItems();
                if (state) {
                    mList.clear();
                    for (int i = 0; i < mItems.size(); i++) {
                        // Each row is labelled with its slice's start time in seconds, converted
                        // to a date string.
                        String dateFromSeconds = DateFormatUtils.getDateFromSeconds(mItems.get(i).startTime + "");
                        PlayBackBean playBackBean = new PlayBackBean();
                        playBackBean.setDate(dateFromSeconds);
                        mList.add(playBackBean);
                    }
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mAdapter.notifyDataSetChanged());
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "onFailure: " + errCode);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());
            }
        });
    }


    /**
     * Walks one year from December down to January, reusing itself as the callback for each month
     * query. It publishes the first month with recorded days. If January also comes back empty or
     * fails, it marks the year in queryRecordRes as 1.
     */
    private class CustomOperationDelegateCallBack implements OperationDelegateCallBack {
        private int mYear;
        private int mMonth = 12;
        private SerializedSubject mSubject;

        public CustomOperationDelegateCallBack(int year, SerializedSubject subject) {
            mYear = year;
            mSubject = subject;

        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            MonthDays monthDays = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, MonthDays.class);
            if (monthDays.getDataDays().isEmpty()) {
                nextMonth();
                return;
            }
            RecordDate recordDate = new RecordDate();
            recordDate.year = mYear;
            recordDate.month = mMonth;
            recordDate.dayList = monthDays.getDataDays();
            // Sends year, month and day strings to the subscriber in findSdVideoMonth.
            mSubject.onNext(recordDate);
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            nextMonth();
        }

        /**
         * For example, December and November empty and October with days: the month counts down
         * 12, 11, 10 and October is published.
         */
        private void nextMonth() {
            if (mMonth != 1) {
                mCameraP2P.queryRecordDaysByMonth(mYear, --mMonth, this);
            } else {
                // year - mYear is 0, 1 or 2, the slot of this search in queryRecordRes.
                int year = Integer.parseInt(mNowDate.split("-")[0]);
                queryRecordRes[year - mYear] = 1;

                // For those cloud state codes, the loading dialog is hidden when all three years
                // found nothing.
                if (mCloudState == 10001 || mCloudState == 10005 || mCloudState == 10002) {
                    if (queryRecordRes[0] == 1 && queryRecordRes[1] == 1 && queryRecordRes[2] == 1) {
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());
                    }
                }

            }
        }
    }

    /**
     * Holds one month's search result as it passes through the subject.
     */
    private class RecordDate {
        int year;
        int month;
        List<String> dayList;
    }

    /**
     * state false is normal playback: it stores the clip bounds, shows loading and the duration,
     * and tracks play state. state true starts playback only to take a snapshot through
     * cutPhoto(camera). isSkipDrag true pauses right after starting, which restores a paused state
     * after a seek.
     */
    void playback(ITuyaSmartCameraP2P camera, int startTime, int endTime, int seekTime, boolean state, boolean isSkipDrag) {
        if (camera == null) {
            return;
        }
        if (!state) {
            // Stored for the frame listener, reConnect and dragProgress.
            mStartTime = startTime;
            mEndTimeValue = endTime;
            Log.e(TAG, "run: 1" + (endTime - startTime));
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
                // Duration in seconds, for example 1000 to 1300 shows 300.
                mMediaPlaybackView.setMediaTime(DateFormatUtils.formatTimeS(endTime - startTime), endTime - startTime);
            });
        }
        Log.d(TAG, "playback: " + startTime + "|" + endTime + "|" + seekTime);
        // The first callback reports the start, the second reports the end of the clip.
        camera.startPlayBack(startTime, endTime, seekTime, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Clearing both flags sends stopPlay into its pause branch, so a seek made
                        // while paused stays paused at the new position.
                        if (!state && isSkipDrag) {
                            mPlayDone = false;
                            mIsStop = false;
                            stopPlay();
                            return;
                        }

                        if (state) {
                            cutPhoto(camera);
                        } else {
                            mIsStop = false;
                            mPlayDone = false;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                mMediaPlaybackView.setPauseOrResume(mIsStop);
                            });
                            // Offset into the clip, for example seek 1042 from start 1000 gives
                            // 42.
                            mSecond = seekTime - startTime;
                            isPlayback = true;
                        }

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.hideLoadDialog();
                            mMediaPlaybackView.showToast(UiUtil.getString(R.string.play_fail), -2);
                        });

                        Log.e(TAG, "onFailure: " + errCode);
                        if (!state) {
                            isPlayback = false;
                        }
                    }
                },
                new OperationDelegateCallBack() {
                    // End of the clip: marked done and stopped so that the next stopPlay replays
                    // the item. Any running recording is stopped.
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data)
                    {
                        Log.d(TAG, "onSuccess: 完成播放" + state + "|" + data);
                        if (!state) {
                            isPlayback = false;
                            mPlayDone = true;
                            mIsStop = true;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                mMediaPlaybackView.setPauseOrResume(mIsStop);

                                if (mRecSecond != 0) {
                                    stopRec();
                                }

                            });
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // Failure at the end is handled like completion, with an added no-network
                        // toast.
                        if (!state) {
                            isPlayback = false;

                            Log.e(TAG, "onFailure: ");
                            mPlayDone = true;
                            mIsStop = true;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                Toast.makeText(mActivity, R.string.now_network_unavailable, Toast.LENGTH_SHORT).show();
                                mMediaPlaybackView.hideLoadDialog();
                                mMediaPlaybackView.setPauseOrResume(mIsStop);
                                if (mRecSecond != 0) {
                                    stopRec();
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Cloud playback: it always stores the bounds and shows loading, but sets the duration only
     * when state is true and playback starts at the clip start, not on seeks. state is also passed
     * to the SDK call and decides whether isPlayback is tracked.
     */
    private void playback(ITYCloudCamera camera, int startTime, int endTime, int seekTime, boolean state, boolean isSkipDrag) {
        mStartTime = startTime;
        mEndTimeValue = endTime;
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        if (state && startTime == seekTime) {
            mMediaPlaybackView.setMediaTime(DateFormatUtils.formatTimeS(endTime - startTime), endTime - startTime);
        }
        camera.playCloudDataWithStartTime(seekTime, endTime, state, mAuthorityJson, mEncryptKey,
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object extra) {
                        mIsStop = false;
                        mPlayDone = false;
                        // Same pause-after-seek handling as the SD variant.
                        if (isSkipDrag) {
                            stopPlay();
                            return;
                        }


                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.setPauseOrResume(mIsStop);
                            mMediaPlaybackView.hideLoadDialog();
                        });

                        Log.e(TAG, "onFailure: 云播放开始");
                        // Offset into the clip, computed the same way as for SD.
                        mSecond = seekTime - startTime;

                        if (state) {
                            isPlayback = true;
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object extra) {
                        mPlayDone = false;
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.hideLoadDialog();
                            mMediaPlaybackView.showToast(UiUtil.getString(R.string.play_fail), -2);
                        });
                        Log.e(TAG, "onFailure: 云播放失败--" + errCode);
                        if (state) {
                            isPlayback = false;
                        }
                    }
                }, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object extra) {

                        // The end callbacks mark the clip done and stopped, as in the SD variant.
                        if (state) {
                            isPlayback = false;
                        }
                        Log.e(TAG, "onSuccess: 云播放结束成功");
                        mPlayDone = true;
                        mIsStop = true;
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.hideLoadDialog();
                            mMediaPlaybackView.setPauseOrResume(mIsStop);
                            if (mRecSecond != 0) {
                                stopRec();
                            }

                        });
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object extra) {
                        if (state) {
                            isPlayback = false;
                        }
                        Log.e(TAG, "onFailure: 云播放结束失败");
                        mPlayDone = true;
                        mIsStop = true;
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                            mMediaPlaybackView.hideLoadDialog();
                            Toast.makeText(mActivity, R.string.now_network_unavailable, Toast.LENGTH_SHORT).show();
                            mMediaPlaybackView.setPauseOrResume(mIsStop);
                            if (mRecSecond != 0) {
                                stopRec();
                            }
                        });
                    }
                }
        );

    }

    /**
     * Snapshot pass for state-true playback: it captures a frame into the temp directory, then
     * stops playback. For the second session it also refreshes the preview rows from mList.
     * Skipped once the presenter is destroyed.
     */
    private void cutPhoto(ITuyaSmartCameraP2P camera) {
        if (isDestroyed) {
            return;
        }

        // The directory is created when missing, before the snapshot writes into it.
        String path = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/temp/";
        File photoFile = new File(path);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        camera.snapshot(path, mActivity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                camera.stopPlayBack(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        if (camera == mCameraP2P1) {
                            final List<PlayBackBean> list = new ArrayList<>();
                            mIndex = 0;
                            // A stored per-device value of "2" selects the newer layout.
                            String offlineDate = SpUtils.getString(mDevId + "ver", "v1");
                            boolean newVer = "2".equals(offlineDate);
                            if (!newVer) {
                                // The loop runs while the list holds at most one row, so it copies
                                // up to two rows; the new layout copies up to three. For example,
                                // five rows in mList on the old layout give two rows and mIndex 2.
                                while (mList.size() > mIndex && list.size() <= 1) {
                                    list.add(mList.get(mIndex));
                                    mIndex++;
                                }
                            } else {
                                while (mList.size() > mIndex && list.size() <= 2) {
                                    list.add(mList.get(mIndex));
                                    mIndex++;
                                }
                            }


                            // The new layout only makes the full list visible; the old layout
                            // passes the short preview list to the view.
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mAdapter.notifyDataSetChanged();

                                if (newVer) {
                                    mMediaPlaybackView.setRecyclerViewVisibility(true);
                                } else {
                                    mMediaPlaybackView.showRecyclerView(list);
                                }
                            });

                        }


                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {

                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d(TAG, "onFailure: snapshot onFailure");
            }
        });

    }

    /**
     * Binds the frame listener to the current primary session. It must be repeated after a session
     * is recreated.
     */
    public void registerP2PCameraListener() {
        mCameraP2P.registerP2PCameraListener(p2pCameraListener);
    }

    /**
     * Frame callback shared by the primary session and the cloud camera. It converts each frame's
     * timestamp into the play position and ends the clip when timestamps pass mEndTimeValue.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int nFrameByte, int nPlayBackFlag, long timestamp, long var10, long audioPlaySpeed, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameByte, nPlayBackFlag, timestamp, var10, audioPlaySpeed, camera);
            // Past the clip end: mark the clip done at once so later frames post nothing more.
            // The posted pause clears mPlayDone around stopPlay, so stopPlay pauses rather than
            // restarting the clip.
            if (timestamp > mEndTimeValue && !mPlayDone) {
                mPlayDone = true;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mPlayDone = false;
                    stopPlay();
                    mPlayDone = true;
                });
                return;
            }
            // Position relative to the clip start, for example timestamp 1042 with start 1000
            // gives 42. Frames from before the start are clamped to 0.
            mSecond = (int) (timestamp - mStartTime);
            if (mSecond < 0) {
                mSecond = 0;
            }
            String s = DateFormatUtils.formatTimeS(mSecond);
            // Updated directly on the main thread and posted from any other thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mMediaPlaybackView.setPlayTime(s, mSecond);

            } else {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setPlayTime(s, mSecond));

            }

        }

    };

    /**
     * Attaches the given render view to the primary session.
     */
    public void generateCameraView(Object view) {
        mCameraP2P.generateCameraView(view);
    }

    /**
     * Re-reads the cloud status only. Every other answer is dropped by the empty overrides, so
     * days and clips stay as they are.
     */
    public void reloadCloudMediaState() {
        mCameraCloudSDK.getCloudMediaCount(mDevId, "UTC", new ICloudCacheManagerCallback() {
            @Override
            public void getMotionDetectionByTimeSlice(List<TimeRangeBean> list) {

            }

            @Override
            public void getCloudDayList(List<CloudDayBean> list) {

            }

            @Override
            public void getTimePieceInfoByTimeSlice(List<TimePieceBean> list) {

            }

            @Override
            public void getCloudSecret(String s) {

            }

            @Override
            public void getAuthorityGet(String s) {

            }

            @Override
            public void onError(int state) {
                mCloudState = state;
            }

            @Override
            public void getCloudConfigDataTags(String s) {

            }

            @Override
            public void getCloudStatusSuccess(int status) {
                mCloudState = status;
            }
        });
    }

    /**
     * Registers the network listener, then does three independent steps. First, it reconnects a
     * dropped primary session after the first connect and replays the SD clip at its saved
     * position. Second, it resumes active playback and both video views. Third, when nothing is
     * playing, it rebinds the frame listener and render view.
     */
    public void onResume() {

        initNetWorkListen();
        // isFirstConnect keeps this from competing with the initial connect started by initData.
        if (!mCameraP2P.isConnecting() && isFirstConnect) {
            if (isPlayback && mStorageMode == SD_MODEL) {
                mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            }

            mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // While cloud playback is active there is no SD clip to restart.
                    if (isPlayback && mStorageMode != SD_MODEL) {
                        return;
                    }
                    if (mCurrentItem == null) {
                        return;
                    }

                    mMediaPlaybackView.hideLoadDialog();

                    // Restarts at the saved offset, start + mSecond.
                    playback(mCameraP2P, mCurrentItem.startTime, mCurrentItem.endTime, mCurrentItem.startTime + mSecond, false, false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "onFailure: 重新连接失败");
                    mMediaPlaybackView.hideLoadDialog();
                    mMediaPlaybackView.showToast(UiUtil.getString(R.string.connect_fail), -2);
                }
            });

        }

        if (isPlayback) {
            mMediaPlaybackView.getVideoView().onResume();

            mMediaPlaybackView.getYunVideoView().onResume();

            if (SD_MODEL == mStorageMode) {
                // The SD resume is only sent while isConnecting() reports true for the primary
                // session.
                if (mCameraP2P.isConnecting()) {
                    mCameraP2P.resumePlayBack(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {

                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {

                        }
                    });
                }

            } else {
                mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The SD video view is made visible and then hidden again on the next
                        // main-loop pass, so in cloud mode it ends up GONE.
                        mMediaPlaybackView.getVideoView().setVisibility(View.VISIBLE);
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.getVideoView().setVisibility(View.GONE));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mMediaPlaybackView.getVideoView().setVisibility(View.VISIBLE);
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.getVideoView().setVisibility(View.GONE));
                    }
                });
            }
        }

        if (mCameraP2P != null && !isPlayback) {
            AudioUtils.getModel(mActivity);
            registerP2PCameraListener();
            generateCameraView(mMediaPlaybackView.getVideoView().createdView());
            // The same show-then-hide step for the SD view applies when idle in cloud mode.
            if (CLOUD_MODEL == mStorageMode) {
                mMediaPlaybackView.getVideoView().setVisibility(View.VISIBLE);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.getVideoView().setVisibility(View.GONE));
            }
        }
    }

    /**
     * Stops recording before anything else, unregisters the network listener (it must follow a
     * matching onResume), and pauses both views and the active source if playing.
     */
    public void onPause() {
        if (mRecSecond != 0) {
            stopRec();
        }
        removeNetWorkListen();
        if (isPlayback) {
            mMediaPlaybackView.getVideoView().onPause();
            mMediaPlaybackView.getYunVideoView().onPause();
            if (SD_MODEL == mStorageMode) {
                if (mCameraP2P != null) {
                    mCameraP2P.pausePlayBack(null);
                }
            } else {
                if (mCloudCamera != null) {
                    mCloudCamera.pausePlayCloudVideo(null);
                }
            }
        }
    }

    /**
     * Runs only once, guarded by isDestroyed. It releases the cloud SDK and cloud camera, cancels
     * the recording ticker, restores audio and disconnects both sessions. Passing the activity
     * makes cameraP2PDestroy finish it once the disconnect answers.
     */
    public void onDestroy(final Activity activity) {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;

        if (mCameraCloudSDK != null) {
            mCameraCloudSDK.onDestroy();
            mCameraCloudSDK = null;
        }

        if (mCloudCamera != null) {
            mCloudCamera.destroyCloudBusiness();
            mCloudCamera.deinitCloudCamera();

            mCloudCamera = null;
        }

        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);

        AudioUtils.changeToNomal(mActivity);

        // Each session field is nulled once its disconnect answers, success or failure.
        cameraP2PDestroy(mCameraP2P, activity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mCameraP2P = null;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mCameraP2P = null;
            }
        });
        cameraP2PDestroy(mCameraP2P1, activity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mCameraP2P1 = null;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mCameraP2P1 = null;
            }
        });
    }

    /**
     * Only a non-null session on an online device is disconnected: its frame listener is removed
     * first, and the result is forwarded to the callback. With an activity, a closing dialog is
     * shown and the activity finishes on either outcome. Otherwise the callback is not invoked,
     * and only a given activity is finished.
     */
    private void cameraP2PDestroy(ITuyaSmartCameraP2P camera, final Activity activity, OperationDelegateCallBack operationDelegateCallBack) {
        if (camera != null && mIsOnline) {
            if (activity != null) {
                mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_close));

            }
            camera.removeOnP2PCameraListener();
            camera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (activity != null) {
                        mMediaPlaybackView.hideLoadDialog();
                        activity.finish();
                    }
                    if (operationDelegateCallBack != null) {
                        operationDelegateCallBack.onSuccess(sessionId, requestId, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (activity != null) {
                        mMediaPlaybackView.hideLoadDialog();
                        activity.finish();
                    }
                    if (operationDelegateCallBack != null) {
                        operationDelegateCallBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            });
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Fills the year picker from 2021 up to the current year and the month picker with "01" to
     * "12". It copies the picked day into the active mode's fields (today's day when no year is
     * picked), selects that mode's year and month, and loads its days.
     */
    public void initDateUnits() {
        for (int i = 2021; i <= Integer.parseInt(mNowDate.split("-")[0]); i++) {
            mYearList.add(String.valueOf(i));
        }

        for (int i = 1; i <= 12; i++) {
            mMonthList.add(mDecimalFormat.format(i));
        }
        mMediaPlaybackView.setYearData(mYearList);
        mMediaPlaybackView.setMonthData(mMonthList);

        String year = mMediaPlaybackView.getSelectedYear();
        mMediaPlaybackView.getSelectedMonth();

        String day = mMediaPlaybackView.getSelectedDay();
        if (TextUtils.isEmpty(year)) {
            // Each mode's day is stored separately, so only the active mode's selection changes.
            if (mStorageMode == SD_MODEL) {
                mDay = mNowDate.split("-")[2];
            } else {
                mCDay = mNowDate.split("-")[2];
            }
        } else {
            if (mStorageMode == SD_MODEL) {
                mDay = day;
            } else {
                mCDay = day;
            }

        }
        if (mStorageMode == SD_MODEL) {
            mMediaPlaybackView.setSelectedYear(mYear);
            mMediaPlaybackView.setSelectedMonth(mMonth);
            getHaveMediaDay(Integer.parseInt(mYear), Integer.parseInt(mMonth));
        } else {
            mMediaPlaybackView.setSelectedYear(mCYear);
            mMediaPlaybackView.setSelectedMonth(mCMonth);
            getHaveMediaDay(Integer.parseInt(mCYear), Integer.parseInt(mCMonth));
        }
    }

    /**
     * volume is the target position in seconds from the clip start. The active source's playback
     * is stopped and restarted at mStartTime + volume; both stop outcomes proceed. oldIsStop,
     * captured before the stop, becomes isSkipDrag, so a paused clip stays paused. For example,
     * start 1000 and volume 75.9 give mSecond 75 and a seek to 1075.
     */
    public void dragProgress(double volume) {
        final boolean oldIsStop = mIsStop;
        mSecond = (int) volume;
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mIsStop = true;
                String s = DateFormatUtils.formatTimeS(mSecond);
                mMediaPlaybackView.setPlayTime(s, mSecond);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setPauseOrResume(mIsStop));
                if (SD_MODEL == mStorageMode) {
                    // SD seeks use state false; cloud seeks use state true, so the cloud duration
                    // label is not reset.
                    playback(mCameraP2P, mStartTime, mEndTimeValue, (int) (mStartTime + volume), false, oldIsStop);
                } else {
                    playback(mCloudCamera, mStartTime, mEndTimeValue, (int) (mStartTime + volume), true, oldIsStop);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mIsStop = true;
                String s = DateFormatUtils.formatTimeS(mSecond);
                mMediaPlaybackView.setPlayTime(s, mSecond);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setPauseOrResume(mIsStop));
                if (SD_MODEL == mStorageMode) {
                    playback(mCameraP2P, mStartTime, mEndTimeValue, (int) (mStartTime + volume), false, oldIsStop);
                } else {
                    playback(mCloudCamera, mStartTime, mEndTimeValue, (int) (mStartTime + volume), true, oldIsStop);
                }
            }
        };
        if (SD_MODEL == mStorageMode) {
            mCameraP2P.stopPlayBack(callBack);
        } else {
            mCloudCamera.stopPlayCloudVideo(callBack);
        }

    }

    /**
     * Play/pause toggle. It requires a selected item and no recording. A finished clip is replayed
     * from the start; otherwise the active source is paused or resumed, and mIsStop and isPlayback
     * flip only on success.
     */
    public void stopPlay() {
        if ((mStorageMode == SD_MODEL && mCurrentItem == null) ||
                (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null)) {
            ToastUtil.showToast(mActivity, R.string.un_selected_video, -2, false);
            return;
        }

        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        // Replaying goes through the item click, which resets the position and restarts from the
        // clip start.
        if (mPlayDone) {
            if (SD_MODEL == mStorageMode) {
                playBackItemClick(mCurrentItem);
            } else {
                playBackItemClick(mCurrentItem1);
            }
            return;
        }
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        if (!mIsStop) {
            OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mMediaPlaybackView.hideLoadDialog();
                    isPlayback = false;
                    mIsStop = !mIsStop;
                    mMediaPlaybackView.setPauseOrResume(mIsStop);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            };
            if (SD_MODEL == mStorageMode) {
                mCameraP2P.pausePlayBack(callBack);
            } else {
                mCloudCamera.pausePlayCloudVideo(callBack);
            }

        } else {
            OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlayback = true;
                    mMediaPlaybackView.hideLoadDialog();
                    mIsStop = !mIsStop;
                    mMediaPlaybackView.setPauseOrResume(mIsStop);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                    mMediaPlaybackView.showToast(UiUtil.getString(R.string.play_fail), -2);
                }
            };
            if (SD_MODEL == mStorageMode) {
                mCameraP2P.resumePlayBack(callBack);
            } else {
                mCloudCamera.resumePlayCloudVideo(callBack);
            }
        }
    }

    /**
     * Plays a cloud clip from its start after resetting the position display. The very first cloud
     * clip plays at once; later ones first stop the current cloud video, and a failed stop only
     * hides the dialog.
     */
    public void playBackItemClick(final TimeRangeBean item) {
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        mIsStop = true;
        mMediaPlaybackView.setPauseOrResume(mIsStop);
        mSecond = 0;
        mMediaPlaybackView.setPlayTime("00:00", mSecond);
        if (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null) {
            mIsStop = false;
            mMediaPlaybackView.setPauseOrResume(mIsStop);
            playback(mCloudCamera, item.startTime, item.endTime, item.startTime, true, false);
        } else {
            mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mIsStop = false;
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setPauseOrResume(mIsStop));
                    playback(mCloudCamera, item.startTime, item.endTime, item.startTime, true, false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            });
        }
        // Assigned after the check above, so the check still sees the previous selection.
        mCurrentItem1 = item;

    }

    /**
     * SD counterpart of the cloud item click. It plays with state false, which records the bounds
     * and duration.
     */
    public void playBackItemClick(final TimePieceBean item) {
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        mIsStop = true;
        mMediaPlaybackView.setPauseOrResume(mIsStop);
        mSecond = 0;
        mMediaPlaybackView.setPlayTime("00:00", mSecond);
        if (mStorageMode == SD_MODEL && mCurrentItem == null) {
            mIsStop = false;
            mMediaPlaybackView.setPauseOrResume(mIsStop);
            playback(mCameraP2P, item.startTime, item.endTime, item.startTime, false, false);
        } else {
            mCameraP2P.stopPlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mIsStop = false;
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.setPauseOrResume(mIsStop));
                    playback(mCameraP2P, item.startTime, item.endTime, item.startTime, false, false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            });
        }


        // Set at once, before the asynchronous stop answers, so stopPlay and startRec see the new
        // item.
        mCurrentItem = item;
    }

    /**
     * List-row click. It is ignored while recording. SD mode plays mItems at that position. In
     * cloud mode, if a time piece is pending, the config tags are applied, sound is turned on and
     * that piece plays, after which it is cleared. Independently, the tapped cloud row is played
     * right away.
     */
    public void playBackItemClick(int position) {
        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }

        if (mStorageMode == SD_MODEL) {

            // Assumes position is within the last day's slices in mItems.
            playBackItemClick(mItems.get(position));
            return;
        }

        if (getCloudConfigKey != null) {
            mCloudCamera.configCloudDataTagsV1(mCameraConfig, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mCloudCamera.setCloudMute(0, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {
                            Log.d(TAG, "setCloudMute onSuccess: 云视频声音打开");
                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {
                            Log.d(TAG, "setCloudMute onFailure: 云视频声音关闭");
                        }
                    });
                    playback(mCloudCamera, getCloudConfigKey.startTime, getCloudConfigKey.endTime, getCloudConfigKey.startTime, false, false);
                    getCloudConfigKey = null;
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    mCloudCamera.setCloudMute(0, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {
                            Log.d(TAG, "setCloudMute onSuccess: 云视频声音打开");
                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {
                            Log.d(TAG, "setCloudMute onFailure: 云视频声音关闭");
                        }
                    });
                    playback(mCloudCamera, getCloudConfigKey.startTime, getCloudConfigKey.endTime, getCloudConfigKey.startTime, false, false);
                    getCloudConfigKey = null;

                }
            });
        }
        playBackItemClick(mCloudItems.get(position));

    }

    /**
     * A year or month of 0 falls back to mYear or mMonth. SD mode queries the device for the
     * month's recorded days. Cloud mode filters the known cloud days locally.
     */
    public void getHaveMediaDay(int year, int month) {
        if (year == 0) {
            year = Integer.parseInt(mYear);
        }
        if (month == 0) {
            month = Integer.parseInt(mMonth);
        }
        if (mStorageMode == SD_MODEL) {
            mYear = year + "";
            // Zero-pads, for example month 3 becomes "03".
            mMonth = month > 9 ? month + "" : "0" + month;
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mMediaPlaybackView.hideLoadDialog();
                    MonthDays days = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, MonthDays.class);
                    List<String> dataDays = days.getDataDays();
                    mDayList.clear();
                    mDayList.addAll(dataDays);

                    if (mDayList.size() != 0) {
                        mMediaPlaybackView.setDayData(mDayList);
                        // The remembered day is kept if it has records; otherwise the first listed
                        // day is selected.
                        if (mDayList.contains(mDay)) {
                            mMediaPlaybackView.setSetSelectedDay(mDay);
                        } else {
                            mMediaPlaybackView.setSetSelectedDay(mDayList.get(0));
                        }
                    } else {
                        // An empty month clears the day picker on the UI thread.
                        mActivity.runOnUiThread(() -> mMediaPlaybackView.setDayData(null));
                    }


                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            });
        } else {
            mCYear = year + "";
            mCMonth = month > 9 ? month + "" : "0" + month;
            getCloudDayList(year, month);
        }

    }

    /**
     * Copies each non-empty picker value into the active mode's date fields, shows the date, then
     * loads that day's clips. Cloud mode uses the matching cloud day; SD mode stops the second
     * session and rebuilds mList.
     */
    public void screenDateMediaData() {
        if (!TextUtils.isEmpty(mMediaPlaybackView.getSelectedYear())) {
            if (mStorageMode == SD_MODEL) {
                mYear = mMediaPlaybackView.getSelectedYear();
            } else {
                mCYear = mMediaPlaybackView.getSelectedYear();
            }
        }

        if (!TextUtils.isEmpty(mMediaPlaybackView.getSelectedMonth())) {
            if (mStorageMode == SD_MODEL) {
                mMonth = mMediaPlaybackView.getSelectedMonth();
            } else {
                mCMonth = mMediaPlaybackView.getSelectedMonth();
            }
        }
        if (!TextUtils.isEmpty(mMediaPlaybackView.getSelectedDay())) {
            if (mStorageMode == SD_MODEL) {
                mDay = mMediaPlaybackView.getSelectedDay();
            } else {
                mCDay = mMediaPlaybackView.getSelectedDay();
            }
        }
        if (mStorageMode == SD_MODEL) {
            mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
        } else {
            mMediaPlaybackView.setSelectedData(mCYear + "-" + mCMonth + "-" + mCDay);
        }

        if (mStorageMode != SD_MODEL) {
            // Uses 12:00 of the chosen day in seconds, a time inside that day's range, to find the
            // matching cloud day bean. The first match is used.
            long dateTime = DateFormatUtils.str2Long(mCYear + "-" + mCMonth + "-" + mCDay + " 12:00", true) / 1000L;
            for (CloudDayBean b : mDayBeanList) {
                if (b.getCurrentStartDayTime() <= dateTime && b.getCurrentDayEndTime() >= dateTime) {
                    getAppointedDayCloudTimes(b);
                    break;
                }
            }


        } else {
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            // The second session's playback is stopped before the day's slices are queried again.
            mCameraP2P1.stopPlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mIndex = 0;
                    queryRecordDaysByMonth(mCameraP2P1, Integer.parseInt(mYear), Integer.parseInt(mMonth), Integer.parseInt(mDay), true);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMediaPlaybackView.hideLoadDialog();
                }
            });
        }


    }

    /**
     * Requests the day's timeline and motion-detection ranges between the bean's start and end
     * seconds. The answers arrive through this object's callback overrides.
     */
    private void getAppointedDayCloudTimes(CloudDayBean cloudDayBean) {
        if (cloudDayBean == null) {
            return;
        }
        mCameraCloudSDK.getTimeLineInfoByTimeSlice(mDevId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), this);
        mCameraCloudSDK.getMotionDetectionByTimeSlice(mDevId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), 0, -1, this);
    }

    /**
     * Starts an MP4 recording of the playing clip. The checks run in this order: snapshot in
     * progress, recording already running, no selected clip, paused. Without storage permission it
     * asks for WRITE_EXTERNAL_STORAGE with request code 10 instead.
     */
    public void startRec() {
        if (mCuting) {
            ToastUtil.showToast(mActivity, R.string.now_photograph, -2, false);
            return;
        }

        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }

        if ((mStorageMode == SD_MODEL && mCurrentItem == null) ||
                (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null)) {
            ToastUtil.showToast(mActivity, R.string.un_selected_video, -2, false);
            return;
        }

        if (mIsStop) {
            ToastUtil.showToast(mActivity, R.string.video_stop_no_rac, -2, false);
            return;
        }

        if (Constants.hasStoragePermission(mActivity)) {
            // Saved per device in a folder named deviceName@devId.
            String path = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
            File photoFile = new File(path);
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }

            String title = System.currentTimeMillis() + ".mp4";

            mMediaPlaybackView.setRecordState(true);

            OperationDelegateCallBack operationDelegateCallBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMediaPlaybackView.hideLoadDialog());
                    DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                    // The callback returns a .jpg path; the video path replaces everything from
                    // ".jpg" onwards with ".mp4". For example, ".../123.jpg" gives ".../123.mp4"
                    // with title "123.mp4".
                    String path = (data.substring(0, data.indexOf(".jpg")) + ".mp4");
                    // The title is cut from the mp4 path at positions taken from the jpg path;
                    // both share the same prefix and extension length.
                    deviceMediaDataBaseBean.setTitle((path.substring(data.lastIndexOf("/") + 1, data.length())));
                    deviceMediaDataBaseBean.setType(1);
                    deviceMediaDataBaseBean.setPath((path));
                    deviceMediaDataBaseBean.setCoverPath(data);
                    deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                    DeviceMediaHelper mediaDataBase = new DeviceMediaHelper(mActivity);
                    mediaDataBase.add(deviceMediaDataBaseBean);
                    // The ticker starts 500 ms after the start succeeds, and it is what advances
                    // mRecSecond.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mRacRunnable, 500);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        mMediaPlaybackView.setRecordState(false);
                        mMediaPlaybackView.hideLoadDialog();
                        ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
                    });
                }
            };
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            if (SD_MODEL == mStorageMode) {
                mCameraP2P.startRecordLocalMp4(path, mActivity, operationDelegateCallBack);
            } else {
                mCloudCamera.startRecordLocalMp4(path, title, operationDelegateCallBack);
            }

        } else {
            Constants.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }

    }

    /**
     * Stops the active source's recording. Both outcomes cancel the ticker and reset mRecSecond to
     * 0, which unblocks playback changes, snapshots and mode switches.
     */
    public void stopRec() {
        mMediaPlaybackView.setRecordState(false);

        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                mRecSecond = 0;
                mMediaPlaybackView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                mRecSecond = 0;
                mMediaPlaybackView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
            }
        };

        if (SD_MODEL == mStorageMode) {
            mCameraP2P.stopRecordLocalMp4(callBack);
        } else {
            mCloudCamera.stopRecordLocalMp4(callBack);
        }

    }

    /**
     * Saves a photo of the current clip into the device's media folder. It is blocked while
     * another snapshot or a recording runs, or when no clip is selected. mCuting is set before the
     * call and cleared on either outcome.
     */
    public void cutPhoto() {
        if (mCuting) {
            ToastUtil.showToast(mActivity, R.string.now_photograph, -2, false);
            return;
        }

        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        if ((mStorageMode == SD_MODEL && mCurrentItem == null) ||
                (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null)) {
            ToastUtil.showToast(mActivity, R.string.un_selected_video, -2, false);
            return;
        }

        String path = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
        File photoFile = new File(path);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }


        OperationDelegateCallBack operationDelegateCallBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                // The title is the file name after the last "/", and the photo is also its own
                // cover.
                deviceMediaDataBaseBean.setTitle(data.substring(data.lastIndexOf("/") + 1));
                deviceMediaDataBaseBean.setType(0);
                deviceMediaDataBaseBean.setPath(data);
                deviceMediaDataBaseBean.setCoverPath(data);
                deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                DeviceMediaHelper mediaDataBase = new DeviceMediaHelper(mActivity);
                mediaDataBase.add(deviceMediaDataBaseBean);
                mCuting = false;
                mMediaPlaybackView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.cut_photo_success, -3, false);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mMediaPlaybackView.hideLoadDialog();
                mCuting = false;
                ToastUtil.showToast(mActivity, R.string.cut_photo_fail, -3, false);
            }
        };
        mCuting = true;
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));

        if (SD_MODEL == mStorageMode) {
            mCameraP2P.snapshot(path, mActivity, operationDelegateCallBack);
        } else {
            mCloudCamera.snapshot(path, operationDelegateCallBack);
        }

    }

    /**
     * Cloud-only download of the selected clip's time range to path + title. The three callbacks
     * report the start, percentage progress and completion. Completion stores a video record with
     * T.mp4 and cover T.jpg for title T. Without storage permission it requests it instead.
     */
    public void downloadVideo() {
        if (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null) {
            ToastUtil.showToast(mActivity, R.string.un_selected_video, -2, false);
            return;
        }

        if (mStorageMode == SD_MODEL) {
            return;
        }

        if (mIsDownloading) {
            return;
        }

        if (Constants.hasStoragePermission(mActivity)) {
            String path = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
            File photoFile = new File(path);
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }

            String title = System.currentTimeMillis() + "";
            String mPath = path + title;
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));

            mCloudCamera.startCloudDataDownload(mCurrentItem1.getStartTime(), mCurrentItem1.getEndTime(), mAuthorityJson, mEncryptKey, path, title,
                    new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object extra) {
                            // mIsDownloading is set once the SDK reports the start and cleared on
                            // any failure or completion.
                            mIsDownloading = true;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_downloading) + "  0%");
                            });

                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object extra) {
                            mIsDownloading = false;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                ToastUtil.showToast(mActivity, R.string.download_fail, -2, false);
                            });
                        }
                    }, (sessionId, requestId, progress, extra) ->
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.updateLoadDialog(UiUtil.getString(R.string.now_downloading) + "  " + progress + "%");
                            }), new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object extra) {
                            mIsDownloading = false;
                            DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                            deviceMediaDataBaseBean.setTitle(title + ".mp4");
                            deviceMediaDataBaseBean.setType(1);
                            deviceMediaDataBaseBean.setPath(mPath + ".mp4");
                            deviceMediaDataBaseBean.setCoverPath(mPath + ".jpg");
                            deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                            DeviceMediaHelper mediaDataBase = new DeviceMediaHelper(mActivity);
                            mediaDataBase.add(deviceMediaDataBaseBean);
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                ToastUtil.showToast(mActivity, R.string.download_complete, -1, false);
                            });

                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object extra) {
                            mIsDownloading = false;
                            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                                mMediaPlaybackView.hideLoadDialog();
                                ToastUtil.showToast(mActivity, R.string.download_fail, -2, false);
                            });
                        }
                    }
            );
        } else {
            Constants.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");

        }
    }

    /**
     * Cloud-only delete of the selected clip's range, in UTC. While playing, the video is paused
     * first and the delete follows only if the pause succeeds; otherwise the callback runs
     * directly with dummy ids. It is refused while recording.
     */
    public void deleteVideo() {

        if (mStorageMode == CLOUD_MODEL && mCurrentItem1 == null) {
            ToastUtil.showToast(mActivity, R.string.un_selected_video, -2, false);
            return;
        }

        if (mStorageMode == SD_MODEL) {
            return;
        }

        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        OperationDelegateCallBack callback = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlayback = false;
                mCloudCamera.deleteCloudVideo(mCurrentItem1.getStartTime(), mCurrentItem1.getEndTime(), "UTC", new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        mMediaPlaybackView.hideLoadDialog();
                        if (mCloudItems.contains(mCurrentItem1)) {
                            // The row index is taken before removal, so the adapter is notified of
                            // the position the item held.
                            mCloudAdapter.notifyItemRemoved(mCloudItems.indexOf(mCurrentItem1));
                            mCloudItems.remove(mCurrentItem1);
                        }

                        mCurrentItem1 = null;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mMediaPlaybackView.hideLoadDialog();
                        // Error code "-1" shows a separate message from all other errors.
                        if (errorCode.equals("-1")) {
                            ToastUtil.showToast(mActivity, R.string.now_day_delete_fail, -3, false);
                        } else {
                            ToastUtil.showToast(mActivity, R.string.delete_fail, -3, false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mMediaPlaybackView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.delete_fail, -3, false);
            }
        };
        if (isPlayback) {
            mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            if (SD_MODEL == mStorageMode) {
                mCameraP2P.pausePlayBack(callback);
            } else {
                mCloudCamera.pausePlayCloudVideo(callback);
            }
        } else {
            callback.onSuccess(0, 0, "");
        }

    }

    public void setSpeed() {

    }

    /**
     * Switches between SD and cloud. Choosing the current mode does nothing. Cloud with state
     * 10001 or 10005 opens the purchase flow and stays in SD mode. SD with a blocking card status,
     * or with the device offline, shows a message and stays put. After that, it stops the current
     * item if any and resets play state, the adapter and the date for the new mode.
     */
    public void switchVideoModel(final int index) {
        if (index == mStorageMode) {
            return;
        }
        if (index == CLOUD_MODEL) {
            if (mCloudState == 10001 || mCloudState == 10005) {
                AbsCameraCloudPurchaseService service = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().
                        findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
                service.buyCloudStorage(mActivity, TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId), String.valueOf(mHomeId), new AbsCloudCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Log.e(TAG, "onError: goToBuyYunStorage");
                        super.onError(code, error);
                    }
                });
                return;
            }
        } else {
            int string = -1;
            // The status arrives as a double, for example 5.0, and is truncated to 5 for the
            // switch.
            int sdStatus = (int) mSdStatus;
            switch (sdStatus) {
                case 5:
                    string = R.string.no_sd;
                    break;
                case 4:
                    string = R.string.sd_now_format;
                    break;
                case 2:
                    string = R.string.sd_state_error;
                    break;
            }

            // Offline always shows the no_sd message, whatever the card status.
            if (!mIsOnline) {
                string = R.string.no_sd;
            }

            if (string != -1) {
                ToastUtil.showToast(mActivity, string, -2, false);
                return;
            }

        }

        // The recording check comes after the per-mode checks, so those messages take precedence.
        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        OperationDelegateCallBack back = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mSecond = 0;
                // The mode changes only here, after the old source's playback is stopped or there
                // was nothing to stop.
                mStorageMode = index;
                mIsStop = false;
                mCurrentItem = null;
                mCurrentItem1 = null;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMediaPlaybackView.hideLoadDialog();
                    if (mStorageMode == SD_MODEL) {
                        mMediaPlaybackView.setSelectedData(mYear + "-" + mMonth + "-" + mDay);
                        mMediaPlaybackView.setAdapter(mAdapter);
                        getHaveMediaDay(Integer.parseInt(mYear), Integer.parseInt(mMonth));
                    } else {
                        mMediaPlaybackView.setSelectedData(mCYear + "-" + mCMonth + "-" + mCDay);
                        mMediaPlaybackView.setAdapter(mCloudAdapter);
                        getHaveMediaDay(Integer.parseInt(mCYear), Integer.parseInt(mCMonth));
                    }

                    String s = DateFormatUtils.formatTimeS(mSecond);
                    mMediaPlaybackView.setPlayTime(s, mSecond);
                    mMediaPlaybackView.setMediaTime("00:00", 0);
                    mAdapter.notifyDataSetChanged();

                    mCloudAdapter.notifyDataSetChanged();

                    mMediaPlaybackView.switchVideoModel(index);
                    mMediaPlaybackView.setPauseOrResume(true);
                });

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mMediaPlaybackView.hideLoadDialog();

            }
        };
        mMediaPlaybackView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        // Only a mode with a selected item has playback to stop; otherwise the switch proceeds at
        // once.
        if ((mStorageMode == SD_MODEL && mCurrentItem != null) || (mStorageMode == CLOUD_MODEL && mCurrentItem1 != null)) {
            if (SD_MODEL == mStorageMode) {
                mCameraP2P.stopPlayBack(back);
            } else {
                mCloudCamera.stopPlayCloudVideo(back);
            }
        } else {
            back.onSuccess(0, 0, "");
        }
    }

    /**
     * Builds the cloud day picker for one month from mDayBeanList. Each bean's start seconds are
     * formatted in the device's default time zone, matching days are listed as "dd", and mCDay is
     * kept if present, otherwise the first day is chosen.
     */
    private void getCloudDayList(int year, int month) {
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM");
            SimpleDateFormat Format3 = new SimpleDateFormat("dd");
            mDayList.clear();
            for (CloudDayBean b : mDayBeanList) {
                Date date = new Date(b.getCurrentStartDayTime() * 1000L);
                if (Integer.parseInt(simpleDateFormat.format(date)) == year && Integer.parseInt(simpleDateFormat1.format(date)) == month) {
                    mDayList.add(Format3.format(date));
                }
            }
            if (!mDayList.isEmpty()) {
                mMediaPlaybackView.setDayData(mDayList);
                if (mDayList.contains(mCDay)) {
                    mMediaPlaybackView.setSetSelectedDay(mCDay);
                } else {
                    mMediaPlaybackView.setSetSelectedDay(mDayList.get(0));
                }
            } else {
                mMediaPlaybackView.setDayData(null);
            }

        }
    }

    /**
     * Cloud query error: the code is kept as the cloud state.
     */
    @Override
    public void onError(int errorCode) {
        Log.e(TAG, "onError: " + errorCode);
        mCloudState = errorCode;
    }

    /**
     * An empty list changes nothing. Otherwise cloud mode is activated and the last entry becomes
     * the selected cloud day, whose clips are then requested. The loading dialog is hidden here
     * only for an offline device.
     */
    @Override
    public void getCloudDayList(List<CloudDayBean> mCloudDayList) {
        if (mCloudDayList.isEmpty()) {
            return;
        }
        mDayBeanList.clear();
        mDayBeanList.addAll(mCloudDayList);
        mStorageMode = CLOUD_MODEL;
        mMediaPlaybackView.setAdapter(mCloudAdapter);
        mMediaPlaybackView.switchVideoModel(CLOUD_MODEL);
        CloudDayBean cloudDayBean = mCloudDayList.get(mCloudDayList.size() - 1);
        Date date = new Date(cloudDayBean.getCurrentStartDayTime() * 1000L);

        mCYear = DateUtils.format(date, "yyyy");
        int monthValue = Integer.parseInt(DateUtils.format(date, "MM"));
        // The month is normalized to two digits, for example "3" becomes "03".
        mCMonth = monthValue > 9 ? monthValue + "" : "0" + monthValue;
        mCDay = DateUtils.format(date, "dd");
        if (!mIsOnline) {
            mMediaPlaybackView.hideLoadDialog();
        }
        mMediaPlaybackView.setSelectedData(DateUtils.format(date));
        getAppointedDayCloudTimes(cloudDayBean);
    }

    @Override
    public void getCloudConfigDataTags(String config) {
        mCameraConfig = config;
    }

    /**
     * The key goes to both playback and the adapter. The list is refreshed only while in cloud
     * mode.
     */
    @Override
    public void getCloudSecret(String key) {
        mEncryptKey = key;
        mCloudAdapter.setEncryptKey(key);
        if (CLOUD_MODEL == mStorageMode) {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> mCloudAdapter.notifyDataSetChanged());
        }
    }

    @Override
    public void getCloudStatusSuccess(int status) {
        mCloudState = status;
    }

    @Override
    public void getAuthorityGet(String authorityJson) {
        mAuthorityJson = authorityJson;

    }

    /**
     * Keeps the first piece for playBackItemClick(int). An empty answer leaves any earlier piece
     * in place.
     */
    @Override
    public void getTimePieceInfoByTimeSlice(List<TimePieceBean> list) {
        if (list.isEmpty()) {
            return;
        }

        getCloudConfigKey = list.get(0);

    }

    /**
     * A null list is treated as empty. The backing list is replaced in place and redrawn only
     * while in cloud mode.
     */
    @Override
    public void getMotionDetectionByTimeSlice(List<TimeRangeBean> list) {

        List<TimeRangeBean> cloudItems = list == null ? new ArrayList<>() : list;
        mCloudItems.clear();
        mCloudItems.addAll(cloudItems);
        if (CLOUD_MODEL == mStorageMode) {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> mCloudAdapter.notifyDataSetChanged());
        }

    }


}
