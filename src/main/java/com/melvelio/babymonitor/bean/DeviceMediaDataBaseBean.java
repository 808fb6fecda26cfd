/*
 * Holds one local media row in a plain mutable object, with a getter and setter for each field and
 * no logic. The code that reads and writes the table does the mapping between columns and fields.
 */
package com.melvelio.babymonitor.bean;

/**
 * Row of the sqlite table device_media_list. type 0 = photo, 1 = video; createTime in seconds.
 */
public class DeviceMediaDataBaseBean {
    private int id;
    private String title;
    /**
     * Holds a number, unlike the string devId of DeviceDataBaseBean.
     */
    private int deviceId;
    /**
     * Location of the media file itself; coverPath is stored separately next to it.
     */
    private String path;
    private String coverPath;
    private int type;
    private int createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
