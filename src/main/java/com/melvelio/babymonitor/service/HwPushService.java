/*
 * Forwards refreshed push tokens to the Tuya push service under the "huawei" channel, skipping
 * empty ones; the registration outcome is only logged.
 */
package com.melvelio.babymonitor.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class HwPushService extends HmsMessageService {
    private String TAG = "HwPushService";
    @Override
    public void onNewToken(String token, Bundle bundle) {
        Log.d(TAG, "have received refresh token " + token);
        // A null or empty token is dropped rather than sent, so no registration call is made for
        // it.
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
        }
    }

    private void refreshedTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
        // Same registration call the other push services make, differing only in the channel name.
        TuyaHomeSdk.getPushInstance().registerDevice(token, "huawei", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "registerDevice error: " + code + "   " + error);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "register push token success");
            }
        });
    }
}
