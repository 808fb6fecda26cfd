// Stand-in for the Tuya camera SDK's progress callback of a download (progress in percent).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int progress, Object extra);
}
