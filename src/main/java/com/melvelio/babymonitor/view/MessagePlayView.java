/*
 * Contract for the message playback screen. It exposes two camera views, one from getVideoView and
 * one from getYunVideoView. It receives a photo bitmap, play and media times with durations,
 * pause, recording and record time, a load dialog, the video toolbar and toasts.
 */
package com.melvelio.babymonitor.view;

import android.graphics.Bitmap;

import com.melvelio.babymonitor.base.BaseView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * @Description: 播放界面View
 */
public interface MessagePlayView extends BaseView {

    void setPlayTime(String time, int duration);

    void setPhoto(Bitmap bitmap);

    TuyaCameraView getVideoView();

    void setPauseOrResume(boolean isPlaying);

    void setRecordState(boolean isRecord);

    void setRecTime(String time);

    void showLoadDialog(String s);

    void hideLoadDialog();

    void showVideoToolbar();

    void showStopRecordBtn();

    void setMediaTime(String time, int duration);

    TuyaCameraView getYunVideoView();

    void showToast(String s, int toast);
}
