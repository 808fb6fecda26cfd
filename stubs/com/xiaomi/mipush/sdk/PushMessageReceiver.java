// Stand-in for the Xiaomi push receiver: turns the stand-in client's broadcasts into the callbacks.
// An intent with EXTRA_COMMAND is a command result (EXTRA_ARGS, EXTRA_RESULT_CODE); any other one is a
// pass-through message with EXTRA_TITLE.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGS = "args";
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_TITLE = "title";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_TITLE)));
            return;
        }
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                intent.getStringArrayListExtra(EXTRA_ARGS), intent.getLongExtra(EXTRA_RESULT_CODE, 0L));
        onCommandResult(context, message);
        if ("register".equals(command)) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
