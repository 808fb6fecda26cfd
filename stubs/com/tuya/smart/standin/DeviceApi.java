// Stand-in for the Tuya SDK's device handle: commands to one device of the in-memory cloud and the
// reports its listeners get back.
package com.tuya.smart.standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceApi implements ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    public DeviceApi(String devId) {
        this.devId = devId;
    }

    // The device, or null after an error was posted to callback.
    private DeviceBean device(IResultCallback callback, boolean mustBeOnline) {
        DeviceBean d = TuyaCloud.devices.get(devId);
        if (d == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.DEVICE_NOT_EXIST, "No such device: " + devId));
        } else if (mustBeOnline && !d.isOnline) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.DEVICE_OFFLINE, "The device is offline"));
            return null;
        }
        return d;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        TuyaCloud.devListeners(devId).add(listener);
    }

    @Override
    public void unRegisterDevListener() {
        TuyaCloud.devListeners(devId).remove(listener);
        listener = null;
    }

    // The device takes the data points and reports them back to every listener.
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean d = device(callback, true);
        if (d == null) {
            return;
        }
        TuyaCloud.storeDps(d, dps);
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.forDevListeners(devId, l -> l.onDpUpdate(devId, dps));
    }

    // Asks the device to report one data point; the value comes through onDpUpdate.
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        DeviceBean d = device(callback, true);
        if (d == null) {
            return;
        }
        TuyaCloud.post(callback::onSuccess);
        if (d.dps.containsKey(dpId)) {
            JSONObject report = new JSONObject();
            report.put(dpId, d.dps.get(dpId));
            String json = report.toJSONString();
            TuyaCloud.forDevListeners(devId, l -> l.onDpUpdate(devId, json));
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean d = device(callback, false);
        if (d == null) {
            return;
        }
        d.name = name;
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.forDevListeners(devId, l -> l.onDevInfoUpdate(devId));
    }

    // Takes the device out of its home.
    @Override
    public void removeDevice(IResultCallback callback) {
        DeviceBean d = device(callback, false);
        if (d == null) {
            return;
        }
        TuyaCloud.removeDevice(d);
        TuyaCloud.post(callback::onSuccess);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
