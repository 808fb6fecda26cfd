// Stand-in for the Tuya camera SDK's marker of a video view that a cloud camera can draw into.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface IRegistorIOTCListener {
}
