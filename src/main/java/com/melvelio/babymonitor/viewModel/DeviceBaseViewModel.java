/*
 * Base view model for a device screen that mirrors the device's data points (dps) to listeners and
 * writes new values back. init reads the device id from the launching intent, looks up the cached
 * device record, runs the subclass hook init(), replays the cached dps, and then registers a live
 * device listener. Every incoming dp map fans out to all registered DevListeners as DeviceDpBean
 * objects, folding two privacy dps into isPrivate. The set*Dp methods publish hand-built JSON and
 * record which keys this side wrote, so the echoed updates can be flagged as user-originated. The
 * OTA helpers fetch firmware info and report upgrade state through updateProgress, which also
 * blocks dp writes while an upgrade runs.
 */
package com.melvelio.babymonitor.viewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.SingleLiveEvent;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DeviceBaseViewModel extends BaseViewModel {

	private static final String TAG = "DevicePreviewBaseVM";

	/**
	 * These negative values share updateProgress with the progress values posted by onProgress, so
	 * any value of 0 or more means an upgrade is running.
	 */
	public static final int UPGRADE_UNINIT = -1;
	public static final int UPGRADE_INIT = 0;
	public static final int UPGRADE_DONE = -2;
	public static final int UPGRADE_FAIL = -3;
	public static final int UPGRADE_TIMEOUT = -4;

	public String mProductId;
	private String mDevId, mUid, mDeviceName;
	private long mHomeId;

	protected ITuyaDevice mMDevice;
	/**
	 * Keys published by this view model whose echo has not yet arrived; contains checks keep each
	 * key listed at most once.
	 */
	private final List<String> mDpRecord = new ArrayList<>();

	// 消息通知
	public SingleLiveEvent<ToastBean> toastData = new SingleLiveEvent<>();

	// 设备在线状态通知
	public MutableLiveData<Boolean> isOnline = new MutableLiveData<>();

	// 有新版本时数据通知
	public SingleLiveEvent<UpgradeInfoBean> newVersion = new SingleLiveEvent<>();
	// 当前版本
	public MutableLiveData<String> currentVersion = new MutableLiveData<>();

	public PlayMusicSuccessListener musicSuccessListener;
	public interface PlayMusicSuccessListener{
		void onPlayMusicSuccessListener(DeviceDpBean<Integer> bean);
	};

	// 拍照 临时使用
	public MutableLiveData<String> startPhoto = new MutableLiveData<>();

	// 是否开启隐私模式
	public MutableLiveData<Boolean> isPrivate = new MutableLiveData<>();
	// 固件升级进度通知
	public MutableLiveData<Integer> updateProgress = new MutableLiveData<>();

	// 设备dp监听
	private List<DevListener> mDevListenerList;

	/**
	 * Last values of dps 105 and 245; isPrivate is their OR, so either one alone turns privacy on.
	 */
	private boolean mBasicPrivate;
	private boolean mPrivacyModelSwitch;

	/**
	 * OTA instance owning the progress listener; it is replaced on each accepted startUpgrade and
	 * destroyed in onCleared.
	 */
	private ITuyaOta mUpgradeOta;

	public DeviceBaseViewModel(BaseView baseView) {
		super(baseView);
		isPrivate.setValue(false);
	}

	/**
	 * Repeat calls to init return at once, so the subclass hook and the device listener are never
	 * registered twice.
	 */
	private boolean isFirstInit = true;
	public void init(BaseActivity context) {
		if (!isFirstInit) {
			return;
		}
		isFirstInit = false;
		Intent intent = context.getIntent();
		// The launching intent must carry this bundle; without it getBundleExtra gives null and
		// the next line throws.
		Bundle intentParms = intent.getBundleExtra("bundleParms");
		mDevId = intentParms.getString("intent_devid_key", "");


		// Needs a logged-in user, since getUser() is dereferenced directly.
		mUid = TuyaHomeSdk.getUserInstance().getUser().getUid();
		DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
		// The subclass sets up first, so its listeners get the cached dps below (state 1), then the
		// device listener is registered, so live updates go to listeners already added.
		init();

		if (deviceBean != null) {
			mDeviceName = deviceBean.getName();
			mProductId = deviceBean.getProductId();
			// A non-numeric owner id throws NumberFormatException here.
			mHomeId = Long.parseLong(deviceBean.getOwnerId());
			// 当原数据中有在线字段时，优先使用原数据，后续使用监听结果
			if (deviceBean != null) {
				isOnline.setValue(deviceBean.getIsOnline());
				// Only this dispatch updates isPrivate from the cached dps and tags them with
				// state 1; the per-listener replay in addDevListenerList does neither.
				if (mDevListenerList != null) {
					dispatchDpUpdate(deviceBean.getDps(), 1);
				}
			}
		}
		// 初始化iotSdk的数据接口
		initDevice(mDevId);

	}

	protected String getTuyaUid() {
		return mUid;
	}

	public Bundle getIntentBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("intent_devid_key", mDevId);
		bundle.putString("device_name_key", mDeviceName);
		bundle.putLong("home_id_key", mHomeId);
		return bundle;
	}

	private void initDevice(String devId) {

		mMDevice = TuyaHomeSdk.newDeviceInstance(devId);

		// 注册设备监听
		mMDevice.registerDevListener(new IDevListener() {
			@Override
			public void onDpUpdate(String devId, String dpStr) {
				LogUtils.d(TAG, "onDpUpdate: " + dpStr);
				// With Object as the value type, Gson turns JSON numbers into Double, so numeric
				// dps reach buildDpBean as Double.
				Map<String, Object> data = UiUtil.Singleton.INSTANCE.getGson().fromJson(dpStr, new TypeToken<HashMap<String, Object>>() {
				}.getType());
				dispatchDpUpdate(data, 2);
			}

			@Override
			public void onRemoved(String devId) {
				//判断设备被移除了
				if (!devId.equals(mDevId)) {
					return;
				}
				onStatusChanged(devId, false);
			}

			@Override
			public void onStatusChanged(String devId, boolean online) {
				// Equal values are dropped because setValue would otherwise re-notify observers
				// with the same state.
				if (Boolean.valueOf(online).equals(isOnline.getValue())){
					return;
				}
				isOnline.setValue(online);
			}

			@Override
			public void onNetworkStatusChanged(String devId, boolean status) {
				if (mDevListenerList == null) {
					return;
				}
				for (DevListener item : mDevListenerList) {
					item.onNetworkStatusChanged(devId, status);
				}
			}

			@Override
			public void onDevInfoUpdate(String devId) {
			}
		});
	}

	public void initOtaListener() {

		// An empty id means init has not run yet, or the intent carried no id.
		if (TextUtils.isEmpty(getDevId())) {
			return;
		}

		ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(getDevId());
		// 向服务器获取升级信息
		iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
			@Override
			public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
				// 升级信息对象 List<UpgradeInfoBean>
				for (UpgradeInfoBean item : upgradeInfoBeans) {
					// Only entries of type 0 are used, and the loop stops after the first one
					// found.
					if (item.getType() !=0){
						continue;
					}
					//当前版本
					currentVersion.postValue(item.getCurrentVersion());
					// 设置新版本信息并提示更新
					if (item.getUpgradeStatus() == 1 || item.getUpgradeStatus() == 2) {
						newVersion.postValue(item);
						if (item.getUpgradeStatus() ==2){
							// 只注册升级监听，不主动开始升级
							startUpgrade(true);
						}
					}
					// 只读取一组数据
					break;
				}
			}

			@Override
			public void onFailure(String s, String s1) {
			}
		});
	}

	// 升级
	public void startUpgrade(boolean isIgnore) {
		if (TextUtils.isEmpty(getDevId())) {
			return;
		}
		// With no value yet, the code falls through and ends at 0. A value of 0 or more returns,
		// so a second call during an upgrade is ignored. A negative end state such as UPGRADE_FAIL
		// (-3) lets a retry pass and resets the value to 0.
		if (updateProgress.getValue() == null) {
			updateProgress.postValue(-1);
		}else if (updateProgress.getValue() >= 0){
			return;
		}
		updateProgress.postValue(0);
		// The old instance is detached first so only one listener ever posts into updateProgress.
		if (mUpgradeOta != null) {
			mUpgradeOta.setOtaListener(null);
			mUpgradeOta.onDestroy();
		}
		ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(getDevId());
		mUpgradeOta = iTuyaOta;
		// 添加监听， 可以通过回调获取升级的实时状态
		iTuyaOta.setOtaListener(new IOtaListener() {
			@Override
			public void onSuccess(int type) {
				updateProgress.postValue(UPGRADE_DONE);
			}

			@Override
			public void onFailure(int type, String code, String error) {
				updateProgress.postValue(UPGRADE_FAIL);
			}
			@Override
			public void onFailureWithText(int type, String code, OTAErrorMessageBean bean) {
				updateProgress.postValue(UPGRADE_FAIL);
			}
			@Override
			public void onProgress(int type, int progress) {
				updateProgress.postValue(progress);
			}
			@Override
			public void onTimeout(int i) {
				updateProgress.postValue(UPGRADE_TIMEOUT);
			}
			@Override
			public void onStatusChanged(int i, int i1) {

			}
		});
		// 进行升级
		if (!isIgnore) {
			iTuyaOta.startOta();
		}
	}

	/**
	 * The cached dps are replayed to just the new listener, using the overload that sets no update
	 * source, privacy flags or user mark.
	 */
	protected void addDevListenerList(DevListener devListener) {
		if (mDevListenerList == null) {
			mDevListenerList = new ArrayList<>();
		}
		mDevListenerList.add(devListener);
		// 刚添加时，dp列表可能已经获取一次，避免初始化流程问题，手动进行一次
		DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
		if (deviceBean != null) {
			dispatchDpUpdate(devListener, deviceBean.getDps());
		}
	}

	/**
	 * updateFrom tags the source: 1 for cached dps from init, 2 for live updates. With no
	 * listeners, nothing runs, and isPrivate is not updated either.
	 */
	protected void dispatchDpUpdate(Map<String, Object> dps, int updateFrom) {

		if (mDevListenerList == null || mDevListenerList.isEmpty()) {
			return;
		}

		for (Map.Entry<String, Object> item : dps.entrySet()) {

			// 设备列表页隐私模式
			if (item.getKey().equals("105")) {
				// The value must be a Boolean, or the cast throws. For example, 105=false followed
				// by 245=true leaves isPrivate true.
				mBasicPrivate = (boolean) item.getValue();
				isPrivate.setValue(mBasicPrivate || mPrivacyModelSwitch);
			}
			if (item.getKey().equals("245")) {
				mPrivacyModelSwitch = (boolean) item.getValue();
				isPrivate.setValue(mBasicPrivate || mPrivacyModelSwitch);
			}
			DeviceDpBean<?> dpBean = DeviceDpBean.buildDpBean(item.getKey(), item.getValue(), updateFrom);
			// Privacy flags are still updated for keys that buildDpBean rejects.
			if (dpBean == null) {
				continue;
			}
			// Only the first update after a publish is flagged from user, because the key is
			// removed here.
			if (mDpRecord.contains(item.getKey())) {
				dpBean.setFormUser(true);
				mDpRecord.remove(item.getKey());
			}
			for (DevListener devListener : mDevListenerList) {
				devListener.onDpUpdate(dpBean);
			}
		}


	}

	/**
	 * Callers must have created mDevListenerList first; addDevListenerList always does this before
	 * calling.
	 */
	private void dispatchDpUpdate(DevListener devListener, Map<String, Object> dps) {
		if (mDevListenerList.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Object> item : dps.entrySet()) {
			DeviceDpBean<?> dpBean = DeviceDpBean.buildDpBean(item.getKey(), item.getValue());
			if (dpBean == null) {
				continue;
			}
			devListener.onDpUpdate(dpBean);
		}
	}

	protected String getDeviceName() {
		return mDeviceName;
	}

	protected String getDevId() {
		return mDevId;
	}

	protected long getHomeId() {
		return mHomeId;
	}

	/**
	 * Subclass hook. mDevId and mUid are already set when it runs, but the device name, home id,
	 * product id and mMDevice are not.
	 */
	protected abstract void init();

	protected void setDps(String[] keys, Object[] values) {
		// 固件升级中不允许设置dp
		if (updateProgress.getValue() != null && updateProgress.getValue() > -1){
			toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_firmware_upgrade)));
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		int i = 0;
		// values must be at least as long as keys. Strings are quoted without escaping, and other
		// values use their toString. For example, keys {"101","150"} and values {true,"a"} give
		// {"101":true,"150":"a"}.
		while (i < keys.length) {
			if (!mDpRecord.contains(keys[i])) {
				mDpRecord.add(keys[i]);
			}
			stringBuilder.append("\"");
			stringBuilder.append(keys[i]);
			stringBuilder.append("\"");
			stringBuilder.append(":");
			if (values[i] instanceof String) {
				stringBuilder.append("\"");
				stringBuilder.append(values[i]);
				stringBuilder.append("\"");
			} else {
				stringBuilder.append(values[i]);
			}
			// The comma is added whenever the incremented index has not reached the length, so no
			// trailing comma appears.
			if (keys.length != ++i) {
				stringBuilder.append(",");
			}
		}
		stringBuilder.append("}");
		LogUtils.d(TAG, "setDps -----> start:" + stringBuilder.toString());
		mMDevice.publishDps(stringBuilder.toString(), new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				LogUtils.e(TAG, "setDps onError: " + code + "|error:" + error);
			}

			@Override
			public void onSuccess() {
				LogUtils.e(TAG, "setDps onSuccess");
			}
		});
	}

	protected void setDps(List<String> keyList, List<Object> valueList) {
		setDps(keyList.toArray(new String[]{}), valueList.toArray(new Object[]{}));
	}

	/**
	 * Returns a bean in state 3 built at once, without waiting for the publish result, or null
	 * when an upgrade blocks the write; callers must handle null. Errors are only logged here.
	 */
	protected DeviceDpBean<Boolean> setBooleanDp(final String key, boolean value) {

		if (updateProgress.getValue() != null && updateProgress.getValue() > -1){
			toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_firmware_upgrade)));
			return null;
		}
		if (!mDpRecord.contains(key)) {
			mDpRecord.add(key);
		}
		String json = "{" + "\"" + key + "\"" + ":" + value + "}";
		LogUtils.d(TAG, "setBooleanDp -----> start:" + json);
		mMDevice.publishDps(json, new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				LogUtils.e(TAG, "setBooleanDp onError: " + code + "|error:" + error);
			}
			@Override
			public void onSuccess() {
				LogUtils.e(TAG, "setBooleanDp onSuccess");
			}
		});
		DeviceDpBean<Boolean> booleanDeviceDpBean = new DeviceDpBean<>();
		booleanDeviceDpBean.setDp(key);
		booleanDeviceDpBean.setData(value);
		booleanDeviceDpBean.setState(3);
		return booleanDeviceDpBean;
	}


	public void setPlayMusicSuccessListener(PlayMusicSuccessListener musicSuccessListener) {
		this.musicSuccessListener = musicSuccessListener;
	}

	protected DeviceDpBean<Integer> setIntDp(final String key, int value) {
		if (updateProgress.getValue() != null && updateProgress.getValue() > -1){
			toastData.setValue(new ToastBean(UiUtil.getString(R.string.now_firmware_upgrade)));
			return null;
		}
		if (!mDpRecord.contains(key)) {
			mDpRecord.add(key);
		}
		String json = "{" + "\"" + key + "\"" + ":" + value + "}";
		LogUtils.d(TAG, "setIntDp -----> start:" + json);
		mMDevice.publishDps(json, new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				// Unlike setBooleanDp, a failed int write also shows a failure toast.
				toastData.setValue(new ToastBean(UiUtil.getString(R.string.setting_fail)));
				LogUtils.e(TAG, "setIntDp -----> onError: " + code + "|error:" + error);
			}

			@Override
			public void onSuccess() {
				LogUtils.e(TAG, "setIntDp -----> onSuccess: " );
			}
		});
		DeviceDpBean<Integer> integerDeviceDpBean = new DeviceDpBean<>();
		integerDeviceDpBean.setDp(key);
		integerDeviceDpBean.setData(value);
		integerDeviceDpBean.setState(3);
		return integerDeviceDpBean;
	}

	protected DeviceDpBean<String> setStringDp(final String key, String value) {
		if (updateProgress.getValue() != null && updateProgress.getValue() > -1){
			ToastBean b = new ToastBean(UiUtil.getString(R.string.now_firmware_upgrade));
			toastData.setValue(b);
			return null;
		}
		if (!mDpRecord.contains(key)) {
			mDpRecord.add(key);
		}
		// The value is wrapped in quotes without escaping.
		String json = "{" + "\"" + key + "\"" + ":" + "\"" + value + "\"" + "}";
		LogUtils.d(TAG, "setStringDp -----> start:" + json);
		mMDevice.publishDps(json, new IResultCallback() {
			@Override
			public void onError(String code, String error) {
				toastData.setValue(new ToastBean(UiUtil.getString(R.string.setting_fail)));
				LogUtils.e(TAG, "onError: " + code + "|error: " + error);
			}

			@Override
			public void onSuccess() {
				LogUtils.d(TAG, "onSuccess: dp:'" + key + "'设置完成");
			}
		});
		DeviceDpBean<String> stringDeviceDpBean = new DeviceDpBean<>();
		stringDeviceDpBean.setDp(key);
		stringDeviceDpBean.setData(value);
		stringDeviceDpBean.setState(3);
		return stringDeviceDpBean;
	}

	// 通知消息数据流
	public static class ToastBean {
		private String msg;
		private int state;

		public ToastBean(String msg) {
			this.msg = msg;
			// The single-argument form sets state to -1.
			this.state = -1;
		}

		public ToastBean(String msg, int state) {
			this.msg = msg;
			this.state = state;
		}

		public String getMsg() {
			return msg;
		}

		public int getState() {
			return state;
		}
	}

	@Override
	protected void onCleared() {
		if (mDevListenerList != null) {
			mDevListenerList.clear();
		}
		// mMDevice exists only after init has run, so this line needs init to have been called.
		mMDevice.unRegisterDevListener();
		if (mUpgradeOta != null) {
			mUpgradeOta.setOtaListener(null);
			mUpgradeOta.onDestroy();
			mUpgradeOta = null;
		}
		super.onCleared();
	}

	/**
	 * Receives every dp bean built by either dispatch path, plus network status changes forwarded
	 * from the device listener.
	 */
	public interface DevListener {
		<T> void onDpUpdate(DeviceDpBean<T> deviceDpBean);

		void onNetworkStatusChanged(String devId, boolean online);
	}

}
