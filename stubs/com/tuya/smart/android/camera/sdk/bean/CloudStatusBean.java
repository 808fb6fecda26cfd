// Stand-in for the Tuya camera SDK's cloud storage status (10001 not open, 10010 open, 10011 expired).
package com.tuya.smart.android.camera.sdk.bean;

public class CloudStatusBean {
    private int status;

    public CloudStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
