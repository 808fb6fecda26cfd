// Stand-in for the Tuya camera SDK's bean of one cloud motion event (epoch seconds, snapshot URL).
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
    public int startTime;
    public int endTime;
    private int v;
    private String snapshotUrl;

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getV() {
        return v;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
}
