// Stand-in for the Tuya camera SDK's callback of a camera view: told when the video view is created.
package com.tuya.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }
}
