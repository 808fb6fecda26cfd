/*
 * A settings view model for a camera device that keeps one LiveData per numbered data point (dp)
 * and writes user changes back to the device. After init, every dp report goes through
 * dispatchDpUpdate, which picks the target LiveData by dp id and converts raw values such as the
 * privacy schedule JSON, the SD capacity string and the format progress. Most setters send a dp
 * through the inherited setBooleanDp, setStringDp or setDps and put the result into the matching
 * LiveData right away, before any report comes back. getSDStorage and getCameraCloudInfo add
 * lifecycle observers that query again on every ON_START of the given owner.
 */
package com.melvelio.babymonitor.viewModel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.model.DeviceModel;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.AbsCloudCallback;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingViewModel extends DeviceBaseViewModel {
    /**
     * Source-retention marker placed on setSdStorageState's parameter. It declares no members, so
     * nothing checks that callers pass one of the storage constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface SdStorageState{}

    String TAG = "DeviceSettingViewModel";

    /** 不录像 */
    public static final int NO_STORAGE_SD_STATE = 0;
    /**event 存储*/
    public static final int EVENT_STORAGE_SD_STATE = 1;
    /** 全天存储 */
    public static final int ALL_DAY_STORAGE_SD_STATE = 2;
    /** 空间不足 */
    public static final int NO_SPACE_SD_STATE = 3;
    /** 正在格式化 */
    public static final int NOW_FORMAT_SD_STATE = 4;
    /** 没有卡 */
    public static final int CARD_NOT_FOUND_SD_STATE = 5;
    /** SD卡正常 */
    public static final int NORMAL_SD_STATE = 1;
    /** SD卡异常 */
    public static final int ABNORMAL_SD_STATE = 2;


    /**
     * Codes stored in sdStorageFormatState. Dp 117 values pass through unchanged unless they
     * exceed 99, so progress values 0..99 share this LiveData with these negative codes.
     */
    public static final int ERROR_FORMAT_STATE = -2001;
    public static final int IN_PROGRESS_FORMAT_STATE = -2000;
    public static final int SD_ERROR_FORMAT_STATE = -2003;
    public static final int NO_SD_FORMAT_STATE = -2002;
    public static final int NOT_FORMAT_STATE = 0;

    /**
     * Created in init and used only by updateDeviceName, so it stays null until init has run.
     */
    private DeviceModel mDeviceModel;

    /**
     * Seeds three LiveData values so observers get a defined value before the first report: cloud
     * status -1, no card, and no format running.
     */
    public DeviceSettingViewModel(BaseView baseView) {
        super(baseView);
        cloudState.setValue(-1);
        sdCardState.setValue(CARD_NOT_FOUND_SD_STATE);
        sdStorageFormatState.setValue(NOT_FORMAT_STATE);
    }

    @Override
    protected void init() {
        // Every dp update from the device listener goes to dispatchDpUpdate. Network status
        // changes are ignored here.
        mDeviceModel = new DeviceModel(this);
        addDevListenerList(new DevListener() {
            @Override
            public <T> void onDpUpdate(DeviceDpBean<T> deviceDpBean) {
                dispatchDpUpdate(deviceDpBean);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }
        });
    }

    @Override
    public void initOtaListener() {
        // Without a device id no OTA query is made.
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        TuyaHomeSdk.newOTAInstance(getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Only the first entry of type 0 is used, because the loop breaks after it. Its
                // current version is always posted. Status 1 or 2 also publishes the entry as an
                // available update, and status 2 starts the upgrade immediately. postValue is used
                // because the SDK callback may not run on the main thread.
                for (UpgradeInfoBean upgradeInfoBean : list) {
                    if (upgradeInfoBean.getType() == 0) {
                        currentVersion.postValue(upgradeInfoBean.getCurrentVersion());
                        if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                            //更新
                            settingNewVersion.postValue(upgradeInfoBean);
                            //自动开始更新
                            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                                startUpgrade(true);
                            }
                        }
                        break;
                    }

                }
            }

            // OTA query failures are dropped, so currentVersion and settingNewVersion keep their
            // previous values.
            @Override
            public void onFailure(String s, String s1) { }
        });
    }

    /** 指示灯状态 */
    public MutableLiveData<DeviceDpBean<Boolean>> indicatorLightIsOn = new MutableLiveData<>();

    /** 是否是翻转 */
    public MutableLiveData<DeviceDpBean<Boolean>> isReverse = new MutableLiveData<>();

    /** 抗闪烁频率 188 */
    public MutableLiveData<DeviceDpBean<String>> hz = new MutableLiveData<>();

    /** 夜视模式 */
    public MutableLiveData<DeviceDpBean<String>> nightVisionModel = new MutableLiveData<>();

    /** 隐私开是否开启 */
    public MutableLiveData<DeviceDpBean<Boolean>> privacyIsOn = new MutableLiveData<>();

    /** 隐私时间列表 */
    public MutableLiveData<DeviceDpBean<List<String[]>>> privacyTimeList = new MutableLiveData<>();

    /** sd 存储状态 @SdStorageState */
    public MutableLiveData<DeviceDpBean<Integer>> sdStorageState = new MutableLiveData<>();

    /** 是否更新成功 */
    public MutableLiveData<Boolean> updateName = new MutableLiveData<>();

    /** SD存储容量 */
    public MutableLiveData<String[]> sdStorageCapacity = new MutableLiveData<>();

    /** SD存储开始格式状态 */
    public MutableLiveData<Integer> sdStorageFormatState = new MutableLiveData<>();

    /**
     * Filled only by initOtaListener when the firmware entry reports upgrade status 1 or 2.
     */
    public MutableLiveData<UpgradeInfoBean> settingNewVersion = new MutableLiveData<>();

    /** SD卡状态 */
    public MutableLiveData<Integer> sdCardState = new MutableLiveData<>();

    /** 云状态 */
    public MutableLiveData<Integer> cloudState = new MutableLiveData<>();

    /** 包月是否开启 */
    public MutableLiveData<DeviceDpBean<Boolean>> cloudIsOn = new MutableLiveData<>();

    /**
     * Filled from dp 249, which is split on commas. An empty report leaves the previous value in
     * place.
     */
    public MutableLiveData<String[]> deviceMacAndSn = new MutableLiveData<>();

    public void getSDStorage(LifecycleOwner lifecycleOwner) {
        // The query runs on every ON_START of the owner, not once. Other lifecycle events are
        // ignored.
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event != Lifecycle.Event.ON_START) {
                return;
            }
            mMDevice.getDp("109" , new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtils.e(TAG, "getSDStorage: "+ code +" | error:" + error);
                }

                @Override
                public void onSuccess() {
                    // A successful getDp only means the request finished, so the value of dp 109
                    // is read from the SDK's cached device bean. It is then wrapped in a one-entry
                    // map and dispatched with state 2.
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
                    if (deviceBean == null) {
                        return;
                    }
                    Map<String,Object> hashMap = new HashMap<>();
                    hashMap.put("109",deviceBean.getDps().get("109"));
                    dispatchDpUpdate(hashMap,2);
                }
            });
        });

    }
    
    /**
     * Posts true only when the response code is 200. Any other code, and any error, posts false.
     */
    public void updateDeviceName(String newName){
        mDeviceModel.updateDeviceName(getDeviceId(), newName,
                deviceInfoBean -> updateName.postValue(deviceInfoBean.getCode() == 200),
                error -> updateName.postValue(false));
    }

    /** 关闭隐私 */
    public void closePrivacy() {
        // Turns dp 105 and dp 245 off in a single write.
        setDps(new String[]{"105", "245"}, new Object[]{false,false});
    }

    /**
     * 初始化yun 
     * @param lifecycleOwner
     * @param plan 套餐
     */
    public void getCameraCloudInfo(LifecycleOwner lifecycleOwner, String plan) {
        // The cloud device is created with the given plan right away, outside the observer. Only
        // the status query is repeated on each ON_START.
        ITYCloudCamera camera = TuyaIPCSdk.getCloud().createCloudCamera();
        camera.createCloudDevice(plan, getDevId());
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START){
                CommonUtil.switchLanguage(BaseApplication.getContext());
                camera.queryCloudServiceStatus(getDevId(), new ITuyaResultCallback<CloudStatusBean>() {
                    @Override
                    public void onSuccess(CloudStatusBean cloudStatusBean) {
                        cloudState.postValue(cloudStatusBean.getStatus());
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Any query error posts 10001. Observers can tell this apart from the
                        // initial -1, which means no answer has arrived yet.
                        cloudState.postValue(10001);
                    }
                });
            }
        });
    }
    
    /** 格式化设备 */
    public void sdFormat(){
        // Format progress and errors come back through dp 117 into sdStorageFormatState.
        setBooleanDp("111", true);
    }

    /** 录制设置 */
    public void setSdStorageState(@SdStorageState int state) {
        // If the current value is unknown or 0 (master switch off), dp 150 is turned on together
        // with mode dp 151; otherwise only dp 151 is sent. Example: stored 0, user picks ALL_DAY,
        // so 150=true and 151="2" are sent; a later switch to EVENT sends only 151="1". Values
        // outside the three cases send nothing but are still stored below.
        DeviceDpBean<Integer> sdDp = sdStorageState.getValue();
        switch (state){
            case ALL_DAY_STORAGE_SD_STATE:
                if (sdDp == null || sdDp.getData() == 0){
                    // 打开总开关和存储模式
                    setDps(new String[]{"150", "151"}, new Object[]{true, "2"});
                }else {
                    setStringDp("151", "2");//全天存储
                }
                break;
            case EVENT_STORAGE_SD_STATE:
                if (sdDp == null || sdDp.getData() == 0){
                    // 打开总开关和存储模式
                    setDps(new String[]{"150", "151"}, new Object[]{true, "1"});
                }else {
                    setStringDp("151", "1");//事件存储
                }
                break;
            case NO_STORAGE_SD_STATE:
                setBooleanDp("150", false); //关闭总开关
                break;
        }
        // The chosen state is stored locally with an empty dp id and state 3. This lets the next
        // call's branch see the new value before the device reports back.
        sdStorageState.setValue(DeviceDpBean.buildDpBean("", state, 3));
    }

    /** 重启设备 */
    public boolean restartDevice(IResultCallback callback) {
        // With no network a toast is shown, nothing is sent, and false is returned. Otherwise true
        // only means the command was published; the outcome arrives through the callback.
        if (!BaseApplication.getApplication().haveNetWork()) {
            ToastBean it = new ToastBean(UiUtil.getString(R.string.now_network_unavailable), -2);
            toastData.setValue(it);
            return false;
        }
        // Dp 162 is published as a raw JSON string rather than through the typed setters.
        mMDevice.publishDps("{\"162\":true}", callback);
        return true;
    }

    /** 给设备解绑 */
    public boolean unbindDevice(IResultCallback callback) {
        // Same network guard as restartDevice. The removal result is reported only through the
        // callback.
        if (!BaseApplication.getApplication().haveNetWork()) {
            ToastBean it = new ToastBean(UiUtil.getString(R.string.now_network_unavailable), -2);
            toastData.setValue(it);
            return false;
        }
        TuyaHomeSdk.newDeviceInstance(getDevId()).removeDevice(callback);
        return true;
    }
    
    /**
     * 设置呼吸灯
     * @param isOn 是否开启
     */
    public void setBreathingLampState(boolean isOn){
        indicatorLightIsOn.setValue(setBooleanDp("101", isOn));
    }


    /**
     * 删除一个时间
     * @param index 删除的序号
     */
    public void removePrivacyTime(int index){
        // The list held by the current bean is edited in place, the whole list is resent as dp
        // 242, and the same list is republished in a new bean with state 3. An index out of range
        // makes List.remove throw.
        if (privacyTimeList.getValue() == null){
            return;
        }
        List<String[]> data = privacyTimeList.getValue().getData();
        data.remove(index);
        setStringDp("242", listToStr(data));
        DeviceDpBean<List<String[]>> bean = new DeviceDpBean<>();
        bean.setState(3);
        bean.setDp("242");
        bean.setData(data);
        privacyTimeList.setValue(bean);
    }

    /**
     * list 转为字符串
     */
    public String listToStr(List<String[]> list) {
        // Writes each row's first three elements as a quoted triple, with every quote preceded by
        // three backslashes. Example: one row {"08:00","09:00","1"} gives
        // [[\\\"08:00\\\",\\\"09:00\\\",\\\"1\\\"]]. An empty list gives "[]". Each row needs at
        // least three elements, and extra elements are ignored.
        String str = "[";
        String end;
        for (int i = 0; i < list.size(); ++i) {
            end = str + "[\\\\\\\"" + list.get(i)[0] + "\\\\\\\",";
            str = end + "\\\\\\\"" + list.get(i)[1] + "\\\\\\\",";
            if (i == list.size() - 1) {
                str = str + "\\\\\\\"" + list.get(i)[2] + "\\\\\\\"]]";
            } else {
                str = str + "\\\\\\\"" + list.get(i)[2] + "\\\\\\\"],";
            }
        }
        if (list.isEmpty()) {
            str = str + "]";
        }
        return str;
    }

    /**
     * 设置定时器状态
     */
    public void switchPrivacyTime(boolean isOn,int position){
        if (privacyTimeList.getValue() == null){
            return;
        }
        List<String[]> data = privacyTimeList.getValue().getData();
        // Element 2 holds the on/off flag as "1" or "0". The rest of the flow matches
        // removePrivacyTime.
        data.get(position)[2] = isOn ? "1" : "0";
        setStringDp("242", listToStr(data));
        DeviceDpBean<List<String[]>> bean = new DeviceDpBean<>();
        bean.setState(3);
        bean.setDp("242");
        bean.setData(data);
        privacyTimeList.setValue(bean);
    }
    
    /** 添加隐私时间 */
    public void addPrivacyTime(String[] time) {
        setPrivacyTime(time,-1);
    }

    /**
     * 设置隐私时间 设置后立刻返回值到privacyTimeList
     * @param time 时间,字符串数组长度为3，其中0 开始时间，1结束时间，2状态（1/0）
     * @param position position<0时为添加时间段 position>=0时为修改时间段
     */
    public void setPrivacyTime(String[] time, int position) {
        DeviceDpBean<List<String[]>> data = this.privacyTimeList.getValue();
        // Editing needs an existing list. Adding to a missing list starts a new one.
        if (data == null && position >= 0){
            return;
        }
        List<String[]> list;
        if (data == null) {
            list = new ArrayList<>();;
        }else {
            list = data.getData();
        }

        // Rejects a span whose start and end both equal those of another row; the row being edited
        // is skipped. Example: with row 0 = 22:00–06:00, adding 22:00–06:00 shows a toast and
        // sends nothing, while re-saving row 0 with the same times is allowed.
        for (int j = 0; j < list.size(); j++) {
            if (j != position && list.get(j)[0].equals(time[0]) && list.get(j)[1].equals(time[1])) {
                ToastBean bean = new ToastBean(UiUtil.getString(R.string.time_span_already_exists),
                        -2);
                toastData.setValue(bean);
                return;
            }
        }
        if (position<0){
            list.add(time);
        }else {
            list.set(position,time);
        }
        setStringDp("242", listToStr(list));
        DeviceDpBean<List<String[]>> bean = new DeviceDpBean<>();
        bean.setState(3);
        bean.setDp("242");
        bean.setData(list);
        privacyTimeList.setValue(bean);
    }

    /** 是否翻转 */
    public void videoReverse(boolean on) {
        isReverse.setValue(setBooleanDp("103", on));
    }

    /**
     * 包月开关
     * @param isOn 是否开启
     */
    public void yunStorage(boolean isOn){
        // Dp 241 switches the monthly cloud plan. The bean returned by setBooleanDp is published
        // right away.
        cloudIsOn.setValue(setBooleanDp("241", isOn));
    }
    
    public void setNightModel(String model) {
        // Dp 124 takes the mode string as given. It is not checked here.
        nightVisionModel.setValue(setStringDp("124", model));
    }

    /** 设置HZ */
    public void setHZ(boolean is50) {
        // Dp 188 uses "0" for 50 Hz and "1" for the other setting.
        hz.setValue(setStringDp("188", is50 ? "0" : "1"));
    }

    public void goToBuyYunStorage(Context context) {

        // The app language is forced to English before the purchase flow opens. Only the error
        // callback calls switchLanguage again, without a language argument.
        CommonUtil.switchLanguage(BaseApplication.getContext(), "en");
        AbsCameraCloudPurchaseService service = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
        service.buyCloudStorage(context, TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId()),
                String.valueOf(getHomeId()), new AbsCloudCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtils.e(TAG, "onError: goToBuyYunStorage");
                        CommonUtil.switchLanguage(BaseApplication.getContext());
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /** 切换隐私开关 */
    public void switchPrivacy(boolean isOn){
        privacyIsOn.setValue(setBooleanDp("105", isOn));
    }

    /**
     * The dp id checks are independent ifs, and the generic casts are unchecked, so the data's
     * actual type is not verified at this point.
     */
    private  <T> void dispatchDpUpdate(DeviceDpBean<T> dp){
        if (dp.getDp().equals("105")) {
            privacyIsOn.setValue((DeviceDpBean<Boolean>) dp);
        }
        if (dp.getDp().equals("101")) {
            indicatorLightIsOn.setValue((DeviceDpBean<Boolean>) dp);
        }
        if (dp.getDp().equals("103")) {
            isReverse.setValue((DeviceDpBean<Boolean>) dp);
        }
        if (dp.getDp().equals("188")){
            hz.setValue((DeviceDpBean<String>) dp);
        }
        if(dp.getDp().equals("124")){
            nightVisionModel.setValue((DeviceDpBean<String>) dp);
        }
        if(dp.getDp().equals("242")){
            String data = (String) dp.getData();
            if (!TextUtils.isEmpty(data)){
                try{
                    Gson gson = UiUtil.Singleton.INSTANCE.getGson();
                    List<String[]> list;
                    DeviceDpBean<List<String[]>> privacyList = privacyTimeList.getValue();
                    // Parsing happens before the existing list is cleared, so a parse error leaves
                    // the old schedule untouched. On success the existing list instance is
                    // refilled rather than replaced, so anyone holding that list sees the new
                    // rows. The bean is published with state 2.
                    List<String[]> parsed = gson.fromJson(data, new TypeToken<List<String[]>>(){}.getType());
                    if (privacyList != null){
                        list  = privacyList.getData();
                        list.clear();
                        list.addAll(parsed);
                    }else {
                        list = parsed;
                    }
                    DeviceDpBean<List<String[]>> bean = new DeviceDpBean<>();
                    bean.setDp("242");
                    bean.setState(2);
                    bean.setData(list);
                    privacyTimeList.setValue(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if (dp.getDp().equals("150") && Boolean.FALSE.equals(dp.getData())){
            // A report of dp 150 turned off stores 0, so the next setSdStorageState call resends
            // the master switch along with the mode.
            this.sdStorageState.setValue(DeviceDpBean.buildDpBean(dp.getDp(), 0, dp.getState()));
        }else if (dp.getDp().equals("151")){
            if (dp.getData() instanceof Integer){
                this.sdStorageState.setValue((DeviceDpBean<Integer>) dp);
            }else {
                this.sdStorageState.setValue(DeviceDpBean.transformDpBean(dp));
            }

        }

        if (dp.getDp().equals("109")){
            String data = (String) dp.getData();
            if (TextUtils.isEmpty(data)){
                return;
            }
            // Expects three '|' separated byte counts, each divided by 1024 twice and shown with
            // two decimals. Example: "2097152|1048576|1048576" gives "2.00", "1.00", "1.00". Fewer
            // fields or non-numeric text throw, and nothing here catches it. String.format uses
            // the default locale, so the decimal separator can differ.
            String[] bean = data.split("\\|");
            String[] sdStorage = new String[3];
            sdStorage[0] = String.format("%.2f", (Long.parseLong(bean[0]) / 1024. / 1024.));
            sdStorage[1] = String.format("%.2f", (Long.parseLong(bean[1]) / 1024. / 1024.));
            sdStorage[2] = String.format("%.2f", (Long.parseLong(bean[2]) / 1024. / 1024.));
            this.sdStorageCapacity.setValue(sdStorage);
        }
        if (dp.getDp().equals("110")){
            // Integer values are stored directly, and others go through transformDpBean. Only the
            // plain number is published, without dp metadata.
            if (dp.getData() instanceof Integer){
                sdCardState.setValue((Integer) dp.getData());
            }else {
                DeviceDpBean<Integer> bean =  DeviceDpBean.transformDpBean(dp);
                sdCardState.setValue(bean.getData());
            }

        }

        if (dp.getDp().equals("117")){
            int formatState = -1;
            if (dp.getData() instanceof Integer){
                formatState =  (Integer) dp.getData();
            }else {
                DeviceDpBean<Integer> bean =  DeviceDpBean.transformDpBean(dp);
                formatState = bean.getData();
            }
            // Values above 99 reset to NOT_FORMAT_STATE. Example: 100 becomes 0, 45 stays 45, and
            // -2001 stays -2001.
            if (formatState > 99){
                formatState = NOT_FORMAT_STATE;
            }
            sdStorageFormatState.setValue(formatState);
        }

        // Dp 241 reports overwrite the optimistic value set by yunStorage.
        if(dp.getDp().equals("241")){
            cloudIsOn.setValue((DeviceDpBean<Boolean>) dp);
        }
        if (dp.getDp().equals("249")){
            String data = (String) dp.getData();
            if (!TextUtils.isEmpty(data)){
                String[] split = data.split(",");
                deviceMacAndSn.setValue(split);
            }

        }
    }

    /**
     * Adds nothing to the inherited name lookup.
     */
    @Override
    public String getDeviceName() {
        return super.getDeviceName();
    }

    /**
     * 获取设备ID
     * @return devId
     */
    public String getDeviceId(){
        // Same value as getDevId, exposed as a public accessor.
        return getDevId();
    }
}
