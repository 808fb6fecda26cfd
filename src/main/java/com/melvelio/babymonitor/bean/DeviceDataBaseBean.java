/*
 * Holds one device row in a plain mutable object, with a getter and setter for each field and no
 * logic. Copying between table columns and these fields happens wherever rows are read and
 * written.
 */
package com.melvelio.babymonitor.bean;

/**
 * Row of the sqlite table device_list (id, name, dev_id, icon_url, create_time, user_id);
 * mediaCount and videoClarityType are not stored (clarity 0 = unset).
 */
public class DeviceDataBaseBean {
    private int id;
    private String name;
    /**
     * The device's string id, unlike id, which is the local row number.
     */
    private String devId;
    private String iconUrl;
    /**
     * The owning user's id, kept in each row with the device.
     */
    private String userId;
    private int createTime;
    /**
     * Held only in memory and 0 until set, since it has no column in the table.
     */
    private int mediaCount;
    private int videoClarityType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getVideoClarityType() {
        return videoClarityType;
    }

    public void setVideoClarityType(int videoClarityType) {
        this.videoClarityType = videoClarityType;
    }
}
