/*
 * Subclasses the push SDK's receiver without overrides, so base-class behaviour applies
 * throughout.
 */
package com.melvelio.babymonitor.receiver;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
}
