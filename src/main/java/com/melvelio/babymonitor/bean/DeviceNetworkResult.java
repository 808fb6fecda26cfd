package com.melvelio.babymonitor.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Outcome of QR-code pairing: the paired device, or an error code and message.
 */
public class DeviceNetworkResult {
    public DeviceBean devResp;
    public String error;
    public String errorCode;
}
