// Stand-in for the Tuya home SDK's geofence condition extra info (centre and radius), filled by fastjson.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

public class ConditionExtraInfoBean {
    public Map<String, Double> center;
    public float radius;

    public Map<String, Double> getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
