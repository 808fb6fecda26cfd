// Stand-in for the Tuya SDK's geofence result listener.
package com.tuya.smart.sdk.api;

public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}
