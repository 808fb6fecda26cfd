// Stand-in for the Tuya home SDK's home bean: one home as the signed-in user sees it (role, invitation status).
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    public long homeId;
    public String name;
    public String geoName;
    public double lat;
    public double lon;
    // 1 invited (pending), 2 accepted
    public int homeStatus;
    // 2 owner, 1 admin, 0 member
    public int role;
    public List<DeviceBean> deviceList = new ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public int getRole() {
        return role;
    }

    public boolean isAdmin() {
        return role >= 1;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }
}
