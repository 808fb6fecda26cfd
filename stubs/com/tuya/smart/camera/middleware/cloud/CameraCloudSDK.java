// Stand-in for the Tuya camera SDK's cloud-storage queries. Cloud storage is a paid service that the
// stand-in never opens, so every query answers onError(CameraCloud.CLOUD_NOT_OPEN), the code the
// callers read as "not open".
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

public class CameraCloudSDK {
    private static void notOpen(ICloudCacheManagerCallback callback) {
        TuyaCloud.post(() -> callback.onError(CameraCloud.CLOUD_NOT_OPEN));
    }

    public void getCameraCloudInfo(DeviceBean device, ICloudCacheManagerCallback callback) {
        notOpen(callback);
    }

    public void getCloudMediaCount(String devId, String timeZone, ICloudCacheManagerCallback callback) {
        notOpen(callback);
    }

    public void getTimeLineInfoByTimeSlice(String devId, String start, String end, ICloudCacheManagerCallback callback) {
        notOpen(callback);
    }

    public void getMotionDetectionByTimeSlice(String devId, String start, String end, int offset, int limit,
                                              ICloudCacheManagerCallback callback) {
        notOpen(callback);
    }

    public void onDestroy() {
    }
}
