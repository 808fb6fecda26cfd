/*
 * Contract for the device network-setup screen. The caller reads the SSID, device name and
 * password and writes back a QR code bitmap, a countdown text and a loading dialog. The outcome is
 * reported through deviceConfigSuccess, or through deviceConfigFail with an error code and
 * message.
 */
package com.melvelio.babymonitor.view;

import android.graphics.Bitmap;

import com.melvelio.babymonitor.base.BaseView;

public interface DeviceView extends BaseView {

    String getSSId();

    void setSSId(String ssId);

    String getDeviceName();

    String getPassword();

    void setPassword(String  password);

    void setPasswordType(boolean isPassword);

    void setErrorHint(String errorHint);

    void setQRCode(Bitmap bitmap);

    void showNoWifi();

    void setCountDown(String countDown);

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void deviceConfigSuccess();

    void deviceConfigFail(String errorCode, String errorMsg);

}
