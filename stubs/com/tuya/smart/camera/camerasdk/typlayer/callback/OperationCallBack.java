// Stand-in for the Tuya camera SDK's operation callback with an extra object.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object extra);

    void onFailure(int sessionId, int requestId, int errCode, Object extra);
}
