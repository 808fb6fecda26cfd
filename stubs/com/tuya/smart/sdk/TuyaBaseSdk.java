// Stand-in for the Tuya SDK's base class: hands out the Application given to TuyaHomeSdk.init.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaBaseSdk {
    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }
}
