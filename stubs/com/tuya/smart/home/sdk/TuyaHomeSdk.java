// Stand-in for the Tuya home SDK's entry point: hands out the services of the in-memory cloud
// (com.tuya.smart.standin.TuyaCloud).
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.standin.ActivatorApi;
import com.tuya.smart.standin.DataApi;
import com.tuya.smart.standin.DeviceApi;
import com.tuya.smart.standin.HomeApi;
import com.tuya.smart.standin.HomeManagerApi;
import com.tuya.smart.standin.MemberApi;
import com.tuya.smart.standin.OtaApi;
import com.tuya.smart.standin.PushApi;
import com.tuya.smart.standin.UserApi;

public class TuyaHomeSdk {
    private static final UserApi USER = new UserApi();
    private static final HomeManagerApi HOME_MANAGER = new HomeManagerApi();
    private static final MemberApi MEMBER = new MemberApi();
    private static final DataApi DATA = new DataApi();
    private static final ActivatorApi ACTIVATOR = new ActivatorApi();
    private static final PushApi PUSH = new PushApi();

    // The app key and secret identify the app to the real cloud; the stand-in needs neither.
    public static void init(Application application, String appKey, String appSecret) {
        TuyaSdk.init(application);
    }

    /**
     * Does nothing in this stub, whereas the Tuya SDK's debug mode turns on its log output.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static UserApi getUserInstance() {
        return USER;
    }

    public static HomeManagerApi getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static MemberApi getMemberInstance() {
        return MEMBER;
    }

    public static HomeApi newHomeInstance(long homeId) {
        return new HomeApi(homeId);
    }

    public static DataApi getDataInstance() {
        return DATA;
    }

    public static ActivatorApi getActivatorInstance() {
        return ACTIVATOR;
    }

    public static PushApi getPushInstance() {
        return PUSH;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceApi(devId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new OtaApi(devId);
    }
}
