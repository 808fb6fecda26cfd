/*
 * Sends the device requests: renaming a device, listing and confirming its soothing audio,
 * fetching temporary upload credentials and recording an uploaded file. Each method hands the
 * endpoint's Observable, with its success and failure actions, to the inherited subscribe.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DeviceAudioListBean;
import com.melvelio.babymonitor.bean.StsBean;
import com.melvelio.babymonitor.http.RetrofitConfig;

import rx.functions.Action1;

/**
 * Device requests of the app's backend; results arrive on the main thread.
 */
public class DeviceModel extends BaseModel {

    public DeviceModel(RetrofitConfig.BaseCheckInterface checkInterface) {
        super(checkInterface);
    }

    public void addDevice(String ssid,String ssidPwd,String token,DeviceModelImp.AddDeviceInterface addDeviceInterface) {

    }

    public void updateDeviceName(String devId, String newName, Action1<BaseBean> success, Action1<Throwable> fail) {
        // devId goes out as the sid form field; the audio and copy methods below do the same.
        subscribe(getRetrofitInterface().updateDeviceName(devId, newName), success, fail);
    }

    public void getDeviceAudio(String devId, Action1<DeviceAudioListBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().getDeviceAudio(devId), success, fail);
    }

    public void confirmAddAudioToDevice(String devId, Action1<BaseBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().confirmAddAudioToDevice(devId), success, fail);
    }

    public void getSts(Action1<StsBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().getSts(), success, fail);
    }

    public void copyFile(String devId, String ossPath, String md5, Action1<BaseBean> success, Action1<Throwable> fail) {
        // ossPath and md5 are sent unchanged as the path and md5 fields; this method neither
        // uploads nor hashes the file.
        subscribe(getRetrofitInterface().copyFile(devId, ossPath, md5), success, fail);
    }
}
