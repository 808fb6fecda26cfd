// Stand-in for the Tuya IPC SDK's entry point: P2P camera sessions, the alarm messages kept in
// CameraCloud, and cloud-storage cameras (never open).
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCloud;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCTool;
import com.tuya.smart.camera.ipccamerasdk.cloud.StandInCloudCamera;
import com.tuya.smart.camera.middleware.p2p.StandInCameraP2P;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import java.util.List;

/**
 * Alarm messages are read from and deleted in the local CameraCloud rather than fetched from the
 * Tuya cloud, and each answer is posted through TuyaCloud.post.
 */
public class TuyaIPCSdk {
    public static ITuyaIPCCore getCameraInstance() {
        return StandInCameraP2P::new;
    }

    public static ITuyaIPCMsg getMessage() {
        return () -> new ITYCameraMessage() {
            @Override
            public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes,
                                                     int offset, int limit,
                                                     ITuyaResultCallback<List<CameraMessageBean>> callback) {
                List<CameraMessageBean> page = CameraCloud.alarmMessages(devId, startTime, endTime, msgCodes, offset, limit);
                TuyaCloud.post(() -> callback.onSuccess(page));
            }

            @Override
            public void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback) {
                CameraCloud.deleteAlarmMessages(ids);
                TuyaCloud.post(() -> callback.onSuccess(true));
            }
        };
    }

    public static ITuyaIPCTool getTool() {
        return new ITuyaIPCTool() {
        };
    }

    public static ITuyaIPCCloud getCloud() {
        return StandInCloudCamera::new;
    }
}
