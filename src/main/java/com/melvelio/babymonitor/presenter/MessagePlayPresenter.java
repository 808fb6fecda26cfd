/*
 * Plays the recording behind one camera message. It looks for the clip that covers the message
 * time in two places at once: in the camera's own (SD) recordings over a P2P session, and in cloud
 * storage. setFindState combines the two lookup results and picks the storage mode; if neither
 * source has the clip, the message's attached picture is shown instead. Every later control call
 * (pause, resume, seek, record, snapshot) branches on that mode to reach either the P2P object or
 * the cloud camera. Two one-second tasks posted to the shared handler drive the displayed play
 * time and the recording counter. Cloud playback waits for three asynchronous inputs (configured
 * data tags, key and authority JSON), and whichever arrives last starts it.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.CameraMessageBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.bean.RecordInfoBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MessagePlayView;
import com.squareup.picasso.Picasso;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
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

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own cloud callback, so day lists, keys, authority, tags, time pieces and motion
 * ranges all arrive in the overridden methods below. It is also the Runnable posted for the
 * play-time tick, and removeTask cancels that tick before a playback restart posts it again.
 */
public class MessagePlayPresenter implements ICloudCacheManagerCallback, Runnable {
    public static final int SD_MODEL = 0;
    public static final int CLOUD_MODEL = 1;
    /**
     * Selects the backend for each control call: SD_MODEL goes to mCameraP2P, CLOUD_MODEL to
     * mCloudCamera. It switches to CLOUD_MODEL as soon as the cloud lookup finds a clip, which
     * makes a later SD lookup result return early.
     */
    private int mStorageMode = SD_MODEL;
    private BaseActivity mActivity;
    private MessagePlayView mMessagePlayView;
    /**
     * True while a started playback has neither finished nor failed; onResume and onPause only
     * touch the players while it is set.
     */
    private boolean isPlayback;
    private String mDevId;
    private String mDeviceName;
    /**
     * Message read from the intent. Its getTime() is in seconds, as the multiplications by 1000
     * for Date and for the cloud day bounds show, and every lookup matches clips against it.
     */
    private CameraMessageBean mMessageBean;
    /**
     * Row id of this device in the local DeviceHelper table, stored with every saved snapshot or
     * recording.
     */
    private int mDeviceHelperId;
    /**
     * 控制相关
     */
    private boolean mIsStop;//暂停或开始,true:暂停，false:开始
    /**
     * Offset in seconds from mStartTime, not an absolute time; run() advances it and clamps it to
     * mVideoDuration, and stopPlay restarts from zero once it reaches that bound.
     */
    private int mSecond;//开始播发的秒数
    /**
     * Camera type from the intent (-1 if absent), used both to create the P2P object and to create
     * the two video views.
     */
    private int mP2pType;
    /**
     * Clip bounds in seconds, taken from whichever lookup matched the message time. An mStartTime
     * of zero means no clip is known, and startRec, cutPhoto and the cloud start checks return
     * early on it.
     */
    private int mStartTime;
    private int mEndTimeValue;
    private int mVideoDuration;//视频持续时间
    /**
     * Set before a snapshot is requested and cleared in both snapshot callbacks; startRec and
     * cutPhoto refuse to run while it is set.
     */
    private boolean mCuting;//是否在截图

    private ITuyaSmartCameraP2P mCameraP2P;//视频相关

    /**
     * 录像相关
     */
    public static final String CAMERA_MESSAGE_BEAN_KEY = "CAMERA_MESSAGE_BEAN_KEY";
    /**
     * Nonzero means a recording is running. mRacRunnable increments it, only stopRec's callbacks
     * reset it to 0, and stopPlay, startRec, cutPhoto, onPause and the end-of-playback callbacks
     * all check it.
     */
    private int mRecSecond;//录像开始的秒数
    /**
     * Lookup states for both sources: 0 not started, 1 searching (set only for SD), 2 clip found,
     * 3 not found or failed.
     */
    private int mSdFindState;//判断SD卡找到的状态
    private int mYunFindState;//判断云存储找到的状态

    /**
     * Recording cap in seconds (2 * 60 = 120), checked by mRacRunnable.
     */
    private int mMmaxRecordTime = 2 * 60;//录制视频最长时长

