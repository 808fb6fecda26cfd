package com.melvelio.babymonitor.bean;

import java.io.Serializable;

/**
 * One camera alarm message, read by Gson from the cloud's "datas" list; time is in seconds,
 * dateTime is "yyyy-MM-dd HH:mm:ss". selected and picLoadDone are kept by the app only.
 */
public class CameraMessageBean implements Serializable {
    private String id;
    private int time;
    private String dateTime;
    private String msgTitle;
    private String msgContent;
    private String attachPics;
    private boolean selected;
    private boolean picLoadDone;

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean picIsLoadDone() {
        return picLoadDone;
    }

    public void setPicLoadDone(boolean picLoadDone) {
        this.picLoadDone = picLoadDone;
    }
}
