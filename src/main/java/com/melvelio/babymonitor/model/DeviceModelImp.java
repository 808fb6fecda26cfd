/*
 * A DeviceModel subclass that passes a null check to its parent and declares AddDeviceInterface,
 * the success and failure callback pair that addDevice's signature uses.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.bean.BaseBean;

public class DeviceModelImp extends DeviceModel{

    public DeviceModelImp() {
        super(null);
    }

    @Override
    public void addDevice(String ssid, String ssidPwd, String token, AddDeviceInterface addDeviceInterface) {

    }

    public interface AddDeviceInterface{
        void addDeviceSuccess(BaseBean baseBean);

        void addDeviceFail(Throwable throwable);
    }
}
