// Stand-in for the Tuya SDK's device handle: commands to one device of the in-memory cloud and the
// reports its listeners get back.
package com.tuya.smart.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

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
        String report = unescape(dps);
        TuyaCloud.storeDps(d, report);
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.forDevListeners(devId, l -> l.onDpUpdate(devId, report));
    }

    // The app sends some string data points with one more layer of escaping: the value arrives
    // quoted as a whole, "0,1" with its quotes, or with its inner quotes escaped, [[\"01:00\"]].
    // The camera takes that layer off and keeps and reports the plain value (0,1 or [["01:00"]]).
    private static String unescape(String dps) {
        JSONObject values = JSON.parseObject(dps);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() instanceof String) {
                String v = (String) e.getValue();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                e.setValue(v.replace("\\\"", "\""));
            }
        }
        return values.toJSONString();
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
