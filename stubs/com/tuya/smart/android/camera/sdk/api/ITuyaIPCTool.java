// Stand-in for the Tuya IPC SDK's tool entry (the app only keeps a reference to it).
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCTool {
}
