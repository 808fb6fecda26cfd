package com.melvelio.babymonitor.model;

public interface DeviceModel {

    /**
     * Takes the Wi-Fi ssid and password plus a token; the result goes to addDeviceInterface.
     */
    void addDevice(String ssid,String ssidPwd,String token,DeviceModelImp.AddDeviceInterface addDeviceInterface);
}
