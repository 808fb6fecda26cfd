// Stand-in for Firebase messaging: turning auto-init on makes a token and keeps it. It has no Context
// here, so the token is not handed to the app's FirebaseMessagingService; a run or a test starts that
// service with FirebaseMessagingService.EXTRA_TOKEN instead.
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;

    private String mToken;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enable) {
        if (enable && mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
    }
}
