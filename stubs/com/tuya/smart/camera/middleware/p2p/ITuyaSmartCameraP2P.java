// Stand-in for the Tuya camera SDK's P2P camera session (live preview, talk, capture, SD-card playback).
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITuyaSmartCameraP2P {
    void connect(String devId, OperationDelegateCallBack callBack);

    void connect(String devId, int mode, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    void destroyP2P();

    boolean isConnecting();

    void generateCameraView(Object view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void registorOnP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener();

    void startPreview(OperationDelegateCallBack callBack);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    int getMute();

    void setMute(int mute, OperationDelegateCallBack callBack);

    void setLoudSpeakerStatus(boolean on);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    void sendAudioTalkData(byte[] data, int length);

    void snapshot(String dir, Context context, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack,
                       OperationDelegateCallBack finished);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);
}
