// Stand-in for the Tuya SDK's cloud-storage purchase callback.
package com.tuya.smart.camera.cloud.purchase;

public abstract class AbsCloudCallback {
    public void onError(String code, String msg) {
    }
}
