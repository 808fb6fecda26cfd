/*
 * Keeps a camera device's preview state for the UI as LiveData, linking a PreviewPlayer, device
 * data-point reports and a local device database. The constructor seeds defaults, and init
 * registers a device listener whose data-point callbacks go through dispatchDpUpdate into
 * per-feature LiveData. initPlayer copies the player's own LiveData into this model's fields.
 * Recording, talk-back, mute, resolution and photo commands check network and permissions, then
 * call the player, while light, volume, loop, ringtone and privacy commands write data points
 * through the base class and publish the bean it returns. initPlayer must run before any method
 * that reads mPlayer, and initDeviceHelper supplies the id and path used for recording, photos and
 * saving the resolution.
 */
package com.melvelio.babymonitor.viewModel;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMessageHelper;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.PreviewPlayer;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 视频预览逻辑
 */
public class DevicePreviewViewModel extends DeviceBaseViewModel {
    /**
     * SD card states; dispatchDpUpdate copies data point "110" into sdCardState, and the
     * constructor's initial value 5 equals CARD_NOT_FOUND_SD_STATE.
     */
    public static final int NORMAL_SD_STATE = 1;
    public static final int ABNORMAL_SD_STATE = 2;
    public static final int NO_SPACE_SD_STATE = 3;
    public static final int NOW_FORMAT_SD_STATE = 4;
    public static final int CARD_NOT_FOUND_SD_STATE = 5;
    /**
     * Values for mTargetPlayMusic: idle means no ringtone request is pending, false and true are
     * the last requested playing state.
     */
    private static final int TARGET_PLAY_IDLE_STATE = -1;
    private static final int TARGET_PLAY_FALSE_STATE = 0;
    private static final int TARGET_PLAY_TURE_STATE = 1;
    /**
     * 帮助封装播放器的一些操作
     */
    private PreviewPlayer mPlayer;
    /**
     * 设备属性数据库的id
     */
    public int mDeviceHelperId;
    /**
     * 设备属性数据库的图片、视频保存路径
     */
    private String mDeviceHelperPath;
    /**
     * Created in init with the user id, so getNotReadMessageCount only works after init has run.
     */
    private DeviceMessageHelper mMessageHelper;
    /**
     * 是否是静音提示
     */
    private boolean muteTips;
    /**
     * 是否是声音提示
     */
    private boolean voiceTips;

    public MutableLiveData<Integer> resolution = new MutableLiveData<>();

    public MutableLiveData<Boolean> isVoice = new MutableLiveData<>();

    public MutableLiveData<Boolean> isMute = new MutableLiveData<>();

    public MutableLiveData<Integer> recDuration = new MutableLiveData<>();

    public MutableLiveData<String> alarmMessage = new MutableLiveData<>();

    public MutableLiveData<DeviceDpBean<Boolean>> isPrivate = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Boolean>> isAfState = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Boolean>> lightIsOn = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Integer>> lightValue = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Integer>> nowMusic = new MutableLiveData<>();
    /**
     * Set by playRingTone, stopPlayRingTone, the talk-back observer and a true "248" report;
     * dispatchDpUpdate compares confirmed "237" reports against it and sets it back to idle once a
     * report is published.
     */
    private int mTargetPlayMusic = TARGET_PLAY_IDLE_STATE;
    /**
     * Last confirmed playing value published for data point "237"; a confirmed report that differs
     * from it is always published.
     */
    private boolean mPreMusicStatus;
    public MutableLiveData<DeviceDpBean<Boolean>> isPlayMusic = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Boolean>> isLoop = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Integer>> musicValue = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Integer>> temperatureValue = new MutableLiveData<>();
    public MutableLiveData<DeviceDpBean<Integer>> wifiStateValue = new MutableLiveData<>();

    public MutableLiveData<Boolean> isSlow = new MutableLiveData<>();

    public MutableLiveData<Integer> connectState = new MutableLiveData<>();

    public MutableLiveData<Boolean> isPlay = new MutableLiveData<>();

