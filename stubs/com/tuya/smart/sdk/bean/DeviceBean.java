// Stand-in for the Tuya SDK's device bean: one device as the in-memory cloud (TuyaCloud) keeps it.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String uuid;
    public String productId;
    public String ownerId;
    public Boolean isOnline;
    public long time;
    public Map<String, Object> dps = new HashMap<>();
    public Map<String, Object> skills = new HashMap<>();
    public List<DevUpgradeStatus> devUpgradeStatus = new ArrayList<>();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public String getProductId() {
        return productId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public List<DevUpgradeStatus> getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    public static class DevUpgradeStatus {
        public String module;
        public int upgradeStatus;

        public String getModule() {
            return module;
        }

        public int getUpgradeStatus() {
            return upgradeStatus;
        }
    }
}
