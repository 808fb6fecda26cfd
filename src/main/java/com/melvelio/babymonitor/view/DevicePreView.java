/*
 * Contract for the camera device preview screen, which extends BaseView. A presenter or view model
 * pushes device state into it, covering name, firmware and upgrade progress, night mode, SD card
 * storage and formatting, privacy times, music and ring tones, recording, volume, lights and area
 * editing. It also reads back the TuyaCameraView that video is shown in. None of the members has a
 * default, so an implementing screen must provide each one.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.adapter.RcyMusicAdapter;
import com.melvelio.babymonitor.adapter.RcyPrivacyTimeAdapter;
import com.melvelio.babymonitor.adapter.RcyRingToneAdapter;
import com.melvelio.babymonitor.base.BaseView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * @Description: 设备预览界面View
 */
public interface DevicePreView extends BaseView {
    void setSensorTemperature(double mSensorTemperature);

    void setPrivacyTimeAdapter(RcyPrivacyTimeAdapter adapter);

    void setSDStorge(String total, String used, String remain);

    void setPreviewShow(boolean isPreviewShow);

    void setDeviceName(String deviceName);

    void setNightMode(String nightMode);

    void setVoiceState(boolean isOpen);

    void setSoundRecordingState(boolean isOpen);

    void setCloudStorage(boolean isOpen);

    void setCring(boolean isOpen);

    void setCurrentUseRingTone(String tone);

    /**
     * This is the only member that returns a value; every other call pushes state or a command
     * into the screen.
     */
    TuyaCameraView getTuyaCameraView();

    void setDeviceInfo(String mDeviceId, String mRoomId, String UUID);

    void setFirmwareVersion(String version);

    void setSmiling(boolean isOpen);

    void setVEIL(boolean isOpen);

    void setAREA(boolean isOpen);

    void showToast(String msg, int duration);

    /**
     * Both showToast overloads take a duration; the first takes ready text and the second a string
     * resource id.
     */
    void showToast(int msgId, int duration);

    void memberDisable();

    void setLightState(boolean open);

    void setMediaResolvingPower(String power);

    void setPrivateModel(boolean isOpenUnBind, boolean isOpen);

    void setSdCardModel(int power);

    void setSdFormatState(boolean isOpen, String storage);

    void setRecTime(String time);

    void showStopRecordBtn();

    void setRecordState(boolean isOpen);

    void showWarningTips(String tipMsg);

    void hideWarningTips();

    void deviceOnLineChange(boolean isOnLine);

    void setVolume(int progress);

    void setMusicAdapter(RcyMusicAdapter musicAdapter);

    void setRingToneAdapter(RcyRingToneAdapter toneAdapter);

    void SdFormatDialog();

    /**
     * Formatting progress and firmware upgrade progress arrive through separate calls,
     * updateFormatProgress and updateUpgradeProgress, each as an int.
     */
    void updateFormatProgress(int progress);

    void hideYunModelSwitch();

    void setYunState(String measurement);

    void closeAreaEdit();

    void setKq(boolean b);

    void setMusicText(String string);

    void setAppeasementMusicState(boolean b);

    void updateUpgradeProgress(int progress);

    /**
     * The version passed here is a string, in the same form that setFirmwareVersion accepts.
     */
    void firmwareUpgradeDone(String currentVersion);

    void showVersionUpdateTips(String stringExtra);

    void setMusicState(boolean b);

    void setStopAfState(boolean b);

    void chimeTime(int i);

    void basicDeviceVolume(int volumeState);

    void lightBrightness(int i);

    void setAreaEdit(int[] ints, int[] ints1, int[] ints2, int[] ints3);

    void setCheckActivityState(boolean b);

    void breathingLightSwitch(boolean b);

    void removePrivacyTimeDialog(int position);

    void hideLoadDialog();

    void showLoadDialog(String message);

    void startFirmwareUpgrade();
}
