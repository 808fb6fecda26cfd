package com.melvelio.babymonitor.bean;

/**
 * Payload of DP 250 (soothing audio): url, md5, uid, type. type 0 = new audio sent to the device,
 * 2 = device finished recording, 3 = failed, 4 = timed out.
 */
public class DeviceAudioBean {
    private int type;
    private String url;
    private String md5;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
