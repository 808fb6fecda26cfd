// Stand-in for the Tuya camera SDK's factory of P2P camera sessions.
package com.tuya.smart.camera.middleware.p2p;

public class TuyaSmartCameraP2PFactory {
    public static ITuyaSmartCameraP2P createCameraP2P(int p2pType, String devId) {
        return new StandInCameraP2P(devId);
    }
}
