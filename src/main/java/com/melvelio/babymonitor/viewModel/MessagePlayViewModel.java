/*
 * Shows the media behind one camera message: either the message's still photo, or a video clip
 * found on the device's SD card over P2P or in cloud storage. init reads the message and device
 * from the activity's intent and searches both sources at the same time. setFindState gathers the
 * two results and picks SD playback, cloud playback, or the photo when both searches find nothing.
 * Play position, play state, recording time, hints and toasts reach the view through the
 * MutableLiveData fields, while callbacks from the camera SDK, the cloud cache manager and the
 * network monitor drive seeking, reconnecting, recording and snapshots. The activity must forward
 * init, onResume, onPause and onDestroy in lifecycle order, because each one tears down or
 * rebuilds what the one before it set up.
 */
package com.melvelio.babymonitor.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.CameraMessageBean;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.bean.RecordInfoBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.UiUtil;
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
 * Implements Runnable so the network callback can post itself as a delayed reconnect task on the
 * shared handler, and cancel it by identity; run is that reconnect.
 */
public class MessagePlayViewModel extends ViewModel implements ICloudCacheManagerCallback, Runnable {
    private static final String TAG = "MessagePlayViewModel";
    /**
     * Bundle key under which the activity passes the serialized CameraMessageBean that this screen
     * plays.
     */
    public static final String CAMERA_MESSAGE_BEAN_KEY = "CAMERA_MESSAGE_BEAN_KEY";

    public MutableLiveData<Boolean> mediaIsVideo = new MutableLiveData<>();
    public MutableLiveData<Bitmap> messagePhoto = new MutableLiveData<>();
    public MutableLiveData<Boolean> isCloudModel = new MutableLiveData<>();
    /**
     * Playback position in seconds, measured from mStartTime. dragProgress and stopPlay write it
     * directly; the frame listener and the playback start callbacks post it.
     */
    public MutableLiveData<Integer> playCurrentTime = new MutableLiveData<>();
    public MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    /**
     * Length of the matched clip, equal to mEndTimeValue minus mStartTime. It is set by whichever
     * search found the range.
     */
    public MutableLiveData<Integer> videoDuration = new MutableLiveData<>();
    /**
     * Set to true when the cloud resume in onResume completes, whether it succeeded or failed.
     */
    public MutableLiveData<Boolean> cloudCameraResume = new MutableLiveData<>();
    /**
     * Status text shown over the video; a null value hides it. Many chains set the loading text
     * before an SDK call and clear it in both callbacks.
     */
    public MutableLiveData<String> videoLoadHint = new MutableLiveData<>();
    public MutableLiveData<Boolean> isRecing = new MutableLiveData<>();
    /**
     * Seconds recorded so far. stopPlay and the playback end callbacks test this against 0, rather
     * than testing isRecing, to decide whether a recording is running.
     */
    public MutableLiveData<Integer> recTime = new MutableLiveData<>();

    /**
     * SD search state as the code sets it: 0 before any search, 1 while the day's slices are
     * queried, 2 when a slice holds the message time, and 3 when none does, the device is offline
     * or the connection failed.
     */
    private int mSdFindState;
    /**
     * Cloud search state: 0 before any result, 2 when a motion range holds the message time, and 3
     * when nothing matches or the cloud reports an error.
     */
    private int mYunFindState;
    /**
     * True from a successful playback start until playback ends, fails or is paused through
     * stopPlay. onResume and onPause act on playback only while this is set.
     */
    private boolean isPlayback;
    private String mDevId;
    private CameraCloudSDK mCameraCloudSDK;
    private ITuyaSmartCameraP2P mCameraP2P;
    private ITYCloudCamera mCloudCamera;

    /**
     * Bounds of the matched clip, in the same seconds as the message time (getVideoTimeRange
     * multiplies that by 1000 to build a Date). startRec and cutPhoto treat a zero mStartTime as
     * no clip yet.
     */
    private int mStartTime;
    private int mEndTimeValue;
    private CameraMessageBean mMessageBean;
    /**
     * Set after the first successful P2P connect and cleared when initSDCamera tears down the old
     * camera. onResume reconnects only while it is set.
     */
    private boolean isFirstConnect;
    /**
     * Set when playback reaches its end, either from the SDK's finish callback or from a frame
     * past mEndTimeValue. When it is set, stopPlay restarts from the beginning instead of toggling
     * pause.
     */
    private boolean isPlayDone;
    /**
     * Recording limit in one-second timer ticks; mRacRunnable stops recording when recTime reaches
     * it.
     */
    private int mMmaxRecordTime = 120;
    private String mDeviceName;
    private int mP2pType;
    private boolean mIsOnline;
    /**
     * Local database id of this device row; saved photos and videos are tagged with it.
     */
    private int mDeviceHelperId;
    /**
     * Toast requests for the view; the state number passed with each hint is shown at the call
     * sites.
     */
    public MutableLiveData<ToastData> newToastHint = new MutableLiveData<>();
    /**
     * Set while a snapshot request is pending. startRec and cutPhoto refuse to start while it is
     * set.
     */
    private boolean isCuting;

    public void init(Activity act, TuyaCameraView msgVideoView, TuyaCameraView cloudCamera) {
        // initData does its work only on the first call, so a repeated init keeps the search
        // states and only rebuilds the camera objects.
        initData(act);
        // A message with this fixed title is always shown as its attached photo, and no video
        // search runs.
        if (mMessageBean.getMsgTitle().equals("提示：保存了一张宝宝开心的笑容！")) {
            setPhoto();
        } else {
            // The SD camera is built unless the SD search already failed or the cloud already
            // found the clip. Example: states 2 and 0 rebuild SD only; states 0 and 0 build both.
            if (mSdFindState != 3 && mYunFindState != 2) {
                initSDCamera(msgVideoView);
            }
            // The cloud camera is built unless SD already found the clip or the cloud search
            // already failed.
            if (mSdFindState != 2 && mYunFindState != 3)
                initYunCamera(act, cloudCamera);
        }
    }

