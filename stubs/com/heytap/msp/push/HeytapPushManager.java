// Stand-in for the Heytap (OPPO) push manager: register makes a registration id, keeps it, and answers
// onRegister(0, id) on the main looper.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static String sRegisterId;

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (sRegisterId == null) {
            sRegisterId = UUID.randomUUID().toString();
        }
        String registerId = sRegisterId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, registerId));
    }
}
