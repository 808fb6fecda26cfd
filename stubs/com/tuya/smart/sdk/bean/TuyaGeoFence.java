// Stand-in for the Tuya SDK's geofence bean (id, extra info JSON, enter/exit expression).
package com.tuya.smart.sdk.bean;

public class TuyaGeoFence {
    public String fenceId;
    public String extraInfo;
    public String expr;

    public String getFenceId() {
        return fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExpr() {
        return expr;
    }
}