    private void initData(Activity act) {
        // A non-zero SD state means the intent was read before. This keeps the LiveData resets
        // below from wiping progress on a later init.
        if (mSdFindState != 0)
            return;

        Intent intent = act.getIntent();
        Bundle bundle = intent.getBundleExtra("bundleParms");
        mDevId = bundle.getString("intent_devid_key", "");
        mDeviceName = bundle.getString("device_name_key", "");
        mP2pType = bundle.getInt("type_key", -1);
        mMessageBean = (CameraMessageBean) bundle.getSerializable(CAMERA_MESSAGE_BEAN_KEY);
        // Stored as the online flag. When it is false, initSDCamera marks SD as not found, and
        // cameraP2PDestroy skips the disconnect.
        mIsOnline = bundle.getBoolean("device_off_line_key", true);
        // Takes the first row that matches device id, name and the logged-in user's uid, and keeps
        // only its id for tagging saved media.
        DeviceDataBaseBean deviceDataBaseBean = new DeviceHelper(act).query(mDevId, mDeviceName, TuyaHomeSdk.getUserInstance().getUser().getUid()).get(0);
        mDeviceHelperId = deviceDataBaseBean.getId();

        // Seeds every LiveData that is later read through getValue() and unboxed, so the reads in
        // callbacks never unbox null.
        mediaIsVideo.setValue(false);
        isCloudModel.setValue(false);
        playCurrentTime.setValue(0);
        isPlaying.setValue(false);
        videoDuration.setValue(0);
        isRecing.setValue(false);
        recTime.setValue(0);
    }

