/*
 * Declares adding a named device with a gateway id into a room.
 */
package com.melvelio.babymonitor.presenter;

public interface DevicePresenter {
    void addDevice(String gwId, String name, String roomId);
}
