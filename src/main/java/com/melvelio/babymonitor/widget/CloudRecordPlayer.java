/*
 * Plays back a camera's cloud-stored recordings inside a TuyaCameraView and publishes playback,
 * recording, snapshot, download and subscription state through MutableLiveData fields for the UI
 * to observe. A lifecycle observer registered in initCameraView builds the Tuya cloud camera on
 * ON_CREATE, registers network and resume handling on ON_START, pauses on ON_STOP and tears
 * everything down on ON_DESTROY. The chosen clip's bounds live in mStartTime and mEndTime, and
 * most operations work from them. Decoded frames come back through onReceiveFrameYUVData, which
 * turns frame timestamps into playProgress and detects the end of the clip. Seeking and resuming
 * after a stop both restart playback at mStartTime plus playProgress. Ticks, end-of-clip pauses
 * and deferred re-pauses are posted to the handler from UiUtil, which clearCloudCamera empties.
 */
package com.melvelio.babymonitor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.bean.ResultBean;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself with the cloud camera as its P2P listener to receive frames, and acts as the
 * audio focus listener while a clip plays.
 */
public class CloudRecordPlayer extends AbsP2pCameraListener implements AudioManager.OnAudioFocusChangeListener {
    //没有初始化时，所有回退的情况
    public static final int PLAY_UN_INIT_STATE = -1;
    //播放前或播放完成的情况
    public static final int PLAY_IDLE_STATE = 0;
    // 正在播放时
    public static final int PLAY_ING_STATE = 1;
    //暂停播放时
    public static final int PLAY_STOP_STATE = 2;
    //播放完成时
    public static final int PLAY_DONE_STATE = 3;
    //未开通云存储
    public static final int CLOUD_NOT_PURCHASED_STATE = 10001;
    //开通云存储
    public static final int CLOUD_OPENED_STATE = 10010;
    //过期的云存储
    public static final int CLOUD_EXPIRED_STATE = 10011;
    //空闲状态下的下载
    public static final int DOWNLOAD_IDLE_STATE = -1;
    //下载失败的情况
    public static final int DOWNLOAD_FAIL_STATE = -2;

    /**
     * Recording states share recDuration with the elapsed seconds, so any value of 0 or more means
     * a recording is running.
     */
    public static final int REC_IDLE_STATE = -1;
    public static final int REC_FAIL_STATE = -2;

    //录像最长时间
    private static final int MAX_RECORD_TIME = 120;

    /**
     * Each LiveData except messageBean is given a value in the constructor, because the code
     * unboxes getValue() in comparisons and an unset value would throw.
     */
    public MutableLiveData<Integer> playState;
    public MutableLiveData<Integer> playProgress;
    /**
     * Holds DOWNLOAD_IDLE_STATE, DOWNLOAD_FAIL_STATE or the progress reported by the SDK, so any
     * value above -1 means a download is under way.
     */
    public MutableLiveData<Integer> downloadProgress;
    public MutableLiveData<Boolean> isCuting;
    /**
     * Holds the elapsed recording seconds counted by mRacRunnable, or REC_IDLE_STATE /
     * REC_FAIL_STATE.
     */
    public MutableLiveData<Integer> recDuration;
    public MutableLiveData<ResultBean> messageBean;
    public MutableLiveData<Integer> cloudState;

    /**
     * Set in initCameraView and cleared on ON_DESTROY, so play, pause and resume calls must not
     * arrive after the owner is destroyed.
     */
    protected TuyaCameraView mVideoView;
    protected String mDevId;

    private ITYCloudCamera mCloudCamera;
    /**
     * Bounds of the current clip, in the units of TimePieceBean and of frame timestamps; progress
     * values are offsets from mStartTime.
     */
    private int mStartTime;
    private int mEndTime;
    /**
     * restorePlayStatus does nothing unless mAuthorityJson, mCameraConfig and mEncryptKey are all
     * non-null.
     */
    private String mAuthorityJson,mCameraConfig,mEncryptKey, mCachePath;
    /**
     * Created once and reused, so the same instance is registered on every ON_START and
     * unregistered on every ON_STOP.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    //是否第一次初始化网络监听
    private boolean firstInitNetworkListen = true;
    /**
     * Lets the first ON_START be skipped, since ON_CREATE has just built the camera and queried
     * the cloud status.
     */
    private boolean isFirstStart = true;
    private CloudSecretCallback mCloudSecretCallback;
    private CloudDayCallback mCloudDayCallback;