    public MutableLiveData<Integer> sdCardState = new MutableLiveData<>();
    public MutableLiveData<Integer> cloudState = new MutableLiveData<>();
    /**
     * Previous recDuration value from the player; it starts at -2, so the first emission can never
     * trigger the unmute in initPlayer.
     */
    private int oldRecState = -2;
    /**
     * Cache for isAdmin: -1 means not yet queried, 1 means admin and 0 means not admin.
     */
    private int mIsAdmin = -1;

    public MutableLiveData<Integer> notReadMessageCount = new MutableLiveData<>();

    /**
     * 基础隐私开关
     */
    private boolean mBasicPrivate;
    /**
     * 隐私模式开关
     */
    private boolean mPrivacyModelSwitch;

    /**
     * Seeds the LiveData values that later code unboxes directly, such as recDuration.getValue() >
     * 0 and isPlay.getValue(), so those calls do not meet null; recDuration starts at -2, the only
     * value from which startRec begins a recording.
     */
    public DevicePreviewViewModel(BaseView view) {
        super(view);
        isPlay.setValue(false);
        cloudState.setValue(10001);
        sdCardState.setValue(5);
        notReadMessageCount.setValue(0);
        isSlow.setValue(false);
        resolution.setValue(5);
        isVoice.setValue(false);
        isMute.setValue(false);
        isPlayMusic.setValue(DeviceDpBean.buildDpBean("", false));
        isPrivate.setValue(DeviceDpBean.buildDpBean("", false));
        recDuration.setValue(-2);
        isLoop.setValue(DeviceDpBean.buildDpBean("", false));
    }

    @Override
    protected void init() {
        //初始化数据库
        mMessageHelper = new DeviceMessageHelper(getTuyaUid());
        // Data-point changes go to dispatchDpUpdate. On going offline, the listener stops an
        // active recording, shows a toast, and ends talk-back or, if talk-back is off, turns mute
        // off. It reads mPlayer, so it depends on initPlayer having run.
        addDevListenerList(new DevListener() {
            @Override
            public <T> void onDpUpdate(DeviceDpBean<T> deviceDpBean) {
                dispatchDpUpdate(deviceDpBean);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                if (online) {
                    return;
                }
                // Any value above -2 counts as an active recording here, matching startRec, which
                // refuses to start while the value is above -2.
                if (mPlayer.recDuration.getValue() > -2) {
                    stopRec();
                }
                ToastBean bean = new ToastBean(UiUtil.getString(R.string.device_preview_voice_cancel));
                toastData.setValue(bean);
                // Only one branch runs: talk-back is ended first, and mute is turned off only when
                // talk-back was not on; null values count as off.
                if (mPlayer.isVoice.getValue() != null && mPlayer.isVoice.getValue()) {
                    mPlayer.stopVoice();
                } else if (mPlayer.isMute.getValue() != null && mPlayer.isMute.getValue()) {
                    mPlayer.switchMute(false);
                }
            }
        });
    }

