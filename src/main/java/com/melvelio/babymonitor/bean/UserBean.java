/*
 * Plain mutable holder for the settings summary. SettingFragment.initUserInfo reads the nick name,
 * the picture path and the three counts to fill its labels, and the builder of the bean sets each
 * field through the setters.
 */
package com.melvelio.babymonitor.bean;

/**
 * Summary of the user for the settings page.
 */
public class UserBean {
    private String nickName;
    /**
     * This must be set, even if only to an empty string, before SettingFragment shows the bean,
     * because it calls isEmpty on the value directly.
     */
    private String headPic;
    private int deviceCount;
    private int videoCount;
    private int imageCount;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
