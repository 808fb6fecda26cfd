// Stand-in for the Tuya SDK's geofence operations, implemented by the app's GoogleGeoFenceManager.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.List;

public interface ITuyaGeoFenceOperate {
    void addAllGeoFence(List<TuyaGeoFence> geoFences);

    void addGeoFence(int transitionType, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener listener);

    int getGeoFenceCount();

    void removeAllGeoFence(OnTuyaGeoFenceStatusListener listener);

    void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);
}
