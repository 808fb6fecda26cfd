// Stand-in for the Tuya SDK's push service: keeps each user's push token per provider.
package com.tuya.smart.standin;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

public class PushApi {
    public void registerDevice(String token, String provider, IResultCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        TuyaCloud.pushTokens.computeIfAbsent(TuyaCloud.current.uid, k -> new HashMap<>()).put(provider, token);
        TuyaCloud.post(callback::onSuccess);
    }
}
