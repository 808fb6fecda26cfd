// Stand-in for the Tuya SDK's QR-code camera pairing handle.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
