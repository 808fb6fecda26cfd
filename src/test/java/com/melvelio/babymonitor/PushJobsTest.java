package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.MfrMessageActivity;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.service.FCMPushService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.tuya.sdk.geofence.GoogleGeoFenceManager;
import com.tuya.sdk.geofence.google.GeoFenceReceiver;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;
import com.tuya.smart.standin.TuyaCloud;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** Push registration per phone maker, the last alarm per camera, the vendor-notification click, geofences. */
public class PushJobsTest extends AppTest {

    /** Logging in starts push, and Umeng's device is registered with Tuya under the user's id as alias. */
    @Test
    public void receivePushAndRegisterThePhoneWithTuya() {
        logIn("13800000001", "secret12");
        String uid = TuyaCloud.currentUser().getUid();
        waitFor(() -> TuyaCloud.getPushTokens(uid).containsKey("umeng"));
        assertEquals(Map.of("umeng", uid), TuyaCloud.getPushTokens(uid));
    }

    /** A start with a signed-in user also registers the maker's own push channel, through its receiver or service. */
    @Test
    public void startForSignedInUserRegistersTheMakersChannel() {
        String uid = signInTuya();
        String[][] roms = {{"Xiaomi", "mi"}, {"HUAWEI", "huawei"}, {"OPPO", "oppo"}, {"vivo", "vivo"}};
        for (String[] rom : roms) {
            ShadowBuild.setManufacturer(rom[0]);
            app().onCreate();
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            assertTrue(rom[0], TuyaCloud.getPushTokens(uid).containsKey(rom[1]));
        }
        // Smartisan turns FCM on; FCM hands its token to the declared service, which the system starts
        ShadowBuild.setManufacturer("smartisan");
        app().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        Intent fcm = new Intent(FirebaseMessagingService.ACTION).setPackage(app().getPackageName())
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fcm-token");
        assertEquals(FCMPushService.class.getName(), app().getPackageManager().resolveService(fcm, 0).serviceInfo.name);
        Robolectric.buildService(FCMPushService.class, fcm).create().startCommand(0, 1);
        waitFor(() -> "fcm-token".equals(TuyaCloud.getPushTokens(uid).get("fcm")));
        assertEquals(uid, TuyaCloud.getPushTokens(uid).get("umeng"));
    }

    /** An alarm pushed for a camera becomes its last-alarm title, shown on its devices-tab row and in its live view. */
    @Test
    public void showTheLatestAlarmPerCamera() {
        MainActivity main = logIn("13800000001", "secret12");
        long homeId = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home").getHomeId();
        DeviceBean camera = TuyaCloud.addDevice(homeId, "Crib", true);
        TuyaCloud.reportDps(camera.getDevId(), "{\"105\":false,\"245\":false}");
        RecyclerView rows = main.findViewById(R.id.rcy_device);
        waitFor(() -> rows.getChildCount() == 1);

        alarm(camera.getDevId(), "Baby crying");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Baby crying", BaseApplication.getApplication().getMainMessageList().get(camera.getDevId()));
        assertEquals("Baby crying", warningOf(rows));

        rows.getChildAt(0).performClick();
        DevicePreviewActivity live = follow(DevicePreviewActivity.class);
        assertEquals("Baby crying", ((TextView) live.findViewById(R.id.tv_warning)).getText().toString());
    }

    /**
     * The map keeps a camera's latest alarm, which the devices tab shows when it loads;
     * once loaded, the tab takes at most one alarm per 5 s.
     */
    @Test
    public void latestAlarmWinsAndTheTabSkipsBursts() {
        MainActivity main = logIn("13800000001", "secret12");
        long homeId = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home").getHomeId();
        String devId = TuyaCloud.addDevice(homeId, "Crib", true).getDevId();
        alarm(devId, "Baby crying");
        alarm(devId, "Motion");
        RecyclerView rows = main.findViewById(R.id.rcy_device);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Motion", warningOf(rows));

        alarm(devId, "Noise");
        shadowOf(Looper.getMainLooper()).idle();
        alarm(devId, "Baby crying");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Baby crying", BaseApplication.getApplication().getMainMessageList().get(devId));
        assertEquals("Noise", warningOf(rows));
    }

    /** A vendor notification's click opens its screen on the splash layout, which reads the message and stays. */
    @Test
    public void openAVendorChannelNotification() {
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("agoo://com.melvelio.babymonitor/thirdpush"))
                .putExtra("body", "{\"title\":\"Baby crying\"}");
        assertEquals(MfrMessageActivity.class.getName(),
                app().getPackageManager().resolveActivity(click, 0).activityInfo.name);
        MfrMessageActivity screen = Robolectric.buildActivity(MfrMessageActivity.class, click).setup().get();
        assertNotNull(screen.findViewById(R.id.layout));
        assertTrue(logged("MfrMessageActivity", "body: {\"title\":\"Baby crying\"}"));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Fences need the fine-location permission; with it they go to Google Play services, which
     * this host lacks, so the failure comes back and no fence is counted. Their receiver is declared.
     */
    @Test
    public void geofencesForLocationScenes() {
        GoogleGeoFenceManager.instance = null; // the singleton of an earlier test holds that test's application
        ITuyaGeoFenceOperate fences = GoogleGeoFenceManager.getInstance();
        Exception[] failure = new Exception[1];
        OnTuyaGeoFenceStatusListener listener = new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {
                failure[0] = e;
            }
        };
        LocationInfo where = new LocationInfo();
        where.setGeoFenceId("f1");
        where.setLat(52.52);
        where.setLng(13.40);
        where.setGeoFenceRadius(100);
        fences.addGeoFence(Geofence.GEOFENCE_TRANSITION_ENTER, where, listener);
        assertTrue(failure[0].getMessage().contains("ACCESS_FINE_LOCATION is denied"));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TuyaGeoFence scene = new TuyaGeoFence();
        scene.fenceId = "f2";
        scene.expr = "enter";
        scene.extraInfo = "{\"center\":{\"latitude\":52.52,\"longitude\":13.40},\"radius\":100}";
        fences.addAllGeoFence(List.of(scene));
        waitFor(() -> logged(GoogleGeoFenceManager.LOG_TAG, "f2 enter add GeoFence Fail"));
        assertTrue(logged(GoogleGeoFenceManager.LOG_TAG, "f2 geofence add fail " + ApiException.class.getName()));
        assertEquals(0, fences.getGeoFenceCount());

        Intent fired = new Intent(app(), GeoFenceReceiver.class);
        assertEquals(1, app().getPackageManager().queryBroadcastReceivers(fired, 0).size());
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** The last-alarm line of the first row (a changed row may be bound to a new view). */
    private static String warningOf(RecyclerView rows) {
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_warning_text)).getText().toString();
    }

    /** Umeng hands an alarm of the camera to the app's handler, as its push server would. */
    private static void alarm(String devId, String title) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.custom = "tuya://message?devId%3D" + devId + "%26category%3Dalarm";
        PushAgent.getInstance(app()).deliver(app(), msg);
    }

    private static String signInTuya() {
        TuyaHomeSdk.getUserInstance().signInWithUid("86", "u1", "u1", "86-13800000001", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        return TuyaCloud.currentUser().getUid();
    }

    /** Runs each service the app asked for as the system would: the one its manifest declares for the intent. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            try {
                Robolectric.buildService((Class<android.app.Service>) Class.forName(name), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
