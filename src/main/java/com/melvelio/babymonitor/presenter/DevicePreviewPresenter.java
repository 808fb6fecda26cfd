/*
 * Drives the camera preview screen: it reads the launch bundle, opens a P2P camera session and
 * mirrors the device's data points (dps) into mDpsMap, rendering them on DevicePreView through
 * updateUiByDp. User actions publish single-dp JSON through the device instance;
 * checkDpSetingResult re-renders a dp once the SDK cache holds the sent value, while onDpUpdate
 * merges device reports. Asynchronous SDK results are posted to mHandler as numbered messages, so
 * the callback switch updates the view on the handler's looper, and nulling mHandler in onDestroy
 * silences late results. A network type change posts this Runnable, whose run tears down and
 * reconnects the session. Callers run initData first, pair initNetWorkListen with
 * removeNetWorkListen, and end with onDestroy.
 */
package com.melvelio.babymonitor.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.MediaPlaybackActivity;
import com.melvelio.babymonitor.activity.device.MessageActivity;
import com.melvelio.babymonitor.adapter.RcyMusicAdapter;
import com.melvelio.babymonitor.adapter.RcyPrivacyTimeAdapter;
import com.melvelio.babymonitor.adapter.RcyRingToneAdapter;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.bean.MusicBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.MessageUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.DevicePreView;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.AbsCloudCallback;
import com.tuya.smart.camera.middleware.cloud.CameraCloudSDK;
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable only so the network callback can post and cancel this instance on the shared
 * UiUtil handler; run performs the delayed reconnect.
 */
public class DevicePreviewPresenter implements Runnable {
    private final String TAG = "DevicePreviewPresenter";
    private Activity mActivity;
    private Handler mHandler;
    private DevicePreView mDevicePreView;
    private ITuyaSmartCameraP2P mCameraP2P;
    private String mDevId, mDeviceName;
    private long mHomeId;
    /**
     * Merged dp state keyed by dp id. Every source passes through Gson, so numbers are Doubles
     * while booleans and strings keep their JSON types. Many methods read it with direct casts. It
     * stays null until the launch bundle carries dps or a status change reloads it.
     */
    private Map<String, Object> mDpsMap;
    /**
     * Last known online flag. onStatusChanged compares against it to drop repeated reports, and
     * restartVideo refuses to connect while it is false.
     */
    private boolean mIsOnline;
    private int mP2pType;
    private Timer mTimer;
    /**
     * Seconds elapsed in the current local recording, incremented by message 2038. Any non-zero
     * value means a recording is running, which blocks snapshots and makes a network loss or type
     * change stop the recording.
     */
    private int mRecSecond;
    /**
     * Starts true so set-dp echoes close the loading dialog before any preview result arrives;
     * preview and restartVideo set it from their outcomes, and pauseVideo clears it after stopping
     * the stream.
     */
    private boolean mIsPlay = true;
    private boolean mIsSpeaking = false;
    /**
     * True while a snapshot is in flight; both snapshot callbacks clear it, and startRec and
     * cutPhoto refuse to start while it is set.
     */
    private boolean mCuting;
    private boolean mFirstObserve;//首次监听过滤首条消息
    /**
     * Two separate bean lists are built from the same names so the music selection (dp 125) and
     * the ring tone selection (dp 247) keep independent checked states.
     */
    private List<MusicBean> mMusicList = new ArrayList<>();
    private List<MusicBean> mRingToneList = new ArrayList<>();

    private List<String> mMusicStringList = new ArrayList<>();

    private RcyMusicAdapter mMusicAdapter;
    private RcyRingToneAdapter mRingToneAdapter;
    private RcyPrivacyTimeAdapter mPrivacyTimeAdapter;
    /**
     * Privacy schedule entries, each three strings: start "HH:mm", end "HH:mm" and an enabled flag
     * "1" or "0". The adapter shares this list, so it is edited in place and followed by
     * notifyDataSetChanged; addPrivacyDate caps it at five entries.
     */
    private List<String[]> mPrivacyTimeBeanList = new ArrayList<>();

    /**
     * Holds the cloud status from a successful query or the error code from onError, and is
     * forwarded unchanged to the playback screen.
     */
    private int mCloudState;
    /**
     * Bundle keys read by the playback and message screens; DEVICE_OFF_LINE_KEY carries mIsOnline
     * as it is.
     */
    public static final String CLOUD_STATE_KEY = "cloud_state_key";
    public static final String DEVICE_OFF_LINE_KEY = "device_off_line_key";
    public static final String SD_CARD_STATE_KEY = "sd_card_state_key";
    /**
     * Compared for equality with mRecSecond on each timer tick, so stopRec is started when the
     * counter reaches exactly this value.
     */
    private int mMmaxRecordTime = 120;//最大允许录制时长(s)
    /**
     * Created only when a camera P2P object exists; every publish method and the dp listener go
     * through it.
     */
    private ITuyaDevice mMDevice;
    /**
     * Row id of this device in the local device table, stored on each saved photo or video row to
     * tie the media to the device.
     */
    private int mDeviceHelperId;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * -1 means no network type has been recorded yet, and the first capability callback then fills
     * both fields without reconnecting. oldNetWorkType is the type the live session was built on;
     * newNetWorkType is the latest one seen.
     */
    private int newNetWorkType = -1;
    private int oldNetWorkType;
    /**
     * Time picker selections. addPrivacyDate overwrites all four each time its dialog opens, so
     * these initial values never reach a published schedule.
     */
    private String mStartHour = "12", mEndHour = "00", mStartMinute = "30", mEndMinute = "00";

    /**
     * Hour labels 00 to 23 and minute labels 00 to 59, built on the first dialog and reused
     * afterwards.
     */
    private List<String> mStartHourList, mEndHourList, mStartMinuteList, mEndMinuteList;
    /**
     * Set by skipNowPrivacyTime. While true the view shows privacy as off, and it clears once a
     * report has both dp 105 and dp 245 false.
     */
    private boolean mPrivacyTimeAllClose;
    /**
     * Bundle keys for data carried inside handler messages from SDK callbacks to the callback
     * switch.
     */
    private static final String VOICE_STATE_KEY = "voice_state_key";
    private static final String VOICE_STATE_ERROR_KEY = "voice_state_error_key";
    private static final String VIDEO_CLARITY_STATE_KEY = "video_clarity_state_key";
    private static final String SOUND_RECORDING_STATE_KEY = "sound_recording_state";
    private static final String UPDATE_FIRMWARE_UPGRADE_KEY = "update_firmware_upgrade_key";
    /**
     * Makes onDestroy run its teardown only once.
     */
    private boolean isDestroyed;
    /**
     * True while firmware is upgrading. The three set-dp methods refuse to publish while it is
     * set, and the handler clears it on any success, failure or timeout message.
     */
    private boolean mUpgradeing;
    /**
     * Epoch seconds of the last accepted playback launch, 0 before the first one; used to debounce
     * quick repeated taps.
     */
    private int oldIntentPlaybackTime;

    /**
     * The handler is bound to the looper of the constructing thread. It must exist before
     * initData, because SDK callbacks post to it from then on.
     */
    public DevicePreviewPresenter(Activity activity, DevicePreView devicePreView) {
        mHandler = new Handler(callback);
        mActivity = activity;
        mDevicePreView = devicePreView;
    }