    /**
     * The state argument seeds cloudState until queryCloudServiceStatus posts the real status;
     * playback starts as PLAY_UN_INIT_STATE and recording and downloading as idle.
     */
    public CloudRecordPlayer(String id, String cachePath, int state) {
        mDevId = id;
        mCachePath = cachePath;
        //初始化播放相关状态
        cloudState = new MutableLiveData<>();
        cloudState.setValue(state);
        playState = new MutableLiveData<>();
        playState.setValue(PLAY_UN_INIT_STATE);
        playProgress = new MutableLiveData<>();
        playProgress.setValue(0);
        downloadProgress = new MutableLiveData<>();
        downloadProgress.setValue(DOWNLOAD_IDLE_STATE);
        isCuting = new MutableLiveData<>();
        isCuting.setValue(false);

        recDuration = new MutableLiveData<>();
        recDuration.setValue(REC_IDLE_STATE);
        messageBean = new MutableLiveData<>();
    }

    /**
     * Binds the player to the owner's lifecycle; adding the observer to an owner already past
     * CREATED delivers the missed events at once, so ON_CREATE still builds the camera.
     */
    public void initCameraView(TuyaCameraView cameraView, LifecycleOwner owner) {
        mVideoView = cameraView;
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // A configuration change (such as rotation) must not tear down or rebuild the cloud
            // camera; only the network callback goes, as the next owner's ON_START registers it.
            if (owner instanceof Activity && ((Activity) owner).isChangingConfigurations()) {
                if (event == Lifecycle.Event.ON_STOP) removeNetWorkListen();
                return;
            }
            // Rebuilding resets isFirstStart, so the ON_START that follows is again treated as the
            // first.
            if (event == Lifecycle.Event.ON_CREATE) {//绑定回调
                isFirstStart = true;
                //初始化创建回来摄像机数据
                buildP2PCamera(cameraView, mCachePath);
            }
            // Tears down the camera and audio focus; mVideoView is nulled last so no later event
            // can drive a destroyed view.
            if (event == Lifecycle.Event.ON_DESTROY) {
                //反注册回调
                clearCloudCamera();
                ((AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
                mVideoView = null;
            }

            if (event == Lifecycle.Event.ON_START) {
                initNetWorkListen();

                //如果是第一次初始化，不做处理
                if (isFirstStart) {
                    // The first start only needs the listener registered; status and playback were
                    // just set up by ON_CREATE.
                    isFirstStart = false;
                } else {
                    // On a return from the background the subscription may have changed, so it is
                    // queried again; an error counts as not purchased, and playback is then
                    // restarted where it left off.
                    mCloudCamera.queryCloudServiceStatus(mDevId, new ITuyaResultCallback<CloudStatusBean>() {
                        @Override
                        public void onSuccess(CloudStatusBean data) {
                            cloudState.postValue(data.getStatus());
                        }

                        @Override
                        public void onError(String code, String error) {
                            cloudState.postValue(CloudRecordPlayer.CLOUD_NOT_PURCHASED_STATE);
                        }
                    });
                    //配置数据后继续播放
                    restorePlayStatus();
                }
            }
            // Leaving the foreground stops network callbacks, pauses the view and the SDK stream,
            // and ends a running recording.
            if (event == Lifecycle.Event.ON_STOP) {
                //注销网络监听
                removeNetWorkListen();
                mVideoView.onPause();
                // The private pause leaves playState untouched, so a clip that was playing is
                // restarted by restorePlayStatus on the next ON_START.
                pausePlay(null);
                //如果正在录像
                if (recDuration.getValue() > REC_IDLE_STATE) {
                    stopRec();
                }
            }
        });
    }

    public void setCloudDayCallback(CloudDayCallback cloudDayCallback) {
        mCloudDayCallback = cloudDayCallback;
    }

    public void setCloudSecretCallback(CloudSecretCallback callback) {
        mCloudSecretCallback = callback;
    }

    /**
     * Destroys any existing cloud camera first, so at most one is held and registered at a time.
     */
    public void buildP2PCamera(TuyaCameraView videoVioew, String cachePath) {
        if (mCloudCamera != null) {
            clearCloudCamera();
        }
        initCloudCamera(videoVioew, cachePath);
    }