    private CameraCloudSDK mCameraCloudSDK;
    /**
     * Cloud playback inputs filled by getCloudSecret and getAuthorityGet; an empty string means
     * not received yet.
     */
    private String mEncryptKey = "";
    private String mAuthorityJson = "";
    /**
     * Set once configCloudDataTagsV1 succeeds, after which getCloudConfigDataTags ignores further
     * tag deliveries.
     */
    private boolean mConfigCloudDone;
    private ITYCloudCamera mCloudCamera;
    private final String TAG = "MessagePlayPresenter";

    public MessagePlayPresenter(BaseActivity activity, MessagePlayView playView) {
        mActivity = activity;
        mMessagePlayView = playView;
    }

    /**
     * Reads the device id, name, camera type and message from the intent's bundleParms extra. It
     * then takes the first local device row matching id, name and user uid, so an empty query
     * result throws here.
     */
    public void initData() {
        Bundle d = mActivity.getIntent().getBundleExtra("bundleParms");
        mDevId = d.getString("intent_devid_key", "");
        mDeviceName = d.getString("device_name_key", "");
        mP2pType = d.getInt("type_key", -1);
        mMessageBean = (CameraMessageBean) d.getSerializable(CAMERA_MESSAGE_BEAN_KEY);
        mDeviceHelperId = new DeviceHelper(mActivity).query(mDevId, mDeviceName, TuyaHomeSdk.getUserInstance().getUser().getUid()).get(0).getId();

        // Messages with this exact title only show their attached picture; no camera connection or
        // cloud query is made for them.
        if (mMessageBean.getMsgTitle().equals("提示：保存了一张宝宝开心的笑容！")) {
            setPhoto();
            return;
        }
        initSDCamera();
        initYunCamera();
        // Re-evaluates the combined state when the cloud state already holds a result at this
        // point.
        if (mYunFindState != 0) {
            setFindState(mSdFindState, mYunFindState);
        }
    }

    /**
     * Downloads the attached picture on a new thread, because Picasso's get() blocks, and posts
     * the bitmap or a load-failure toast back through the handler. It is also the fallback when
     * neither source has the clip.
     */
    private void setPhoto() {
        new Thread(() -> {
            try {
                Bitmap bitmap = Picasso.with(mActivity)
                        .load(mMessageBean.getAttachPics())
                        .get();
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.setPhoto(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.showToast(UiUtil.getString(R.string.loading_fail), -2));
            }
        }).start();
    }

