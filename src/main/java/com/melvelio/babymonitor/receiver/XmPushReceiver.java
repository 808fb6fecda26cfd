/*
 * Receives push SDK callbacks. Message events are only logged, while a successful "register"
 * command result hands the issued registration id to the Tuya push service under the "mi" channel.
 * Nothing else is forwarded, and the id is kept only in this instance's field.
 */
package com.melvelio.babymonitor.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XmPushReceiver extends PushMessageReceiver {

    private String TAG = "XmPushReceiver";
    /**
     * Last registration id taken from a successful "register" result; null until one arrives.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onReceivePassThroughMessage: " + miPushMessage.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageClicked: " + miPushMessage.getTitle());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageArrived: " + miPushMessage.getTitle());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i(TAG, "onCommandResult: " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> args = miPushCommandMessage.getCommandArguments();
        // The registration id travels as the command's first argument; a null or empty argument
        // list leaves cmdArg null, which the emptiness check below catches.
        String cmdArg = ((args != null && args.size() > 0) ? args.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success; failed registrations fall through without any log
            // here.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg;
                Log.i(TAG, "mi push regid: " + mRegId);
                // Registers with Tuya only when an id was actually delivered, so a null or empty
                // id never reaches registerDevice.
                if (!TextUtils.isEmpty(mRegId)) {
                    TuyaHomeSdk.getPushInstance().registerDevice(mRegId, "mi", new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            Log.e(TAG, "register device error: " + code + "  " + error);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "register device success");
                        }
                    });
                } else{
                    Log.e(TAG, "mRegId is empty!");
                }
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.d(TAG, "onReceiveRegisterResult: " + miPushCommandMessage.getResultCode());
    }
}
