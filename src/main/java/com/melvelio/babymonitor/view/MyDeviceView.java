/*
 * Contract for the device list screen: it sets an adapter, ends a refresh, and shows or hides the
 * add-device button.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.adapter.DeviceAdapter;

public interface MyDeviceView {

    void setAdapter(DeviceAdapter adapter);

    void closeRefresh();

    void addDeviceBtnToggleDisplay(boolean isDisplay);
}
