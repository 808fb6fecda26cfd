// Stand-in for the Tuya IPC SDK's camera alarm-message API.
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.List;

public interface ITYCameraMessage {
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset,
                                      int limit, ITuyaResultCallback<List<CameraMessageBean>> callback);

    void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback);
}
