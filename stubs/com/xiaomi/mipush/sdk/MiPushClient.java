// Stand-in for the Xiaomi push client: makes a regId and hands it, as a "register" command, to the app's
// PushMessageReceiver (declared in the manifest for PushMessageReceiver.ACTION) by a broadcast inside the
// package. Stand-in-only entry: deliver(Context, String title) hands in a pass-through message the same way.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    private static String sRegId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (sRegId == null) {
            sRegId = UUID.randomUUID().toString();
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(sRegId);
        Intent intent = new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, "register")
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGS, args)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }

    // Stand-in only: sends a pass-through message with this title to the app's receiver.
    public static void deliver(Context context, String title) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title));
    }
}
