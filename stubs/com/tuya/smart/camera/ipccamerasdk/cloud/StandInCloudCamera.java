// Stand-in for the Tuya camera SDK's cloud-storage camera. Cloud storage is a paid service that the
// stand-in never opens: the status says not open (CameraCloud.CLOUD_NOT_OPEN), the day and time-line
// lists are empty, and playback, capture, delete and download are refused.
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
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

public class StandInCloudCamera implements ITYCloudCamera {
    private static final String NOT_OPEN = String.valueOf(CameraCloud.CLOUD_NOT_OPEN);

    private static void fail(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            TuyaCloud.post(() -> callBack.onFailure(0, 0, CameraCloud.CLOUD_NOT_OPEN));
        }
    }

    private static void fail(OperationCallBack callBack) {
        TuyaCloud.post(() -> callBack.onFailure(0, 0, CameraCloud.CLOUD_NOT_OPEN, null));
    }

    // Nothing is played, so there is no device, view or listener to keep.
    @Override
    public void createCloudDevice(String cachePath, String devId) {
    }

    @Override
    public void deinitCloudCamera() {
    }

    @Override
    public void destroyCloudBusiness() {
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public void registorOnP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public void queryCloudServiceStatus(String devId, ITuyaResultCallback<CloudStatusBean> callback) {
        // No server is asked, so every device answers not open, whereas the real SDK fetches the
        // device's cloud-storage status.
        TuyaCloud.post(() -> callback.onSuccess(new CloudStatusBean(CameraCloud.CLOUD_NOT_OPEN)));
    }

    @Override
    public void getCloudDays(String devId, String timeZone, ITuyaResultCallback<List<CloudDayBean>> callback) {
        TuyaCloud.post(() -> callback.onSuccess(new ArrayList<>()));
    }

    @Override
    public void getTimeLineInfo(String devId, long start, long end, ITuyaResultCallback<List<TimePieceBean>> callback) {
        TuyaCloud.post(() -> callback.onSuccess(new ArrayList<>()));
    }

    @Override
    public void configCloudDataTagsV1(String tags, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void playCloudDataWithStartTime(int start, int end, boolean isEvent, OperationCallBack callBack,
                                           OperationCallBack finished) {
        fail(callBack);
    }

    @Override
    public void playCloudDataWithStartTime(int start, int end, boolean isEvent, String authorityJson,
                                           String encryptKey, OperationCallBack callBack, OperationCallBack finished) {
        fail(callBack);
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void snapshot(String path, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void deleteCloudVideo(String devId, int start, int end, boolean isAllDay, String timeZone,
                                 ITuyaResultCallback<String> callback) {
        TuyaCloud.post(() -> callback.onError(NOT_OPEN, "cloud storage not open"));
    }

    @Override
    public void deleteCloudVideo(int start, int end, String timeZone, ITuyaResultCallback<String> callback) {
        deleteCloudVideo(null, start, end, false, timeZone, callback);
    }

    @Override
    public void startCloudDataDownload(int start, int end, String folder, String fileName, OperationCallBack callBack,
                                       ProgressCallBack progress, OperationCallBack finished) {
        fail(callBack);
    }

    @Override
    public void startCloudDataDownload(int start, int end, String authorityJson, String encryptKey, String folder,
                                       String fileName, OperationCallBack callBack, ProgressCallBack progress,
                                       OperationCallBack finished) {
        fail(callBack);
    }
}
