// Stand-in for the Tuya camera SDK's bean of one day with cloud recordings (epoch seconds).
package com.tuya.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    private long currentStartDayTime;
    private long currentDayEndTime;

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }
}