    /**
     * 初始化播放器
     *
     * @param view           播放摄像头view
     * @param lifecycleOwner 生命周期绑定
     */
    public void initPlayer(TuyaCameraView view, LifecycleOwner lifecycleOwner) {
        // The player is built only once, and later calls just rebind the view and add observers.
        // Current privacy, online and resolution values are read, and the try keeps the defaults
        // (offline, clarity 5) if unboxing a null value throws.
        if (mPlayer == null) {
            boolean isPrivate = false;
            DeviceDpBean<Boolean> bean;
            if (this.isPrivate != null && (bean = this.isPrivate.getValue()) != null) {
                isPrivate = bean.getData();
            }
            boolean online = false;
            int cameraVideoClarity = 5;
            try {
                if (isOnline != null) {
                    online = isOnline.getValue();
                }
                if (resolution != null) {
                    cameraVideoClarity = resolution.getValue();
                }
            } catch (Exception ignored) {
            }
            mPlayer = new PreviewPlayer(getDevId(), online, isPrivate, cameraVideoClarity);
        }
        // Observers are tied to lifecycleOwner, so LiveData drops them when that owner is
        // destroyed; each call adds a new set.
        mPlayer.initCameraView(view, lifecycleOwner);
        mPlayer.connectState.observe(lifecycleOwner, state -> connectState.setValue(state));
        // The slow-network flag is raised once: when the player reports slow, the flag is not yet
        // set and the resolution is neither 2 nor 5, the observer removes itself. Example:
        // resolution 4 and a true report set isSlow and detach the observer; at resolution 5 the
        // report is ignored and the observer stays attached.
        mPlayer.isSlow.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSlowA) {
                if (isSlowA) {
                    if (!isSlow.getValue()
                            && resolution.getValue() != 2
                            && resolution.getValue() != 5) {
                        isSlow.setValue(true);
                        mPlayer.isSlow.removeObserver(this);
                    }
                }
            }
        });
        // When a recording ends, meaning the state returns to -2 from another value while muted,
        // mute is turned off. This undoes the mute that startRec applies. Example: oldRecState 12,
        // new state -2 and isMute true lead to switchMute(false).
        mPlayer.recDuration.observe(lifecycleOwner, state -> {
            if (oldRecState != -2
                    && state == -2
                    && isMute.getValue()) {
                mPlayer.switchMute(false);
            }
            recDuration.setValue(state);
            oldRecState = state;
        });
        // Player messages become toasts: success maps to toast type -3 and failure to -2.
        mPlayer.messageBean.observe(lifecycleOwner, messageBean ->
                toastData.setValue(new ToastBean(messageBean.getMessage(),
                        messageBean.isisSuccess() ? -3 : -2)));
        mPlayer.isPlay.observe(lifecycleOwner, playState -> this.isPlay.setValue(playState));
        // muteTips is set only by switchMute, so only a user-initiated mute change shows a toast,
        // and only once.
        mPlayer.isMute.observe(lifecycleOwner, mute -> {
            isMute.setValue(mute);
            if (!muteTips) {
                return;
            }
            toastData.setValue(new ToastBean(UiUtil.getString(mute ? R.string.device_preview_start_mic : R.string.device_preview_end_mic)));
            muteTips = false;
        });
        // Any talk-back change also marks the ringtone as stopped and sets the target to false.
        // The next confirmed "237" report is then published only if it is false or differs from
        // the last published value.
        mPlayer.isVoice.observe(lifecycleOwner, voice -> {
            isVoice.setValue(voice);
            if (voiceTips) {
                toastData.setValue(new ToastBean(
                        UiUtil.getString(voice ? R.string.device_preview_start_voice : R.string.device_preview_end_voice)));
                voiceTips = false;
            }
            isPlayMusic.setValue(DeviceDpBean.buildDpBean("", false));
            mTargetPlayMusic = TARGET_PLAY_FALSE_STATE;
        });
        BaseApplication application = BaseApplication.getApplication();
        // On each message update, the entry for this device id is read from the app's main message
        // list. Empty entries are skipped, so alarmMessage keeps its last value until
        // clearAlarmMessage.
        application.newMessageUpdateObserve(lifecycleOwner, stringContentMap -> {
            String message = application.getMainMessageList().get(getDevId());
            if (TextUtils.isEmpty(message)) {
                return;
            }
            alarmMessage.setValue(message);
        });
    }

    /**
     * 初始化本地保存路径和分辨率
     *
     * @param context 上下文
     */
    public void initDeviceHelper(Context context) {
        // Loads only once: a non-empty path means it was already loaded. If the device bean is
        // missing it returns early, leaving the id at 0 and the path null.
        if (!TextUtils.isEmpty(mDeviceHelperPath)) {
            return;
        }
        DeviceHelper helper = new DeviceHelper();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (bean == null) {
            return;
        }
        // The first row of the query for the device uuid supplies the id and the stored clarity. A
        // stored clarity of 0 becomes 5, and any other value is used as it is.
        List<DeviceDataBaseBean> list = helper.query(bean.getUuid(), null, getTuyaUid());
        mDeviceHelperPath = helper.getPath(context, bean, getTuyaUid());
        mDeviceHelperId = list.get(0).getId();
        int videoClarityType = list.get(0).getVideoClarityType();
        if (videoClarityType == 0) {
            resolution.setValue(5);
        } else {
            resolution.setValue(videoClarityType);
        }
    }

    /**
     * 当前家庭是否是管理员
     *
     * @return 管理者返回true
     */
    public boolean isAdmin() {
        // The result is cached after the first query. An exception returns false without caching,
        // so the next call queries again.
        try {
            if (mIsAdmin != -1) {
                return mIsAdmin == 1;
            }
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(getHomeId()).getHomeBean();
            boolean b = homeBean != null && homeBean.isAdmin();
            mIsAdmin = b ? 1 : 0;
            return b;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 获取未读消息个数
     */
    public void getNotReadMessageCount() {
        // The count is delivered with postValue, so the callback may arrive on any thread; on
        // error the previous count stays.
        mMessageHelper.queryNotReadCount(getDevId(), new DeviceMessageHelper.QueryNotReadCountCallBack() {
            @Override
            public void onSuccess(int count) {
                notReadMessageCount.postValue(count);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 清除消息通知
     */
    public void clearAlarmMessage() {
        alarmMessage.setValue(null);
    }

    /**
     * Writes the current resolution to the database row found by mDeviceHelperId and runs from
     * onCleared; if no row matches, nothing is saved.
     */
    public void saveResolvingPower() {
        DeviceHelper helper = new DeviceHelper();
        DeviceDataBaseBean bean = helper.get(mDeviceHelperId);
        if (bean == null) {
            return;
        }
        bean.setVideoClarityType(resolution.getValue());
        helper.edit(bean);
    }

    /**
     * 执行关闭夜明灯操作
     *
     * @param isOn 夜明灯开关
     */
    public void switchLight(boolean isOn) {
        // The bean returned by the base class's setBooleanDp is published at once; the device's
        // own "138" report later replaces it in dispatchDpUpdate.
        lightIsOn.setValue(setBooleanDp("138", isOn));
    }

    /**
     * 调节夜明灯亮度
     *
     * @param value 调节亮度值
     */
    public void setBrightnessAdjustment(int value) {
        lightValue.setValue(setIntDp("240", value));
    }

    /**
     * 开关静音
     *
     * @param mute 开关
     */
    public void switchMute(boolean mute) {
        BaseApplication application = BaseApplication.getApplication();
        // Only turning mute on needs the network; turning it off always reaches the player.
        if (mute) {
            if (!application.haveNetWork()) {
                toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_network_unavailable)));
                return;
            }
        }
        muteTips = true;
        // Turning mute on stops a running recording (recDuration above 0) before the player
        // switches.
        if (mute) {
            if (recDuration.getValue() > 0) {
                stopRec();
            }
        }
        mPlayer.switchMute(mute);
    }


    /**
     * 开始或者暂停录制
     *
     * @param context 上下文
     */
    public void startRec(Context context) {
        BaseApplication application = BaseApplication.getApplication();
        if (!application.haveNetWork()) {
            toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_network_unavailable)));
            return;
        }
        int value = recDuration.getValue();
        // Acts as a toggle. A value of 3 or more stops the recording; values from -1 to 2 are
        // ignored; only -2 goes on to start. Example: 5 leads to stopRec, 1 returns, -2 continues.
        if (value > 0 && value >= 3) {
            stopRec();
            return;
        }
        if (value > -2) {
            return;
        }
        // Without storage permission, it requests WRITE_EXTERNAL_STORAGE with request code 10 and
        // does not start.
        if (!Constants.hasStoragePermission(context)) {
            Constants.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, UiUtil.getString(R.string.device_preview_voice_permission));
            return;
        }
        if (isVoice.getValue()) {
            mPlayer.stopVoice();
        }
        // Recording starts muted, and the recDuration observer in initPlayer turns mute off when
        // the recording ends.
        mPlayer.switchMute(true);
        // A playing ringtone is stopped through data point "237" while the preview is playing.
        if (isPlay.getValue()) {
            isPlayMusic.setValue(setBooleanDp("237", false));
        }
        mPlayer.startRec(context, mDeviceHelperId, mDeviceHelperPath);
    }

    /**
     * 是否对讲
     *
     * @param context 上下文
     * @param voice   -
     */
    public void voice(Context context, boolean voice) {
        BaseApplication application = BaseApplication.getApplication();
        // Network and RECORD_AUDIO permission (request code 11) are checked only when starting
        // talk-back; stopping always reaches the player.
        if (voice && !application.haveNetWork()) {
            toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_network_unavailable)));
            return;
        }
        if (voice && !Constants.hasRecordPermission()) {
            Constants.requestPermission(context, Manifest.permission.RECORD_AUDIO, 11, UiUtil.getString(R.string.device_preview_voice_permission));
            return;
        }
        voiceTips = true;
        if (voice) {
            // Starting talk-back stops a recording in progress first.
            if (recDuration.getValue() > 0) {
                stopRec();
            }
            mPlayer.startVoice();
        } else {
            mPlayer.stopVoice();
        }
    }

    /**
     * 保存分辨率
     */
    public void saveResolvingPower(Context context) {
        // Same persistence as saveResolvingPower(): the current resolution is saved to the row for
        // mDeviceHelperId.
        DeviceHelper helper = new DeviceHelper();
        DeviceDataBaseBean bean = helper.get(mDeviceHelperId);
        if (bean == null) {
            return;
        }
        bean.setVideoClarityType(resolution.getValue());
        helper.edit(bean);
    }

    /**
     * 切换分辨率
     *
     * @param resolutionType 分辨率
     */
    public void switchResolution(int resolutionType) {
        // When offline it posts a failure toast and leaves the resolution unchanged.
        if (!BaseApplication.getApplication().haveNetWork()) {
            this.toastData.postValue(new ToastBean(UiUtil.getString(R.string.now_network_unavailable), -2));
            return;
        }
        if (recDuration.getValue() > 0) {
            stopRec();
        }
        // The recording is stopped before switching, and resolution is updated before the player,
        // so the slow-network check in initPlayer sees the new value.
        resolution.setValue(resolutionType);
        mPlayer.switchResolution(resolutionType);
    }

    /**
     * 拍照
     *
     * @param context       上下文
     * @param cutPhotoCount 拍照张数
     */
    public void cutPhoto(Context context, int cutPhotoCount) {
        if (!BaseApplication.getApplication().haveNetWork()) {
            toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_network_unavailable), -2));
            return;
        }
        // Photos use the id and path loaded by initDeviceHelper.
        mPlayer.cutPhoto(context, mDeviceHelperId, mDeviceHelperPath, cutPhotoCount);
    }

    /**
     * P2P重新连接
     */
    public void p2pReConnect(TuyaCameraView cameraView) {
        // Returns when the player is not yet created or the device is offline; an online device
        // gets its P2P camera rebuilt on the given view.
        if (mPlayer == null) {
            return;
        }
        if (!isOnline.getValue()) {
            return;
        }
        if (!isOnline.getValue()) {
            isOnline.setValue(true);
            mPlayer.setIsOnLine(true);
        } else {
            mPlayer.buildP2PCamera(cameraView);
        }
    }

    /**
     * 停止录制
     */
    public void stopRec() {
        mPlayer.stopRec();
    }

    /**
     * 调节音量
     *
     * @param volume 音量
     */
    public void deviceVolume(int volume) {
        musicValue.setValue(setIntDp("195", volume));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Saves the chosen resolution when the model is cleared, so initDeviceHelper restores it
        // next time.
        saveResolvingPower();
    }

    /**
     * 停止播放音乐
     * isPlayMusic false
     * mTargetPlayMusic TARGET_PLAY_FALSE_STATE
     */
    public void stopPlayRingTone() {
        // The target is set to false before data point "237" is written, so the device's
        // confirming report passes the filter in dispatchDpUpdate.
        mTargetPlayMusic = TARGET_PLAY_FALSE_STATE;
        isPlayMusic.setValue(setBooleanDp("237", false));
    }

    /**
     * 播放音乐
     * mTargetPlayMusic TARGET_PLAY_TURE_STATE
     * nowMusic music
     *
     * @param music 播放的哪首
     */
    public void playRingTone(int music) {
        // Only the track data point "231" is written here; isPlayMusic changes when a "237" report
        // matching the true target arrives.
        nowMusic.setValue(setIntDp("231", music));
        mTargetPlayMusic = TARGET_PLAY_TURE_STATE;
    }

    /**
     * 设置音乐是否循环播放
     *
     * @param isLoop 是否循环
     * isLoop
     */
    public void setMusicIsLoop(boolean isLoop) {
        this.isLoop.setValue(setBooleanDp("234", isLoop));
    }

    /**
     * 关闭AF
     * isAfState true
     */
    public void stopAfState() {
        isAfState.setValue(setBooleanDp("243", true));
    }

    /**
     * 获取云服务情况
     */
    public void getCameraCloudInfo(LifecycleOwner lifecycleOwner, String localId) {
        // Creates a cloud camera for the device and queries the cloud service status each time the
        // owner reaches ON_START. Success posts the reported status, and errors post 10001, the
        // same value the constructor seeds.
        ITYCloudCamera cloudCamera = TuyaIPCSdk.getCloud().createCloudCamera();
        cloudCamera.createCloudDevice(localId, getDevId());
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                cloudCamera.queryCloudServiceStatus(getDevId(), new ITuyaResultCallback<CloudStatusBean>() {
                    @Override
                    public void onSuccess(CloudStatusBean result) {
                        cloudState.postValue(result.getStatus());
                    }

                    @Override
                    public void onError(String code, String error) {
                        cloudState.postValue(10001);
                    }
                });
            }
        });
    }

    /**
     * 隐私开关，点击关闭
     */
    public void closePrivacy() {
        // Writes false to both "105" and "245" in one call, then publishes a local bean with state
        // 3 without waiting for the device's reports.
        setDps(new String[]{"105", "245"}, new Object[]{false, false});
        DeviceDpBean<Boolean> dpBean = new DeviceDpBean<>();
        dpBean.setDp("");
        dpBean.setData(false);
        dpBean.setState(3);
        isPrivate.setValue(dpBean);
    }

    /**
     * 设置当前状态是否隐私
     */
    private void setIsPrivate() {
        // Privacy is on if either "105" or "245" is true, and the combined value is published with
        // state 2 only when it changes. Example: basic true and switch false give true; if
        // isPrivate already holds true, nothing is published.
        Boolean now = this.mBasicPrivate || this.mPrivacyModelSwitch;
        DeviceDpBean old = isPrivate.getValue();
        if (old != null && old.getData() == now) {
            return;
        }
        isPrivate.setValue(DeviceDpBean.buildDpBean("", now, 2));
    }

    /**
     * The data-point id is checked against each known id, and unknown ids are ignored. Integer
     * data points that arrive with another data type are converted through transformDpBean before
     * publishing.
     */
    private <T> void dispatchDpUpdate(DeviceDpBean<T> deviceDpBean) {
        //SD卡状态
        if (deviceDpBean.getDp().equals("110")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                sdCardState.setValue((Integer) deviceDpBean.getData());
            } else {
                DeviceDpBean<Integer> bean = DeviceDpBean.transformDpBean(deviceDpBean);
                sdCardState.setValue(bean.getData());
            }
        }
        //是否循环播放监听
        if (deviceDpBean.getDp().equals("234")) {
            //noinspection unchecked
            isLoop.setValue((DeviceDpBean<Boolean>) deviceDpBean);
        }
        //隐私
        if (deviceDpBean.getDp().equals("105")) {
            // "105" and "245" both feed setIsPrivate; "245" is also passed to the player when it
            // exists.
            this.mBasicPrivate = (Boolean) deviceDpBean.getData();
            setIsPrivate();
        }
        if (deviceDpBean.getDp().equals("245")) {
            this.mPrivacyModelSwitch = (Boolean) deviceDpBean.getData();
            if (mPlayer != null) {
                mPlayer.setPrivate(mPrivacyModelSwitch);
            }
            setIsPrivate();
        }
        //AF状态监听
        if (deviceDpBean.getDp().equals("248")) {
            //noinspection unchecked
            DeviceDpBean<Boolean> bean = (DeviceDpBean<Boolean>) deviceDpBean;
            // A true "248" report forces isPlayMusic to false, keeping the report's state, and
            // sets the ringtone target to false.
            if (bean.getData()) {
                isPlayMusic.setValue(DeviceDpBean.buildDpBean("", false, deviceDpBean.getState()));
                mTargetPlayMusic = TARGET_PLAY_FALSE_STATE;
            }
            isAfState.setValue(bean);
        }
        //当前播放音乐
        if (deviceDpBean.getDp().equals("231")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                nowMusic.setValue((DeviceDpBean<Integer>) deviceDpBean);
            } else {
                DeviceDpBean<Integer> temp = DeviceDpBean.transformDpBean(deviceDpBean);
                nowMusic.setValue(temp);
            }
        }
        //是否播放监听
        if (deviceDpBean.getDp().equals("237")) {
            // Confirmed reports (state 2) are published only if they match the pending target or
            // differ from the last published value. Example: after playRingTone the target is
            // true, the last value false and the report true, so it is published and the target
            // returns to idle. With an idle target, a last value true and a report true, it is
            // dropped. Reports in other states are published unfiltered.
            if (deviceDpBean.getState() == 2) {
                boolean back = mTargetPlayMusic == TARGET_PLAY_TURE_STATE;
                //noinspection unchecked
                DeviceDpBean<Boolean> bean = (DeviceDpBean<Boolean>) deviceDpBean;
                boolean now = bean.getData();
                if (back == now || mPreMusicStatus != now) {
                    mPreMusicStatus = now;
                    mTargetPlayMusic = TARGET_PLAY_IDLE_STATE;
                    isPlayMusic.setValue(bean);
                }
            } else {
                //noinspection unchecked
                isPlayMusic.setValue((DeviceDpBean<Boolean>) deviceDpBean);
            }
        }
        //夜明灯
        if (deviceDpBean.getDp().equals("138")) {
            //noinspection unchecked
            lightIsOn.setValue((DeviceDpBean<Boolean>) deviceDpBean);
        }
        //夜明灯亮度
        if (deviceDpBean.getDp().equals("240")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                lightValue.setValue((DeviceDpBean<Integer>) deviceDpBean);
            } else {
                DeviceDpBean<Integer> bean = DeviceDpBean.transformDpBean(deviceDpBean);
                lightValue.setValue(bean);
            }
        }
        //音量
        if (deviceDpBean.getDp().equals("195")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                musicValue.setValue((DeviceDpBean<Integer>) deviceDpBean);
            } else {
                musicValue.setValue(DeviceDpBean.transformDpBean(deviceDpBean));
            }
        }
        if (deviceDpBean.getDp().equals("142")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                temperatureValue.setValue((DeviceDpBean<Integer>) deviceDpBean);
            } else {
                temperatureValue.setValue(DeviceDpBean.transformDpBean(deviceDpBean));
            }
        }
        if (deviceDpBean.getDp().equals("255")) {
            if (deviceDpBean.getData() instanceof Integer) {
                //noinspection unchecked
                wifiStateValue.setValue((DeviceDpBean<Integer>) deviceDpBean);
            } else {
                wifiStateValue.setValue(DeviceDpBean.transformDpBean(deviceDpBean));
            }
        }
    }

    /**
     * 销毁播放器
     */
    public void destroyPlayer() {
        // Requires initPlayer to have created the player; it clears the player's P2P camera.
        mPlayer.clearP2PCamera(null);
    }

    /**
     * 重置播放器的配置变更标记
     */
    public void updateStatus() {
        // Clears the player's isConfigChange flag; the player must already exist.
        mPlayer.isConfigChange = false;
    }
}
