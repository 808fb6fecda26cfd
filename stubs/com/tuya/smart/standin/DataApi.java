// Stand-in for the Tuya SDK's device data cache: the devices the in-memory cloud keeps.
package com.tuya.smart.standin;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DataApi {
    public DeviceBean getDeviceBean(String devId) {
        return TuyaCloud.devices.get(devId);
    }
}
