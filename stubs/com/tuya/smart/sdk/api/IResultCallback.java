// Stand-in for the Tuya SDK's plain result callback (no value).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
