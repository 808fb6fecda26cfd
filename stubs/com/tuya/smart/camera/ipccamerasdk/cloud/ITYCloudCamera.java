// Stand-in for the Tuya camera SDK's cloud-storage camera (cloud days, time lines, playback, download).
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITYCloudCamera {
    void createCloudDevice(String cachePath, String devId);

    void deinitCloudCamera();

    void destroyCloudBusiness();

    void generateCloudCameraView(IRegistorIOTCListener view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void registorOnP2PCameraListener(AbsP2pCameraListener listener);

    void queryCloudServiceStatus(String devId, ITuyaResultCallback<CloudStatusBean> callback);

    void getCloudDays(String devId, String timeZone, ITuyaResultCallback<List<CloudDayBean>> callback);

    void getTimeLineInfo(String devId, long start, long end, ITuyaResultCallback<List<TimePieceBean>> callback);

    void configCloudDataTagsV1(String tags, OperationDelegateCallBack callBack);

    void playCloudDataWithStartTime(int start, int end, boolean isEvent, OperationCallBack callBack,
                                    OperationCallBack finished);

    void playCloudDataWithStartTime(int start, int end, boolean isEvent, String authorityJson, String encryptKey,
                                    OperationCallBack callBack, OperationCallBack finished);

    void pausePlayCloudVideo(OperationDelegateCallBack callBack);

    void resumePlayCloudVideo(OperationDelegateCallBack callBack);

    void stopPlayCloudVideo(OperationDelegateCallBack callBack);

    void setCloudMute(int mute, OperationDelegateCallBack callBack);

    void snapshot(String path, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void deleteCloudVideo(String devId, int start, int end, boolean isAllDay, String timeZone,
                          ITuyaResultCallback<String> callback);

    void deleteCloudVideo(int start, int end, String timeZone, ITuyaResultCallback<String> callback);

    void startCloudDataDownload(int start, int end, String folder, String fileName, OperationCallBack callBack,
                                ProgressCallBack progress, OperationCallBack finished);

    void startCloudDataDownload(int start, int end, String authorityJson, String encryptKey, String folder,
                                String fileName, OperationCallBack callBack, ProgressCallBack progress,
                                OperationCallBack finished);
}