    /**
     * Called for each decoded frame; it drives playProgress and ends playback once a frame passes
     * mEndTime.
     */
    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer ykBuffer, ByteBuffer ukBuffer, ByteBuffer vkBuffer, int width, int height, int ystride, int ustride, long frameTimeStamp, long devTimeStamp, long l3, Object camera) {
        super.onReceiveFrameYUVData(sessionId, ykBuffer, ukBuffer, vkBuffer, width, height, ystride, ustride, frameTimeStamp, devTimeStamp, l3, camera);
        // The DONE check stops repeated pauses from being queued for later frames; the pause runs
        // on the handler and DONE is posted only when it succeeds.
        if (frameTimeStamp > mEndTime && playState.getValue() != PLAY_DONE_STATE) {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                pausePlay(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState.postValue(CloudRecordPlayer.PLAY_DONE_STATE);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
            });
            return;
        }
        // Progress is the offset into the clip, clamped at zero: mStartTime 1000 and
        // frameTimeStamp 1045 give 45. postValue keeps this valid on whatever thread delivers
        // frames.
        int currentTime = (int) (frameTimeStamp - mStartTime);
        int progress = currentTime < 0 ? 0 : currentTime;
        playProgress.postValue(progress);
    }

    /**
     * The cloud device is created with the cache path and unmuted before the view exists; cloud
     * status and the days that have recordings are then fetched asynchronously.
     */
    private void initCloudCamera(TuyaCameraView cameraView, String cachePath) {
        mCloudCamera = TuyaIPCSdk.getCloud().createCloudCamera();
        mCloudCamera.createCloudDevice(cachePath, mDevId);
        mCloudCamera.setCloudMute(0, null);
        // The rendering surface is handed to the cloud camera only once the view reports it is
        // created, and only if the camera has not been cleared by then.
        cameraView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (view instanceof IRegistorIOTCListener) {
                    if (mCloudCamera != null) {
                        mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) view);
                    }
                }
            }
        });
        cameraView.createVideoView(mDevId);
        cameraView.setCameraViewDoubleClickEnable(false);
        // Registering this object routes frame callbacks to onReceiveFrameYUVData.
        mCloudCamera.registerP2PCameraListener(this);
        // Any error is reported as CLOUD_NOT_PURCHASED_STATE, so the UI cannot tell a failed query
        // from a missing subscription.
        mCloudCamera.queryCloudServiceStatus(mDevId, new ITuyaResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean data) {
                cloudState.postValue(data.getStatus());
            }

            @Override
            public void onError(String code, String error) {
                cloudState.postValue(CloudRecordPlayer.CLOUD_NOT_PURCHASED_STATE);
            }
        });
        //获取有云存储数据的日期
        mCloudCamera.getCloudDays(mDevId, "UTC", new ITuyaResultCallback<List<CloudDayBean>>() {
            @Override
            public void onSuccess(List<CloudDayBean> result) {
                if (mCloudDayCallback != null) {
                    mCloudDayCallback.getCloudDayList(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the day callback gets null, not an empty list, so receivers must
                // check for null.
                if (mCloudDayCallback != null) {
                    mCloudDayCallback.getCloudDayList(null);
                }
            }
        });
    }

    /**
     * No-op when there is no camera; otherwise pending handler work is removed before the SDK
     * objects are destroyed and the reference is dropped.
     */
    private void clearCloudCamera() {
        if (mCloudCamera == null) return;
        // Removes every pending task on the UiUtil handler, including the mRacRunnable ticker and
        // posted pause or restore tasks, so none runs against a null camera.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacksAndMessages(null);
        //反注册回调
        mCloudCamera.destroyCloudBusiness();
        mCloudCamera.deinitCloudCamera();
        mCloudCamera = null;
    }

    /**
     * Registers for network changes so that a reconnection during a recording stops it.
     */
    private void initNetWorkListen() {
        ConnectivityManager connectivityManager;
        Context context = BaseApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = context.getSystemService(ConnectivityManager.class);
        } else {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Built only once and kept in the field so removeNetWorkListen can unregister the same
        // instance.
        if (mNetworkCallback == null) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    //如果是第一次初始化，对于网络连接成功的回调，不做任何处理
                    if (firstInitNetworkListen) {
                        // The first onAvailable after the first registration reports the already
                        // connected network and is ignored; this flag is never set back.
                        firstInitNetworkListen = false;
                    } else {
                        // A later onAvailable means the network came back, and a running recording
                        // is stopped.
                        if (recDuration.getValue() > REC_IDLE_STATE) {
                            stopRec();
                        }
                    }
                }
            };
        }
        // From API 24 only the default network is tracked; before that an empty NetworkRequest
        // matches any network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback);
        }
    }

    //注销网络监听回调
    private void removeNetWorkListen() {
        // Unregisters the shared callback; it expects initNetWorkListen to have created and
        // registered it first.
        Context context = BaseApplication.getContext();
        ConnectivityManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = context.getSystemService(ConnectivityManager.class);
        } else {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        manager.unregisterNetworkCallback(mNetworkCallback);
    }

    /**
     * Refuses to start while a snapshot is pending or a recording is running, reporting the reason
     * through messageBean; recPath is created as a directory if missing.
     */
    public void startRec(Context context, int deviceId, String recPath) {
        if (isCuting.getValue()) {
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_photograph), false);
            messageBean.setValue(bean);
            return;
        }
        if (recDuration.getValue() > REC_IDLE_STATE) {
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_racing), false);
            messageBean.setValue(bean);
            return;
        }
        File file = new File(recPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is named after the current time in milliseconds.
        mCloudCamera.startRecordLocalMp4(recPath, System.currentTimeMillis() + ".mp4", new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // A zero recDuration marks the recording as running, which blocks snapshots,
                // deletion and a second recording.
                recDuration.setValue(0);
                DeviceMediaDataBaseBean bean = new DeviceMediaDataBaseBean();
                // The SDK returns a cover image path; the video path swaps ".jpg" for ".mp4".
                // "/r/17.jpg" gives "/r/17.mp4", and the title "17.mp4" is cut with data's
                // indices, which line up because both suffixes are four characters.
                String fullPath = data.substring(0, data.indexOf(".jpg")) + ".mp4";
                bean.setTitle(fullPath.substring(data.lastIndexOf("/") + 1, data.length()));
                bean.setType(1);
                bean.setPath(fullPath);
                bean.setCoverPath(data);
                bean.setDeviceId(deviceId);
                new DeviceMediaHelper().add(bean);
                // The first tick runs after 500 ms and each later one after 1000 ms.
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mRacRunnable, 500);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // REC_FAIL_STATE is below REC_IDLE_STATE, so a failed start still counts as not
                // recording.
                recDuration.setValue(REC_FAIL_STATE);
                ResultBean bean = new ResultBean(UiUtil.getString(R.string.end_video), true);
                messageBean.setValue(bean);
            }
        });
    }

    /**
     * Counts recording seconds and stops at MAX_RECORD_TIME: the value reaches 1 at 0.5 s and 120
     * at 119.5 s, and the tick at 120.5 s calls stopRec.
     */
    private final Runnable mRacRunnable = new Runnable() {
        public void run() {
            if (MAX_RECORD_TIME == recDuration.getValue()) {
                stopRec();
            } else {
                int value = recDuration.getValue();
                recDuration.setValue(value + 1);
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
            }
        }
    };

    /**
     * Both outcomes reset recDuration to idle, show the end message and cancel the ticker, so a
     * failed stop does not leave the UI stuck in recording.
     */
    public void stopRec() {
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recDuration.setValue(REC_IDLE_STATE);
                ResultBean bean = new ResultBean(UiUtil.getString(R.string.end_video), true);
                messageBean.setValue(bean);
                handler.removeCallbacks(mRacRunnable);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recDuration.setValue(REC_IDLE_STATE);
                ResultBean bean = new ResultBean(UiUtil.getString(R.string.end_video), true);
                messageBean.setValue(bean);
                handler.removeCallbacks(mRacRunnable);
            }
        });
    }

    /**
     * Takes a snapshot into picturePath and adds it to the device media database; it is refused
     * while another snapshot or a recording is running.
     */
    public void cutPhoto(Context context,int deviceId, String picturePath) {
        // A second call while a snapshot is pending clears the flag and shows the in-progress
        // message instead of starting another.
        if (isCuting.getValue()) {
            isCuting.setValue(false);
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_photograph), false);
            messageBean.setValue(bean);
            return;
        }
        if (recDuration.getValue() > REC_IDLE_STATE) {
            isCuting.setValue(false);
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_racing), false);
            messageBean.setValue(bean);
            return;
        }
        File file = new File(picturePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        // data is the saved image path; the title is its last path segment, and the image is its
        // own cover.
        mCloudCamera.snapshot(picturePath, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean bean = new DeviceMediaDataBaseBean();
                bean.setTitle(data.substring(data.lastIndexOf("/")+1));
                // Media type 0 marks a photo here, while startRec stores recordings as type 1.
                bean.setType(0);
                bean.setPath(data);
                bean.setCoverPath(data);
                bean.setDeviceId(deviceId);
                new DeviceMediaHelper().add(bean);

                ResultBean resultBean = new ResultBean(UiUtil.getString(R.string.cut_photo_success),true);
                messageBean.postValue(resultBean);
                // isCuting is reset on the handler with setValue, while the message is posted with
                // postValue.
                handler.post(() -> isCuting.setValue(false));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                handler.post(() -> isCuting.setValue(false));
            }
        });
        // The flag is raised after the snapshot request is issued; the callbacks reset it through
        // the handler later.
        isCuting.setValue(true);
    }

    /**
     * Downloads the current clip range to a temporary directory, then copies it into savePath; it
     * returns at once if a download is already under way.
     */
    public void downloadVideo(String savePath, String title) {
        //如果正在下载
        if (downloadProgress.getValue() > DOWNLOAD_IDLE_STATE) {
            return;
        }
        // The temp directory ends with a separator, so the finished file is tempDir + title +
        // ".mp4".
        String tempDanceVideoDir = BaseApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/temp/";
        File tempFile = new File(tempDanceVideoDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // The callbacks handle, in order: the start of the download (progress 0 or failure), each
        // progress report, and completion, which starts the copy.
        mCloudCamera.startCloudDataDownload(mStartTime, mEndTime, tempDanceVideoDir, title, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object rawData) {
                downloadProgress.postValue(0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object rawData) {
                downloadProgress.postValue(DOWNLOAD_FAIL_STATE);
            }
        }, (sessionId, requestId, progress, data) -> downloadProgress.postValue(progress), new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object rawData) {
                // Example: savePath "/m/" and title "clip" copy the temp file to "/m/clip.mp4", so
                // savePath must end with a separator.
                saveToPicture(new File(tempDanceVideoDir + title + ".mp4"), savePath, title + ".mp4");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object rawData) {
                downloadProgress.postValue(DOWNLOAD_FAIL_STATE);
            }
        });
    }

    /**
     * Copies the downloaded file into the public folder on an IO thread and reports back on the
     * main thread; it returns silently when the source file is missing.
     */
    private void saveToPicture(File file, String toPath, String title) {
        if (!file.exists()) return;
        File filePath = new File(toPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File newFile = new File(toPath + title);
        Observable.<Boolean>create(subscriber -> {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                // createNewFile returns false when the destination already exists, which is
                // reported as a failure without overwriting.
                if (!newFile.createNewFile()) {
                    subscriber.onNext(false);
                    return;
                }
                inChannel = new FileInputStream(file).getChannel();
                outChannel =
                        new FileOutputStream(newFile).getChannel();
                // Copies the whole channel in one call from offset 0 up to the source size.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                // The media scanner broadcast makes the new video visible to gallery apps.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(newFile));
                BaseApplication.getContext().sendBroadcast(scanIntent);
                subscriber.onNext(true);
            } catch (Exception e) {
                subscriber.onNext(false);
            } finally {
                safelyClose(inChannel);
                safelyClose(outChannel);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    // The temporary file is removed whether or not the copy succeeded.
                    file.delete();
                    if (success) {
                        downloadProgress.postValue(DOWNLOAD_IDLE_STATE);
                        ResultBean bean = new ResultBean(UiUtil.getString(R.string.download_complete), true);
                        messageBean.postValue(bean);
                    } else {
                        downloadProgress.postValue(DOWNLOAD_FAIL_STATE);
                    }
                });
    }

    /**
     * Closes a channel that may be null because opening failed, logging close errors instead of
     * throwing.
     */
    private void safelyClose(FileChannel mChannel) {
        if (mChannel == null) return;
        try {
            mChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current clip range from cloud storage, first pausing playback if it is playing.
     */
    public void deleteVideo(ITuyaResultCallback<String> callBack) {
        if (playState.getValue() == PLAY_UN_INIT_STATE) {
            return;
        }
        // A running recording blocks deletion; the callback gets empty error strings and the user
        // sees the recording message.
        if (recDuration.getValue() > REC_IDLE_STATE) {
            if (callBack != null) {
                callBack.onError("", "");
            }
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_racing), false);
            messageBean.setValue(bean);
            return;
        }
        // Only after the pause (or the direct call below) does the cloud delete run, over
        // mStartTime to mEndTime in UTC.
        OperationDelegateCallBack delegateCallBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mCloudCamera.deleteCloudVideo(mDevId, mStartTime, mEndTime, false, "UTC", new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        playState.postValue(PLAY_IDLE_STATE);
                        playProgress.postValue(0);
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callBack != null) {
                            callBack.onError(errorCode, errorMessage);
                        }
                        ResultBean bean;
                        // Error code "-1" and the under-one-hour code get their own messages; any
                        // other code gets the generic delete failure.
                        if (errorCode.equals("-1")) {
                            bean = new ResultBean(UiUtil.getString(R.string.now_day_delete_fail), false);
                        } else if (errorCode.equals("CAMERA_STORAGE_DELETE_LESS_THAN_1_HOUR")) {
                            bean = new ResultBean(UiUtil.getString(R.string.camera_storage_delete_less_than_1_hour), false);
                        } else {
                            bean = new ResultBean(UiUtil.getString(R.string.delete_fail), false);
                        }
                        messageBean.setValue(bean);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                messageBean.setValue(new ResultBean(UiUtil.getString(R.string.delete_fail), false));
            }
        };
        //如果正在播放，先暂停
        if (playState.getValue() == PLAY_ING_STATE) {
            // A running clip is paused first, and the delete is issued from the pause callback.
            mCloudCamera.pausePlayCloudVideo(delegateCallBack);
        } else {
            // When nothing is playing the delete is started at once, synchronously, with
            // placeholder arguments.
            delegateCallBack.onSuccess(0, 0, "");
        }
    }

    /**
     * Resumes the view and the SDK stream without touching playState and forwards the result to an
     * optional callback.
     */
    private void resumePlay(OperationDelegateCallBack callBack) {
        mVideoView.onResume();
        mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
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
     * Resumes a paused clip; playState goes to playing before the SDK answers, and its result is
     * ignored.
     */
    public void resumePlay() {
        if (playState.getValue() == PLAY_UN_INIT_STATE) {
            return;
        }
        mVideoView.onResume();
        playState.postValue(PLAY_ING_STATE);
        mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }


    /**
     * Pauses the view and the SDK stream without touching playState; callers that need state
     * changes do them in the callback.
     */
    private void pausePlay(OperationDelegateCallBack callBack) {
        mVideoView.onPause();
        mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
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
     * User pause: playState becomes PLAY_STOP_STATE at once, which restorePlayStatus reads to
     * re-pause after a restart.
     */
    public void pausePlay() {
        if (playState.getValue() == PLAY_UN_INIT_STATE) {
            return;
        }
        playState.postValue(PLAY_STOP_STATE);
        pausePlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * Converts an absolute time to an offset in the clip: mStartTime 1000 and a seek to 1030 give
     * 30. Nothing happens before the first frame sets progress or when the offset is below 1.
     */
    public void seekTo(long progress) {
        if (playProgress.getValue() == 0) {
            return;
        }
        int newProgress = (int) (progress - mStartTime);
        if (newProgress < 1) {
            return;
        }
        seekTo(newProgress);
    }

    /**
     * Seeks by storing the new offset, pausing, then letting restorePlayStatus restart at
     * mStartTime plus that offset, whether or not the pause succeeded.
     */
    public void seekTo(int progress) {
        if (playProgress.getValue() <= 0) {
            return;
        }
        playProgress.setValue(progress);
        pausePlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                restorePlayStatus();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                restorePlayStatus();
            }
        });
    }

    /**
     * Brings playback back to the state in playState, configuring the camera first if it has never
     * been set up; a restart from mStartTime plus playProgress carries out both resume and seek.
     */
    private void restorePlayStatus() {
        if (mAuthorityJson == null) return;
        if (mCameraConfig == null) return;
        if (mEncryptKey == null) return;
        // The first time, the cloud data tags are configured, then on the handler the state
        // becomes idle and the method runs again to start the clip.
        if (playState.getValue() == PLAY_UN_INIT_STATE) {
            if (mCloudCamera == null) return;
            mCloudCamera.configCloudDataTagsV1(mCameraConfig, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        playState.setValue(PLAY_IDLE_STATE);
                        restorePlayStatus();
                    });
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
            return;
        }
        // Idle with no clip chosen (mStartTime still 0) leaves nothing to restart.
        if (playState.getValue() == PLAY_IDLE_STATE && mStartTime == 0) return;
        OperationCallBack callback = null;
        // A clip that was paused by the user is restarted so the new position shows, then paused
        // again 50 ms after the start succeeds.
        if (playState.getValue() == PLAY_STOP_STATE) {
            callback = new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object rawData) {
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> pausePlay(), 50);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object rawData) {

                }
            };
            //如果暂停的状态，异步一会儿再调用暂停
        }
        // Example: mStartTime 1000 and playProgress 45 restart the stream at 1045.
        startPlay(mStartTime + playProgress.getValue(), callback);
    }

    /**
     * Stores the clip bounds from the bean and starts playback at callBackIndex, a time within the
     * clip in the same units.
     */
    public void startPlay(TimePieceBean bean, int callBackIndex) {
        DateFormatUtils.long2Str(bean.getStartTime() * 1000L, false);
        DateFormatUtils.long2Str(mStartTime * 1000L, false);

        mStartTime = bean.getStartTime();
        mEndTime = bean.getEndTime();
        startPlay(callBackIndex, null);
    }

    /**
     * Starts the clip at the play time stored in the bean.
     */
    public void startPlay(TimePieceBean bean) {
        startPlay(bean, bean.getPlayTime());
    }

    /**
     * Gives up audio focus and stops the stream; playState becomes idle only if the stop succeeds.
     * It does nothing before the first configuration.
     */
    public void stopPlay(OperationDelegateCallBack callBack) {
        if (playState.getValue() == PLAY_UN_INIT_STATE) {
            return;
        }
        ((AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState.postValue(PLAY_IDLE_STATE);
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
     * Starts the stream at time index and plays up to mEndTime; the view and mute setting are
     * reset each time because pause and seek paths stop the view.
     */
    private void startPlay(int index, OperationCallBack callBack) {
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(0, null);
        }
        mVideoView.onResume();
        // The first callback reports the start of playback, the second reports its end.
        mCloudCamera.playCloudDataWithStartTime(index, mEndTime, false, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object rawData) {
                ((AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(CloudRecordPlayer.this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

                // Audio focus is requested for the voice-call stream only once the stream has
                // started.
                playState.postValue(PLAY_ING_STATE);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data, rawData);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object rawData) {
                playState.postValue(PLAY_IDLE_STATE);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode, rawData);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object rawData) {
                // The end of the stream counts as done whether the SDK reports success or failure.
                playState.postValue(PLAY_DONE_STATE);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object rawData) {
                playState.postValue(PLAY_DONE_STATE);
            }
        });
    }

    /**
     * Restarts the clip from its beginning; the restart runs only if the stop succeeds, and
     * nothing happens before the first configuration.
     */
    public void reStartPlay() {
        playProgress.setValue(0);
        stopPlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The clip start is passed as the start time, so playback begins at offset 0.
                startPlay(mStartTime, null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * Fetches the time pieces that have recordings for one day.
     */
    public void getTimeLineInfoByTimeSlice(CloudDayBean bean, TimeSliceCallback callback) {
        mCloudCamera.getTimeLineInfo(mDevId, bean.getCurrentStartDayTime(), bean.getCurrentDayEndTime(), new ITuyaResultCallback<List<TimePieceBean>>() {
            @Override
            public void onSuccess(List<TimePieceBean> result) {
                if (callback!=null){
                    callback.getTimePieceInfoByTimeSlice(result);
                }
            }

            // On error the callback is not invoked at all.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Focus changes cause no action; this object serves as the listener identity for the request
     * and abandon calls.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Receives the cloud secret from whoever is set through setCloudSecretCallback.
     */
    public interface CloudSecretCallback {
        void getCloudSecret(String cloudSecret);
    }

    /**
     * Receives the days that have recordings, or null when the query failed.
     */
    public interface CloudDayCallback {
        void getCloudDayList(List<CloudDayBean> list);

    }

    /**
     * Receives the recorded time pieces for a day.
     */
    public interface TimeSliceCallback {
        void getTimePieceInfoByTimeSlice(List<TimePieceBean> result);
    }

    /**
     * Receives motion detection time ranges for a time slice.
     */
    public interface EventTimeSliceCallback {
        void getMotionDetectionByTimeSlice(List<TimeRangeBean> result);
    }
}
