/*
 * Manages one device's peer-to-peer camera session for a screen. It creates, connects, tears down
 * and rebuilds the SDK camera object, and publishes connection state, recording seconds, snapshot,
 * mute and talk flags and user messages through LiveData for the UI to observe. initCameraView
 * must be called on each create, because its lifecycle observer drives the rest: ON_RESUME
 * registers a network callback and builds or rebuilds the session, ON_STOP pauses and ends any
 * recording, and ON_DESTROY tears the session down. Rebuilding an existing session disconnects it
 * first through clearP2PCamera and creates the new one from that call's callback. Subclasses
 * supply pausePlay and resumePlay.
 */
package com.melvelio.babymonitor.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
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
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.io.File;

/**
 * p2p 可操作的抽象层
 */
public abstract class P2PCamera extends AbsP2pCameraListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Values posted to connectState: idle after teardown, connecting while connectP2PCamera runs,
     * then success, generic failure, or channel failure when connectP2PCamera gets sessionId -23.
     */
    public static final int CONNECT_IDLE_STATE = 0;
    public static final int CONNECT_ING_STATE = 1;
    public static final int CONNECT_SUCCESS_STATE = 2;
    public static final int CONNECT_FAIL_STATE = 3;
    public static final int CONNECT_CHANNEL_FAIL_STATE = 4;
    /**
     * 摄像头最长录制时间
     */
    private static final int MAX_RECORD_TIME = 2 * 60;

    // 录制状态
    /**
     * 已设置路径接口
     */
    public static final int REC_SETTING_STATE = -1;
    /**
     * recDuration holds one of these two negative markers or, once the SDK confirms recording, the
     * elapsed seconds counting up from 0. A test of recDuration >= 0 therefore means "recording is
     * running" and excludes both the idle and the path-set state.
     */
    public static final int REC_IDLE_STATE = -2;
    public static final int REC_START_STATE = 0;

    /**
     * Null until initP2PCamera creates it, and set back to null in both disconnect callbacks of
     * clearP2PCamera. Most operations test it first and quietly return when it is null.
     */
    protected ITuyaSmartCameraP2P mCameraP2P;

    /**
     * The rebuild callbacks and mNetWorkRunnable read this field rather than a parameter, so they
     * always use the view last passed to initCameraView.
     */
    protected TuyaCameraView mVideoView;
    /**
     * 设备ID
     */
    protected String mDevId;

    /**
     * 消息
     */
    public SingleLiveEvent<ResultBean> messageBean;
    /**
     * 设备是否在线
     */
    protected boolean mIsOnline = true;

    /**
     * 是否在屏配置变化
     */
    public boolean isConfigChange;

    /**
     * 摄像头连接相关状态
     */
    public MutableLiveData<Integer> connectState;

    /**
     * 录制相关状态
     */
    public MutableLiveData<Integer> recDuration;

    /**
     * 是否正在截图
     */
    public SingleLiveEvent<Boolean> isCuting;

    /**
     * 静音
     */
    public SingleLiveEvent<Boolean> isMute;
    /**
     * 通话
     */
    public SingleLiveEvent<Boolean> isVoice;
    /**
     * 监听网络的实现
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * 是否初始网络监听（过滤第一次注册的网络监听）
     */
    private boolean firstInitNetworkListen = true;

    /**
     * 首次进入app
     */
    private boolean isFirstStart = true;

    /**
     * 连接失败时是否需要重新加载视频
     */
    private boolean mLoad = true;

    /**
     * recDuration and connectState get initial values here so code that unboxes them, such as
     * recDuration.getValue() >= 0, has a value before any recording. The three flag events start
     * empty, which is why their checks test for null first.
     */
    public P2PCamera(String devId, boolean isOnline) {
        this.mDevId = devId;
        this.mIsOnline = isOnline;

        messageBean = new SingleLiveEvent<>();
        connectState = new MutableLiveData<>();
        connectState.setValue(CONNECT_IDLE_STATE);
        recDuration = new MutableLiveData<>();
        recDuration.setValue(REC_IDLE_STATE);
        isCuting = new SingleLiveEvent<>();
        isMute = new SingleLiveEvent<>();
        isVoice = new SingleLiveEvent<>();
    }

    /**
     * 生命周期绑定的方法，页面每次 Create 都需要调用（初始化视频显示的控件）
     */
    public void initCameraView(TuyaCameraView cameraView,LifecycleOwner context)
    {
        // Stored before the observer is added because the ON_RESUME branch and the network
        // runnable both read the field.
        mVideoView = cameraView;

        // Each call adds a new observer to the given owner, so this is meant to be called once per
        // created page.
        context.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // 横竖屏造成LifeCycle重走处理
            if(context instanceof Activity && ((Activity) context).isChangingConfigurations())
            {
                // During a configuration change every event is skipped except that ON_STOP still
                // unregisters the network callback. ON_DESTROY is skipped too, so the session is
                // not cleared and survives the recreation. Nothing in this class sets
                // isConfigChange back to false.
                isConfigChange = true;
                if(event == Lifecycle.Event.ON_STOP)
                    removeNetWorkListen();
                return;
            }
            // A fresh create re-arms mLoad, which connectP2PCamera requires before it retries a
            // failed connection by rebuilding.
            if(event == Lifecycle.Event.ON_CREATE)
            {
                isFirstStart = true;
                mLoad = true;
            }
            if(event == Lifecycle.Event.ON_DESTROY)
            {
                // Passing null means no rebuild follows the teardown. The audio focus that
                // switchMute(true) may have requested is released here as well.
                clearP2PCamera(null);
                ((AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
            }
            if(event == Lifecycle.Event.ON_RESUME)
            {
                // Registered on every resume and unregistered on every stop, so the callback is
                // active only while the page is visible.
                initNetWorkListen();//监听网络

                mVideoView.onResume();
                // Same build-or-rebuild logic as buildP2PCamera but without its online check. For
                // an offline device initP2PCamera still creates the object but skips view setup
                // and connecting.
                if(mCameraP2P == null)
                {
                    initP2PCamera(mVideoView);
                }else {
                    clearP2PCamera(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data)
                        {
                            // Both outcomes rebuild because clearP2PCamera nulls mCameraP2P either
                            // way. The rebuild is posted to the shared UI handler so the new
                            // session is created on that handler's thread, whichever thread
                            // reports the disconnect.
                            UiUtil.Singleton.INSTANCE.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    initP2PCamera(mVideoView);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            UiUtil.Singleton.INSTANCE.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    initP2PCamera(mVideoView);
                                }
                            });
                        }
                    });
                }
                // Restores the audio mode saved in the flag events. Talk takes precedence over
                // mute, and startVoice itself calls switchMute(true) on success.
                if(isVoice.getValue() != null && isVoice.getValue())
                {
                    startVoice();
                }else if(isMute.getValue() != null && isMute.getValue())
                {
                    switchMute(true);
                }
            }
            if(event == Lifecycle.Event.ON_STOP)
            {
                // The network callback is removed before playback is paused, so no delayed rebuild
                // can start while the page is hidden.
                removeNetWorkListen();
                if(mVideoView != null)
                    mVideoView.onPause();

                pausePlay(null);
                // Only a running recording (seconds >= 0) is stopped here, and the user is told
                // through messageBean that recording ended when leaving the page.
                if (recDuration.getValue() >= 0) {
                    stopRec();
                    ResultBean bean = new ResultBean(UiUtil.getString(R.string.all_stop_rec_tips),false);
                    messageBean.setValue(bean);
                }
            }
        });
    }

    /**
     * 连接
     */
    public void connectP2P()
    {
        // Unlike connectP2PCamera, this does not post the connecting state or retry. It has no
        // null check, so mCameraP2P must already exist.
        mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                connectState.postValue(CONNECT_SUCCESS_STATE);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                connectState.postValue(CONNECT_FAIL_STATE);
            }
        });
    }

    /**
     * 注册网络状态监听
     */
    private void initNetWorkListen() {
        Context context = BaseApplication.getApplication();
        ConnectivityManager cm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm = context.getSystemService(ConnectivityManager.class);
        } else {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Registering a network callback makes Android call onAvailable at once for the current
        // network. The flag is true only if a network exists now, so that first callback is
        // swallowed instead of rebuilding the session ON_RESUME just created.
        firstInitNetworkListen = BaseApplication.getApplication().haveNetWork();
        // Created once and reused for every register and unregister cycle, so removeNetWorkListen
        // can unregister the same instance.
        if (mNetworkCallback == null) {
            Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // A lost network cancels any rebuild still waiting from an earlier
                    // onAvailable.
                    handler.removeCallbacks(mNetWorkRunnable);
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (firstInitNetworkListen) {
                        firstInitNetworkListen = false;
                        return;

                    }
                    // 防止，断开，连接的抖动行为
                    handler.removeCallbacks(mNetWorkRunnable);
                    // Debounce: each onAvailable restarts a 3000 ms timer. If the network flaps
                    // three times within two seconds, only one buildP2PCamera runs, 3 s after the
                    // last reconnect.
                    handler.postDelayed(mNetWorkRunnable, 3 * 1000);
                }
            };
        }
        // From API 24 only the default network is tracked. Older versions register a request
        // matching any network, so onAvailable can fire once per available network, and the
        // debounce merges those calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback);
        }
    }

    /**
     * Kept as one field instance so handler.removeCallbacks can cancel exactly the posted rebuild.
     */
    final private Runnable mNetWorkRunnable = () -> buildP2PCamera(mVideoView);

    /**
     * 设置是否在线
     *
     * @param isOnLine 在线状态
     */
    public void setIsOnLine(boolean isOnLine) {
        // Repeated reports of the same state are ignored, so no rebuild or pause happens twice.
        if (mIsOnline == isOnLine) return;
        // stopRec returns early when offline, so it must run before mIsOnline is cleared. Any
        // state other than idle, including the path-set state, is stopped.
        if (!isOnLine && recDuration.getValue() != REC_IDLE_STATE)
            stopRec();
        mIsOnline = isOnLine;
        if (mIsOnline) {
            // An existing object that is still connecting only needs playback resumed; anything
            // else gets a full rebuild.
            if (mCameraP2P != null && mCameraP2P.isConnecting()) {
                resumePlay(null);
            } else {
                if(mVideoView != null)
                    LogUtils.d("开始3333");
                buildP2PCamera(mVideoView);
            }
        }else {
            // With mIsOnline already false, stopVoice takes its offline branch and only resets
            // isVoice and isMute, and switchMute(false) likewise only sets isMute to false, so the
            // SDK is not called.
            pausePlay(null);
            if(isVoice.getValue() != null && isVoice.getValue())
                stopVoice();
            if(isMute.getValue() != null && isMute.getValue())
                switchMute(false);
        }
    }

    /**
     * 取消网络状态监听
     */
    private void removeNetWorkListen() {
        Context context = BaseApplication.getContext();
        ConnectivityManager cm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm = context.getSystemService(ConnectivityManager.class);
        } else {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The pending debounced rebuild is cancelled first so it cannot fire after the page stops.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mNetWorkRunnable);
        cm.unregisterNetworkCallback(mNetworkCallback);
    }

    /**
     * 构建P2P摄像头
     *
     * @param view 需要显示的View
     */
    public void buildP2PCamera(TuyaCameraView view) {
        // Offline devices are never built. The rebuild callbacks use mVideoView, not the view
        // argument.
        if (!mIsOnline) return;

        if (mCameraP2P == null) {
            initP2PCamera(view);
        } else {
            clearP2PCamera(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            initP2PCamera(mVideoView);
                        }
                    });
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UiUtil.Singleton.INSTANCE.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            initP2PCamera(mVideoView);
                        }
                    });
                }
            });
        }
    }

    /**
     * Focus changes are ignored. The class is its own listener so the same instance can be passed
     * to requestAudioFocus and abandonAudioFocus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * 执行生成相机方法
     *
     * @param videoView 需要显示的View
     */
    final void initP2PCamera(TuyaCameraView videoView)
    {
        // If the SDK core is unavailable, nothing is created and mCameraP2P keeps its previous
        // value.
        ITuyaIPCCore ipcCore = TuyaIPCSdk.getCameraInstance();
        if(ipcCore == null)
        {
            return;
        }
        // Created even when offline or without a view; listener registration, view binding and
        // connecting happen only when all three conditions hold.
        mCameraP2P = ipcCore.createCameraP2P(mDevId);

        if (mCameraP2P != null && mIsOnline && videoView != null)
        {
            // 注册 摄像机P2P信令回调
            mCameraP2P.registerP2PCameraListener(this);

            // 开始生成 视图
            mCameraP2P.generateCameraView(videoView.createdView());
            //绑定[视频对象]
            if (null != videoView) {
                // Binding also covers a render surface created later: its onCreated callback hands
                // the new surface to the current mCameraP2P.
                bindTuyaCameraView(videoView);
            }
            // 连接相机
            connectP2PCamera(videoView);
        }
    }

    /**
     * 绑定创建 VideoView 回调
     * @param videoView 需要显示的View
     */
    private void bindTuyaCameraView(TuyaCameraView videoView) {
        if (null == videoView) {
            return;
        }
        videoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);

                // The callback can arrive after clearP2PCamera has nulled the object, so it is
                // checked at call time.
                if (mCameraP2P != null) {
                    // 开始生成 视图
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        videoView.createVideoView(mDevId);
    }

    /**
     * 连接摄像头
     */
    private void connectP2PCamera(TuyaCameraView videoView) {

        // Posted before anything else so observers show progress from the start of the attempt.
        connectState.postValue(CONNECT_ING_STATE);

        if (mCameraP2P == null) return;
        LogUtils.d("vivi","开始连接");
        mCameraP2P.connect(mDevId, 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                LogUtils.d("vivi","连接p2p成功: 连接成功");
                connectState.postValue(CONNECT_SUCCESS_STATE);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtils.e("vivi","连接p2p失败:　重连 " + sessionId + "|" + requestId + "|" + errCode);
                // -3、-1003 时重新构建连接
                if(mIsOnline && (sessionId == -3 || sessionId == -1003) && mLoad)
                {
                    // For sessionId -3 or -1003, with the device online and mLoad set, the whole
                    // session is cleared and recreated, which starts another connect. Other values
                    // end in a failure state for the UI to handle.
                    buildP2PCamera(videoView);
                }else if(sessionId == -23 /*-23,通道创建失败*/)
                {
                    connectState.postValue(CONNECT_CHANNEL_FAIL_STATE);
                }
                else {
                    connectState.postValue(CONNECT_FAIL_STATE);
                }
            }
        });
    }

    /**
     * 暂停播放
     */
    protected abstract void pausePlay(OperationDelegateCallBack callBack);

    /**
     * 恢复播放
     */
    protected abstract void resumePlay(OperationDelegateCallBack callBack);

    /**
     * 销毁摄像头
     **/
    public void clearP2PCamera(OperationDelegateCallBack callBack) {
        //销毁时候的异步
        if (mCameraP2P == null) return;
        // The listener is removed before disconnecting so no further SDK signalling reaches this
        // object during teardown.
        mCameraP2P.removeOnP2PCameraListener();
        // destroyP2P runs only after a successful disconnect, but both outcomes null the field,
        // post the idle state and then forward to the caller's callback, which is how rebuilds
        // chain onto teardown.
        mCameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (mCameraP2P != null) {
                    mCameraP2P.destroyP2P();
                }
                LogUtils.d("vivi","销毁成功");
                mCameraP2P = null;
                connectState.postValue(CONNECT_IDLE_STATE);
                if(callBack != null)
                    callBack.onSuccess(sessionId, requestId, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtils.e("vivi","销毁失败");
                connectState.postValue(CONNECT_IDLE_STATE);
                mCameraP2P = null;
                if(callBack != null)
                    callBack.onFailure(sessionId, requestId, errCode);
            }
        });
    }

    /**
     * 开始录制（主）
     *
     * @param strPath 存放路径
     */
    public void startRec(Context context,int id,String strPath) {
        // Recording is refused while offline, while a snapshot is pending, or while seconds are
        // already being counted; each refusal except the offline one explains itself through
        // messageBean.
        if (!mIsOnline) return;
        if (isCuting.getValue() != null && isCuting.getValue()) {
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_photograph), false);
            messageBean.setValue(bean);
            return;
        }

        if (recDuration.getValue() >= 0) {
            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_racing), false);
            messageBean.setValue(bean);
            return;
        }

        File file = new File(strPath);
        if (!file.exists()) {
            // Creates the target directory, including parents, if it does not exist yet.
            file.mkdirs();
        }

        // Marks the path-set state before the SDK call; the state changes to 0 only on success or
        // back to idle on failure.
        recDuration.setValue(REC_SETTING_STATE);

        if (mCameraP2P == null) return;
        mCameraP2P.startRecordLocalMp4(strPath, context,new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recDuration.setValue(REC_START_STATE);
                /* 将图片路径等信息保存到本地 */
                DeviceMediaDataBaseBean bean = new DeviceMediaDataBaseBean();
                // data is the cover image path; the video path replaces everything from ".jpg"
                // onward. Example: "/m/rec/a.jpg" gives "/m/rec/a.mp4". The title cut uses
                // positions from data, which match because ".jpg" and ".mp4" have the same length,
                // so the title is "a.mp4". If data lacks ".jpg", substring(0, -1) throws.
                String strRecordPath = data.substring(0, data.indexOf(".jpg")) + ".mp4";
                String title = strRecordPath.substring(data.lastIndexOf("/") + 1, data.length());
                bean.setTitle(title);
                /* 设置为录影 */
                bean.setType(1);
                bean.setPath(strRecordPath);
                bean.setCoverPath(data);
                bean.setDeviceId(id);
                // The record is stored in the local media database under the given device id, with
                // the image as its cover.
                new DeviceMediaHelper().add(bean);
                // Starts the one-second ticker that advances recDuration from 0.
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mRacRunnable, 1000);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recDuration.setValue(REC_IDLE_STATE);
                ResultBean bean = new ResultBean(UiUtil.getString(R.string.end_video), true);
                messageBean.setValue(bean);
            }
        });
    }

    /**
     * Each tick adds one second and reschedules itself. Trace: after success the value is 0; the
     * tick at second k sets it to k, so at second 120 it becomes 120 and the tick at second 121
     * sees MAX_RECORD_TIME and calls stopRec without rescheduling.
     */
    final private Runnable mRacRunnable = new Runnable() {
        @Override
        public void run() {
            //当到最大录制时间的时候，就会直接关闭
            if (MAX_RECORD_TIME == recDuration.getValue()) {
                stopRec();
                return;
            }
            int time = recDuration.getValue();
            recDuration.setValue(time + 1);
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);

        }
    };

    /**
     * 停止录制
     */
    public void stopRec() {
        // Does nothing while offline or without an object. Both SDK outcomes reset to idle, report
        // the end of the video and cancel the ticker, so the UI leaves recording mode even when
        // stopping fails.
        if (!mIsOnline) return;
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        if (mCameraP2P == null) return;
        mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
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
     * 截图（主）
     *
     * @param savePath 保存路径
     * @param flag     标志
     */
    public void cutPhoto(Context context,int id,String savePath, int flag) {
        if (!mIsOnline) return;
        // A second request while one is pending clears the flag and refuses, so a repeated tap
        // resets the snapshot state instead of starting another.
        if (isCuting.getValue() != null && isCuting.getValue()) {
            isCuting.setValue(false);

            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_photograph), false);
            messageBean.setValue(bean);
            return;
        }

        // Snapshots are refused while recording seconds are being counted.
        if (recDuration.getValue() >= 0) {
            isCuting.setValue(false);

            ResultBean bean = new ResultBean(UiUtil.getString(R.string.now_racing), false);
            messageBean.setValue(bean);
            return;
        }

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        if (mCameraP2P == null) return;

        mCameraP2P.snapshot(savePath, context, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean bean = new DeviceMediaDataBaseBean();
                String title = data.substring(data.lastIndexOf("/") + 1);
                bean.setTitle(title);
                // flag 非0时按 flag 设置类型，否则设置为拍照
                if (flag != 0) {
                    bean.setType(flag);
                } else {
                    bean.setType(0);
                }
                bean.setPath(data);
                bean.setCoverPath(data);
                bean.setDeviceId(id);
                new DeviceMediaHelper().add(bean);

                ResultBean bean1 = new ResultBean(UiUtil.getString(R.string.cut_photo_success), true);
                // postValue is used because this callback may run off the main thread; the flag
                // reset is posted to the handler for the same reason.
                messageBean.postValue(bean1);

                handler.post(
                    ()->{
                        isCuting.setValue(false);
                    }
                );
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtils.e("错误码" + errCode);
                handler.post(
                        ()->{
                            isCuting.setValue(false);
                        }
                );
            }
        });
        // Set only after the snapshot is requested. The callbacks clear it through handler.post,
        // so the clear is queued behind this call's handler task rather than running before it.
        isCuting.setValue(true);
    }

    /**
     * 静音切换
     */
    public void switchMute(boolean state)
    {
        // Only acts when the device is online and the app has a network; otherwise isMute is
        // simply forced to false.
        Context context = BaseApplication.getApplication();
        if (mIsOnline && BaseApplication.getApplication().haveNetWork()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            //关闭多媒体音量，只播放通话音量
            if (state) {
                audioManager.requestAudioFocus(P2PCamera.this,
                        AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.abandonAudioFocus(P2PCamera.this);
            }

            if (mCameraP2P == null) return;
            mCameraP2P.setLoudSpeakerStatus(true);
            mCameraP2P.setMute(state ? 0 : 1, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    // Caps the call volume at half its maximum using integer division. Example:
                    // max 7 gives a cap of 3, so a volume of 5 is lowered to 3 and a volume of 3
                    // is left unchanged.
                    if (maxVolume / 2 < audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume / 2, AudioManager.FLAG_SHOW_UI);
                    }
                    // 成功才切换静音状态
                    isMute.postValue(state);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // 设置失败
                    ResultBean bean = new ResultBean(UiUtil.getString(R.string.setting_fail), false);
                    messageBean.postValue(bean);
                }
            });

        } else {
            isMute.setValue(false);
        }
    }

    /**
     * 开启通话
     */
    public void startVoice() {
        // Requires an online device and an existing object; on success talk is marked active and
        // switchMute(true) sets up call-stream audio.
        if (!mIsOnline) return;
        if (mCameraP2P == null) return;
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                LogUtils.d("DevicePreviewBaseVM------- " + "开启通话");
                isVoice.postValue(true);
                // 开启通话，关闭静音
                switchMute(true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // 开启通话失败
                ResultBean bean;
                // Error -20007 is reported with the now_audiotalk_occupy message; every other code
                // gets the generic setting failure.
                if (errCode == -20007) {
                    bean = new ResultBean(UiUtil.getString(R.string.now_audiotalk_occupy), false);
                } else {
                    bean = new ResultBean(UiUtil.getString(R.string.setting_fail), false);
                }
                messageBean.postValue(bean);
            }
        });
    }

    /**
     * 关闭通话
     */
    public void stopVoice() {
        // Online with a network, the SDK stops talk and, on success, switchMute(false) releases
        // focus. Otherwise both flags are reset locally without calling the SDK.
        if (mIsOnline && BaseApplication.getApplication().haveNetWork()) {
            if (mCameraP2P == null) return;
            mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isVoice.postValue(false);
                    switchMute(false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    ResultBean bean = new ResultBean(UiUtil.getString(R.string.setting_fail), false);
                    messageBean.postValue(bean);
                }
            });
        } else {
            isVoice.setValue(false);
            isMute.setValue(false);
        }
    }
}
