// Stand-in for the Tuya IPC SDK's alarm message: one message a camera sent (kept in CameraCloud).
// attachPics is the picture as "url" or "url@key"; time is epoch seconds; dateTime "yyyy-MM-dd HH:mm:ss".
package com.tuya.smart.ipc.messagecenter.bean;

public class CameraMessageBean {
    private String id;
    private String msgSrcId;
    private String msgCode;
    private int time;
    private String dateTime;
    private String msgTitle;
    private String msgContent;
    private String attachPics;

    public CameraMessageBean(String id, String msgSrcId, String msgCode, int time, String dateTime,
                             String msgTitle, String msgContent, String attachPics) {
        this.id = id;
        this.msgSrcId = msgSrcId;
        this.msgCode = msgCode;
        this.time = time;
        this.dateTime = dateTime;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.attachPics = attachPics;
    }

    public String getId() {
        return id;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public int getTime() {
        return time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAttachPics() {
        return attachPics;
    }
}
