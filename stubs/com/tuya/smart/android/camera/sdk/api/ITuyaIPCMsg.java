// Stand-in for the Tuya IPC SDK's message entry: makes the camera alarm-message API.
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCMsg {
    ITYCameraMessage createCameraMessage();
}
