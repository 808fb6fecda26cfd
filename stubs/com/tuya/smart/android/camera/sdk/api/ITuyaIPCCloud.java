// Stand-in for the Tuya IPC SDK's cloud entry: makes cloud-storage cameras.
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;

public interface ITuyaIPCCloud {
    ITYCloudCamera createCloudCamera();
}
