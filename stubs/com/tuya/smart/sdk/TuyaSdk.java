// Stand-in for the Tuya SDK's base class: hands out the Application given to TuyaHomeSdk.init.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void init(Application app) {
        application = app;
    }
}
