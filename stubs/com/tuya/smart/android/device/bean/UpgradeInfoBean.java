// Stand-in for the Tuya SDK's firmware module bean. type: 0 Wi-Fi module, 9 MCU;
// upgradeStatus: 0 up to date, 1 new version ready, 2 upgrading.
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    public int type;
    public int upgradeStatus;
    public String version;
    public String currentVersion;
    public String upgradingDesc;

    public int getType() {
        return type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }
}