    //region video PRC
    private void initSDCamera(TuyaCameraView sdVideoView) {
        // Offline devices skip P2P entirely. Marking SD as not found lets the cloud result alone
        // decide between cloud playback and the photo.
        if (!mIsOnline) {
            setFindState(3, -1);
            return;
        }
        // An existing camera is unhooked, destroyed and disconnected first. Either disconnect
        // outcome clears the field and calls this method again, which then takes the creation path
        // below.
        if (mCameraP2P != null) {
            isFirstConnect = false;
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mCameraP2P = null;
                    initSDCamera(sdVideoView);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mCameraP2P = null;
                    initSDCamera(sdVideoView);
                }
            });
            return;
        }
        // The camera type and device id come from the intent. At this point the P2P object exists
        // but is not connected.
        mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2P(mP2pType, mDevId);
        // The view is bound here only when a clip was already found. On a first search, onResume
        // binds the listener and view instead.
        if (mSdFindState == 2) {
            setViewCallback(sdVideoView, mCameraP2P);
            sdVideoView.createVideoView(mP2pType);
        }
        videoLoadHint.postValue(UiUtil.getString(R.string.now_loading));
        // Kept so reConnect can rebuild the same view after a network change.
        sdVideoView1 = sdVideoView;
        // The connect runs one second later on the shared handler. Its success starts the slice
        // search in getVideoTimeRange.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> connect(mCameraP2P), 1000);
    }

    private void initYunCamera(Activity act, TuyaCameraView cloudCameraView) {
        // A rebuilt cloud camera must obtain a new key, authority and tag config. Clearing them
        // keeps playback from starting until all three arrive again.
        if (mCloudCamera != null) {
            mCloudCamera.destroyCloudBusiness();
            mCloudCamera.deinitCloudCamera();
            mCloudCamera = null;
            mEncryptKey = "";
            mAuthorityJson = "";
            mConfigCloudDone = false;
        }
        mCameraCloudSDK = new CameraCloudSDK();
        mCloudCamera = TuyaIPCSdk.getCloud().createCloudCamera();
        mCloudCamera.createCloudDevice(act.getCacheDir().getPath(), mDevId);
        // Once the view is created, its callback hands the created view to the cloud camera so
        // frames have a target.
        setViewCallback(cloudCameraView, mCloudCamera);
        cloudCameraView.createVideoView(mP2pType);
        // The cloud camera shares p2pCameraListener with P2P, so frame timestamps drive
        // playCurrentTime and the end-of-clip check in both modes.
        mCloudCamera.registorOnP2PCameraListener(p2pCameraListener);
        // Starts the cloud search. Its results come back through the ICloudCacheManagerCallback
        // methods on this object: getCloudDayList, then the day's time pieces and motion ranges.
        mCameraCloudSDK.getCloudMediaCount(mDevId, "UTC", this);
    }

    /**
     * Non-null only between initNetWorkListen and removeNetWorkListen; onPause uses this to decide
     * whether anything is registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Registers a callback that reconnects P2P after the network transport changes. The reconnect
     * is debounced with the oldNetWorkType and newNetWorkType fields.
     */
    private void initNetWorkListen(Context context) {
        ConnectivityManager connMgr;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            connMgr = context.getSystemService(ConnectivityManager.class);
        } else {
            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The callback object is created once and reused until removeNetWorkListen clears it.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // 1: wifi, 0: mobile, -1: other
                    int newNetWork = -1;
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        newNetWork = 1;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        newNetWork = 0;
                    }

                    // The first report after the field starts at -1 only records the current
                    // transport, so registering the callback never causes a reconnect.
                    if (newNetWorkType == -1) {
                        newNetWorkType = oldNetWorkType = newNetWork;
                        return;
                    }

                    // The transport went back to the one last accepted by run before the 500 ms
                    // delay ran out, so the pending reconnect is cancelled. Example: old 1 (wifi),
                    // switch to 0 posts run, then wifi returns, 1 equals old, run is removed.
                    if (oldNetWorkType == newNetWork) {
                        Log.d(TAG, "onCapabilitiesChanged: 在5s内重新连接，取消重新连接");
                        newNetWorkType = oldNetWorkType;
                        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(MessagePlayViewModel.this);
                        return;
                    }
                    // Repeated reports of the same new transport are ignored, so only one
                    // reconnect is posted per change.
                    if (newNetWorkType == newNetWork)
                        return;
                    newNetWorkType = newNetWork;
                    Log.d(TAG, "onCapabilitiesChanged: 监听到网络类型变化");
                    // Posting this object runs run() after 500 ms, and run then accepts the new
                    // type as the old one.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(MessagePlayViewModel.this, 500);
                    // Recording is stopped because reConnect tears down the P2P camera that writes
                    // it. The stop is posted because setValue inside stopRec needs the main
                    // thread.
                    if (isRecing.getValue()) {
                        UiUtil.Singleton.INSTANCE.getHandler().post(() -> stopRec());
                    }
                }

            };

        }
        // From Android N on, the callback follows only the default network; older versions listen
        // to every network that matches an empty request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            connMgr.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest request = new NetworkRequest.Builder()
                    .build();
            connMgr.registerNetworkCallback(request, networkCallback);
        }
    }

    private void removeNetWorkListen(Context context) {
        ConnectivityManager connMgr;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            connMgr = context.getSystemService(ConnectivityManager.class);
        } else {
            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Cancels any pending debounced reconnect before unregistering. newNetWorkType is not
        // reset, so after registering again the first report is compared with the last type seen.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
        connMgr.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
    }

    /**
     * First connect after creation. Success marks isFirstConnect and searches the message's day
     * for a recorded slice; failure marks SD as not found.
     */
    private void connect(ITuyaSmartCameraP2P camera) {
        camera.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isFirstConnect = true;
                getVideoTimeRange();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "onFailure: connect失败:" + sessionId + "|" + requestId + "|" + errCode);
                setFindState(3, -1);
            }
        });
    }

    /**
     * View used for SD playback, stored by initSDCamera for initVideoView.
     */
    private TuyaCameraView sdVideoView1;

    /**
     * Overload for the cloud camera: the created view reaches the SDK only when it implements
     * IRegistorIOTCListener.
     */
    private void setViewCallback(TuyaCameraView msgVideoView, ITYCloudCamera cloudCameraView) {
        msgVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (view instanceof IRegistorIOTCListener) {
                    if (cloudCameraView != null) {
                        cloudCameraView.generateCloudCameraView((IRegistorIOTCListener) view);

                    }
                }

            }
        });
    }

    /**
     * Overload for P2P. It asks the TuyaCameraView for its created view, rather than using the
     * object passed to onCreated.
     */
    private void setViewCallback(TuyaCameraView msgVideoView, ITuyaSmartCameraP2P camera) {
        msgVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (camera != null) {
                    camera.generateCameraView(msgVideoView.createdView());
                }
            }
        });
    }


    private void getVideoTimeRange() {
        // The message time is in seconds, so it is scaled to milliseconds for Date. Year, month
        // and day are then taken from formatted text, because the SDK query is by calendar day.
        Date date = new Date(mMessageBean.getTime() * 1000L);
        int mYear = Integer.parseInt(DateUtils.format(date, "yyyy"));
        int mMouth = Integer.parseInt(DateUtils.format(date, "MM"));
        int mDay = Integer.parseInt(DateUtils.format(date, "dd"));
        videoLoadHint.postValue(UiUtil.getString(R.string.now_loading));
        // Marks SD as searching (1). Until it reaches 2 or 3, setFindState cannot pick SD playback
        // or the photo.
        setFindState(1, -1);

        mCameraP2P.queryRecordTimeSliceByDay(mYear, mMouth, mDay, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Once cloud mode is active, a late SD answer is ignored so the SD search cannot
                // override the cloud clip.
                if (isCloudModel.getValue()) {
                    return;
                }
                RecordInfoBean bean = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, RecordInfoBean.class);
                List<TimePieceBean> items = bean.getItems();
                boolean isFind = false;
                for (TimePieceBean item : items) {
                    // Both ends are inclusive. Example: message time 1000 and a slice 900 to 1200
                    // give mStartTime 900, mEndTimeValue 1200 and a duration of 300; only the
                    // first matching slice is used.
                    if (item.endTime >= mMessageBean.getTime() && item.startTime <= mMessageBean.getTime()) {
                        isFind = true;
                        mStartTime = item.startTime;
                        mEndTimeValue = item.endTime;
                        videoDuration.postValue(mEndTimeValue - mStartTime);
                        break;
                    }
                }
                if (isFind) {
                    setFindState(2, -1);
                } else {
                    setFindState(3, -1);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "queryRecordTimeSliceByDay ---> onFailure: " + errCode);
                setFindState(3, -1);
            }
        });
    }

    /*生命周期*/
    public void onResume(Activity activity, TuyaCameraView videoLayout1) {
        //通知P2P
        if (mCameraP2P != null && !mCameraP2P.isConnecting() && isFirstConnect) {
            // onResume runs when the activity resumes. The P2P camera is reconnected only after a
            // first successful connect, and not while a connect is in progress. The loading hint
            // appears only for SD playback that was running.
            if (isPlayback && !isCloudModel.getValue()) {
                videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
            }

            // After the reconnect, SD playback restarts at mStartTime plus the saved position. The
            // current isPlaying value is passed as the isStopPlay argument. The callback returns
            // early in cloud mode while playback is active.
            mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (isPlayback && isCloudModel.getValue()) {
                        return;
                    }
                    videoLoadHint.setValue(null);
                    playback(mStartTime + playCurrentTime.getValue(), isPlaying.getValue());
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "onFailure: 重新连接失败");
                    videoLoadHint.setValue(null);
                    ToastData data = new ToastData(UiUtil.getString(R.string.connect_fail), -2);
                    newToastHint.setValue(data);
                }
            });
        }

        //通知回放
        if (isPlayback) {
            if (!isCloudModel.getValue()) {
                mCameraP2P.resumePlayBack(null);
            } else {
                mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        cloudCameraResume.setValue(true);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        cloudCameraResume.setValue(true);
                    }
                });
            }
        } else {
            // Without active playback, the P2P camera gets the frame listener and is attached to
            // the given view's created view; this is where a first search binds its view.
            if (mCameraP2P != null) {
                AudioUtils.getModel(activity);
                mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                mCameraP2P.generateCameraView(videoLayout1.createdView());
            }
        }
        // Network changes are watched only outside cloud mode, because the reconnect logic handles
        // only the P2P camera.
        if (!isCloudModel.getValue())
            initNetWorkListen(activity);
    }

    public void onDestroy(Activity act) {
        // Releases the cloud SDK and camera, stops the recording timer and resets audio. Then the
        // P2P teardown, through cameraP2PDestroy, finishes the activity.
        if (mCameraCloudSDK != null) {
            mCameraCloudSDK.onDestroy();
        }
        if (mCloudCamera != null) {
            mCloudCamera.destroyCloudBusiness();
            mCloudCamera.deinitCloudCamera();
        }
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
        AudioUtils.changeToNomal(act);
        // Passing the activity makes cameraP2PDestroy show the closing hint and finish it once the
        // disconnect completes, or finish it right away when there is no camera or the device is
        // offline.
        cameraP2PDestroy(mCameraP2P, act, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mCameraP2P = null;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mCameraP2P = null;
            }
        });
    }

    public void onPause(TuyaCameraView msgVideoView, TuyaCameraView tuyaCameraView) {
        // A running recording is stopped first, so the file is closed before the stream pauses.
        if (isRecing.getValue()) {
            stopRec();
        }
        if (isPlayback) {
            msgVideoView.onPause();
            tuyaCameraView.onPause();
            if (!isCloudModel.getValue()) {
                if (mCameraP2P != null) {
                    mCameraP2P.pausePlayBack(null);
                }
            } else {
                mCloudCamera.pausePlayCloudVideo(null);
            }
        }
        // Unregistering only when a callback exists keeps each removal paired with a registration
        // made in onResume.
        if (networkCallback != null)
            removeNetWorkListen(msgVideoView.getContext());
    }
    // endregion

    //region  dragProgress SEEK
    public void dragProgress(double volume) {
        // The play state is captured before stopping, because the stop callback posts isPlaying
        // false. Passing its negation as isStopPlay keeps a paused clip paused at the new point.
        boolean IsPlaying = isPlaying.getValue();
        // volume is seconds from the clip start. Example: mStartTime 900 and volume 60 restart at
        // 960, and the bar shows 60 at once.
        playCurrentTime.setValue((int) (volume));
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaying.postValue(false);
                if (!isCloudModel.getValue()) {
                    playback((int) (mStartTime + volume), !IsPlaying);
                } else {
                    // Cloud restarts play the whole stored range from the new point, with isEvent
                    // true so a failure shows a toast.
                    playback(mStartTime, mEndTimeValue, (int) (mStartTime + volume), true, !IsPlaying);
                }
            }

            // On a failed stop nothing restarts, and playCurrentTime keeps the dragged value.
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        };
        if (!isCloudModel.getValue()) {
            if (mCameraP2P != null) {
                mCameraP2P.stopPlayBack(callBack);
            }
        } else {
            mCloudCamera.stopPlayCloudVideo(callBack);
        }
    }
    //endregion

    //region Playback
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {

        // Frame hook shared by P2P and cloud playback. The timestamp is compared with the clip
        // bounds in the same seconds, to track progress and detect the end.
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int i1, int i2, int i3, int i4, long timestamp, long l1, long l2, Object o) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, i1, i2, i3, i4, timestamp, l1, l2, o);
            // The first frame past the clip end calls stopPlay while isPlayDone is still false, so
            // that call pauses or resumes by isPlaying. Only afterwards is the flag set, so the
            // next stopPlay replays from the start.
            if (timestamp > mEndTimeValue && !isPlayDone) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    stopPlay();
                    isPlayDone = true;
                });
                return;
            }
            // Progress is the timestamp minus the clip start, clamped at 0 for frames before it.
            // Example: start 900 and a frame at 930 give 30.
            int browseCurr = (int) timestamp - mStartTime;

            if (browseCurr < 0) {
                browseCurr = 0;
            }

            playCurrentTime.postValue(browseCurr);
        }
    };

    /**
     * Starts SD playback of the whole matched slice from playTime. The first callback reports the
     * start; the second reports the end of playback or a stream failure.
     */
    private void playback(int playTime, boolean isStopPlay) {
        videoLoadHint.postValue(UiUtil.getString(R.string.now_loading));
        // Cleared so that a new start is not mistaken for finished playback by stopPlay or by the
        // frame listener's end check.
        isPlayDone = false;
        mCameraP2P.startPlayBack(mStartTime, mEndTimeValue, playTime, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Sound is switched on after each start. Its result is only logged and does not
                // affect playback state.
                mCameraP2P.setMute(0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.d(TAG, "setMute onSuccess: 播放声音打开");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.e(TAG, "setMute onSuccess: 播放声音打开失败");
                    }
                });
                isPlayback = true;
                // With isStopPlay set, stopPlay runs right after the start instead of marking
                // playback as playing. What it does then depends on isPlayDone and the isPlaying
                // value at that moment.
                if (isStopPlay) {
                    stopPlay();
                } else {
                    isPlaying.postValue(true);
                    videoLoadHint.postValue(null);
                    // Converts the absolute start point back to an offset. Example: playTime 960
                    // and mStartTime 900 give 60.
                    playCurrentTime.postValue(playTime - mStartTime);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "startPlayBack ---> onFailure: " + errCode);
                isPlaying.postValue(false);
                videoLoadHint.postValue(null);
                isPlayback = false;
            }
        }, new OperationDelegateCallBack() {
            // End-of-stream callback. A recording still counting is stopped, and isPlayDone makes
            // the next stopPlay replay the clip.
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e(TAG, "onSuccess: 完成播发");
                isPlaying.postValue(false);
                if (recTime.getValue() != 0) {
                    stopRec();
                }
                isPlayDone = true;
                isPlayback = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "startPlayBack ---> onFailure2: " + sessionId + "|" + requestId + "|" + errCode);
                isPlaying.postValue(false);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.now_network_unavailable), -2);
                newToastHint.postValue(toastData);
                if (recTime.getValue() != 0) {
                    stopRec();
                }
                isPlayDone = true;
                isPlayback = false;
            }
        });
    }

    /**
     * Cloud variant. playTime is where playback begins and endTime bounds it. StartTime only turns
     * playTime into the offset shown as progress. The key and authority fields must be filled
     * before this runs.
     */
    private void playback(int StartTime, int endTime, int playTime, boolean isEvent, boolean isStopPlay) {
        videoLoadHint.postValue(UiUtil.getString(R.string.now_loading));
        isPlayDone = false;
        // The stored authority JSON and decryption key are passed on every start, which is why
        // every caller checks that both are non-empty first.
        mCloudCamera.playCloudDataWithStartTime(playTime, endTime, isEvent, mAuthorityJson, mEncryptKey, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                mCloudCamera.setCloudMute(0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.d(TAG, "setCloudMute onSuccess: 播放声音打开");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.d(TAG, "setCloudMute onSuccess: 播放声音打开失败");
                    }
                });
                isPlayback = true;
                if (isStopPlay) {
                    stopPlay();
                } else {
                    Log.d(TAG, "onSuccess: 云播放开始");
                    isPlaying.postValue(true);
                    videoLoadHint.postValue(null);
                    playCurrentTime.postValue(playTime - StartTime);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object data) {
                Log.e(TAG, "playCloudDataWithStartTime ---> onFailure: " + errCode);
                isPlayback = false;
                videoLoadHint.postValue(null);
                isPlaying.postValue(false);
                // isEvent only decides whether a failed start shows a toast. The automatic start
                // from setFindState passes false.
                if (isEvent) {
                    ToastData toastData = new ToastData(UiUtil.getString(R.string.loading_fail), -2);
                    newToastHint.postValue(toastData);
                }
            }
        }, new OperationCallBack() {
            // End-of-stream for cloud: like SD, it stops a running recording and marks the clip
            // done for the next stopPlay.
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                Log.e(TAG, "onSuccess: 播放结束成功");
                isPlayback = false;
                isPlaying.postValue(false);
                if (recTime.getValue() != 0) {
                    stopRec();
                }
                isPlayDone = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object data) {
                isPlayback = false;
                Log.e(TAG, "playCloudDataWithStartTime ---> onFailure：" + sessionId + "|" + requestId + "|" + errCode);
                isPlaying.postValue(false);
                isPlayDone = true;
            }
        });
    }

    /**
     * Play/pause toggle, which also restarts finished clips. It is refused while recTime is
     * non-zero so a recording is not cut by a pause or restart.
     */
    public void stopPlay() {
        if (recTime.getValue() != 0) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.now_racing), -2);
            newToastHint.setValue(toastData);
            return;
        }
        // A finished clip is stopped and replayed from mStartTime in the current mode; the bar
        // goes to 0 before the stop completes.
        if (isPlayDone) {
            videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
            OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying.postValue(false);
                    if (!isCloudModel.getValue()) {
                        playback(mStartTime, false);
                    } else {
                        playback(mStartTime, mEndTimeValue, mStartTime, true, false);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    videoLoadHint.setValue(null);
                }
            };
            playCurrentTime.setValue(0);
            if (!isCloudModel.getValue()) {
                mCameraP2P.stopPlayBack(callBack);
            } else {
                mCloudCamera.stopPlayCloudVideo(callBack);
            }
            return;
        }
        videoLoadHint.postValue(UiUtil.getString(R.string.now_loading));
        // Otherwise the current isPlaying decides between pause and resume. Only a successful SDK
        // call changes isPlaying and isPlayback; either outcome clears the loading hint.
        if (isPlaying.getValue()) {
            OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    videoLoadHint.postValue(null);
                    isPlaying.postValue(false);
                    isPlayback = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    videoLoadHint.postValue(null);
                }
            };
            if (!isCloudModel.getValue()) {
                mCameraP2P.pausePlayBack(callBack);
            } else {
                mCloudCamera.pausePlayCloudVideo(callBack);
            }
        } else {
            OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying.postValue(true);
                    videoLoadHint.postValue(null);
                    isPlayback = true;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    videoLoadHint.postValue(null);
                }
            };
            if (!isCloudModel.getValue()) {
                mCameraP2P.resumePlayBack(callBack);
            } else {
                mCloudCamera.resumePlayCloudVideo(callBack);
            }
        }
    }

    private int oldNetWorkType;
    /**
     * Last transport seen by the network callback; -1 until the first report arrives.
     */
    private int newNetWorkType = -1;

    /**
     * Debounced reconnect posted by the network callback. It first accepts the current type as the
     * old one, so switching back later counts as a new change.
     */
    @Override
    public void run() {
        oldNetWorkType = newNetWorkType;
        if (mCameraP2P == null)
            return;
        // Playback resumes after the reconnect only if it was playing when run fired.
        reConnect(mCameraP2P, isPlaying.getValue());
    }

    /**
     * Chain of steps: stop playback, disconnect via cameraP2PDestroy, rebuild the view if this
     * camera is still current, connect again, then optionally restart. Each step starts from the
     * previous step's callback, whether that step succeeded or failed.
     */
    private void reConnect(ITuyaSmartCameraP2P cameraP2P, boolean autoStart) {
        OperationDelegateCallBack connectBack;
        if (autoStart) {
            connectBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Restarts at the saved offset, so the viewer continues from where the network
                    // dropped.
                    playback(mStartTime + playCurrentTime.getValue(), false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "reConnect onFailure: 重新连接失败");
                }
            };
            videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
        } else {
            // With no follow-up, the reconnect only restores the connection and leaves playback
            // stopped.
            connectBack = null;
        }

        OperationDelegateCallBack finalCallback = connectBack;
        OperationDelegateCallBack destroyBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The view is rebuilt only if no newer camera replaced this one during the
                // teardown; the reconnect still uses the instance this chain was given.
                if (cameraP2P == mCameraP2P) {
                    initVideoView();
                }
                connect(cameraP2P, finalCallback);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (cameraP2P == mCameraP2P) {
                    initVideoView();
                }
                connect(cameraP2P, finalCallback);
            }
        };
        OperationDelegateCallBack stop = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                cameraP2PDestroy(cameraP2P, null, destroyBack);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                cameraP2PDestroy(cameraP2P, null, destroyBack);
            }
        };
        cameraP2P.stopPlayBack(stop);
    }

    /**
     * Rebinds sdVideoView1 to the current P2P camera after a disconnect. It sets the view
     * callback, creates the view, restores audio mode and re-registers the frame listener.
     */
    private void initVideoView() {
        setViewCallback(sdVideoView1, mCameraP2P);
        // the video view has to be created on the main thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            sdVideoView1.createVideoView(mP2pType);
        } else {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> sdVideoView1.createVideoView(mP2pType));
        }
        AudioUtils.getModel(sdVideoView1.getContext());
        mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        // Unlike onResume, the TuyaCameraView itself is passed here, not its createdView().
        mCameraP2P.generateCameraView(sdVideoView1);
    }

    /**
     * Connect used by reConnect. It switches sound on after success, then forwards the outcome to
     * connectBack if one was given.
     */
    private void connect(ITuyaSmartCameraP2P cameraP2P, OperationDelegateCallBack connectBack) {
        cameraP2P.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                cameraP2P.setMute(0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.e(TAG, "setMute onFailure: 播放声音打开失败");
                    }
                });
                if (connectBack != null)
                    connectBack.onSuccess(sessionId, requestId, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (connectBack != null)
                    connectBack.onFailure(sessionId, requestId, errCode);
            }
        });
    }

    /**
     * When the camera is null or the device is offline, only dismissAct is finished; the callback
     * never runs, so any chain waiting on it stops.
     */
    private void cameraP2PDestroy(ITuyaSmartCameraP2P cameraP2P, Activity dismissAct, OperationDelegateCallBack callBack) {
        if (cameraP2P != null && mIsOnline) {
            // The closing hint appears only when a screen is being dismissed, not during a
            // reconnect teardown.
            if (dismissAct != null) {
                videoLoadHint.setValue(UiUtil.getString(R.string.now_close));
            }
            // The frame listener is removed before the disconnect, so no progress updates arrive
            // from a camera that is going away.
            cameraP2P.removeOnP2PCameraListener();
            cameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (dismissAct != null) {
                        videoLoadHint.setValue(null);
                        dismissAct.finish();
                    }
                    if (callBack != null)
                        callBack.onSuccess(sessionId, requestId, data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (dismissAct != null) {
                        videoLoadHint.setValue(null);
                        dismissAct.finish();
                    }
                    if (callBack != null)
                        callBack.onFailure(sessionId, requestId, errCode);
                }
            });
        } else if (dismissAct != null) {
            dismissAct.finish();
        }
    }

    //endregion

    //region  REC
    private final Runnable mRacRunnable = new Runnable() {
        // Ticks once a second while recording. Example: after 120 ticks recTime equals
        // mMmaxRecordTime and the recording stops without rescheduling.
        @Override
        public void run() {
            if (mMmaxRecordTime == recTime.getValue()) {
                stopRec();
                return;
            }
            recTime.setValue(recTime.getValue() + 1);
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
        }
    };

    public void startRec(Context ctx) {
        // No clip bounds yet means nothing is playing that could be recorded.
        if (mStartTime == 0)
            return;

        if (!isPlaying.getValue()) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.video_stop_no_rac), -2);
            newToastHint.setValue(toastData);
            return;
        }
        if (isCuting) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.now_photograph), -2);
            newToastHint.setValue(toastData);
            return;
        }
        if (isRecing.getValue()) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.now_racing), -2);
            newToastHint.setValue(toastData);
            return;
        }

        // Without storage permission, a request is made under code 10 and this call ends. The user
        // must start recording again after granting it.
        if (!Constants.hasStoragePermission(ctx)) {
            Constants.requestPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE", 10,
                    "open_storage");
            return;
        }
        // Media for each device goes to its own folder under the app's external files directory,
        // named from the device name and id. The folder is created if missing.
        String sDir = ctx.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
        File devFile = new File(sDir);
        if (!devFile.exists()) {
            devFile.mkdirs();
        }
        // A millisecond-timestamp name is used only by the cloud recorder; the P2P recorder gets
        // the folder and picks its own name.
        String videoSaveFileName = System.currentTimeMillis() + ".mp4";
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success, data is the cover image path. The video path is that path with the
                // first ".jpg" replaced by ".mp4". Example: "/d/123.jpg" gives path "/d/123.mp4"
                // and title "123.mp4".
                isRecing.setValue(true);
                videoLoadHint.setValue(null);
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                int mp4Index = data.indexOf(".jpg");
                String videoPath = data.substring(0, mp4Index) + ".mp4";
                int iconIndex = data.lastIndexOf("/");
                deviceMediaDataBaseBean.setTitle(videoPath.substring(iconIndex + 1, data.length()));
                // Type 1 marks a video row; cutPhoto stores type 0 for photos. The cover path
                // keeps the original image.
                deviceMediaDataBaseBean.setType(1);
                deviceMediaDataBaseBean.setPath(videoPath);
                deviceMediaDataBaseBean.setCoverPath(data);
                deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                DeviceMediaHelper deviceMediaHelper = new DeviceMediaHelper(ctx);
                deviceMediaHelper.add(deviceMediaDataBaseBean);
                // The recording timer starts only after the recorder confirms, so recTime counts
                // seconds actually being written.
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mRacRunnable, 1000);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                videoLoadHint.setValue(null);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.end_video), -3);
                newToastHint.setValue(toastData);
            }
        };
        videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
        if (!isCloudModel.getValue()) {
            mCameraP2P.startRecordLocalMp4(sDir, ctx, callBack);
        } else {
            mCloudCamera.startRecordLocalMp4(sDir, videoSaveFileName, callBack);
        }
    }

    public void stopRec() {
        videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
        // Success and failure reset the same state, so the UI never stays in recording mode after
        // a stop attempt.
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecing.setValue(false);
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                recTime.setValue(0);
                videoLoadHint.setValue(null);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.end_video), -3);
                newToastHint.setValue(toastData);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecing.setValue(false);
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mRacRunnable);
                recTime.setValue(0);
                videoLoadHint.setValue(null);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.end_video), -3);
                newToastHint.setValue(toastData);
            }
        };
        // The stop goes to whichever camera mode is active now. The recording must have been
        // started in the same mode.
        if (!isCloudModel.getValue()) {
            mCameraP2P.stopRecordLocalMp4(callBack);
        } else {
            mCloudCamera.stopRecordLocalMp4(callBack);
        }
    }

    //endregion
    //region cutPhoto
    public void cutPhoto(Context ctx) {
        // A snapshot needs a found clip, no pending snapshot and no running recording.
        if (mStartTime == 0)
            return;

        if (isCuting) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.now_photograph), -3);
            newToastHint.setValue(toastData);
            return;
        }
        if (isRecing.getValue()) {
            ToastData toastData = new ToastData(UiUtil.getString(R.string.now_racing), -3);
            newToastHint.setValue(toastData);
            return;
        }
        String sDir = ctx.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
        File devFile = new File(sDir);
        if (!devFile.exists()) {
            devFile.mkdirs();
        }

        // Set before the request and cleared in both callbacks, so only one snapshot can be
        // pending at a time.
        isCuting = true;
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();
                // The title is the file name after the last slash. Path and cover are both the
                // saved image, stored as type 0.
                int iconIndex = data.lastIndexOf("/");
                deviceMediaDataBaseBean.setTitle(data.substring(iconIndex + 1));
                deviceMediaDataBaseBean.setType(0);
                deviceMediaDataBaseBean.setPath(data);
                deviceMediaDataBaseBean.setCoverPath(data);
                deviceMediaDataBaseBean.setDeviceId(mDeviceHelperId);
                DeviceMediaHelper deviceMediaHelper = new DeviceMediaHelper(ctx);
                deviceMediaHelper.add(deviceMediaDataBaseBean);
                videoLoadHint.setValue(null);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.cut_photo_success), -3);
                newToastHint.setValue(toastData);
                isCuting = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                videoLoadHint.setValue(null);
                ToastData toastData = new ToastData(UiUtil.getString(R.string.cut_photo_fail), -3);
                newToastHint.setValue(toastData);
                isCuting = false;
            }
        };
        videoLoadHint.setValue(UiUtil.getString(R.string.now_loading));
        if (!isCloudModel.getValue()) {
            mCameraP2P.snapshot(sDir, ctx, callBack);
        } else {
            mCloudCamera.snapshot(sDir, callBack);
        }

    }
    //endregion
    //region 云 SEEK

    private String mEncryptKey = "";
    /**
     * Cloud playback needs three inputs gathered independently: the decryption key, the authority
     * JSON and the data-tag config. Each one's callback checks whether the other two are present.
     */
    private String mAuthorityJson = "";
    private boolean mConfigCloudDone;

    //获取解密的key
    @Override
    public void getCloudSecret(String sercet) {
        // Whichever of key, authority and config arrives last starts cloud playback of the full
        // clip, but only in cloud mode and once mStartTime is known.
        mEncryptKey = sercet;
        if (mConfigCloudDone && isCloudModel.getValue() && !mAuthorityJson.equals("") && mStartTime != 0) {
            playback(mStartTime, mEndTimeValue, mStartTime, true, false);
        }
    }

    @Override
    public void getCloudConfigDataTags(String s) {
        // Data tags are configured once per cloud camera; initYunCamera clears the flag when it
        // rebuilds the camera.
        if (mConfigCloudDone)
            return;
        mCloudCamera.configCloudDataTagsV1(s, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mConfigCloudDone = true;
                // A config result arriving last starts playback with isEvent true, so a failed
                // start shows a toast.
                if (isCloudModel.getValue() && !mEncryptKey.equals("") && !mAuthorityJson.equals("") && mStartTime != 0) {
                    playback(mStartTime, mEndTimeValue, mStartTime, true, false);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "configCloudDataTagsV1 ---> onFailure: " + errCode);
                if (isCloudModel.getValue())
                    newToastHint.postValue(new ToastData(UiUtil.getString(R.string.loading_fail), -2));
            }
        });
    }

    //获取云存储的授权信息
    @Override
    public void getAuthorityGet(String json) {
        // Stores the authority and, when key and config are already present, starts cloud playback
        // of the matched clip.
        mAuthorityJson = json;
        if (mConfigCloudDone && isCloudModel.getValue() && !mEncryptKey.equals("") && mStartTime != 0) {
            playback(mStartTime, mEndTimeValue, mStartTime, true, false);
        }
    }


    /**
     * state -1 means update the cloud state to yunState; any other value updates the SD state. The
     * new pair then picks the outcome.
     */
    private void setFindState(int state, int yunState) {
        if (state == -1) {
            mYunFindState = yunState;
        } else {
            mSdFindState = state;
        }
        Log.d(TAG, "setFindState: " + mSdFindState + "|" + mYunFindState);
        // Both searches failed, so the message photo is shown instead.
        if (mYunFindState == 3 && mSdFindState == 3) {
            videoLoadHint.postValue(null);
            setPhoto();
        } else if (yunState == 2) {
            mediaIsVideo.postValue(true);
            videoLoadHint.postValue(null);
            //切换到云回放
            isCloudModel.postValue(true);
            // Playback starts here only if key, authority and config already arrived; otherwise
            // the last of their callbacks starts it.
            if (mConfigCloudDone && !mEncryptKey.equals("") && !mAuthorityJson.equals("")) {
                playback(mStartTime, mEndTimeValue, mStartTime, false, false);
            }
        } else if (mSdFindState == 2 && mYunFindState == 3) {
            mediaIsVideo.postValue(true);
            videoLoadHint.postValue(null);
            playback(mStartTime + playCurrentTime.getValue(), false);
        }
    }

    /**
     * Picasso's get() loads synchronously, so the download runs on a new thread and the bitmap is
     * posted back.
     */
    private void setPhoto() {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Picasso.with(BaseApplication.getContext()).load(mMessageBean.getAttachPics()).get();
                Bitmap finalBitmap = bitmap;
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> messagePhoto.postValue(finalBitmap));
            } catch (IOException e) {
                e.printStackTrace();
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    ToastData toastData = new ToastData(UiUtil.getString(R.string.loading_fail), -2);
                    newToastHint.postValue(toastData);
                });
            }
        }).start();
    }

    /**
     * Looks for the cloud day whose bounds hold the message time (inclusive) and asks for that
     * day's pieces and motion ranges. An empty list marks the cloud as not found unless a clip was
     * already found.
     */
    @Override
    public void getCloudDayList(List<CloudDayBean> list) {
        if (list == null || list.isEmpty()) {
            if (mYunFindState != 2)
                setFindState(-1, 3);
        } else {
            long currentTime = mMessageBean.getTime();
            boolean isFind = false;
            for (CloudDayBean dayBean : list) {
                if (dayBean.getCurrentStartDayTime() <= currentTime && dayBean.getCurrentDayEndTime() >= currentTime) {
                    isFind = true;
                    // Only the first matching day is queried.
                    getAppointedDayCloudTimes(dayBean);
                    break;
                }
            }
            if (!isFind) {
                setFindState(-1, 3);
            }
        }
    }

    private void getAppointedDayCloudTimes(CloudDayBean cloudDayBean) {
        if (cloudDayBean == null)
            return;
        // Both queries cover the whole day and report back to this object: pieces to
        // getTimePieceInfoByTimeSlice, ranges to getMotionDetectionByTimeSlice.
        mCameraCloudSDK.getTimeLineInfoByTimeSlice(mDevId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), this);
        mCameraCloudSDK.getMotionDetectionByTimeSlice(mDevId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), 0, -1, this);
    }

    @Override
    public void getCloudStatusSuccess(int i) {
    }

    @Override
    public void getTimePieceInfoByTimeSlice(List<TimePieceBean> list) {
        // An empty list does nothing. The first piece plays from its own start only in cloud mode,
        // once the tags, key and authority are in, and when it holds the message time. mStartTime
        // and the find state are not changed here.
        if (list.isEmpty() || !isCloudModel.getValue() || !mConfigCloudDone || mEncryptKey.equals("")
                || mAuthorityJson.equals("") || list.get(0).startTime > mMessageBean.getTime()
                || list.get(0).endTime < mMessageBean.getTime()) {
            return;
        }
        // Plays the whole first piece from its own start, with isEvent false.
        playback(list.get(0).startTime, list.get(0).endTime, list.get(0).startTime, false, false);
    }

    /**
     * The motion range holding the message time sets the clip bounds and marks the cloud as found,
     * which switches to cloud mode. Example: range 900 to 1200 with message time 1000 gives
     * duration 300.
     */
    @Override
    public void getMotionDetectionByTimeSlice(List<TimeRangeBean> list) {
        if (list == null || list.isEmpty()) {
            // An empty answer does not override an earlier cloud find.
            if (mYunFindState != 2) {
                setFindState(-1, 3);
            }
            return;
        }
        boolean isFind = false;
        for (TimeRangeBean item : list) {
            if (item.startTime <= mMessageBean.getTime() && item.endTime >= mMessageBean.getTime()) {
                isFind = true;
                mStartTime = item.startTime;
                mEndTimeValue = item.endTime;
                // setValue, unlike postValue, runs only on the main thread, so this callback must
                // arrive there.
                videoDuration.setValue(mEndTimeValue - mStartTime);
                setFindState(-1, 2);
                break;
            }
        }
        if (!isFind)
            setFindState(-1, 3);
    }

    @Override
    public void onError(int i) {
        // Any cloud cache error counts as not found, so SD playback or the photo can still be
        // chosen.
        setFindState(-1, 3);
    }

    //endregion
    public class ToastData {
        /**
         * Text and state number for one toast request, read by the view through the getters.
         */
        private String mHint;
        private int mState;

        ToastData(String showHint, int state) {
            mHint = showHint;
            mState = state;
        }

        public String getHint() {
            return mHint;
        }

        public int getState() {
            return mState;
        }
    }

}
