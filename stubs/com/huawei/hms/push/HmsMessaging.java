// Stand-in for Huawei push messaging: turning auto-init on makes a token and hands it to the app's
// HmsMessageService (declared in the manifest for HmsMessageService.ACTION) by starting it with the token.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class HmsMessaging {
    private static HmsMessaging sInstance;

    private final Context mContext;
    private String mToken;

    private HmsMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging(context);
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enable) {
        if (!enable || mToken != null) {
            return;
        }
        mToken = UUID.randomUUID().toString();
        Intent intent = new Intent(HmsMessageService.ACTION)
                .setPackage(mContext.getPackageName())
                .putExtra(HmsMessageService.EXTRA_TOKEN, mToken);
        new Handler(Looper.getMainLooper()).post(() -> mContext.startService(intent));
    }
}
