package com.melvelio.babymonitor.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One local media file: mediaPath is empty for a picture; time is millis as text.
 */
public class Mediabean implements Serializable {
    private transient Bitmap bitmap;
    private String imagePath;
    private String mediaPath;
    private String time;
    private boolean checked;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
