// Stand-in for Umeng push's PushAgent: keeps the device token it makes, the alias and the message
// handler in memory. Stand-in-only entry: deliver(Context, UMessage) hands a message in (a run or a
// test stands for the push server); it goes to the set handler's getNotification, or to the plain
// handler when none is set (the app clears it with setMessageHandler(null)).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private String mDeviceToken;
    private String mAlias;
    private UmengMessageHandler mMessageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    // Makes a device token once and answers it on the main looper.
    public void register(IUmengRegisterCallback callback) {
        if (mDeviceToken == null) {
            mDeviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        String token = mDeviceToken;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void setAlias(String alias, String type, AliasCallback callback) {
        mAlias = type + ":" + alias;
        String message = "alias " + mAlias + " bound to " + mDeviceToken;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(true, message));
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    // Stand-in only: hands a pushed message to the set handler.
    public void deliver(Context context, UMessage msg) {
        (mMessageHandler != null ? mMessageHandler : new UmengMessageHandler()).getNotification(context, msg);
    }

    public interface AliasCallback {
        void onMessage(boolean isSuccess, String message);
    }
}
