// Stand-in for the Tuya SDK's user callback IBooleanCallback.
package com.tuya.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