    /**
     * Expects the launch intent to carry a "bundleParms" bundle and the local device table to hold
     * at least one row for this device, name and user, since the first row's id is taken without a
     * size check. Adapters are attached before the early return on a missing device bean, and
     * initCamera renders the dp state before the message observer is registered.
     */
    public void initData() {
        Intent intent = mActivity.getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundleParms");
        mDevId = bundleExtra.getString("intent_devid_key", "");
        mDeviceName = bundleExtra.getString("device_name_key");
        mHomeId = bundleExtra.getLong("home_id_key");
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean();
        // When the SDK returns no home bean nothing is disabled, so the member restriction only
        // applies once a home bean is available.
        if (homeBean != null) {
            if (!homeBean.isAdmin()) {
                mDevicePreView.memberDisable();
            }
        }
        List<DeviceDataBaseBean> query = new DeviceHelper(mActivity).query(mDevId, mDeviceName, TuyaHomeSdk.getUserInstance().getUser().getUid());
        mDeviceHelperId = query.get(0).getId();
        // -1 when absent; the value goes straight to the P2P factory, which may return null for a
        // type it does not support.
        mP2pType = bundleExtra.getInt("type_key", -1);
        String dps = bundleExtra.getString("dps_key", "");
        if (!TextUtils.isEmpty(dps)) {
            Log.d(TAG, "onDpUpdate: " + dps);
            // With no dps string mDpsMap stays null. The dp listener then skips merging until a
            // status change creates the map.
            mDpsMap = UiUtil.Singleton.INSTANCE.getGson().fromJson(dps, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        mPrivacyTimeAdapter = new RcyPrivacyTimeAdapter(mActivity, R.layout.rcy_privacy_time_item, mPrivacyTimeBeanList, this, false);
        mDevicePreView.setPrivacyTimeAdapter(mPrivacyTimeAdapter);

        // Ten fixed names. Index i in these lists matches "item_(i+1)" in dp 125 and id i in the
        // comma list of dp 247.
        mMusicStringList.add("music 1");
        mMusicStringList.add("music 2");
        mMusicStringList.add("music 3");
        mMusicStringList.add("music 4");
        mMusicStringList.add("music 5");
        mMusicStringList.add("music 6");
        mMusicStringList.add("music 7");
        mMusicStringList.add("music 8");
        mMusicStringList.add("music 9");
        mMusicStringList.add("music 10");

        for (int i = 0; i < mMusicStringList.size(); i++) {
            MusicBean musicBean = new MusicBean();
            musicBean.setMusic(mMusicStringList.get(i));
            mMusicList.add(musicBean);
            MusicBean ringToneBean = new MusicBean();
            ringToneBean.setMusic(mMusicStringList.get(i));
            mRingToneList.add(ringToneBean);
        }

        mMusicAdapter = new RcyMusicAdapter(mActivity, R.layout.rcy_music_item, mMusicList, this, true);
        mDevicePreView.setMusicAdapter(mMusicAdapter);

        mRingToneAdapter = new RcyRingToneAdapter(mActivity, R.layout.rcy_music_item, mRingToneList, this, true);
        mDevicePreView.setRingToneAdapter(mRingToneAdapter);

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // A device missing from the SDK cache leaves the screen with its adapters only: no camera,
        // no dp listener and no message observer.
        if (deviceBean == null) {
            return;
        }
        mIsOnline = deviceBean.getIsOnline();
        mDevicePreView.deviceOnLineChange(mIsOnline);
        initCamera();
        //新消息通知监听
        BaseApplication.getApplication().newMessageUpdateObserve((LifecycleOwner) mActivity, message -> {
            if (!mFirstObserve) {
                mFirstObserve = true;
            } else {
                String custom = message.custom;
                // Takes the text between the URL-encoded "devId=" ("devId%3D", 8 characters long)
                // and "&category". A message without both markers is ignored.
                int devIdStart = custom.indexOf("devId%3D");
                int devIdEnd = custom.indexOf("%26category");
                // Example: for custom "x devId%3Dab12%26category=y", devIdStart is 2 and devIdEnd
                // is 14, so the id is custom.substring(10, 14), which is "ab12". Markers that
                // appear in the wrong order are rejected here, before substring could throw.
                if (devIdStart < 0 || devIdEnd < devIdStart + 8) {
                    return;
                }
                String devId = custom.substring(devIdStart + 8, devIdEnd);
                // Messages for other devices are dropped; a match shows the message title as the
                // warning tip.
                if (!mDevId.equals(devId)) {
                    return;
                }
                String title = message.title;
                mDevicePreView.showWarningTips(title);
            }
        });
        // The most recent stored message for this device, if any, is shown once when the screen
        // opens.
        Map<String, String> msgList = BaseApplication.getApplication().getMainMessageList();
        String mostRecentMessage = msgList.get(mDevId);
        if (mostRecentMessage != null) {
            mDevicePreView.showWarningTips(mostRecentMessage);
        }
    }

    /**
     * Sets up firmware info, the P2P camera object, the video view and the dp listener, then
     * renders the initial dp state. The OTA query is asynchronous, so its view changes may arrive
     * after the initial render.
     */
    private void initCamera() {
        mDevicePreView.setDeviceName(mDeviceName);
        ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // An empty list releases the OTA instance straight away.
                if (upgradeInfoBeans.isEmpty()) {
                    iTuyaOta.onDestroy();
                    return;
                }
                // Takes the first entry whose type is 9; if none matches, the instance is released
                // and nothing is shown.
                UpgradeInfoBean rightData = null;
                for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
                    if (upgradeInfoBean.getType() == 9) {
                        rightData = upgradeInfoBean;
                        break;
                    }
                }
                if (rightData == null) {
                    iTuyaOta.onDestroy();
                    return;
                }
                mDevicePreView.setFirmwareVersion(rightData.getCurrentVersion());
                // Status 1 only shows the available version. Status 2 attaches a progress
                // listener, sets mUpgradeing and shows the upgrade UI. Any other status releases
                // the instance. On the listener path the instance lives until a timeout, success
                // or failure event calls onDestroy.
                if (rightData.getUpgradeStatus() == 1) {
                    mDevicePreView.showVersionUpdateTips(rightData.getVersion());
                    iTuyaOta.onDestroy();
                } else if (rightData.getUpgradeStatus() == 2) {
                    mUpgradeing = true;
                    iTuyaOta.setOtaListener(new IOtaListener() {
                        @Override
                        public void onStatusChanged(int status, int otaType) {

                        }

                        @Override
                        public void onProgress(int otaType, int progress) {
                            // mHandler is null after onDestroy, so progress reported after the
                            // screen closed is dropped. Progress travels as message 2039 inside a
                            // bundle, so the view changes on the handler's looper.
                            if (mHandler == null) {
                                return;
                            }
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt(UPDATE_FIRMWARE_UPGRADE_KEY, progress);
                            msg.setData(bundle);
                            msg.what = 2039;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onTimeout(int otaType) {
                            if (mHandler == null) {
                                return;
                            }
                            // Terminal events map to 2043 for timeout, 2040 for success and 2041
                            // for both failure callbacks; each one also releases this OTA
                            // instance.
                            mHandler.sendEmptyMessage(2043);
                            iTuyaOta.onDestroy();
                        }

                        @Override
                        public void onSuccess(int otaType) {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.sendEmptyMessage(2040);
                            iTuyaOta.onDestroy();
                        }

                        @Override
                        public void onFailure(int otaType, String code, String error) {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.sendEmptyMessage(2041);
                            iTuyaOta.onDestroy();
                        }

                        @Override
                        public void onFailureWithText(int otaType, String code, OTAErrorMessageBean error) {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.sendEmptyMessage(2041);
                            iTuyaOta.onDestroy();
                        }
                    });
                    mDevicePreView.startFirmwareUpgrade();
                } else {
                    iTuyaOta.onDestroy();
                }
            }

            @Override
            public void onFailure(String code, String error) {
                iTuyaOta.onDestroy();
            }
        });
        // The factory may return null. In that case no device instance is created, the dp listener
        // is never registered and a not-supported toast is shown.
        mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2P(mP2pType, mDevId);
        // Runs even without a camera object; its view callback checks mCameraP2P before binding.
        initVideoView();
        if (mCameraP2P != null) {
            // A getMute() of 0 is shown as sound on, the same mapping switchMute uses when it
            // sends 0 for state true.
            mDevicePreView.setSoundRecordingState(mCameraP2P.getMute() == 0);
        }
        if (mCameraP2P == null) {
            mDevicePreView.showToast(UiUtil.getString(R.string.device_not_support), -2);
        } else {
            mMDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }

        //监听设备dp及在线状态变化
        if (mMDevice != null) {
            mMDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    Log.e(TAG, "onDpUpdate: devId:" + devId + "|dpStr:" + dpStr);
                    Map<String, Object> payLoadMap = UiUtil.Singleton.INSTANCE.getGson().fromJson(dpStr, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    // The partial update is rendered before it is merged. updateUiByDp compares dp
                    // 246 and the privacy pair against the old values still in mDpsMap, and
                    // merging first would hide those changes.
                    updateUiByDp(payLoadMap, false);
                    if (mDpsMap == null) {
                        return;
                    }
                    for (String dp : payLoadMap.keySet()) {
                        mDpsMap.put(dp, payLoadMap.get(dp));
                    }
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Repeated reports of the same online state are ignored.
                    if (mIsOnline == online) {
                        return;
                    }
                    mIsOnline = online;
                    // restartVideo runs before the dp reload below, so its private-mode check
                    // reads the dp values held before this status change.
                    if (online) {
                        restartVideo();
                    }
                    mDevicePreView.deviceOnLineChange(online);
                    // After a status change the full dp set is reloaded from the SDK cache, which
                    // replaces any partial state merged from earlier updates. It goes through Gson
                    // like every other dp source, so numbers are Doubles here too.
                    Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getDps();
                    if (mDpsMap == null) {
                        mDpsMap = new HashMap<>();
                    }
                    mDpsMap.clear();
                    mDpsMap.putAll(UiUtil.Singleton.INSTANCE.getGson().fromJson(UiUtil.Singleton.INSTANCE.getGson().toJson(dps), new TypeToken<HashMap<String, Object>>() {
                    }.getType()));
                    updateUiByDp(mDpsMap, false);
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean b) {
                    // Only the loss of connectivity is handled here: a toast, plus stopping an
                    // active recording.
                    if (!b) {
                        Toast.makeText(mActivity, R.string.now_network_unavailable, Toast.LENGTH_SHORT).show();
                        if (mRecSecond != 0) {
                            stopRec();
                        }
                    }
                }

                @Override
                public void onDevInfoUpdate(String devId) {

                }
            });
        }
        // The first render passes isFirstUpdate true. That leaves the loading dialog, the area
        // editor and the privacy restart untouched.
        if (mDpsMap != null) {
            updateUiByDp(mDpsMap, true);
        }
    }

    /**
     * Queries the cloud storage state for the device and shows a suffix next to the cloud label.
     * Error 10001 shows "not open" and 10004 or 10005 show "expired", both also hiding the cloud
     * mode switch. Errors 10002 and 10003 clear the suffix, and any other code leaves the label as
     * it was. mCloudState keeps whichever number arrived.
     */
    public void getCameraCloudInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        CameraCloudSDK cameraCloudSDK = new CameraCloudSDK();
        cameraCloudSDK.getCameraCloudInfo(deviceBean, new ICloudCacheManagerCallback() {
            @Override
            public void getCloudStatusSuccess(int status) {
                mCloudState = status;
                // Any success status clears the suffix; the number itself is only kept in
                // mCloudState.
                mDevicePreView.setYunState("");
            }

            @Override
            public void getCloudConfigDataTags(String s) {

            }

            @Override
            public void getCloudSecret(String s) {

            }

            @Override
            public void getCloudDayList(List<CloudDayBean> list) {

            }

            @Override
            public void getMotionDetectionByTimeSlice(List<TimeRangeBean> list) {

            }

            @Override
            public void getTimePieceInfoByTimeSlice(List<TimePieceBean> list) {

            }

            @Override
            public void getAuthorityGet(String s) {
            }

            @Override
            public void onError(int errCode) {
                mCloudState = errCode;
                switch (errCode) {
                    case 10001:
                        mDevicePreView.setYunState("(" + UiUtil.getString(R.string.not_open) + ")");
                        mDevicePreView.hideYunModelSwitch();
                        break;
                    case 10002:
                    case 10003:
                        mDevicePreView.setYunState("");
                        break;
                    case 10004:
                    case 10005:
                        mDevicePreView.setYunState("(" + UiUtil.getString(R.string.expired) + ")");
                        mDevicePreView.hideYunModelSwitch();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //网络类型监听
    public void initNetWorkListen() {
        // Only network type changes trigger work. Capability callbacks that keep the same
        // transport fall through the type checks below. The callback object is created once and
        // reused, so removeNetWorkListen can unregister the same instance.
        ConnectivityManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = mActivity.getSystemService(ConnectivityManager.class);
        } else {
            manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (mNetworkCallback == null) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    int networkType;
                    // WiFi takes precedence when both WiFi and cellular transports are reported;
                    // any other transport counts as -1.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        //连接上wifi
                        networkType = ConnectivityManager.TYPE_WIFI;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        //连接上流量
                        networkType = ConnectivityManager.TYPE_MOBILE;
                    } else {
                        networkType = -1;
                    }
                    // If the first report is neither WiFi nor cellular, -1 is stored and the next
                    // report is treated as the first again.
                    if (newNetWorkType == -1) {//页面初始化时记录当前网络类型
                        newNetWorkType = networkType;
                        oldNetWorkType = networkType;
                        return;
                    }
                    // Example: on WiFi both fields hold TYPE_WIFI. A switch to cellular sets
                    // newNetWorkType to TYPE_MOBILE and posts run after 500 ms. If WiFi returns
                    // before run executes, this branch cancels it. Once run has executed,
                    // oldNetWorkType becomes TYPE_MOBILE.
                    if (oldNetWorkType == networkType) {//重连执行前恢复原网络类型,取消重新连接
                        Log.d(TAG, "onCapabilitiesChanged: 在5s内重新连接，取消重新连接");
                        newNetWorkType = oldNetWorkType;
                        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(DevicePreviewPresenter.this);
                        return;
                    }
                    // Further reports of the already pending type are ignored, so the delayed run
                    // is not posted twice.
                    if (newNetWorkType == networkType) {
                        return;
                    }
                    newNetWorkType = networkType;
                    Log.d(TAG, "onCapabilitiesChanged: 监听到网络类型变化");
                    // The reconnect waits 500 ms on the shared handler. An active recording is
                    // stopped at once, because the session is about to be torn down.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(DevicePreviewPresenter.this, 500);
                    if (mRecSecond != 0) {
                        stopRec();
                    }
                }
            };
        }
        // From Android N the default network is tracked; earlier versions register a request built
        // with the default builder settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            manager.registerNetworkCallback(request, mNetworkCallback);
        }
    }

    /**
     * Cancels a pending delayed reconnect and unregisters the callback. It expects
     * initNetWorkListen to have registered mNetworkCallback first.
     */
    public void removeNetWorkListen() {
        ConnectivityManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = mActivity.getSystemService(ConnectivityManager.class);
        } else {
            manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
        manager.unregisterNetworkCallback(mNetworkCallback);
    }

    /**
     * 根据dp更新界面
     *
     * @param payLoadMap    最新dp
     * @param isFirstUpdate 是否为初始化时的首次更新
     */
    public void updateUiByDp(Map<String, Object> payLoadMap, boolean isFirstUpdate) {
        // Non-initial updates close the loading dialog opened by the set-dp methods, but only
        // while the preview is playing.
        if (!isFirstUpdate && mIsPlay) {
            mDevicePreView.hideLoadDialog();
        }
        // Gson parses JSON numbers as Double, which is why number dps are cast to Double; the
        // volume 195 and brightness 240 also come back as the Integer that setIntDp echoes through
        // checkDpSetingResult. The temperature is in tenths of a degree: 235 is shown as 23.5.
        if (payLoadMap.get("142") != null) {
            //传感器内部环境温度
            double temperature = (double) payLoadMap.get("142");
            mDevicePreView.setSensorTemperature(temperature / 10);
        }
        if (payLoadMap.get("237") != null) {
            //音乐播放开关
            mDevicePreView.setMusicState((boolean) payLoadMap.get("237"));
        }
        if (payLoadMap.get("195") != null) {
            //设备音量
            int volume = ((Number) payLoadMap.get("195")).intValue();
            mDevicePreView.setVolume(volume);
            mDevicePreView.basicDeviceVolume(volume);
        }
        if (payLoadMap.get("103") != null) {
            //镜象
            mDevicePreView.setPreviewShow((boolean) payLoadMap.get("103"));
        }
        if (payLoadMap.get("233") != null) {
            mDevicePreView.setSmiling((boolean) payLoadMap.get("233"));
        }
        if (payLoadMap.get("236") != null) {
            //人脸开关
            mDevicePreView.setVEIL((boolean) payLoadMap.get("236"));
        }
        if (payLoadMap.get("232") != null) {
            mDevicePreView.setKq((boolean) payLoadMap.get("232"));
        }
        if (payLoadMap.get("138") != null) {
            mDevicePreView.setLightState((boolean) payLoadMap.get("138"));
        }
        if (payLoadMap.get("167") != null) {
            //哭声检测
            mDevicePreView.setCring((boolean) payLoadMap.get("167"));
        }
        if (payLoadMap.get("168") != null) {
            mDevicePreView.setAREA((boolean) payLoadMap.get("168"));
        }
        if (payLoadMap.get("239") != null) {
            //呼吸灯开关
            mDevicePreView.breathingLightSwitch((boolean) payLoadMap.get("239"));
        }
        if (payLoadMap.get("166") != null) {
            Object duration = payLoadMap.get("166");
            // The same two types apply here: 30 from setIntDp stays 30, and 30.0 from Gson becomes
            // 30.
            if (duration instanceof Integer) {
                mDevicePreView.chimeTime((Integer) duration);
            } else {
                double doubleDuration = (Double) duration;
                mDevicePreView.chimeTime((int) doubleDuration);
            }
        }
        if (payLoadMap.get("240") != null) {
            double brightness = ((Number) payLoadMap.get("240")).doubleValue();
            mDevicePreView.lightBrightness((int) brightness);
        }
        if (payLoadMap.get("244") != null) {//安抚音乐开关
            mDevicePreView.setAppeasementMusicState((boolean) payLoadMap.get("244"));
        }
        if (payLoadMap.get("247") != null) {//铃声列表,逗号分隔的序号
            // Example: "2,5" unchecks all ring tones, names "music 3" as the current one from the
            // first id, and checks indexes 2 and 5. An empty value leaves the checks untouched,
            // and blank ids from stray commas are skipped.
            String ringTones = (String) payLoadMap.get("247");
            if (ringTones == null || ringTones.equals("")) {

            } else {
                String[] listId = ringTones.split(",");
                for (MusicBean bean : mRingToneList) {
                    bean.setChecked(false);
                }
                boolean noSetUsingMusic = true;
                for (String id : listId) {
                    if (!id.equals("")) {
                        int i = Integer.parseInt(id.trim());
                        if (noSetUsingMusic) {
                            noSetUsingMusic = false;
                            mDevicePreView.setCurrentUseRingTone(mRingToneList.get(i).getMusic());
                        }
                        mRingToneList.get(i).setChecked(true);
                    }
                }
                mRingToneAdapter.notifyDataSetChanged();
            }
        }
        if (payLoadMap.get("125") != null) {//音乐 item_1
            Object musicObject = payLoadMap.get("125");
            String musicPostion = musicObject == null ? "item_1" : musicObject.toString();
            // The number after "_" is one-based: "item_3" gives index 2 and shows "music 3". Only
            // the selected bean stays checked.
            int i = Integer.parseInt(musicPostion.substring(musicPostion.indexOf("_") + 1)) - 1;
            for (MusicBean bean : mMusicList) {
                bean.setChecked(false);
            }
            mMusicList.get(i).setChecked(true);
            mMusicAdapter.notifyDataSetChanged();
            mDevicePreView.setMusicText(mMusicList.get(i).getMusic());
        }
        if (payLoadMap.get("124") != null) {//夜视模式
            mDevicePreView.setNightMode((String) payLoadMap.get("124"));
        }
        if (payLoadMap.get("110") != null) {
            // Any status other than 2 and 5 refreshes the storage figures. Statuses 1 and 3 clear
            // the formatting state, and 2 shows "formatting".
            double sdStatus = (double) payLoadMap.get("110");
            //SD卡存储更新
            if (sdStatus != 2 && sdStatus != 5) {
                updateSdInfo(payLoadMap);
            }
            if (sdStatus == 1 || sdStatus == 3) {
                mDevicePreView.setSdFormatState(false, "");
            }
            //格式化
            if (sdStatus == 2) {
                mDevicePreView.setSdFormatState(true, UiUtil.getString(R.string.formating));
            }
        }
        if (payLoadMap.get("117") != null) {
            // Format progress: 0 is ignored, 1 to 99 shows progress and "formatting", and 100 or
            // more clears the state. Negative values pick a message, e.g. -2002 gives the no-card
            // text and unlisted negatives the generic format error. Storage figures are refreshed
            // on every positive value.
            int storage = ((Double) payLoadMap.get("117")).intValue();
            if (storage != 0) {
                String s;
                if (storage > -1) {
                    mDevicePreView.updateFormatProgress(storage);
                    updateSdInfo(payLoadMap);
                    if (storage < 100) {
                        s = UiUtil.getString(R.string.formating);
                        mDevicePreView.setSdFormatState(true, s);
                    } else {
                        mDevicePreView.setSdFormatState(false, "");
                    }
                } else {
                    s = UiUtil.getString(R.string.format_error);
                    switch (storage) {
                        //	开始格式化
                        case -2000:
                            s = UiUtil.getString(R.string.formating);
                            break;
                        case -2003:
                            s = UiUtil.getString(R.string.sd_card_error);
                            break;
                        //	未插卡，不能格式化
                        case -2002:
                            s = UiUtil.getString(R.string.no_sd_card_format_fail);
                            break;
                        case -2001:
                            s = UiUtil.getString(R.string.format_abnormal);
                            break;
                        default:
                            break;
                    }
                    mDevicePreView.setSdFormatState(true, s);
                }
            }
        }
        if (payLoadMap.get("241") != null) {
            mDevicePreView.setCloudStorage((boolean) payLoadMap.get("241"));
        }
        if (payLoadMap.get("150") != null) {
            // false selects model 0. true takes the model from dp 151, read from this map or else
            // from mDpsMap, and parsed from a string.
            boolean sdcard_model = (boolean) payLoadMap.get("150");
            if (!sdcard_model) {//存储方式
                mDevicePreView.setSdCardModel(0);
            } else {//sd卡
                if (payLoadMap.get("151") != null) {
                    String sdCardModel = (String) payLoadMap.get("151");
                    mDevicePreView.setSdCardModel(Integer.parseInt(sdCardModel));
                } else {
                    String sdCardModel = (String) mDpsMap.get("151");
                    mDevicePreView.setSdCardModel(Integer.parseInt(sdCardModel));
                }
            }
        }
        // dp 151 is also applied on its own, so a map holding both 150 true and 151 sets the same
        // model twice.
        if (payLoadMap.get("151") != null) {
            String sdCardModel = (String) payLoadMap.get("151");
            mDevicePreView.setSdCardModel(Integer.parseInt(sdCardModel));
        }
        if (payLoadMap.get("242") != null) {
            // The list is cleared first, so an empty value or a parse failure leaves no entries;
            // the adapter is refreshed either way. Entries parse as a JSON array of string arrays.
            String timeStr = (String) payLoadMap.get("242");
            mPrivacyTimeBeanList.clear();
            if (timeStr != null && !timeStr.equals("")) {
                try {
                    List<String[]> list = UiUtil.Singleton.INSTANCE.getGson().fromJson(timeStr, new TypeToken<List<String[]>>() {
                    }.getType());
                    mPrivacyTimeBeanList.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPrivacyTimeAdapter.notifyDataSetChanged();
        }
        // A report may carry only one of privacy mode (105) and privacy schedule (245); the
        // missing value comes from mDpsMap.
        if (payLoadMap.get("105") != null || payLoadMap.get("245") != null) {
            //隐私模式
            boolean pModel = payLoadMap.get("105") != null ? (boolean) payLoadMap.get("105") : (boolean) mDpsMap.get("105");
            //隐私计划
            boolean pPlay = payLoadMap.get("245") != null ? (boolean) payLoadMap.get("245") : (boolean) mDpsMap.get("245");
            // When privacy was on and both values are now off, the preview is restarted. The new
            // values go into mDpsMap first, because restartVideo checks inPrivateMode, which reads
            // mDpsMap.
            if (inPrivateMode() && !pModel && !pPlay) {
                if (!isFirstUpdate) {
                    mDpsMap.put("105", pModel);
                    mDpsMap.put("245", pPlay);
                    restartVideo();
                }
            }
            // After skipNowPrivacyTime the view shows privacy off until a report with both values
            // off clears the flag.
            if (mPrivacyTimeAllClose) {
                mDevicePreView.setPrivateModel(false, false);
                if (!pModel && !pPlay) {
                    mPrivacyTimeAllClose = false;
                }
            } else {
                mDevicePreView.setPrivateModel(pModel, pPlay);
            }
        }
        if (payLoadMap.get("134") != null) {
            //情景开关
            mDevicePreView.setCheckActivityState((boolean) payLoadMap.get("134"));
        }
        // Ignored while offline. When the value is false the light state is re-rendered from this
        // map or from mDpsMap, which must then hold dp 138.
        if (payLoadMap.get("248") != null && mIsOnline) {
            //自动停止应答状态
            boolean msg = (boolean) payLoadMap.get("248");
            mDevicePreView.setStopAfState(msg);
            if (!msg) {
                boolean led;
                boolean ledOld = (boolean) mDpsMap.get("138");
                if (payLoadMap.get("138") != null) {
                    led = (boolean) payLoadMap.get("138");
                } else {
                    led = ledOld;
                }
                mDevicePreView.setLightState(led);
            }
        }
        if (payLoadMap.get("249") != null) {
            if (payLoadMap.get("249").toString().equals("")) {

            } else {
                // The first comma-separated field goes to setDeviceInfo's second argument, and the
                // second field goes to its first.
                String[] infoList = payLoadMap.get("249").toString().split(",");
                mDevicePreView.setDeviceInfo(infoList[1], infoList[0], mDevId);
            }
        }
        if (payLoadMap.get("246") != null) {
            // Old and new values are compared as strings. A call that passes mDpsMap itself
            // compares a value with itself and never enters this branch.
            String oldArea = mDpsMap.get("246").toString();
            String newArea = payLoadMap.get("246").toString();
            if (!oldArea.equals(newArea)) {
                if (!isFirstUpdate) {
                    mDevicePreView.closeAreaEdit();
                }
                if (newArea.equals("")) {

                } else {
                    try {
                        // Example: "10,20;30,20;30,40;10,40" fills result[0] to result[3] with
                        // (10,20), (30,20), (30,40) and (10,40), passed as a, d, b, c to match
                        // setActivityArea's argument order. More than four points throws inside
                        // the try, is only logged and draws nothing; fewer points leave the
                        // remaining corners at 0,0.
                        String[] pointList = newArea.split(";");
                        int[][] result = new int[4][2];
                        for (int i = 0; i < pointList.length; i++) {
                            String[] point = pointList[i].split(",");
                            result[i] = new int[]{Integer.parseInt(point[0]), Integer.parseInt(point[1])};
                        }
                        mDevicePreView.setAreaEdit(result[0], result[3], result[1], result[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (payLoadMap.get("185") != null) {
        }
    }

    /**
     * dp 109 holds "free|used|total". Each figure is divided by 1024 twice and printed with two
     * decimals in the default locale; e.g. "1048576|2097152|3145728" shows "1.00", "2.00" and
     * "3.00". The value is taken from the map when present, else from mDpsMap, and an empty value
     * shows nothing.
     */
    private void updateSdInfo(Map<String, Object> payLoadMap) {
        String sdInfo;
        if (payLoadMap.get("109") != null) {
            sdInfo = (String) payLoadMap.get("109");
        } else {
            sdInfo = (String) mDpsMap.get("109");
        }
        if (sdInfo == null || sdInfo.equals("")) {
            return;
        }
        String[] info = sdInfo.split("\\|");
        double freeSize = Long.parseLong(info[0]) / 1024.0 / 1024;
        double useSize = Long.parseLong(info[1]) / 1024.0 / 1024;
        double totalSize = Long.parseLong(info[2]) / 1024.0 / 1024;
        mDevicePreView.setSDStorge(String.format("%.2f", freeSize), String.format("%.2f", useSize), String.format("%.2f", totalSize));
    }

    /**
     * True when either privacy mode (105) or privacy schedule (245) is on in mDpsMap; both keys
     * must be present as Booleans.
     */
    private boolean inPrivateMode() {
        boolean close = (boolean) mDpsMap.get("105");
        boolean play = (boolean) mDpsMap.get("245");
        return close || play;
    }

    /**
     * Sets mUpgradeing and shows the upgrade UI before starting, which blocks dp writes for the
     * whole upgrade. Results reach the same 2039, 2040, 2041 and 2043 handler cases as an upgrade
     * found running in initCamera.
     */
    public void firmwareUpgrade() {
        ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onStatusChanged(int status, int otaType) {

            }

            @Override
            public void onProgress(int otaType, int progress) {
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt(UPDATE_FIRMWARE_UPGRADE_KEY, progress);
                msg.setData(bundle);
                msg.what = 2039;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onTimeout(int otaType) {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2043);
                iTuyaOta.onDestroy();
            }

            @Override
            public void onSuccess(int otaType) {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2040);
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2041);
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean error) {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2041);
                iTuyaOta.onDestroy();
            }
        });
        mUpgradeing = true;
        mDevicePreView.startFirmwareUpgrade();
        iTuyaOta.startOta();
    }

    /**
     * Looks up the cloud purchase service registered under its interface name and opens the
     * purchase flow for this device and home; errors are logged and then passed to the base
     * callback.
     */
    public void goToBuyYunStorage() {
        AbsCameraCloudPurchaseService cloudPurchaseService = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
        cloudPurchaseService.buyCloudStorage(mActivity, TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId), String.valueOf(mHomeId), new AbsCloudCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "onError: goToBuyYunStorage");
                super.onError(code, error);
            }
        });
    }

    /**
     * 4001 is the request code intentMessage launches with; a successful return hides the warning
     * tip.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            mDevicePreView.hideWarningTips();
        }
    }

    /**
     * Requires mCameraP2P. Only success updates the clarity shown; failures are ignored.
     */
    public void initMediaSettingInfo() {
        //视频清晰度
        mCameraP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mDevicePreView.setMediaResolvingPower(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });
    }

    public void breathingLight(Boolean open) {
        switchCheckBooleanDp("239", open);
    }

    /**
     * Runs only once. Nulling mHandler turns every later SDK callback that checks it into a no-op.
     * The shared UiUtil handler is fully cleared, which drops a pending network reconnect along
     * with anything else queued there. The activity finishes inside cameraP2PDestroy, either after
     * the disconnect result or at once when offline or without a camera. In that second case the
     * callback never runs and mCameraP2P keeps its value.
     */
    public void onDestroy(Activity activity) {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacksAndMessages(null);
        if (mMDevice != null) {
            mMDevice.onDestroy();
            mMDevice = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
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
    }

    /**
     * arg1 0, as posted by restartVideo and reConnect, means the connect succeeded and starts the
     * preview; anything else shows a failure toast.
     */
    private void handleConnect(Message msg) {
        mDevicePreView.hideLoadDialog();
        if (msg.arg1 == 0) {
            preview();
        } else {
            mDevicePreView.hideLoadDialog();
            mDevicePreView.showToast(R.string.connect_fail, -2);
        }
    }

    /**
     * Success posts 2034, which hides the loading dialog; failure posts 2042. mIsPlay is only
     * updated while mHandler exists.
     */
    private void preview() {
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.get_video_stream));
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d(TAG, "preview onSuccess");
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2034);
                mIsPlay = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "preview onFailure, errCode: " + errCode);
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(2042);
                mIsPlay = false;
            }
        });
    }

    /**
     * Does nothing while offline or in private mode. An already connected session only needs
     * startPreview, whose callbacks update the view directly. Otherwise connect is called, and its
     * result comes back as message 2033 with arg1 0 or 1, which handleConnect turns into a
     * preview.
     */
    public void restartVideo() {
        if (mIsOnline && !inPrivateMode()) {
            AudioUtils.getModel(mActivity);
            mCameraP2P.registorOnP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(mDevicePreView.getTuyaCameraView().createdView());
            if (mCameraP2P.isConnecting()) {
                mDevicePreView.showLoadDialog(UiUtil.getString(R.string.get_video_stream));
                mCameraP2P.startPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mIsPlay = true;
                        mDevicePreView.hideLoadDialog();
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mIsPlay = false;
                        Log.d(TAG, "restartVideo onFailure, errCode: " + errCode);
                        mDevicePreView.hideLoadDialog();
                        mDevicePreView.showToast(R.string.connect_fail, -2);
                    }
                });
            } else {
                mDevicePreView.showLoadDialog(UiUtil.getString(R.string.connecting_p2p));
                mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (mHandler != null) {
                            mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (mHandler != null) {
                            mHandler.sendMessage(MessageUtil.getMessage(2033, 1));
                        }
                    }
                });
            }
        }
    }

    /**
     * The camera view is paused even without a camera object. Talk is stopped only if mIsSpeaking
     * and the stream only if mIsPlay; the session is then disconnected and the audio mode
     * restored.
     */
    public void pauseVideo() {
        mDevicePreView.getTuyaCameraView().onPause();
        if (mCameraP2P == null) {
            return;
        }
        if (mIsSpeaking) {
            mCameraP2P.stopAudioTalk(null);
        }
        if (mIsPlay) {
            mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
            mIsPlay = false;
        }
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
        AudioUtils.changeToNomal(mActivity);
    }

    /**
     * Refused during a snapshot. A second tap stops the recording only once mRecSecond reaches 3,
     * the same tick at which the stop button appears; below that the start path runs. Recording
     * needs storage permission, which is otherwise requested with request code 10.
     */
    public void startRec() {
        if (mCuting) {
            mDevicePreView.showToast(R.string.now_photograph, -2);
            return;
        }
        if (mRecSecond != 0 && mRecSecond >= 3) {
            stopRec();
        } else if (Constants.hasStoragePermission(mActivity)) {
            // Photos and videos share one folder per device, named from the device name and id
            // under the app's external files directory.
            String pathParent = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
            File parent = new File(pathParent);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            String mp4Name = System.currentTimeMillis() + ".mp4";
            mCameraP2P.startRecordLocalMp4(pathParent, mActivity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String path) {
                    mDevicePreView.setRecordState(true);
                    DeviceMediaDataBaseBean builder = new DeviceMediaDataBaseBean();
                    // The SDK reports a .jpg cover path, and the video path swaps that suffix:
                    // "/m/123.jpg" becomes "/m/123.mp4" with the title "123.mp4". Both suffixes
                    // are four characters long, so cutting mp4Path with indexes taken from path
                    // still yields the video's file name. The media row is stored with type 1.
                    String mp4Path = path.substring(0, path.indexOf(".jpg")) + ".mp4";
                    builder.setTitle(mp4Path.substring(path.lastIndexOf("/") + 1, path.length()));
                    builder.setType(1);
                    builder.setPath(mp4Path);
                    builder.setCoverPath(path);
                    builder.setDeviceId(mDeviceHelperId);
                    new DeviceMediaHelper(mActivity).add(builder);
                    //实现计时功能
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.sendEmptyMessage(2038);
                        }
                    }, 0, 1000);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.sendEmptyMessage(2018);
                }
            });
        } else {
            //申请WRITE_EXTERNAL_STORAGE权限
            Constants.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }

    public void stopRec() {
        // Success and failure reset the timer, counter and record button the same way, so the UI
        // leaves recording state even when the SDK reports a failed stop.
        mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mRecSecond = 0;
                mDevicePreView.setRecordState(false);
                mDevicePreView.showToast(R.string.end_video, -3);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mRecSecond = 0;
                mDevicePreView.setRecordState(false);
                mDevicePreView.showToast(R.string.end_video, -3);
            }
        });
    }

    public void playMusic(int position) {
        // The position is zero-based; position 0 publishes "item_1".
        setStringDp("125", "item_" + (position + 1));
    }

    /**
     * Success posts 2037 with the clarity string the SDK returns; failures change nothing on
     * screen.
     */
    public void switchResolution(int definition) {
        mCameraP2P.setVideoClarity(definition, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 2037;
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_CLARITY_STATE_KEY, data);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * state true sends mute value 0 and false sends 1. On success with state true on Android M and
     * later, the voice-call stream is capped at half its maximum: a maximum of 8 with a current
     * volume of 7 becomes 4. Success posts 2035 with state, and failure posts the opposite, so the
     * sound button falls back to its other position.
     */
    public void switchMute(Activity activity, boolean state) {
        int value = state ? 0 : 1;
        Log.e(TAG, "switchMute -> state = " + state + ", value = " + value);
        mCameraP2P.setMute(value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (state) {
                        AudioManager audioManager = activity.getSystemService(AudioManager.class);
                        int value = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 2;
                        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        if (value < streamVolume) {
                            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, value, AudioManager.FLAG_SHOW_UI);
                        }
                    }
                }
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 2035;
                Bundle bundle = new Bundle();
                bundle.putBoolean(SOUND_RECORDING_STATE_KEY, state);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                Log.e(TAG, "switchMute -> onSuccess" + data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (mHandler == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 2035;
                Bundle bundle = new Bundle();
                bundle.putBoolean(SOUND_RECORDING_STATE_KEY, !state);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                Log.e(TAG, "switchMute -> onFailure");
            }
        });
    }

    /**
     * Each of these toggles publishes one boolean dp through switchCheckBooleanDp, which refuses
     * while firmware is upgrading.
     */
    public void reverse(boolean isReverse) {
        switchCheckBooleanDp("103", isReverse);
    }

    public void switchCrying(boolean isOpen) {
        switchCheckBooleanDp("167", isOpen);
    }

    public void switchFace(boolean isOpen) {
        switchCheckBooleanDp("236", isOpen);
    }

    public void switchKq(boolean isCheck) {
        switchCheckBooleanDp("232", isCheck);
    }

    public void switchSmile(boolean isOpen) {
        switchCheckBooleanDp("233", isOpen);
    }

    public void switchArea(boolean isOpen) {
        switchCheckBooleanDp("168", isOpen);
    }


    /**
     * Formatting is refused with a toast when dp 110 is 2, 4 or 5. Any other value, or a missing
     * dp, opens the confirmation dialog. The stored value must be a Double, as Gson produces.
     */
    public void sdFormat() {
        int reTips = -1;
        if (mDpsMap.get("110") != null) {
            Double sd_old_status_temp = (Double) mDpsMap.get("110");
            int sd_old_status = sd_old_status_temp.intValue();
            switch (sd_old_status) {
                case 2:
                    reTips = R.string.sd_state_error;
                    break;
                case 4:
                    reTips = R.string.sd_now_format;
                    break;
                case 5:
                    reTips = R.string.no_sd;
                    break;
                default:
                    break;
            }
            if (reTips != -1) {
                Toast.makeText(mActivity, reTips, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mDevicePreView.SdFormatDialog();
    }

    /**
     * The model index is sent as a string: 2 becomes "2", matching how dp 151 is parsed back.
     */
    public void sdCardModelSwitch(int currentItem) {
        setStringDp("151", "" + currentItem);
    }

    /**
     * Nothing is published when the stored value already equals the request.
     */
    public void sdCardSwitch(boolean cardState) {
        if (mDpsMap.get("150") != null) {
            boolean rec = (boolean) mDpsMap.get("150");
            if (rec == cardState) {
                return;
            }
        }
        switchCheckBooleanDp("150", cardState);
    }

    public void yunStorge(boolean isSave) {
        switchCheckBooleanDp("241", isSave);
    }

    public void light(boolean isOpen) {
        switchCheckBooleanDp("138", isOpen);
    }

    public void setNightModel(String id) {
        setStringDp("124", id);
    }

    public void playEndMusic(boolean playEndMusic) {
        switchCheckBooleanDp("237", playEndMusic);
    }

    public void switchPrivacy(boolean isCheck) {
        switchCheckBooleanDp("105", isCheck);
    }

    /**
     * The flag is set before publishing, so the echoed dp 245 is already shown with privacy off.
     */
    public void skipNowPrivacyTime() {
        mPrivacyTimeAllClose = true;
        switchCheckBooleanDp("245", false);
    }

    public void switchCheckActivity(boolean isOpen) {
        switchCheckBooleanDp("134", isOpen);
    }

    /**
     * Redraws the stored detection area from mDpsMap in the same four-point format updateUiByDp
     * parses. An empty value draws nothing, and a malformed one is only logged.
     */
    public void activityAreaReset() {
        String areaXY = mDpsMap.get("246").toString();
        if (areaXY.equals("")) {
            return;
        }
        try {
            String[] pointList = areaXY.split(";");
            int[][] result = new int[4][2];
            for (int i = 0; i < pointList.length; i++) {
                String[] point = pointList[i].split(",");
                result[i] = new int[]{Integer.parseInt(point[0]), Integer.parseInt(point[1])};
            }
            mDevicePreView.setAreaEdit(result[0], result[3], result[1], result[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Corners arrive as a, d, b, c but are written in a, b, c, d order: a (10,20), b (30,20), c
     * (30,40), d (10,40) give "10,20;30,20;30,40;10,40". The escaped quotes become literal quote
     * characters around the coordinates inside the published JSON string.
     */
    public void setActivityArea(int[] a, int[] d, int[] b, int[] c) {
        int aX = a[0];
        int aY = a[1];
        int bX = b[0];
        int bY = b[1];
        int cX = c[0];
        int cY = c[1];
        int dX = d[0];
        int dY = d[1];
        String xy = "" + aX + "," + aY + ";" + bX + "," + bY + ";" + cX + "," + cY + ";" + dX + "," + dY;
        setStringDp("246", "\\\"" + xy + "\\\"");
    }

    /**
     * When dp 248 is stored as false the request is refused with a toast. When it is true or
     * missing, dp 243 is set to true.
     */
    public void switchAppeasementStopped() {
        if (mDpsMap.get("248") != null) {
            boolean switchState = (boolean) mDpsMap.get("248");
            if (!switchState) {
                mDevicePreView.showToast(R.string.no_receive_af_info, -2);
                return;
            }
        }
        switchCheckBooleanDp("243", true);
    }

    public void switchSoothingMusic(boolean isCheck) {
        switchCheckBooleanDp("244", isCheck);
    }

    /**
     * Parsing the string form works for both Double and Integer values; "50.0" gives 50.
     */
    public void setDeviceVolume() {
        double da = Double.parseDouble(mDpsMap.get("195").toString());
        int volume = (int) da;
        mDevicePreView.basicDeviceVolume(volume);
    }

    public void deviceVolume(int volume) {
        setIntDp("195", volume);
    }

    public void setDuration(int position) {
        setIntDp("166", position);
    }

    public void setBrightnessAdjustment(int lightBrightness) {
        setIntDp("240", lightBrightness);
    }

    /**
     * Toggles one zero-based index in dp 247's comma list: with "2,5", position 5 gives "2" and
     * position 3 gives "2,5,3". Removing the last index is refused with a toast. The joined list
     * is wrapped in escaped quotes, which become literal quotes inside the published JSON string.
     * dp 247 must be in mDpsMap.
     */
    public void playRingTone(int position) {
        String ringTones = (String) mDpsMap.get("247");
        List<String> idList = new ArrayList<>(Arrays.asList(ringTones.split(",")));
        if (idList.contains(position + "")) {
            idList.remove(position + "");
        } else {
            idList.add(position + "");
        }
        if (idList.isEmpty()) {
            mDevicePreView.showToast(UiUtil.getString(R.string.choose_at_least_one_music), -2);
            return;
        }
        StringBuilder re = new StringBuilder();
        re.append("\\\"");
        for (String id : idList) {
            re.append(id.trim()).append(",");
        }
        re.delete(re.length() - 1, re.length());
        re.append("\\\"");
        setStringDp("247", re.toString());
    }

    /**
     * Ignores a launch within 2 seconds of the last accepted one: accepted at 100, a tap at 101 is
     * ignored and one at 102 passes. dp 110 must be in mDpsMap as a Double.
     */
    public void intentPlayback() {
        int newIntentPlaybackTime = (int) (System.currentTimeMillis() / 1000);
        if (oldIntentPlaybackTime != 0) {
            if (newIntentPlaybackTime - oldIntentPlaybackTime < 2) {
                return;
            }
        }
        oldIntentPlaybackTime = newIntentPlaybackTime;
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid_key", mDevId);
        bundle.putString("device_name_key", mDeviceName);
        bundle.putInt("type_key", mP2pType);
        bundle.putLong("home_id_key", mHomeId);
        bundle.putDouble(SD_CARD_STATE_KEY, (Double) mDpsMap.get("110"));
        bundle.putBoolean(DEVICE_OFF_LINE_KEY, mIsOnline);
        bundle.putInt(CLOUD_STATE_KEY, mCloudState);
        IntentUtils.startActivityForParms(mActivity, MediaPlaybackActivity.class, bundle);
    }

    /**
     * Launched for a result with request code 4001, which onActivityResult checks.
     */
    public void intentMessage() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid_key", mDevId);
        bundle.putString("device_name_key", mDeviceName);
        bundle.putInt("type_key", mP2pType);
        bundle.putBoolean(DEVICE_OFF_LINE_KEY, mIsOnline);
        IntentUtils.starFragemntTotActivityforResultAndParms(mActivity, MessageActivity.class,
                4001, bundle);
    }

    /**
     * Compares the sent value with the SDK's cached dp. Only on a match is that single dp
     * re-rendered through updateUiByDp; a mismatch or a missing cached value waits for the device
     * report in onDpUpdate. The Integer branch casts the cached value to int, so it expects an
     * Integer there. Values of any other type are rendered without comparison.
     */
    private void checkDpSetingResult(String dp, Object newValue) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        Map<String, Object> dps = deviceBean.getDps();
        Object oldValue = dps.get(dp);
        if (oldValue == null) {
            return;
        }
        if (newValue instanceof Integer) {
            if ((int) oldValue != (int) newValue) {
                return;
            }
        } else if (newValue instanceof String) {
            if (!((String) oldValue).equals((String) newValue)) {
                return;
            }
        } else if (newValue instanceof Boolean) {
            if ((boolean) oldValue != (boolean) newValue) {
                return;
            }
        }
        //不等直接返回
        Map<String, Object> map = new HashMap<>();
        map.put(dp, newValue);
        updateUiByDp(map, false);
    }

    /**
     * Builds JSON such as {"105":true}. The loading dialog opened here closes on error, or when
     * the confirmed dp is rendered while the preview is playing.
     */
    public void switchCheckBooleanDp(String dp, boolean newValue) {
        if (mUpgradeing) {
            mDevicePreView.showToast(R.string.now_firmware_upgrade, -2);
            return;
        }
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_setting));
        String dpStr = "{\"" + dp + "\":" + newValue + "}";
        Log.d(TAG, "switchCheckBooleanDp -----> start:" + dpStr);
        mMDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "switchCheckBooleanDp onError: " + error);
                mDevicePreView.hideLoadDialog();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                checkDpSetingResult(dp, newValue);
                Log.e(TAG, "switchCheckBooleanDp onSuccess");
            }
        });
    }

    /**
     * Builds JSON such as {"195":50}; checkDpSetingResult later compares the value as an Integer.
     */
    public void setIntDp(String dp, int value) {
        if (mUpgradeing) {
            mDevicePreView.showToast(R.string.now_firmware_upgrade, -2);
            return;
        }
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_setting));
        String dpStr = "{\"" + dp + "\":" + value + "}";
        Log.d(TAG, "setIntDp -----> start:" + dpStr);
        mMDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "setIntDp -----> onError: " + error);
                mDevicePreView.hideLoadDialog();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                checkDpSetingResult(dp, value);
                Log.e(TAG, "setIntDp -----> onSuccess: ");
            }
        });
    }

    /**
     * Wraps the value in quotes without escaping: setNightModel("1") gives {"124":"1"}. Callers
     * that need quotes inside the value pass them already escaped.
     */
    public void setStringDp(String dp, String value) {
        if (mUpgradeing) {
            mDevicePreView.showToast(R.string.now_firmware_upgrade, -2);
            return;
        }
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_setting));
        String dpStr = "{\"" + dp + "\":\"" + value + "\"}";
        Log.d(TAG, "setStringDp -----> start:" + dpStr);
        mMDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "onError: " + error);
                mDevicePreView.hideLoadDialog();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                // On error the value held in mDpsMap is rendered again so the control returns to
                // it; with no stored value nothing is re-rendered.
                if (mDpsMap != null && mDpsMap.get(dp) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(dp, mDpsMap.get(dp));
                    updateUiByDp(map, false);
                }
            }

            @Override
            public void onSuccess() {
                checkDpSetingResult(dp, value);
                Log.e(TAG, "onSuccess: ");
            }
        });
    }


    /**
     * Publishes dp 162 true directly, with no upgrade check and no loading dialog, and closes the
     * screen once the publish succeeds.
     */
    public void restartDevice() {
        String dpStr = "{\"162\":true}";
        mMDevice.publishDps(dpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "onError: " + error);
                Toast.makeText(mActivity, "重启失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess: ");
                mActivity.finish();
            }
        });
    }

    /**
     * One Message and Bundle serve both outcomes of a request, since only one callback fires.
     * Starting talk needs record permission, which is otherwise requested with request code 11.
     * Success posts 2036 with the new state and switches sound on for a start or off for a stop.
     * Failure posts the opposite state, and a failed start also carries the error code the handler
     * checks.
     */
    public void voice(Activity activity, boolean isChecked) {
        Message msg = new Message();
        msg.what = 2036;
        Bundle bundle = new Bundle();
        if (isChecked) {
            if (Constants.hasRecordPermission()) {
                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (mHandler == null) {
                            return;
                        }
                        bundle.putBoolean(VOICE_STATE_KEY, isChecked);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "onSuccess: " + data);
                        //同步切换声音状态
                        switchMute(activity, true);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (mHandler == null) {
                            return;
                        }
                        bundle.putBoolean(VOICE_STATE_KEY, !isChecked);
                        bundle.putInt(VOICE_STATE_ERROR_KEY, errCode);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "onFailure: " + errCode);
                    }
                });
            } else {
                Constants.requestPermission(mActivity, Manifest.permission.RECORD_AUDIO, 11, "open_recording");
            }
        } else {
            mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (mHandler == null) {
                        return;
                    }
                    bundle.putBoolean(VOICE_STATE_KEY, isChecked);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    //同步切换声音状态
                    switchMute(activity, false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (mHandler == null) {
                        return;
                    }
                    bundle.putBoolean(VOICE_STATE_KEY, !isChecked);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * Refused while a snapshot or a recording is running. mCuting is set before the call and
     * cleared in both callbacks. A saved photo is stored as type 0, using its own path as the
     * cover.
     */
    public void cutPhoto() {
        if (mCuting) {
            mDevicePreView.showToast(R.string.now_photograph, -2);
            return;
        } else if (mRecSecond != 0) {
            mDevicePreView.showToast(R.string.now_racing, -2);
            return;
        }
        String pathParent = mActivity.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + mDeviceName + "@" + mDevId + "/";
        File parent = new File(pathParent);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        mCuting = true;
        mCameraP2P.snapshot(pathParent, mActivity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                DeviceMediaDataBaseBean builder = new DeviceMediaDataBaseBean();
                builder.setTitle(data.substring(data.lastIndexOf("/") + 1));
                builder.setType(0);
                builder.setPath(data);
                builder.setCoverPath(data);
                builder.setDeviceId(mDeviceHelperId);
                new DeviceMediaHelper(mActivity).add(builder);
                mDevicePreView.hideLoadDialog();
                mDevicePreView.showToast(R.string.cut_photo_success, -3);
                mCuting = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mDevicePreView.hideLoadDialog();
                mDevicePreView.showToast(R.string.cut_photo_fail, -3);
                mCuting = false;
            }
        });
    }

    /**
     * At most five entries. The dialog's blur mask view is removed before the dialog is created.
     * Start pickers open at the current time and end pickers at 00:00, and the listeners copy each
     * pick into the fields. The lambda parameters shadow the fields, hence the explicit
     * DevicePreviewPresenter.this.
     */
    public void addPrivacyDate() {
        if (mPrivacyTimeBeanList.size() >= 5) {
            mDevicePreView.showToast(R.string.only_add_five_time, -3);
            return;
        }
        View view = DialogUtils.inflateView(mActivity, R.layout.dialog_add_privacy_time);
        ViewGroup parent = (ViewGroup) view;
        View rbv_blru_mask = view.findViewById(R.id.rbv_blru_mask);
        parent.removeView(rbv_blru_mask);
        Dialog privacyTimeDialog = DialogUtils.createDialogH(view);
        Date date = new Date();
        // HH and mm give two-digit strings such as "09" and "05", the same form as the picker
        // labels built below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");

        String formativeTime = simpleDateFormat.format(date);
        simpleDateFormat = new SimpleDateFormat("mm");
        String formativeMinute = simpleDateFormat.format(date);

        if (mStartHourList == null) {
            mStartHourList = new ArrayList<>();
            mStartMinuteList = new ArrayList<>();
            mEndHourList = new ArrayList<>();
            mEndMinuteList = new ArrayList<>();
            String data;
            // Labels are zero-padded to two digits to match the HH and mm formats.
            for (int i = 0; i < 60; i++) {
                data = "" + i;
                if (i < 10) {
                    data = "0" + i;
                }
                mStartMinuteList.add(data);
                mEndMinuteList.add(data);
            }
            for (int i = 0; i < 24; i++) {
                data = "" + i;
                if (i < 10) {
                    data = "0" + i;
                }
                mStartHourList.add(data);
                mEndHourList.add(data);
            }
        }

        PickerScrollView startTimeHour = view.findViewById(R.id.start_time_hour);
        startTimeHour.setData(mStartHourList);
        startTimeHour.setSelected(formativeTime);
        mStartHour = formativeTime;

        PickerScrollView startTimeMinute = view.findViewById(R.id.start_time_minute);
        startTimeMinute.setData(mStartMinuteList);
        startTimeMinute.setSelected(formativeMinute);
        mStartMinute = formativeMinute;


        PickerScrollView endTimeHour = view.findViewById(R.id.end_time_hour);
        endTimeHour.setData(mEndHourList);
        endTimeHour.setSelected("00");
        mEndHour = "00";

        PickerScrollView endTimeMinute = view.findViewById(R.id.end_time_minute);
        endTimeMinute.setData(mEndMinuteList);
        endTimeMinute.setSelected("00");
        mEndMinute = "00";

        startTimeHour.setOnSelectListener(mStartHour -> DevicePreviewPresenter.this.mStartHour = mStartHour);
        endTimeHour.setOnSelectListener(mEndHour -> DevicePreviewPresenter.this.mEndHour = mEndHour);

        startTimeMinute.setOnSelectListener(mStartMinute -> DevicePreviewPresenter.this.mStartMinute = mStartMinute);
        endTimeMinute.setOnSelectListener(mEndMinute -> DevicePreviewPresenter.this.mEndMinute = mEndMinute);

        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> privacyTimeDialog.dismiss());
        view.findViewById(R.id.rl_add).setOnClickListener(v -> {
            // Only equal hours with a start minute at or after the end minute are rejected, e.g.
            // 08:30 to 08:15 or 08:30 to 08:30; 22:00 to 06:00 passes. The dialog is dismissed
            // before the duplicate check, so a duplicate closes it with a toast. New entries are
            // enabled ("1"), and the whole list is published as dp 242.
            if (Integer.parseInt(mStartHour) == Integer.parseInt(mEndHour) && Integer.parseInt(mStartMinute) >= Integer.parseInt(mEndMinute)) {
                Toast.makeText(mActivity, R.string.start_not_equal_end, Toast.LENGTH_SHORT).show();
            } else {
                privacyTimeDialog.dismiss();
                String[] stringList = new String[]{mStartHour + ":" + mStartMinute, mEndHour + ":" + mEndMinute, "1"};
                for (String[] strings : mPrivacyTimeBeanList) {
                    if (strings[0].equals(stringList[0]) && strings[1].equals(stringList[1])) {
                        Toast.makeText(mActivity, R.string.time_span_already_exists, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                mPrivacyTimeBeanList.add(stringList);
                setStringDp("242", listToStr(mPrivacyTimeBeanList));
            }
        });
    }

    /**
     * Flips the enabled flag of one entry in place and republishes the whole list.
     */
    public void switchPrivacyTime(boolean isCheck, int position) {
        mPrivacyTimeBeanList.get(position)[2] = isCheck ? "1" : "0";
        listToStr(mPrivacyTimeBeanList);
        setStringDp("242", listToStr(mPrivacyTimeBeanList));
    }

    /**
     * Each field is wrapped in three backslashes and a quote, which setStringDp's JSON decodes to
     * backslash-quote inside the value: one entry 08:00, 09:00, 1 becomes
     * [[\"08:00\",\"09:00\",\"1\"]]. The closing "]]" is only added after the last entry, so an
     * empty list yields "[".
     */
    public String listToStr(List<String[]> list) {
        String re = "[";
        for (int i = 0; i < list.size(); i++) {
            re += "[\\\\\\\"" + list.get(i)[0] + "\\\\\\\",";
            re += "\\\\\\\"" + list.get(i)[1] + "\\\\\\\",";
            if (i == list.size() - 1) {
                re += "\\\\\\\"" + list.get(i)[2] + "\\\\\\\"]]";
            } else {
                re += "\\\\\\\"" + list.get(i)[2] + "\\\\\\\"],";
            }
        }
        return re;
    }

    public void removePrivacyTimeDialog(int position) {
        mDevicePreView.removePrivacyTimeDialog(position);
    }

    /**
     * Removes the entry by position and republishes; the local list changes before the device
     * confirms.
     */
    public void removePrivacyTime(int position) {
        mPrivacyTimeBeanList.remove(position);
        setStringDp("242", listToStr(mPrivacyTimeBeanList));
    }

    @Override
    public void run() {//网络类型变化后重新连接
        oldNetWorkType = newNetWorkType;
        reConnect(mCameraP2P);
    }

    /**
     * With an activity, it shows a closing dialog and finishes the activity after the disconnect
     * result; with null, as reConnect passes, only the callback runs. When offline or without a
     * camera nothing is disconnected and the callback is not called, which also ends a reconnect
     * chain there. The parameter shadows the field, so the object torn down is the one passed in.
     */
    private void cameraP2PDestroy(ITuyaSmartCameraP2P mCameraP2P, Activity activity, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null && mIsOnline) {
            if (activity != null) {
                mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_close));
            }
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (activity != null) {
                        mDevicePreView.hideLoadDialog();
                        activity.finish();
                    }
                    if (operationDelegateCallBack != null) {
                        operationDelegateCallBack.onSuccess(sessionId, requestId, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (activity != null) {
                        mDevicePreView.hideLoadDialog();
                        activity.finish();
                    }
                    if (operationDelegateCallBack != null) {
                        operationDelegateCallBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            });
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Shows a loading dialog and forwards the connect result to callBack when one is given.
     */
    private void connect(ITuyaSmartCameraP2P mCameraP2P, OperationDelegateCallBack callBack) {
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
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
     * The view callback binds whatever mCameraP2P is current when the view is created.
     * createVideoView runs on the main thread and is posted through the shared handler when called
     * from another thread.
     */
    private void initVideoView() {
        mDevicePreView.getTuyaCameraView().setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(o);
                }
            }
        });
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mDevicePreView.getTuyaCameraView().createVideoView(mP2pType);
        } else {
            UiUtil.Singleton.INSTANCE.getHandler().post(() -> mDevicePreView.getTuyaCameraView().createVideoView(mP2pType));
        }
        AudioUtils.getModel(mActivity);
    }

    /**
     * Chain: stop playback, disconnect through cameraP2PDestroy without an activity, re-create the
     * video view if p2p is still the current camera, connect, then post 2033 with arg1 0 or 1 for
     * handleConnect. Each step continues on failure as well as on success.
     */
    private void reConnect(ITuyaSmartCameraP2P p2p) {
        OperationDelegateCallBack callback = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (mHandler != null) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (mHandler != null) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1));
                }
            }
        };
        OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Only the current camera gets a fresh video view; an older object passed in is
                // still reconnected.
                if (p2p == mCameraP2P) {
                    initVideoView();
                }
                connect(p2p, callback);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (p2p == mCameraP2P) {
                    initVideoView();
                }
                connect(p2p, callback);
            }
        };
        mDevicePreView.showLoadDialog(UiUtil.getString(R.string.now_loading));
        p2p.stopPlayBack(new OperationDelegateCallBack() {//关闭回放后断开并重新连接
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                cameraP2PDestroy(p2p, null, callBack);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                cameraP2PDestroy(p2p, null, callBack);
            }
        });

    }

    /**
     * Handles SDK results on the handler's looper. Every case returns false, so Handler's own
     * handleMessage is still called afterwards.
     */
    private Handler.Callback
            callback = msg -> {
        switch (msg.what) {
            case 2033://链接是否成功 0 成功,1 失败
                handleConnect(msg);
                return false;
            case 2034:
                mDevicePreView.hideLoadDialog();
                return false;
            case 2035:
                //声音
                boolean state = msg.getData().getBoolean(SOUND_RECORDING_STATE_KEY);
                mDevicePreView.setSoundRecordingState(state);
                mDevicePreView.hideLoadDialog();
                return false;
            case 2018:
                int toastHint = R.string.end_video;
                mDevicePreView.showToast(toastHint, -3);
                return false;
            // Record timer tick: a cleared timer resets the count, reaching mMmaxRecordTime starts
            // stopRec, and the stop button appears at 3. The counter is incremented before
            // display, so the first tick shows one second.
            case 2038:
                if (mTimer == null) {
                    mRecSecond = 0;
                }
                if (mMmaxRecordTime == mRecSecond) {
                    stopRec();
                }
                if (mRecSecond == 3) {
                    mDevicePreView.showStopRecordBtn();
                }
                mDevicePreView.setRecTime(DateFormatUtils.formatTimeS(++mRecSecond));
                return false;
            case 2036:
                if (msg.getData().getInt(VOICE_STATE_ERROR_KEY, -1) == -20007) {//对讲被占用
                    mDevicePreView.showToast(UiUtil.getString(R.string.now_audiotalk_occupy), -3);
                }
                //设置声音状态
                boolean speakState = msg.getData().getBoolean(VOICE_STATE_KEY);
                mDevicePreView.setVoiceState(speakState);
                mDevicePreView.hideLoadDialog();
                return false;
            case 2037:
                String clarity = msg.getData().getString(VIDEO_CLARITY_STATE_KEY);
                mDevicePreView.setMediaResolvingPower(clarity);
                mDevicePreView.hideLoadDialog();
                return false;
            case 2043:
            case 2041:
            case 2040:
                //消息在处理后会被回收,异步回调中使用先保存的类型
                final int otaWhat = msg.what;
                // Re-reads the firmware info: after success the current version is shown,
                // otherwise the available one. The toast text follows the message: timeout,
                // failure or success. Non-success cases also call startFirmwareUpgrade again and
                // show the toast with -2, while success uses -1; all three clear mUpgradeing.
                ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
                iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                        UpgradeInfoBean rightData = null;
                        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
                            if (upgradeInfoBean.getType() == 9) {
                                rightData = upgradeInfoBean;
                                break;
                            }
                        }
                        if (rightData == null) {
                            iTuyaOta.onDestroy();
                            return;
                        }
                        if (otaWhat == 2040) {//更新成功
                            mDevicePreView.firmwareUpgradeDone(rightData.getCurrentVersion());
                        } else {//可更新
                            mDevicePreView.showVersionUpdateTips(rightData.getVersion());
                        }
                        iTuyaOta.onDestroy();
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        iTuyaOta.onDestroy();
                    }
                });
                int tips = R.string.firmware_upgrade_successful;
                switch (msg.what) {
                    case 2043:
                        tips = R.string.firmware_upgrade_overtime;
                        break;
                    case 2041:
                        tips = R.string.firmware_upgrade_failed;
                        break;
                    case 2040:
                        tips = R.string.firmware_upgrade_successful;
                        break;

                }
                mUpgradeing = false;
                if (msg.what == 2040) {
                    mDevicePreView.showToast(UiUtil.getString(tips), -1);
                } else {
                    mDevicePreView.startFirmwareUpgrade();
                    mDevicePreView.showToast(UiUtil.getString(tips), -2);
                }
                return false;
            case 2039://进度更新
                mDevicePreView.updateUpgradeProgress(msg.getData().getInt(UPDATE_FIRMWARE_UPGRADE_KEY));
                return false;
            case 2042://连接失败
                // The connect-failure toast is shown only when the SDK still reports the device
                // online and neither dp 105 nor dp 245 is true, so a preview blocked by privacy
                // stays silent. Both keys must be in mDpsMap.
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getIsOnline() && !(boolean) mDpsMap.get("105") && !(boolean) mDpsMap.get("245")) {
                    mDevicePreView.showToast(R.string.connect_fail, -2);
                    mDevicePreView.hideLoadDialog();
                }
                return false;
        }
        return false;
    };

    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {

        /**
         * 接收SDK收到的SPeaker回音数据回调
         *
         * @param pcm 回音数据
         * @param len 回音数据长度
         */
        @Override
        public void onReceiveSpeakerEchoData(final ByteBuffer pcm, final int len) {
            if (mCameraP2P != null) {
                // Copies capacity() bytes from the echo buffer into an array and hands them to
                // sendAudioTalkData, only while a camera object exists.
                int pcnLen = pcm.capacity();
                byte[] pcmArr = new byte[pcnLen];
                pcm.get(pcmArr, 0, pcnLen);
                mCameraP2P.sendAudioTalkData(pcmArr, pcmArr.length);
            }
        }
    };
}
