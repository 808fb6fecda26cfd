// Stand-in for the Tuya SDK's geofence base: keeps the ids of the fences added on this phone.
package com.tuya.sdk.geofence;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseTuyaGeoFence {
    private final Set<String> geoFenceIds = new LinkedHashSet<>();

    public void addGeoFenceByLocal(String id) {
        geoFenceIds.add(id);
    }

    public boolean isExistGeoFenceByLocal(String id) {
        return geoFenceIds.contains(id);
    }

    public void removeGeoFenceByLocal(String id) {
        geoFenceIds.remove(id);
    }

    public void clearLocalGeoFenceIds() {
        geoFenceIds.clear();
    }

    public Set<String> getGeoFenceIds() {
        return geoFenceIds;
    }
}
