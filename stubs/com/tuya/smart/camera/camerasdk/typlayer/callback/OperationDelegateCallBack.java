// Stand-in for the Tuya camera SDK's operation callback; data is the operation's answer (a path, a number, JSON).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
