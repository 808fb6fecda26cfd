// Stand-in for the Tuya camera SDK's bean of one recorded time piece (epoch seconds); also the
// items of the SD-card day query JSON.
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    public int startTime;
    public int endTime;
    public int playTime;

    public TimePieceBean(int startTime, int endTime, int playTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.playTime = playTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getPlayTime() {
        return playTime;
    }
}
