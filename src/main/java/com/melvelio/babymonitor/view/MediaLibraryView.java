/*
 * Contract for the media library screen: it sets an adapter, device and media counts, and ends a
 * refresh.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.adapter.DeviceDataBaseAdapter;

public interface MediaLibraryView {

    void setAdapter(DeviceDataBaseAdapter mAdapter);

    void setDeviceCount(int deviceCount);

    void setMediaCount(int mediaCount);

    void closeRefresh();
}
