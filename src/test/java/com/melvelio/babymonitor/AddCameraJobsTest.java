package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.deviceManage.AddDeviceActivity;
import com.melvelio.babymonitor.activity.deviceManage.BindDeviceQRCodeActivity;
import com.melvelio.babymonitor.activity.deviceManage.ResetDeviceActivity;
import com.melvelio.babymonitor.activity.deviceManage.SearchDeviceActivity;
import com.melvelio.babymonitor.activity.deviceManage.SearchDeviceFailActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.view.HintToastOwner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.standin.TuyaCloud;

import androidx.recyclerview.widget.RecyclerView;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.tuya.smart.standin.CameraCloud;
import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Add a camera from the devices tab: reset, Wi-Fi and name, QR code, search, success or failure. */
public class AddCameraJobsTest extends AppTest {
    /**
     * Id of the home made in openAddDevice; tests read the paired devices back from it.
     */
    private long homeId;

    /**
     * Logs in with a home of its own on a 2.4 GHz Wi-Fi the app may read (location granted, GPS on)
     * and goes from the devices tab's add button through the reset step to the Wi-Fi screen.
     */
    private AddDeviceActivity openAddDevice() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Nursery-WiFi");
        // 2437 MHz lies in the 2.4 GHz band, the band the Wi-Fi step is set up for.
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
        // GPS on and fine location granted let the app read the SSID that the Wi-Fi screen must
        // show.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivity main = logIn("13800138000", "secret123");
        // The home is made after login because it is created for the user that login made current.
        homeId = TuyaCloud.addHome(TuyaCloud.currentUser().uid, "Our flat").getHomeId();
        View add = main.findViewById(R.id.iv_add_device);
        // The add button is clicked only once it is visible, since the main screen may show it
        // after asynchronous work.
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        ResetDeviceActivity reset = follow(ResetDeviceActivity.class);
        ((CheckBox) reset.findViewById(R.id.cb_check)).setChecked(true);
        click(reset, R.id.btn_next_step);
        AddDeviceActivity wifiStep = follow(AddDeviceActivity.class);
        assertEquals("Nursery-WiFi", text(wifiStep, R.id.tv_network_name));
        type(wifiStep, R.id.ed_wifi_password, "wifi-pass");
        return wifiStep;
    }

    @Test
    public void addCamera() {
        AddDeviceActivity wifiStep = openAddDevice();
        type(wifiStep, R.id.ed_device_name, "Baby room");
        click(wifiStep, R.id.btn_next_step);

        BindDeviceQRCodeActivity qr = follow(BindDeviceQRCodeActivity.class);
        // The code shown carries the Wi-Fi name and password the user gave.
        String content = qr.getIntent().getStringExtra(AddDeviceActivity.QR_URL);
        // The content is the failure message, so a failed check shows the whole QR text.
        assertTrue(content, content.contains("Nursery-WiFi") && content.contains("wifi-pass"));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        assertEquals(600, code.getWidth());
        click(qr, R.id.btn_hear_the_tone);
        follow(SearchDeviceActivity.class);

        // After the search screen the app opens the main screen on its own; its device list fills
        // once the cloud reports the new camera.
        MainActivity main = follow(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rcy_device);
        waitFor(() -> texts(list).contains("Baby room"));
        // The new camera, as reset, opens in the live view and streams.
        list.getChildAt(0).performClick();
        follow(DevicePreviewActivity.class);
        // The home was made empty for this test, so index 0 is the camera just added.
        waitFor(() -> CameraCloud.isPreviewing(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getDeviceList().get(0).getDevId()));
    }

    @Test
    public void emptyOrNineteenCharacterDeviceNameIsRefused() throws Exception {
        AddDeviceActivity wifiStep = openAddDevice();
        // With the name left empty, the tap must be refused with the please_device_name hint.
        click(wifiStep, R.id.btn_next_step);
        assertTrue(hints(wifiStep).contains(wifiStep.getString(R.string.please_device_name)));
        // "Nineteen characters" counts 8 + 1 + 10 = 19 characters, one past the 1 to 18 range.
        type(wifiStep, R.id.ed_device_name, "Nineteen characters");
        click(wifiStep, R.id.btn_next_step);
        assertTrue(hints(wifiStep).contains(wifiStep.getString(R.string.please_input_1_18_device_name)));
        // Neither refused tap started a screen; the Wi-Fi screen itself was already taken from the
        // queue by follow.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void failedActivationReachesFailureScreenWithItsCode() {
        AddDeviceActivity wifiStep = openAddDevice();
        type(wifiStep, R.id.ed_device_name, "Baby room");
        // performClick without the idle that click adds, so the tokens expire before any queued
        // main-thread work runs.
        wifiStep.findViewById(R.id.btn_next_step).performClick();
        // The token runs out before the camera comes: the activator answers 1007.
        TuyaCloud.expireActivatorTokens();
        click(follow(BindDeviceQRCodeActivity.class), R.id.btn_hear_the_tone);
        SearchDeviceActivity search = follow(SearchDeviceActivity.class);
        // Advances the main looper's clock by three seconds so that posts delayed on it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(search.getString(R.string.add_device_fail), text(search, R.id.tv_state));

        SearchDeviceFailActivity failure = follow(SearchDeviceFailActivity.class);
        assertEquals(View.VISIBLE, failure.findViewById(R.id.ll_error_other).getVisibility());
        assertEquals("The pairing token is unknown or has expired", text(failure, R.id.tv_error_hint));
        // The failed pairing must leave the home without devices.
        assertTrue(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getDeviceList().isEmpty());

        // "Try again" goes back to the Wi-Fi screen already open, which still knows the home.
        click(failure, R.id.btn_back);
        Intent back = nextStarted();
        assertEquals(AddDeviceActivity.class.getName(), back.getComponent().getClassName());
        // SINGLE_TOP brings back the Wi-Fi screen already on top instead of making a new one,
        // which is why the next click goes to wifiStep itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        click(wifiStep, R.id.btn_next_step);
        follow(BindDeviceQRCodeActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The hint toasts the screen shows or has queued (HintToast shows one at a time in the process). */
    private static List<String> hints(BaseActivity screen) throws ReflectiveOperationException {
        // Shown hints are found as any TextView text under the content view, so other labels land
        // in the list too; the tests only check that it contains a hint.
        List<String> found = texts(screen.findViewById(android.R.id.content));
        // Reflection reads BaseActivity's private toast queue; hints waiting there are not on
        // screen yet.
        Field queue = BaseActivity.class.getDeclaredField("mToastQueue");
        queue.setAccessible(true);
        for (Object queued : (List<?>) queue.get(screen)) {
            // Adds to the ArrayList that texts built, which is mutable.
            found.add(((HintToastOwner.HintToastData) queued).hint);
        }
        return found;
    }

    /** Every text shown under the view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Subclasses of TextView such as Button and EditText count too.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so texts come in view-tree order; views that are neither TextView
                // nor ViewGroup add nothing.
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
