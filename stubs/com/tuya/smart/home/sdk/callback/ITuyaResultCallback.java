// Stand-in for the Tuya SDK's result callback carrying one value.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String code, String msg);
}
