/*
 * Forwards each new FCM token to the Tuya push service under the "fcm" channel, and logs incoming
 * message data without acting on it.
 */
package com.melvelio.babymonitor.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class FCMPushService extends FirebaseMessagingService {

    private final String TAG = "FCMPushService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        // Both callbacks are empty, so the outcome of this registration is neither logged nor
        // acted on.
        TuyaHomeSdk.getPushInstance().registerDevice(token, "fcm", new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is logged; any notification content is not read.
        Log.d(TAG, "FCM message received" + remoteMessage.getData().toString());
    }
}
