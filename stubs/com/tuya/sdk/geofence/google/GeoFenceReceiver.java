// Stand-in for the Tuya SDK's geofence broadcast receiver: only logs the transition it is given.
package com.tuya.sdk.geofence.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GeoFenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GeoFenceReceiver", "geofence event " + intent);
    }
}