    /**
     * Binds the new P2P object to the SD view and shows the loading dialog. The connect is posted
     * 100 ms later, after the view has been created, and a successful connect continues with
     * getVideoTimeRange.
     */
    private void initSDCamera() {
        mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2P(mP2pType, mDevId);
        setViewCallback(mMessagePlayView.getVideoView(), mCameraP2P);
        mMessagePlayView.getVideoView().createVideoView(mP2pType);
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> connect(mCameraP2P), 100);
    }

    /**
     * Creates the cloud camera with the app cache directory as its path and binds it to the second
     * view. The day-count query then starts a chain: getCloudDayList, getAppointedDayCloudTimes,
     * and finally getMotionDetectionByTimeSlice, which sets the cloud state.
     */
    private void initYunCamera() {
        mCameraCloudSDK = new CameraCloudSDK();
        mCloudCamera = TuyaIPCSdk.getCloud().createCloudCamera();
        mCloudCamera.createCloudDevice(mActivity.getCacheDir().getPath(), mDevId);
        setViewCallback(mMessagePlayView.getYunVideoView(), mCloudCamera);
        mMessagePlayView.getYunVideoView().createVideoView(mP2pType);
        mCloudCamera.registorOnP2PCameraListener(p2pCameraListener);
        // Skips the query once the cloud state is already decided.
        if (mYunFindState != 0) {
            return;
        }
        mCameraCloudSDK.getCloudMediaCount(mDevId, "UTC", this);
    }

    /**
     * Queries the camera's recordings for the calendar day of the message and keeps the slice
     * containing the message time. It runs only from state 0, so a repeated call does not query
     * again.
     */
    private void getVideoTimeRange() {
        if (mSdFindState != 0) {
            return;
        }
        // getTime() is in seconds while Date takes milliseconds; the year, month and day are
        // formatted as strings and parsed back to ints for the query.
        Date date = new Date(mMessageBean.getTime() * 1000L);
        int year = Integer.parseInt(DateUtils.format(date, "yyyy"));
        int month = Integer.parseInt(DateUtils.format(date, "MM"));
        int day = Integer.parseInt(DateUtils.format(date, "dd"));
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        // Marks SD as searching before the asynchronous query; -1 leaves the cloud state
        // untouched.
        setFindState(1, -1);
        mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Once the cloud lookup has taken over, this SD result is dropped so it cannot
                // start SD playback.
                if (mStorageMode == CLOUD_MODEL) {
                    return;
                }
                RecordInfoBean recordInfoBean = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, RecordInfoBean.class);
                List<TimePieceBean> timePieceBeans = recordInfoBean.getItems();
                for (TimePieceBean timePieceBean : timePieceBeans) {
                    // Both ends are inclusive and the first match wins. Example: slice 1000..1060
                    // with message time 1030 gives mStartTime 1000, mEndTimeValue 1060 and
                    // mVideoDuration 60.
                    if (timePieceBean.endTime >= mMessageBean.getTime() && timePieceBean.startTime <= mMessageBean.getTime()) {
                        //找到了该视频
                        mStartTime = timePieceBean.startTime;
                        mEndTimeValue = timePieceBean.endTime;
                        mVideoDuration = mEndTimeValue - mStartTime;
                        setFindState(2, -1);
                        return;
                    }
                }
                // No slice holds the message time; an empty item list also ends here.
                setFindState(3, -1);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "queryRecordTimeSliceByDay ---> onFailure: " + errCode);
                setFindState(3, -1);
            }
        });
    }

    /**
     * Stores one source's state and decides the outcome. s == -1 stores y as the cloud state;
     * otherwise s is stored as the SD state and callers pass -1 for y. If both are 3 the picture
     * is shown; a cloud find starts cloud playback; SD plays only once SD is 2 and cloud is 3.
     * Example: SD reports 2 while cloud is still 0, so nothing happens yet; when cloud then
     * reports 3, SD playback starts. Callbacks may arrive off the main thread, so view work is
     * posted unless already on it.
     */
    private void setFindState(int s, int y) {
        if (s == -1) {
            mYunFindState = y;
        } else {
            mSdFindState = s;
        }
        Log.d(TAG, "setFindState: " + mSdFindState + "|" + mYunFindState);
        // Neither source has the clip, so the view falls back to the attached picture.
        if (mYunFindState == 3 && mSdFindState == 3) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mMessagePlayView.hideLoadDialog();
                setPhoto();
            } else {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.hideLoadDialog();
                    setPhoto();
                });
            }
        } else if (y == 2) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mMessagePlayView.showVideoToolbar();
                mMessagePlayView.hideLoadDialog();
            } else {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.showVideoToolbar();
                    mMessagePlayView.hideLoadDialog();
                });
            }
            // From here control calls go to the cloud camera, and the SD callback in
            // getVideoTimeRange returns early.
            mStorageMode = CLOUD_MODEL;
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                mMessagePlayView.getVideoView().setVisibility(View.GONE);
                mMessagePlayView.getYunVideoView().setVisibility(View.VISIBLE);
                // Starts cloud playback from the clip start with the event flag off; the key,
                // authority and tag callbacks may start it again with the flag on once all their
                // inputs are in.
                playback(mStartTime, mEndTimeValue, mStartTime, false, false);
            });
        } else if (mSdFindState == 2 && mYunFindState == 3) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mMessagePlayView.showVideoToolbar();
                mMessagePlayView.hideLoadDialog();
            } else {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.showVideoToolbar();
                    mMessagePlayView.hideLoadDialog();
                });
            }
            //SD卡回放
            mStorageMode = SD_MODEL;
            // The two-argument overload plays the SD clip between mStartTime and mEndTimeValue,
            // here from its start.
            playback(mStartTime, false);
        }
    }

    /**
     * When the view's inner player is created and implements IRegistorIOTCListener, it is handed
     * to the cloud camera; views of other types stay unbound.
     */
    private void setViewCallback(TuyaCameraView videoViewLayout, ITYCloudCamera tuyaSmartCameraP2P) {
        videoViewLayout.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (view instanceof IRegistorIOTCListener) {
                    if (tuyaSmartCameraP2P != null) {
                        tuyaSmartCameraP2P.generateCloudCameraView((IRegistorIOTCListener) view);
                    }
                }
            }
        });
    }

    /**
     * Success continues the SD lookup; failure marks SD as not found so the combined state can
     * still settle.
     */
    private void connect(final ITuyaSmartCameraP2P p2p) {
        p2p.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                getVideoTimeRange();
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                Log.d(TAG, "onFailure: connect失败:" + i + "|" + i1 + "|" + i2);
                setFindState(3, -1);
            }
        });
    }

    /**
     * Frame listener registered on both the cloud camera and the P2P object; it only forwards YUV
     * frames to the base class.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {
            super.onReceiveFrameYUVData(i, byteBuffer, byteBuffer1, byteBuffer2, i1, i2, i3, i4, l, l1, l2, o);
        }
    };


    /**
     * Hands the view's created player to the P2P object once it exists; onResume repeats this
     * binding.
     */
    private void setViewCallback(TuyaCameraView videoViewLayout, ITuyaSmartCameraP2P tuyaSmartCameraP2P) {
        videoViewLayout.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (tuyaSmartCameraP2P != null) {
                    tuyaSmartCameraP2P.generateCameraView(videoViewLayout.createdView());
                }
            }
        });
    }

    /**
     * Plays the SD clip bounded by mStartTime and mEndTimeValue, starting at the absolute second
     * startTime. The first callback reports the start and the second reports the end of the
     * stream. With isStop set, playback starts and is then paused through stopPlay, so a seek made
     * while paused stays paused.
     */
    private void playback(int startTime, boolean isStop) {
        // playBack
        UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
            // The total shown is the clip length, for example 1060 - 1000 = 60 seconds.
            mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            mMessagePlayView.setMediaTime(DateFormatUtils.formatTimeS(mEndTimeValue - mStartTime), mEndTimeValue - mStartTime);
        });
        mCameraP2P.startPlayBack(mStartTime, mEndTimeValue, startTime, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mIsStop = false;
                // mIsStop was just set to false, so stopPlay takes its pause branch.
                if (isStop) {
                    stopPlay();
                    return;
                }
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.hideLoadDialog();
                    mMessagePlayView.setPauseOrResume(mIsStop);
                });
                // Example: startTime 1030 with mStartTime 1000 gives offset 30, which the tick
                // then advances once a second.
                mSecond = startTime - mStartTime;
                // Drops any pending tick before posting a new one, so the timer never runs twice.
                removeTask();
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(MessagePlayPresenter.this, 1000);
                isPlayback = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.hideLoadDialog();
                });
                Log.e(TAG, "startPlayBack ---> onFailure: " + errCode);
                isPlayback = false;
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // playback completed
                isPlayback = false;
                Log.e(TAG, "onSuccess: 完成播发");
                // At the end of the stream the button shows stopped and any running recording is
                // closed with it.
                mIsStop = true;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.setPauseOrResume(mIsStop);
                    if (mRecSecond != 0) {
                        stopRec();
                    }
                });
                // Stops the tick while mSecond keeps its last value, which stopPlay compares with
                // mVideoDuration.
                removeTask();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "startPlayBack ---> onFailure2: ");
                isPlayback = false;
                Log.e(TAG, "onSuccess: 完成播发");
                mIsStop = true;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    // A stream failure during play is handled like the end of the stream, plus a
                    // network-unavailable toast.
                    Toast.makeText(mActivity, R.string.now_network_unavailable, Toast.LENGTH_SHORT).show();
                    mMessagePlayView.setPauseOrResume(mIsStop);
                    if (mRecSecond != 0) {
                        stopRec();
                    }
                });
                removeTask();
            }
        });
    }

    /**
     * Plays the cloud clip from the absolute second time up to endTime, using the key and
     * authority received so far. startTime only serves to compute the shown offset, and isEvent is
     * passed through to the SDK call. Any SD playback is stopped first so only one source runs.
     */
    private void playback(int startTime, int endTime, int time, boolean isEvent, boolean isStop) {
        mCameraP2P.stopPlayBack(null);
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        // Only an event start from the clip beginning sets the total length; a seek (time past
        // startTime) keeps the existing one.
        if (isEvent && startTime == time) {
            mMessagePlayView.setMediaTime(DateFormatUtils.formatTimeS(endTime - startTime), endTime - startTime);
        }
        Log.d(TAG, "playback: " + time + "|" + endTime + "|" + mConfigCloudDone);
        mCloudCamera.playCloudDataWithStartTime(time, endTime, isEvent, mAuthorityJson, mEncryptKey, new OperationCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s, Object o) {
                mIsStop = false;
                if (isStop) {
                    stopPlay();
                    return;
                }
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.setPauseOrResume(mIsStop);
                    mMessagePlayView.hideLoadDialog();
                });
                Log.e(TAG, "onSuccess: 云播放开始");
                // Example: startTime 1000 and time 1030 give offset 30.
                mSecond = time - startTime;
                removeTask();
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(MessagePlayPresenter.this, 1000);
                isPlayback = true;
            }

            @Override
            public void onFailure(int i, int i1, int i2, Object o) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.hideLoadDialog();
                    // Only event-mode starts report failure to the user; the earlier non-event
                    // start from setFindState fails silently.
                    if (isEvent) {
                        mMessagePlayView.showToast(UiUtil.getString(R.string.loading_fail), -2);
                    }
                });
                Log.e(TAG, "playCloudDataWithStartTime ---> onFailure: " + i2);
                isPlayback = false;
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s, Object o) {
                // playback completed
                isPlayback = false;
                Log.e(TAG, "onSuccess: 播放结束成功");
                mIsStop = true;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    mMessagePlayView.setPauseOrResume(mIsStop);
                    if (mRecSecond != 0) {
                        stopRec();
                    }
                });
                removeTask();
            }

            @Override
            public void onFailure(int i, int i1, int i2, Object o) {
                isPlayback = false;
                Log.e(TAG, "playCloudDataWithStartTime ---> onFailure：");
            }
        });
    }

    /**
     * Cancels the pending play-time tick, which is this presenter itself.
     */
    public void removeTask() {
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
    }

    /**
     * When returning to a playing clip, resumes both views, restarts the tick and resumes the
     * active source. Otherwise it re-applies the audio mode, registers the frame listener and
     * rebinds the SD view.
     */
    public void onResume() {
        if (isPlayback) {
            mMessagePlayView.getVideoView().onResume();
            mMessagePlayView.getYunVideoView().onResume();
            // Posted without removeTask, because onPause already removed the tick while isPlayback
            // was set.
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
            if (mStorageMode == SD_MODEL) {
                mCameraP2P.resumePlayBack(null);
            } else {
                mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        // After a cloud resume, whatever the result, the SD view is made visible
                        // and then hidden again through the handler.
                        mMessagePlayView.getVideoView().setVisibility(View.VISIBLE);
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.getVideoView().setVisibility(View.GONE));
                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {
                        mMessagePlayView.getVideoView().setVisibility(View.VISIBLE);
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.getVideoView().setVisibility(View.GONE));
                    }
                });

            }
        }
        if (mCameraP2P != null && !isPlayback) {
            AudioUtils.getModel(mActivity);
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(mMessagePlayView.getVideoView().createdView());
        }
    }

    /**
     * Cancels both tick tasks and tears down the cloud SDK and cloud camera, restores the audio
     * mode and then destroys the P2P object. Without a P2P object, or when it is not connecting,
     * the activity finishes at once. Otherwise a closing dialog stays up until disconnect reports
     * back, and either result finishes the activity.
     */
    public void onDestroy(Activity act) {
        removeTask();
        if (mCameraCloudSDK != null) {
            mCameraCloudSDK.onDestroy();
        }
        if (mCloudCamera != null) {
            mCloudCamera.destroyCloudBusiness();
            mCloudCamera.deinitCloudCamera();
        }
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
        AudioUtils.changeToNomal(mActivity);
        if (mCameraP2P == null) {
            if (act != null) {
                act.finish();
            }
            return;
        }
        mCameraP2P.removeOnP2PCameraListener();
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_close));
        mCameraP2P.destroyP2P();
        if (!mCameraP2P.isConnecting()) {
            if (act != null) {
                act.finish();
            }
            return;
        }
        mCameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mMessagePlayView.hideLoadDialog();
                if (act != null) {
                    act.finish();
                }
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mMessagePlayView.hideLoadDialog();
                if (act != null) {
                    act.finish();
                }
            }
        });
    }

    /**
     * Ends any recording first. If playing, it stops the tick, pauses both views and pauses the
     * active source, leaving isPlayback set so onResume resumes it.
     */
    public void onPause() {
        if (mRecSecond != 0) {
            stopRec();
        }
        if (isPlayback) {
            // pausePlayBack
            removeTask();
            mMessagePlayView.getVideoView().onPause();
            mMessagePlayView.getYunVideoView().onPause();
            if (mStorageMode == SD_MODEL) {
                mCameraP2P.pausePlayBack(null);
            } else {
                mCloudCamera.pausePlayCloudVideo(null);
            }
        }
    }

    /**
     * Seeks to an offset in seconds from the clip start: percent is used directly as seconds, so
     * 25.0 restarts at mStartTime + 25. The current playback is stopped first and restarted from
     * the stop callback, and a failed stop takes the same path.
     */
    public void dragProgress(final double percent) {
        removeTask();
        // Captured before the stop callback sets mIsStop, so the new playback restores the earlier
        // paused or playing state.
        final boolean oldIsStop = mIsStop;
        mSecond = (int) percent;
        OperationDelegateCallBack callback = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mIsStop = true;
                String s = DateFormatUtils.formatTimeS(mSecond);
                mMessagePlayView.setPlayTime(s, mSecond);
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.setPauseOrResume(mIsStop));
                if (mStorageMode == SD_MODEL) {
                    playback((int) (mStartTime + percent), oldIsStop);
                } else {
                    playback(mStartTime, mEndTimeValue, (int) (mStartTime + percent), true, oldIsStop);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "dragProgress stop ---> onFailure: " + errCode);
                // A failed stop still seeks, passing null data, which onSuccess does not read.
                onSuccess(sessionId, requestId, null);
            }
        };
        if (mStorageMode == SD_MODEL) {
            mCameraP2P.stopPlayBack(callback);
        } else {
            mCloudCamera.stopPlayCloudVideo(callback);
        }
    }

    /**
     * Play/pause toggle, refused while recording. At or past the clip end it resets the offset to
     * 0, stops the source and replays from the clip start. Otherwise it pauses a running clip or
     * resumes a paused one.
     */
    public void stopPlay() {
        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        // Example: with mVideoDuration 60, run() clamps mSecond at 60, so pressing play restarts
        // from 00:00.
        if (mSecond >= mVideoDuration) {
            mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            OperationDelegateCallBack callback = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mIsStop = false;
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.setPauseOrResume(mIsStop));
                    if (mStorageMode == SD_MODEL) {
                        playback(mStartTime, false);
                    } else {
                        playback(mStartTime, mEndTimeValue, mStartTime, true, false);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mMessagePlayView.hideLoadDialog();
                }
            };
            mIsStop = true;
            mMessagePlayView.setPauseOrResume(mIsStop);
            mSecond = 0;
            removeTask();
            mMessagePlayView.setPlayTime("00:00", mSecond);
            if (mStorageMode == SD_MODEL) {
                mCameraP2P.stopPlayBack(callback);
            } else {
                mCloudCamera.stopPlayCloudVideo(callback);
            }
        } else {
            mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            // Playing: pause it and stop the tick; isPlayback is cleared only when the pause
            // succeeds.
            if (!mIsStop) {
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
                OperationDelegateCallBack callback = new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mMessagePlayView.hideLoadDialog();
                        isPlayback = false;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mMessagePlayView.hideLoadDialog();
                    }
                };

                // pause
                if (mStorageMode == SD_MODEL) {
                    mCameraP2P.pausePlayBack(callback);
                } else {
                    mCloudCamera.pausePlayCloudVideo(callback);
                }
            } else {
                // Paused: the tick restarts right away, before the resume is confirmed.
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
                OperationDelegateCallBack callback = new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // resume
                        isPlayback = true;
                        mMessagePlayView.hideLoadDialog();
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mMessagePlayView.hideLoadDialog();
                    }
                };

                if (mStorageMode == SD_MODEL) {
                    mCameraP2P.resumePlayBack(callback);
                } else {
                    mCloudCamera.resumePlayCloudVideo(callback);
                }
            }
            mIsStop = !mIsStop;
            mMessagePlayView.setPauseOrResume(mIsStop);
        }
    }

    /**
     * Records the active source to a local MP4 in the app's external files folder for this device.
     * Guards, in order: no clip known, paused, snapshot running, already recording. Without
     * storage permission it only requests the permission, so the user has to tap again.
     */
    public void startRec() {
        if (mStartTime == 0) {
            return;
        }
        if (mIsStop) {
            ToastUtil.showToast(mActivity, R.string.video_stop_no_rac, -2, false);
            return;
        }
        if (mCuting) {
            mMessagePlayView.showToast(UiUtil.getString(R.string.now_photograph), -2);
            return;
        }
        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        if (Constants.hasStoragePermission(mActivity)) {
            // Folder shared with cutPhoto, keyed by device name and id; created if missing.
            String recPath = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
            File file = new File(recPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Timestamp file name, passed only to the cloud call.
            String name = System.currentTimeMillis() + ".mp4";
            OperationDelegateCallBack callback = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        mMessagePlayView.setRecordState(true);
                        mMessagePlayView.hideLoadDialog();
                    });
                    DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                    // data is the cover image path, and the video path swaps its .jpg suffix.
                    // Example: /x/dev/170.jpg gives path /x/dev/170.mp4 and title 170.mp4. The
                    // title substring uses data's indexes, which fit because both suffixes are
                    // four characters long.
                    String s1 = data.substring(0, data.indexOf(".jpg"));
                    s1 = s1 + ".mp4";
                    deviceMediaDataBaseBean.setTitle(s1.substring(data.lastIndexOf("/") + 1, data.length()));
                    // Type 1 marks a recording; cutPhoto stores snapshots with type 0.
                    deviceMediaDataBaseBean.setType(1);
                    deviceMediaDataBaseBean.setPath(s1);
                    deviceMediaDataBaseBean.setCoverPath(data);
                    deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                    new DeviceMediaHelper(mActivity).add(deviceMediaDataBaseBean);
                    // Starts the recording counter; mRecSecond turns nonzero on its first tick.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mRacRunnable, 1000);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        mMessagePlayView.hideLoadDialog();
                        ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
                    });
                }
            };
            mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
            if (mStorageMode == SD_MODEL) {
                mCameraP2P.startRecordLocalMp4(recPath, mActivity, callback);
            } else {
                mCloudCamera.startRecordLocalMp4(recPath, name, callback);
            }
        } else {
            Constants.requestPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE", 10, "open_storage");
        }
    }

    /**
     * Recording counter ticking once a second. It increments before showing, so the first tick
     * shows one second. The stop button appears on the tick that starts at 3, and the tick after
     * the counter reaches mMmaxRecordTime (120) stops the recording.
     */
    private Runnable mRacRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMmaxRecordTime == mRecSecond) {
                stopRec();
                return;
            }
            if (mRecSecond == 3) {
                mMessagePlayView.showStopRecordBtn();
            }
            mMessagePlayView.setRecTime(DateFormatUtils.formatTimeS(++mRecSecond));
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
        }
    };

    /**
     * The record button resets at once, but the counter is cancelled and reset to 0 only in a
     * callback, so mRecSecond stays nonzero until the source answers.
     */
    public void stopRec() {
        mMessagePlayView.setRecordState(false);
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        OperationDelegateCallBack callback = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                mRecSecond = 0;
                mMessagePlayView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                mRecSecond = 0;
                mMessagePlayView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.end_video, -3, false);
            }
        };
        if (mStorageMode == SD_MODEL) {
            mCameraP2P.stopRecordLocalMp4(callback);
        } else {
            mCloudCamera.stopRecordLocalMp4(callback);
        }
    }

    /**
     * Snapshots the active source into the recordings folder and stores it in the media table as
     * type 0, with the image as its own cover. mCuting blocks another snapshot or a recording
     * until a callback clears it.
     */
    public void cutPhoto() {
        if (mStartTime == 0) {
            return;
        }
        if (mCuting) {
            mMessagePlayView.showToast(UiUtil.getString(R.string.now_photograph), -2);
            return;
        }
        if (mRecSecond != 0) {
            ToastUtil.showToast(mActivity, R.string.now_racing, -2, false);
            return;
        }
        String photoPath = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
        File file = new File(photoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mCuting = true;
        OperationDelegateCallBack callback2 = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                // The title is the file name after the last slash.
                deviceMediaDataBaseBean.setTitle(data.substring(data.lastIndexOf("/") + 1));
                deviceMediaDataBaseBean.setType(0);
                deviceMediaDataBaseBean.setPath(data);
                deviceMediaDataBaseBean.setCoverPath(data);
                deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                new DeviceMediaHelper(mActivity).add(deviceMediaDataBaseBean);
                mMessagePlayView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.cut_photo_success, -3, false);
                mCuting = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mMessagePlayView.hideLoadDialog();
                ToastUtil.showToast(mActivity, R.string.cut_photo_fail, -3, false);
                mCuting = false;
            }
        };
        mMessagePlayView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        if (mStorageMode == SD_MODEL) {
            mCameraP2P.snapshot(photoPath, mActivity, callback2);
        } else {
            mCloudCamera.snapshot(photoPath, callback2);
        }
    }

    /**
     * Requests the cloud time pieces and motion ranges between the day's start and end. Replies
     * arrive in getTimePieceInfoByTimeSlice and getMotionDetectionByTimeSlice, and only the motion
     * reply sets the cloud state.
     */
    private void getAppointedDayCloudTimes(CloudDayBean bean) {
        if (bean == null) {
            return;
        }
        mCameraCloudSDK.getTimeLineInfoByTimeSlice(mDevId, String.valueOf(bean.getCurrentStartDayTime()), String.valueOf(bean.getCurrentDayEndTime()), this);
        mCameraCloudSDK.getMotionDetectionByTimeSlice(mDevId, String.valueOf(bean.getCurrentStartDayTime()), String.valueOf(bean.getCurrentDayEndTime()), 0, -1, this);
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> list) {
        if (list.isEmpty()) {
            setFindState(-1, 3);
            return;
        }
        long messageTime = mMessageBean.getTime() * 1000L;
        for (CloudDayBean bean : list) {
            if (bean.getCurrentStartDayTime() <= messageTime && bean.getCurrentDayEndTime() >= messageTime) {
                getAppointedDayCloudTimes(bean);
                return;
            }
        }
        setFindState(-1, 3);
    }

    @Override
    public void getCloudSecret(String keyID) {
        mEncryptKey = keyID;
        if (mConfigCloudDone && mStorageMode == CLOUD_MODEL && !mAuthorityJson.equals("") && mStartTime != 0) {
            playback(mStartTime, mEndTimeValue, mStartTime, true, false);
        }
    }

    @Override
    public void getAuthorityGet(String s) {
        mAuthorityJson = s;
        if (mConfigCloudDone && mStorageMode == CLOUD_MODEL && !mEncryptKey.equals("") && mStartTime != 0) {
            playback(mStartTime, mEndTimeValue, mStartTime, true, false);
        }
    }

    /**
     * Cloud playback of the first piece of the day starts here without the event flag, only in
     * cloud mode, once the tags, key and authority are in, and when the piece holds the message
     * time. An empty list leaves the lookup state unchanged.
     */
    @Override
    public void getTimePieceInfoByTimeSlice(List<TimePieceBean> list) {
        if (list.isEmpty() || mStorageMode != CLOUD_MODEL || !mConfigCloudDone || mEncryptKey.equals("")
                || mAuthorityJson.equals("") || list.get(0).startTime > mMessageBean.getTime()
                || list.get(0).endTime < mMessageBean.getTime()) {
            return;
        }
        playback(list.get(0).startTime, list.get(0).endTime, list.get(0).startTime, false, false);
    }

    @Override
    public void getMotionDetectionByTimeSlice(List<TimeRangeBean> list) {
        if (list != null && !list.isEmpty()) {
            for (TimeRangeBean rangeBean : list) {
                if (rangeBean.startTime <= mMessageBean.getTime() && rangeBean.endTime >= mMessageBean.getTime()) {
                    mStartTime = rangeBean.startTime;
                    mEndTimeValue = rangeBean.endTime;
                    mVideoDuration = mEndTimeValue - mStartTime;
                    setFindState(-1, 2);
                    return;
                }
            }
            setFindState(-1, 3);

        } else {
            setFindState(-1, 3);
        }
    }

    @Override
    public void onError(int i) {
        setFindState(-1, 3);
    }


    @Override
    public void getCloudStatusSuccess(int status) {

    }


    @Override
    public void getCloudConfigDataTags(String s) {
        if (mConfigCloudDone) {
            return;
        }
        mCloudCamera.configCloudDataTagsV1(s, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mConfigCloudDone = true;
                if (mStorageMode == CLOUD_MODEL && !mEncryptKey.equals("") && !mAuthorityJson.equals("") && mStartTime != 0) {
                    playback(mStartTime, mEndTimeValue, mStartTime, true, false);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "configCloudDataTagsV1 ---> onFailure: " + errCode);
                if (mStorageMode == CLOUD_MODEL)
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> mMessagePlayView.showToast(UiUtil.getString(R.string.loading_fail), -2));
            }
        });
    }

    @Override
    public void run() {
        mSecond++;
        if (mSecond >= mVideoDuration) {
            mSecond = mVideoDuration;
        }
        String s = DateFormatUtils.formatTimeS(mSecond);
        mMessagePlayView.setPlayTime(s, mSecond);
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
    }
}
