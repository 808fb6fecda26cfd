// Stand-in for the Tuya SDK's firmware upgrade handle: reads the device's modules from TuyaCloud and
// runs an upgrade in steps of OTA_STEP_MS (progress 25, 50, 75, 100, then success).
package com.tuya.smart.standin;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class OtaApi implements ITuyaOta {
    private final String devId;
    private IOtaListener listener;

    public OtaApi(String devId) {
        this.devId = devId;
    }

    private Map<Integer, UpgradeInfoBean> modules() {
        Map<Integer, UpgradeInfoBean> m = TuyaCloud.firmware.get(devId);
        return m == null ? new HashMap<>() : m;
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        if (!TuyaCloud.devices.containsKey(devId)) {
            TuyaCloud.post(() -> callback.onFailure(TuyaCloud.DEVICE_NOT_EXIST, "No such device: " + devId));
            return;
        }
        List<UpgradeInfoBean> list = new ArrayList<>();
        for (UpgradeInfoBean b : modules().values()) {
            UpgradeInfoBean c = new UpgradeInfoBean();
            c.type = b.type;
            c.upgradeStatus = b.upgradeStatus;
            c.version = b.version;
            c.currentVersion = b.currentVersion;
            c.upgradingDesc = b.upgradingDesc;
            list.add(c);
        }
        TuyaCloud.post(() -> callback.onSuccess(list));
    }

    // Every listener of the device hears of an upgrade, also one started through another handle.
    @Override
    public void setOtaListener(IOtaListener listener) {
        TuyaCloud.otaListeners(devId).remove(this.listener);
        this.listener = listener;
        if (listener != null) {
            TuyaCloud.otaListeners(devId).add(listener);
        }
    }

    // Upgrades every module that has a new version (status 1 -> 2 -> 0).
    @Override
    public void startOta() {
        List<UpgradeInfoBean> ready = new ArrayList<>();
        for (UpgradeInfoBean b : modules().values()) {
            if (b.upgradeStatus == 1) {
                ready.add(b);
            }
        }
        DeviceBean d = TuyaCloud.devices.get(devId);
        if (ready.isEmpty()) {
            forListeners(l -> l.onFailure(0, TuyaCloud.NO_NEW_FIRMWARE, "No new firmware"));
            return;
        }
        if (d == null || !d.isOnline) {
            forListeners(l -> l.onFailure(0, TuyaCloud.DEVICE_OFFLINE, "The device is offline"));
            return;
        }
        for (UpgradeInfoBean b : ready) {
            b.upgradeStatus = 2;
            TuyaCloud.setUpgradeStatus(devId, b.type, 2);
            forListeners(l -> l.onStatusChanged(2, b.type));
            for (int step = 1; step <= 4; step++) {
                int progress = step * 25;
                // Progress in this stub comes from timers set to fixed steps of 25 every
                // OTA_STEP_MS, whatever the device does; in the Tuya SDK, progress follows what
                // the device reports during the upgrade.
                TuyaCloud.postDelayed(() -> {
                    for (IOtaListener l : new ArrayList<>(TuyaCloud.otaListeners(devId))) {
                        l.onProgress(b.type, progress);
                    }
                }, step * TuyaCloud.OTA_STEP_MS);
            }
            TuyaCloud.postDelayed(() -> {
                if (modules().get(b.type) != b) {
                    return; // the cloud was reset meanwhile
                }
                b.currentVersion = b.version;
                b.upgradeStatus = 0;
                TuyaCloud.setUpgradeStatus(devId, b.type, 0);
                for (IOtaListener l : new ArrayList<>(TuyaCloud.otaListeners(devId))) {
                    l.onSuccess(b.type);
                }
            }, 5 * TuyaCloud.OTA_STEP_MS);
        }
    }

    private void forListeners(Consumer<IOtaListener> event) {
        for (IOtaListener l : new ArrayList<>(TuyaCloud.otaListeners(devId))) {
            TuyaCloud.post(() -> event.accept(l));
        }
    }

    @Override
    public void onDestroy() {
        setOtaListener(null);
    }
}
