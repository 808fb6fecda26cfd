// Stand-in for the Tuya SDK's micro-service context: the Application given to TuyaHomeSdk.init.
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

public class MicroContext {
    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }
}
