/*
 * Keeps one device's AI and soothing settings in LiveData fields and keeps them in step with its
 * data points (DPs). Device reports arrive through the listener registered in init and are routed
 * by dispatchDpUpdate, which parses the string payloads for the activity area, danger zones and
 * audio status into typed beans. The switch and set methods write DPs and publish the new value
 * locally at once. saveAudio uploads the local WAV, has the server store it, then writes DP 250.
 * The device's later type 2 report on DP 250 makes dispatchDpUpdate confirm the audio with the
 * server, and isAudioSetting links those two halves.
 */
package com.melvelio.babymonitor.viewModel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.facebook.common.util.Hex;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.DeviceAudioBean;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.bean.StsBean;
import com.melvelio.babymonitor.model.DeviceModel;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.OssUtil;
import com.melvelio.babymonitor.util.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class DeviceAiSettingViewModel extends DeviceBaseViewModel{
    static String TAG = "DeviceAiSettingViewModel";

    /**
     * One fixed WAV file under the app's external files directory; saveAudio reads it and several
     * failure paths delete it, so a recording must be written here before saveAudio is called.
     */
    public static final String WAV_LOCAL_PATH = BaseApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/appData/temp/temp.wav";

    //哭声识别开关
    public MutableLiveData<DeviceDpBean<Boolean>> cryIsOn = new MutableLiveData<>();

    //踢被子开关
    public MutableLiveData<DeviceDpBean<Boolean>> kickQuiltIsOn = new MutableLiveData<>();

    //捂脸开关
    public MutableLiveData<DeviceDpBean<Boolean>> coverFaceIsOn = new MutableLiveData<>();
    //短时间内未活动开关
    public MutableLiveData<DeviceDpBean<Boolean>> moveIsOn = new MutableLiveData<>();
    //宝宝微笑开关
    public MutableLiveData<DeviceDpBean<Boolean>> smileIsOn = new MutableLiveData<>();

    public MutableLiveData<DeviceDpBean<Boolean>> dangerAreaIsOn = new MutableLiveData<>();

    //呼吸灯开关
    public MutableLiveData<DeviceDpBean<Boolean>> breathingLampIsOn = new MutableLiveData<>();
    //安抚时长
    public MutableLiveData<DeviceDpBean<Integer>> appeaseDuration = new MutableLiveData<>();
    //安抚音乐开关
    public MutableLiveData<DeviceDpBean<Boolean>> appeaseMusicIsOn = new MutableLiveData<>();


    //当前安抚音乐
    public MutableLiveData<DeviceDpBean<Integer>> currentAppeaseMusic = new MutableLiveData<>();


    /**
     * True only when the server's audio list for this device is non-empty; set by getAudioInfo.
     */
    public MutableLiveData<Boolean> haveAudio = new MutableLiveData<>();

    /**
     * True from the start of saveAudio until the save fails or the device's type 2 report is
     * confirmed; dispatchDpUpdate confirms with the server only while it is true.
     */
    public MutableLiveData<Boolean> isAudioSetting = new MutableLiveData<>();

    //宝宝活动区域信息
    public MutableLiveData<DeviceDpBean<int[][]>> babyArea = new MutableLiveData<>();

    //危险区域信息
    public MutableLiveData<DeviceDpBean<List<int[][]>>> dangerArea = new MutableLiveData<>();

    /**
     * Both audio flags start as false so they are never null; dispatchDpUpdate unboxes
     * isAudioSetting directly.
     */
    public DeviceAiSettingViewModel(BaseView baseView) {
        super(baseView);
        haveAudio.setValue(false);
        isAudioSetting.setValue(false);
    }

    @Override
    protected void init() {

        // Routes every DP report of the device into dispatchDpUpdate; network status changes are
        // ignored here.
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

    /**
     * Each DP id is tested in its own if, so a report updates only the LiveData whose id matches,
     * and unknown ids are dropped. Boolean DPs are cast without a check, so their payload is taken
     * to be a Boolean already. setValue is used, so this must run on the main thread.
     */
    private <T> void dispatchDpUpdate(DeviceDpBean<T> deviceDpBean) {
        if (deviceDpBean.getDp().equals("167")) {
            cryIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("232")) {
            kickQuiltIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("236")) {
            coverFaceIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("233")) {
            smileIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("134")) {
            moveIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("254")) {
            dangerAreaIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("166")) {
            // Integer payloads pass through unchanged; any other payload type is converted by
            // transformDpBean.
            if (deviceDpBean.getData() instanceof Integer){
                appeaseDuration.setValue((DeviceDpBean<Integer>)deviceDpBean);
            }else{
                appeaseDuration.setValue(DeviceDpBean.transformDpBean(deviceDpBean));
            }
        }
        if (deviceDpBean.getDp().equals("239")) {
            breathingLampIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("244")) {
            appeaseMusicIsOn.setValue((DeviceDpBean<Boolean>)deviceDpBean);
        }
        if (deviceDpBean.getDp().equals("251")) {
            if (deviceDpBean.getData() instanceof Integer){
                currentAppeaseMusic.setValue((DeviceDpBean<Integer>)deviceDpBean);
            }else{
                currentAppeaseMusic.setValue(DeviceDpBean.transformDpBean(deviceDpBean));
            }
        }
        if (deviceDpBean.getDp().equals("250")) {
            //查看是否需要对DP点做个编码
            String data;
            // A non-string payload is treated like an empty one and ignored.
            if (deviceDpBean.getData() instanceof String) {
                data = (String) deviceDpBean.getData();
            }else{
                data = "";
            }
            if (!TextUtils.isEmpty(data)){
                DeviceAudioBean audioBean = null;
                // The payload is parsed as it is first; if that throws, JSON escape sequences are
                // removed and the parse is retried once, and a second failure is not caught here.
                try {
                    audioBean = new Gson().fromJson(data,DeviceAudioBean.class);
                }catch (Exception e){
                    data = StringEscapeUtils.unescapeJson(data);
                    audioBean = new Gson().fromJson(data,DeviceAudioBean.class);
                }

                // Type 2 is acted on only while isAudioSetting is true, that is during a save
                // begun by saveAudio; a type 2 report at any other time is only logged.
                Boolean state = isAudioSetting.getValue();
                if (null != audioBean){
                    int type = audioBean.getType();
                    switch (type){
                        case 2:
                            //设备录音完成
                            LogUtils.d(TAG,"dispatchDpUpdate:  " + state);
                            if (state){
                                // Confirms the uploaded audio with the server. Both outcomes clear
                                // isAudioSetting and show a toast, and only success calls
                                // getAudioInfo to refresh haveAudio. The callbacks use postValue,
                                // so they work from any thread.
                                DeviceModel deviceModel = new DeviceModel(this);
                                deviceModel.confirmAddAudioToDevice(getDevId(), audioSettingBean -> {
                                    if (audioSettingBean.getCode() != 200){
                                        toastData.postValue(new ToastBean(UiUtil.getString(R.string.setting_fail)));
                                        isAudioSetting.postValue(false);
                                        LogUtils.e(TAG,"call: 确定保存失败");
                                    }else{
                                        toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_appease_audio_success)));
                                        isAudioSetting.postValue(false);
                                        getAudioInfo();
                                    }
                                }, throwable -> {
                                    toastData.postValue(new ToastBean(UiUtil.getString(R.string.setting_fail)));
                                    isAudioSetting.postValue(false);
                                });
                            }
                            break;
                        // Types 3 and 4 are only logged, and any other type has no effect.
                        case 3:
                            //原声安抚操作失败
                            LogUtils.e(TAG,"updateUiByDp: 原声安抚操作失败");
                            break;
                        case 4:
                            //操作超时
                            LogUtils.e(TAG,"updateUiByDp: 原声安抚操作超时");
                            break;
                    }
                }
            }
        }

        if (deviceDpBean.getDp().equals("246")) {
            String data = (String) deviceDpBean.getData();

            if (!TextUtils.isEmpty(data)){
            try {
                // The payload is up to four "x,y" pairs joined by ';'. For example,
                // "10,20;30,40;50,60;70,80" gives the rows {10,20}, {30,40}, {50,60}, {70,80}.
                // Fewer pairs leave the remaining rows at 0,0. A fifth pair or a non-number
                // throws, which is caught and leaves babyArea unchanged.
                String[] split = data.split(";");
                int[][] activityArea = new int[4][2];
                for (int i = 0; i < split.length; i++) {
                    String[] split1 = split[i].split(",");
                    activityArea[i][0] = Integer.parseInt(split1[0]);
                    activityArea[i][1] = Integer.parseInt(split1[1]);
                }

                // The rows keep the order of the string, which is the order setActivityArea
                // writes, so a write and a later read agree.
                DeviceDpBean dpBean = new DeviceDpBean<int[][]>();
                dpBean.setDp("246");
                dpBean.setState(deviceDpBean.getState());
                dpBean.setData(activityArea);
                babyArea.setValue(dpBean);

            } catch (Exception e) {
                    e.printStackTrace();
            }
            }
        }


        if (deviceDpBean.getDp().equals("253")) {
            String data = (String) deviceDpBean.getData();
            LogUtils.e(TAG,"dispatchDpUpdate: " + data);
            if (!TextUtils.isEmpty(data)){
                List<int[][]> dangerZone = new ArrayList<>();
                DeviceDpBean dpBean;
                try {
                    // The payload is a JSON list of zones, each zone an array of four "x,y"
                    // strings.
                    List<String[]> dangerAreaList = UiUtil.Singleton.INSTANCE.getGson().fromJson(data, new TypeToken<List<String[]>>(){}.getType());
                    for (int i = 0; i < dangerAreaList.size(); i++) {
                        int[][] activityArea = new int[4][2];
                        // Strings 0, 3, 1 and 2 go to rows 0, 1, 2 and 3, which undoes the 0, 2,
                        // 3, 1 order written by dangerZoneDpDataEncode. For a zone
                        // ["1,2","5,6","7,8","3,4"] the rows become {1,2}, {3,4}, {5,6}, {7,8}.
                        String[] split1 = dangerAreaList.get(i)[0].split(",");
                        activityArea[0][0] = Integer.parseInt(split1[0]);
                        activityArea[0][1] = Integer.parseInt(split1[1]);
                        String[] split4 = dangerAreaList.get(i)[3].split(",");
                        activityArea[1][0] = Integer.parseInt(split4[0]);
                        activityArea[1][1] = Integer.parseInt(split4[1]);
                        String[] split2 = dangerAreaList.get(i)[1].split(",");
                        activityArea[2][0] = Integer.parseInt(split2[0]);
                        activityArea[2][1] = Integer.parseInt(split2[1]);
                        String[] split3 = dangerAreaList.get(i)[2].split(",");
                        activityArea[3][0] = Integer.parseInt(split3[0]);
                        activityArea[3][1] = Integer.parseInt(split3[1]);
                        dangerZone.add(activityArea);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG,e.getLocalizedMessage());

                    e.printStackTrace();
                } finally {
                    // This runs even after a parse error, so dangerArea receives the zones parsed
                    // before the failure, possibly an empty list, instead of keeping its old
                    // value.
                    dpBean = new DeviceDpBean<List<int[][]>>();
                    dpBean.setDp("253");
                    dpBean.setData(dangerZone);
                    dpBean.setState(deviceDpBean.getState());
                    dangerArea.setValue(dpBean);
                }
            }
        }
    }

    //哭声识别开关
    public void switchCrying(boolean state) {
        // Each switch publishes the bean from setBooleanDp straight away instead of waiting for
        // the device to report the DP back; a later report through dispatchDpUpdate overwrites it.
        cryIsOn.setValue(setBooleanDp("167", state));
    }

    //捂脸开关
    public void switchFace(boolean state) {
        coverFaceIsOn.setValue(setBooleanDp("236", state));
    }

    //踢被子开关
    public void switchKq(boolean state) {
        kickQuiltIsOn.setValue(setBooleanDp("232", state));
    }

    public void switchSmile(boolean state) {
        smileIsOn.setValue(setBooleanDp("233", state));
    }

    //短时间内未活动
    public void switchCheckActivity(boolean state) {
        moveIsOn.setValue(setBooleanDp("134", state));
    }

    //危险区域开关
    public void switchDangerZone(boolean state) {
        dangerAreaIsOn.setValue(setBooleanDp("254", state));
    }

    //安抚时长
    public void setDuration(int timer) {
        appeaseDuration.setValue(setIntDp("166", timer));
    }

    //呼吸灯开关
    public void breathingLight(Boolean isOn) {
        breathingLampIsOn.setValue(setBooleanDp("239", isOn));
    }

    //安抚音乐开关
    public void switchSoothingMusic(boolean state) {
        appeaseMusicIsOn.setValue(setBooleanDp("244", state));
    }

    //播放音乐
    public void playMusic(int musicId) {
        currentAppeaseMusic.setValue(setIntDp("251", musicId));
    }

    //设置宝宝活动区域
    public void setActivityArea(int[] firstPoint, int[] secondPoint, int[] thirdPoint, int[] fourthPoint) {

        // Points are sent in the order first, third, fourth, second, and babyArea below uses the
        // same row order, so it matches what DP 246 decodes to. For example, first (1,2), second
        // (3,4), third (5,6) and fourth (7,8) give "1,2;5,6;7,8;3,4".
        String activityArea = new StringBuilder().
                append(firstPoint[0]).append(",").append(firstPoint[1]).append(";").
                append(thirdPoint[0]).append(",").append(thirdPoint[1]).append(";").
                append(fourthPoint[0]).append(",").append(fourthPoint[1]).append(";").
                append(secondPoint[0]).append(",").append(secondPoint[1]).toString();
        // The text is wrapped in a backslash-quote pair on each side before it is sent.
        setStringDp("246", "\\\""+activityArea+"\\\"");

        DeviceDpBean dpBean = new DeviceDpBean<int[][]>();
        dpBean.setDp("246");
        dpBean.setData(new int[][]{firstPoint,thirdPoint,fourthPoint,secondPoint});
        // The value is published locally at once with state 3, as in setDangerZone, without
        // waiting for the device's report.
        dpBean.setState(3);
        babyArea.setValue(dpBean);
    }

    //设置危险区域
    public void setDangerZone(List<int[][]> datas) {
        // The encoded text goes to the device, while the caller's own list is what gets published,
        // so dangerArea holds the same arrays the caller passed.
        setStringDp("253", dangerZoneDpDataEncode(datas));
        DeviceDpBean dpBean = new DeviceDpBean<List<int[][]>>();
        dpBean.setDp("253");
        dpBean.setData(datas);
        dpBean.setState(3);
        dangerArea.setValue(dpBean);
    }


    /**
     * Builds a list with one inner list per zone, and each point is written as "x,y" between
     * quotes that carry three backslashes each, so two rounds of JSON unescaping turn each one
     * into a plain quote.
     */
    public String dangerZoneDpDataEncode(List<int[][]> datas){


        // An empty list gives "[]"; zones are separated by commas, with none after the last.
        StringBuilder dangerZoneDp = new StringBuilder("[");
        for (int i = 0; i < datas.size(); i++) {
            dangerZoneDp.append("[");
            // Rows are written in the order 0, 2, 3, 1, which dispatchDpUpdate reverses for DP
            // 253. For one zone {{1,2},{3,4},{5,6},{7,8}}, the inner list holds "1,2", "5,6",
            // "7,8", "3,4".
            dangerZoneDp.append("\\\\\\\"").append(+datas.get(i)[0][0]).append(",").append(datas.get(i)[0][1]).append("\\\\\\\",");
            dangerZoneDp.append("\\\\\\\"").append(+datas.get(i)[2][0]).append(",").append(datas.get(i)[2][1]).append("\\\\\\\",");
            dangerZoneDp.append("\\\\\\\"").append(+datas.get(i)[3][0]).append(",").append(datas.get(i)[3][1]).append("\\\\\\\",");
            dangerZoneDp.append("\\\\\\\"").append(+datas.get(i)[1][0]).append(",").append(datas.get(i)[1][1]).append("\\\\\\\"");
            if (i == datas.size() - 1){
                dangerZoneDp.append("]");
            }else{
                dangerZoneDp.append("]").append(",");
            }
        }
        dangerZoneDp.append("]");

        return dangerZoneDp.toString();
    }


    //获取原声安抚音频
    public void getAudioInfo() {
        // Sets haveAudio from the server's audio list for this device. A non-200 code or a request
        // error also deletes the local WAV, while a 200 reply with an empty list sets false but
        // keeps the file.
        DeviceModel model = new DeviceModel(DeviceAiSettingViewModel.this);
        model.getDeviceAudio(getDevId(),originalAudioBean -> {
            if (originalAudioBean.getCode() != 200){
                haveAudio.setValue(false);
                File file = new File(WAV_LOCAL_PATH);
                if (file.exists()) {
                    file.delete();
                }
            }else{
                if (originalAudioBean.getData().getAudioList().isEmpty()){
                    haveAudio.setValue(false);
                    return;
                }
                haveAudio.setValue(true);
            }
        },throwable -> {
            haveAudio.setValue(false);
            File file = new File(WAV_LOCAL_PATH);
            if (file.exists()) {
                file.delete();
            }
        });
    }

    /**
     * Needs a recording already at WAV_LOCAL_PATH. It sets isAudioSetting on the calling thread,
     * then runs the hashing, the credential fetch, the upload and the server copy off that thread,
     * and each failure posts a toast and clears isAudioSetting. Success ends with a write to DP
     * 250, and the flag stays true until the device answers on that DP.
     */
    public void saveAudio() {

        DeviceModel model = new DeviceModel(this);

        isAudioSetting.setValue(true);
        new Thread(() -> {
            String md5;
            try (FileInputStream fis = new FileInputStream(WAV_LOCAL_PATH)) {
                // The MD5 of the whole file, as lower-case hex, is sent to the server with the
                // copy request and to the device inside DP 250.
                md5 = Hex.encodeHex(DigestUtils.md5(fis), false).toLowerCase();
            } catch (IOException e) {
                toastData.postValue(new ToastBean(UiUtil.getString(R.string.file_save_fail)));
                isAudioSetting.postValue(false);
                File file = new File(WAV_LOCAL_PATH);
                if (file.exists()) {
                    file.delete();
                }
                LogUtils.e(TAG,"addAudioToDevice: md5计算失败");
                return;
            }

            //OSS上传
            String uuid = UUID.randomUUID().toString();
            // The object key is made of "audio/", a date string from the current time and a random
            // UUID, so each save uploads to a new key.
            String path = "audio/" + DateFormatUtils.long2Str(System.currentTimeMillis(), false) + "/" + uuid + ".wav";


            // Fetches temporary STS credentials, which are used only to build the OssUtil client
            // for this one upload.
            model.getSts(stsBean -> {
                if (stsBean.getCode() != 200) {
                    toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_preview_upload_fail)));
                    isAudioSetting.postValue(false);
                    return;
                }
                StsBean.DataBean.CredentialsBean credentials = stsBean.getData().getCredentials();
                OssUtil ossUtil = new OssUtil(BaseApplication.getContext(), "https://oss.files.example/", path,
                        credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken(),
                        "https://oss-cn-shenzhen.aliyuncs.com", "temp-audio-bucket");

                ossUtil.uploadImage(WAV_LOCAL_PATH, new OssUtil.OSSCallback() {
                    @Override
                    public void onSuccess(List<String> urlList) {
                        LogUtils.d(urlList.toString());
                        // The file is first uploaded to the temporary bucket, then the server is
                        // asked to copy that path for this device; the device is told about the
                        // audio only when that copy returns 200.
                        model.copyFile(getDevId(), path, md5, stringBaseBean -> {
                            if (stringBaseBean.getCode() != 200) {
                                //永久存储失败
                                toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_preview_upload_fail)));
                                isAudioSetting.postValue(false);
                                File file = new File(WAV_LOCAL_PATH);
                                if (file.exists()) {
                                    file.delete();
                                }
                            } else {
                                //永久存储成功
                                DeviceAudioBean bean = new DeviceAudioBean();
                                // The URL is the first one the upload reported. Type 0 is sent
                                // here, while dispatchDpUpdate acts only on types 2, 3 and 4
                                // coming back.
                                bean.setMd5(md5);
                                bean.setUrl(urlList.get(0));
                                bean.setType(0);
                                // No toast or flag change happens here; the outcome arrives with
                                // the device's later DP 250 update.
                                setStringDp("250", getDeviceAudioBean(bean));
                            }
                        }, throwable -> {
                            //上传失败
                            toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_preview_upload_fail)));
                            isAudioSetting.postValue(false);
                            LogUtils.e(TAG,"addAudioToDevice: 音频上传失败");
                            File file = new File(WAV_LOCAL_PATH);
                            if (file.exists()) {
                                file.delete();
                            }
                        });
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServiceException serviceException) {
                        toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_preview_upload_fail)));
                        isAudioSetting.postValue(false);
                        if (clientException != null) {
                            LogUtils.e(clientException.getMessage());
                        }
                        if (serviceException != null) {
                            LogUtils.e(serviceException.getMessage());
                        }
                    }
                });

            }, throwable -> {
                //Token获取失败
                toastData.postValue(new ToastBean(UiUtil.getString(R.string.device_preview_upload_fail)));
                isAudioSetting.postValue(false);
                LogUtils.e(TAG,"addAudioToDevice: 音频上传失败");
                File file = new File(WAV_LOCAL_PATH);
                if (file.exists()) {
                    file.delete();
                }
            });
        }).start();
    }

    /**
     * Builds the DP 250 payload as an object with url, md5, uid and type, using the same
     * triple-backslash quoting as dangerZoneDpDataEncode. String values are inserted as they are,
     * and type is written as a bare number, so the object ends with \\\"type\\\":0 for the bean
     * built in saveAudio.
     */
    final String getDeviceAudioBean(DeviceAudioBean bean) {
        StringBuilder sb = new StringBuilder("");
        sb.append("{");
        sb.append("\\\\\\\"").append("url").append("\\\\\\\":");
        sb.append("\\\\\\\"").append(bean.getUrl()).append("\\\\\\\",");
        sb.append("\\\\\\\"").append("md5").append("\\\\\\\":");
        sb.append("\\\\\\\"").append(bean.getMd5()).append("\\\\\\\",");
        sb.append("\\\\\\\"").append("uid").append("\\\\\\\":");
        sb.append("\\\\\\\"").append(getTuyaUid()).append("\\\\\\\",");
        sb.append("\\\\\\\"").append("type").append("\\\\\\\":");
        sb.append(bean.getType());
        sb.append("}");

        return sb.toString();
    }
}
