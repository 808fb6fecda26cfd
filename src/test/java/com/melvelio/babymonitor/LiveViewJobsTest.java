/*
 * Drives one camera's live view through the app's own screens under Robolectric, and checks each
 * control against the data points and camera state held by TuyaCloud and CameraCloud. Every test
 * calls openLiveView before touching the screen. That call builds the home and camera, reports
 * CAMERA_DPS, opens the camera from the devices list and stores the device and the activity in
 * fields. The helpers dp, view, text, checked and click read those fields, so none of them can run
 * before openLiveView returns. newFirmware is read inside openLiveView, so a test must set it
 * first. After each action the main looper is idled or waited on, so posted UI work and cloud
 * callbacks have run before the next assertion.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.melvelio.babymonitor.activity.device.MediaPlaybackActivity;
import com.melvelio.babymonitor.activity.device.MessageActivity;
import com.melvelio.babymonitor.presenter.DevicePreviewPresenter;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The live view of a camera (DevicePreviewActivity), opened from the devices tab, and its
 * controls; then the rules they rest on (role, five privacy periods, no writes during an upgrade).
 */
public class LiveViewJobsTest extends AppTest {
    /** The data points a camera reports when it comes online (all those the screen reads). */
    private static final String CAMERA_DPS = "{\"105\":false,\"245\":false,\"246\":\"\",\"242\":\"\","
            + "\"247\":\"0\",\"125\":\"item_1\",\"138\":false,\"240\":50,\"248\":false,\"237\":false,"
            + "\"244\":false,\"166\":1,\"239\":false,\"142\":235,\"195\":60,\"103\":false,\"124\":\"auto\","
            + "\"110\":1,\"109\":\"31457280|10485760|20971520\",\"150\":true,\"151\":\"1\",\"241\":false,"
            + "\"134\":false,\"167\":false,\"233\":false,\"236\":false,\"232\":false,\"168\":false,"
            + "\"249\":\"AA:BB:CC,SN-42\"}";

    /**
     * Set by openLiveView before any data point is reported; dp and pushAlarm take their devId
     * from it.
     */
    private DeviceBean device;
    /**
     * The activity started by tapping the camera's row; view, text, checked and click all look up
     * ids in it.
     */
    private DevicePreviewActivity live;
    /** The camera's MCU firmware (module type 9) offered as new when the screen opens, or null. */
    private String newFirmware;

    /** Logs in, puts an online camera with its data points in a home of role, opens it from the devices tab. */
    private DevicePreviewActivity openLiveView(int role, String extraDps, String alarm) {
        MainActivity main = logIn("13800000001", "secret12");
        String uid = TuyaCloud.currentUser().uid;
        HomeBean home;
        // Role 2 makes the logged-in user the home's creator. Any other role has a separate
        // "owner" account create the home and invite this user with that role, and the invitation
        // is accepted at once so the home appears in the user's list.
        if (role == 2) {
            home = TuyaCloud.addHome(uid, "Home");
        } else {
            TuyaCloud.addUser("owner", "pw");
            home = TuyaCloud.addHome("owner", "Home");
            TuyaCloud.inviteMember(home.getHomeId(), uid, role);
            TuyaHomeSdk.getMemberInstance().processInvitation(home.getHomeId(), true, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        device = TuyaCloud.addDevice(home.getHomeId(), "Cam", true);
        // The base data points go in first, so every screen field has a value when it opens.
        TuyaCloud.reportDps(device.devId, CAMERA_DPS);
        // Extra points are reported after the base set, so a key in both ends with the extra
        // value; sixthPrivacyPeriodIsRefused relies on this to replace the empty 242 with five
        // periods.
        if (extraDps != null) {
            TuyaCloud.reportDps(device.devId, extraDps);
        }
        // Module type 9 is registered at version 1.0.0 with newFirmware offered. This happens
        // before the screen opens, so the device info page shows the offer on first load.
        if (newFirmware != null) {
            TuyaCloud.setFirmware(device.devId, 9, "1.0.0", newFirmware);
        }
        // The alarm is pushed once the device exists, because pushAlarm builds its payload from
        // device.devId, and before the screen opens, so the banner must come from an alarm already
        // held.
        if (alarm != null) {
            pushAlarm(alarm);
        }
        RecyclerView list = main.findViewById(R.id.rcy_device);
        // Waits for exactly one adapter item and one laid-out child, so getChildAt(0) below is the
        // camera's row and not a list still being filled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        live = follow(DevicePreviewActivity.class);
        // Returning only once the preview runs means every test starts on a playing picture;
        // without it, early clicks could act before the player is ready.
        waitFor(() -> CameraCloud.isPreviewing(device.devId));
        return live;
    }

    private DevicePreviewActivity openLiveView() {
        return openLiveView(2, null, null);
    }

    /** The push server hands in an alarm of the camera. */
    private void pushAlarm(String title) {
        UMessage alarm = new UMessage();
        alarm.title = title;
        // URL-encoded form of devId=<id>&category=ipc_baby_cry, which ties the alarm to this
        // camera.
        alarm.custom = "devId%3D" + device.devId + "%26category%3Dipc_baby_cry";
        PushAgent.getInstance(app()).deliver(app(), alarm);
        // Idling runs the delivery's main-thread work, so a banner or list row can already be
        // checked on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object dp(String id) {
        // Reads the cloud's copy, so a test sees what the screen sent rather than what it shows; a
        // key never reported gives null, as 243 does before the soothing report.
        return TuyaCloud.getDevice(device.devId).getDps().get(id);
    }

    private <T extends View> T view(int id) {
        return live.findViewById(id);
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        click(live, id);
    }

    /** Clicks the view with that id in the shown dialog that holds one. */
    private static void clickInDialog(int id) {
        View found = null;
        // Scans every dialog shown so far and keeps the last one still showing that holds the id,
        // so dismissed dialogs with the same layout are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog.findViewById(id);
            }
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogShownWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    private static void clickItem(RecyclerView list, int position) {
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the slider hands on when the user lets go of it at that value. */
    private static void slide(DragProgressView slider, int value) {
        // Skips touch handling and calls the callback the slider fires on release; idling then
        // lets the resulting write reach the cloud.
        slider.mVolumeCallBack.onVolumeCallBack(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchLivePicture() {
        // An alarm pushed before the screen opens shows as its warning banner.
        openLiveView(2, null, "Baby is crying");
        assertEquals("Baby is crying", text(R.id.tv_warning));
        // Data point 142 holds tenths of a degree: 235 shows as 23.5℃.
        assertEquals("23.5℃", text(R.id.tv_sc));
        // The preview volume slider starts from data point 195, which is 60 in CAMERA_DPS.
        assertEquals(60, (int) ((DragProgressView) view(R.id.drag_progress_view_preview_volume)).getCurrentValue());
        // The camera reports a new temperature and volume.
        TuyaCloud.reportDps(device.devId, "{\"142\":241,\"195\":35}");
        waitFor(() -> text(R.id.tv_sc).equals("24.1℃"));
        // The report goes to 195 but is checked on the other volume slider, so both sliders follow
        // the same data point.
        assertEquals(35, (int) ((DragProgressView) view(R.id.drag_progress_view_volume)).getCurrentValue());
        // Offline: the offline layer covers the picture and the controls are off; back online, the
        // picture and the data points come back.
        TuyaCloud.setOnline(device.devId, false);
        waitFor(() -> view(R.id.rl_device_off_line).getVisibility() == View.VISIBLE);
        // The snapshot button stands for the controls that are disabled while the camera is
        // offline.
        assertFalse(view(R.id.iv_cut_photo).isEnabled());
        // Reported while offline, this value must still show once the camera is back, so the
        // screen reloads data points on reconnect: 250 shows as 25.0℃.
        TuyaCloud.reportDps(device.devId, "{\"142\":250}");
        TuyaCloud.setOnline(device.devId, true);
        waitFor(() -> view(R.id.rl_device_off_line).getVisibility() == View.GONE);
        assertTrue(view(R.id.iv_cut_photo).isEnabled());
        assertEquals("25.0℃", text(R.id.tv_sc));
        assertTrue(CameraCloud.isPreviewing(device.devId));
        // A later alarm replaces the banner; the bell opens the camera's messages.
        pushAlarm("Baby kicked off the quilt");
        waitFor(() -> text(R.id.tv_warning).equals("Baby kicked off the quilt"));
        click(R.id.iv_notify);
        Intent intent = nextStarted();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // Screens here pass their extras inside a bundle under "bundleParms"; the camera id is
        // keyed intent_devid_key.
        assertEquals(device.devId, intent.getBundleExtra("bundleParms").getString("intent_devid_key"));
    }

    @Test
    public void takeSnapshotAndRecordClip() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openLiveView();
        // Media rows point to the camera's sqlite row id, not its devId, so that id is looked up
        // first.
        int deviceRow = new DeviceHelper(app()).query(device.devId, "Cam", TuyaCloud.currentUser().uid).get(0).getId();
        DeviceMediaHelper media = new DeviceMediaHelper(app());
        click(R.id.iv_cut_photo);
        waitFor(() -> media.count(deviceRow, DeviceMediaHelper.TYPE_PHOTO) == 1);
        File photo = new File(media.query(deviceRow, DeviceMediaHelper.TYPE_PHOTO).get(0).getPath());
        assertTrue(photo.isFile());
        // Snapshots go under the app's external files dir, in a folder named name@devId, here
        // Cam@<devId>.
        assertEquals(new File(app().getExternalFilesDir(null), "aiDoohiky/media/Cam@" + device.devId), photo.getParentFile());

        click(R.id.iv_rec);
        waitFor(() -> view(R.id.rl_rec).getVisibility() == View.VISIBLE);
        // The video row exists as soon as recording starts, before any stop, so the count is 1
        // while rl_rec is still visible.
        assertEquals(1, media.count(deviceRow, DeviceMediaHelper.TYPE_VIDEO));
        // The stop button comes after 3 s of recording.
        waitFor(() -> view(R.id.tv_stop_rec).getVisibility() == View.VISIBLE);
        click(R.id.tv_stop_rec);
        waitFor(() -> view(R.id.rl_rec).getVisibility() == View.GONE);
        String clip = media.query(deviceRow, DeviceMediaHelper.TYPE_VIDEO).get(0).getPath();
        assertTrue(clip.endsWith(".mp4") && new File(clip).isFile());
    }

    @Test
    public void talkMuteAndSetSpeakerVolume() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openLiveView();
        click(R.id.cb_voice);
        // Starting talk also turns on listening (cb_sound_recording) and unmutes the camera (mute
        // 0); stopping talk sets mute to 1, and the listen box alone sets it back to 0.
        waitFor(() -> checked(R.id.cb_voice) && checked(R.id.cb_sound_recording));
        assertTrue(CameraCloud.isTalking(device.devId));
        assertEquals(0, CameraCloud.getMute(device.devId));
        click(R.id.cb_voice);
        waitFor(() -> !checked(R.id.cb_voice));
        assertFalse(CameraCloud.isTalking(device.devId));
        assertEquals(1, CameraCloud.getMute(device.devId));
        click(R.id.cb_sound_recording);
        waitFor(() -> checked(R.id.cb_sound_recording));
        assertEquals(0, CameraCloud.getMute(device.devId));

        click(R.id.cb_volume);
        assertEquals(View.VISIBLE, view(R.id.ll_volume).getVisibility());
        // Releasing at 80 writes 195 = 80, and the second slider picks up the same value.
        slide(view(R.id.drag_progress_view_preview_volume), 80);
        assertEquals(80, dp("195"));
        assertEquals(80, (int) ((DragProgressView) view(R.id.drag_progress_view_volume)).getCurrentValue());
    }

    @Test
    public void sootheBaby() {
        openLiveView();
        click(R.id.cb_light);
        // The light writes data point 138 straight away; no camera report is needed before the box
        // shows checked.
        assertEquals(true, dp("138"));
        assertTrue(checked(R.id.cb_light));
        click(R.id.iv_setting);
        click(R.id.rl_night);
        slide(view(R.id.drag_brightness_adjustment), 70);
        assertEquals(70, dp("240"));
        click(R.id.cb_night_breathing_light);
        assertEquals(true, dp("239"));
        assertTrue(checked(R.id.cb_night_breathing_light));

        click(R.id.cb_music);
        assertEquals(true, dp("237"));
        assertTrue(checked(R.id.cb_music));
        click(R.id.rl_night_back);
        click(R.id.rl_pacify);
        // The row at position 2 writes "item_3" and is labelled "music 3", one above its index.
        clickItem(view(R.id.rcy_music), 2);
        assertEquals("item_3", dp("125"));
        assertEquals("music 3", text(R.id.tv_music));
        clickItem(view(R.id.rcy_ring_tone), 1);
        // Ring tone row 1 writes "0,1" to 247, whose base value is "0".
        assertEquals("0,1", dp("247"));
        click(R.id.cb_soothing_music);
        assertEquals(true, dp("244"));
        click(R.id.rb_3mini);
        // The three-minute button writes the number 3, not a string, to 166.
        assertEquals(3, dp("166"));
        assertTrue(checked(R.id.rb_3mini));

        // Stopping is refused until the camera says it is soothing (248), then sent.
        click(R.id.cb_stopaf);
        assertNull(dp("243"));
        TuyaCloud.reportDps(device.devId, "{\"248\":true}");
        // The disabled light is the sign that the 248 report has reached the screen; the second
        // stop click only counts after that.
        waitFor(() -> !view(R.id.cb_light).isEnabled());
        click(R.id.cb_stopaf);
        assertEquals(true, dp("243"));
    }

    @Test
    public void configureAiDetection() {
        openLiveView();
        click(R.id.iv_ai);
        assertEquals(View.VISIBLE, view(R.id.sv_ai).getVisibility());
        int[] boxes = {R.id.cb_crying, R.id.cb_laughter, R.id.cb_face, R.id.cb_kick_the_quilt, R.id.cb_person, R.id.cb_activity};
        // Index i pairs each checkbox with its data point; the point id is passed as the assertion
        // message, so a failure names the point.
        String[] dps = {"167", "233", "236", "232", "168", "134"};
        for (int i = 0; i < boxes.length; i++) {
            click(boxes[i]);
            assertEquals(dps[i], true, dp(dps[i]));
            assertTrue(dps[i], checked(boxes[i]));
        }
        click(R.id.tv_add_baby_area);
        assertEquals(View.VISIBLE, view(R.id.rl_add_baby_area).getVisibility());
        click(R.id.tv_add_area_success);
        assertEquals(View.GONE, view(R.id.rl_add_baby_area).getVisibility());
        // Confirming the default area unchanged writes its four corners as x,y pairs separated by
        // semicolons.
        assertEquals("320,180;320,540;960,540;960,180", dp("246"));
    }

    @Test
    public void cameraSettingsInDrawer() {
        openLiveView();
        click(R.id.iv_setting);
        click(R.id.rl_media);
        click(R.id.rb_reverse_display);
        assertEquals(true, dp("103"));
        click(R.id.rb_1080p);
        // Clarity goes through the camera's API, not a data point, and the radio only turns
        // checked once the camera answers, hence the wait.
        assertEquals(4, CameraCloud.getClarity(device.devId));
        waitFor(() -> checked(R.id.rb_1080p));
        click(R.id.rl_media_back);
        click(R.id.rl_night);
        click(R.id.cb_black_white_model);
        assertEquals("ir_mode", dp("124"));
        assertTrue(checked(R.id.cb_black_white_model));
        click(R.id.rl_night_back);

        // Privacy mode and a period of its schedule
        click(R.id.rl_privacy);
        click(R.id.cb_privacy_period);
        assertEquals(true, dp("105"));
        assertTrue(checked(R.id.cb_privacy_period));
        click(R.id.cb_privacy_period);
        assertEquals(false, dp("105"));
        click(R.id.rl_add_date);
        clickInDialog(R.id.rl_add);
        String period = (String) dp("242");
        // One period: a start at any hh:mm, an end of 00:00 and an enabled flag "1".
        assertTrue(period, period.matches("\\[\\[\"\\d\\d:\\d\\d\",\"00:00\",\"1\"]]"));
        // The period can be switched off.
        RecyclerView periods = view(R.id.rcy_time_list);
        waitFor(() -> periods.getChildCount() == 1);
        periods.getChildAt(0).findViewById(R.id.cb_time_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's switch flips only the last field of the period, from "1" to "0".
        assertTrue((String) dp("242"), ((String) dp("242")).endsWith(",\"0\"]]"));
        click(R.id.rl_privacy_setting_back);

        // SD card: its space (total|used|free in KB), record mode, then a format with its progress
        click(R.id.rl_sd);
        // 109 is total|used|free in KB: 20971520 / 1048576 = 20 GB free leads the text, and
        // 31457280 / 1048576 = 30 GB total also appears.
        assertTrue(text(R.id.tv_surplus_space), text(R.id.tv_surplus_space).startsWith("20.00GB"));
        assertTrue(text(R.id.tv_surplus_space), text(R.id.tv_surplus_space).contains("30.00GB"));
        click(R.id.radio_model3);
        // The third record mode writes "2" over the base "1", and the other radios clear.
        assertEquals("2", dp("151"));
        assertTrue(checked(R.id.radio_model3));
        assertFalse(checked(R.id.radio_model2));
        click(R.id.rl_format);
        clickInDialog(R.id.rl_confirm);
        // Confirming the format writes 111. Progress then comes from 117 while 110 is 2; 110 back
        // at 1 with 117 at 100 hides the bar.
        assertEquals(true, dp("111"));
        TuyaCloud.reportDps(device.devId, "{\"110\":2,\"117\":40}");
        waitFor(() -> ((ProgressBar) view(R.id.pb_format_upgrade)).getProgress() == 40);
        assertEquals(live.getString(R.string.formating), text(R.id.tv_format_state));
        TuyaCloud.reportDps(device.devId, "{\"110\":1,\"117\":100}");
        waitFor(() -> view(R.id.pb_format_upgrade).getVisibility() == View.GONE);
        click(R.id.rl_sd_back);

        // Device info, then a restart closes the screen
        click(R.id.rl_device_info);
        assertEquals("SN-42", text(R.id.tv_sn_code));
        assertEquals("AA:BB:CC", text(R.id.tv_wifi_mac_address));
        click(R.id.iv_reboot);
        clickInDialog(R.id.rl_confirm);
        assertEquals(true, dp("162"));
        // The restart writes 162 and closes the live view without waiting for the camera to come
        // back.
        assertTrue(live.isFinishing());
    }

    @Test
    public void cloudStorageIsNotOpenAndBuyAnswersUnpaid() {
        openLiveView();
        click(R.id.iv_setting);
        click(R.id.rl_sd);
        assertEquals("(" + live.getString(R.string.not_open) + ")", text(R.id.tv_yun_state));
        assertEquals(View.GONE, view(R.id.cb_yun_model).getVisibility());
        click(R.id.btn_yun_to_buy);
        assertEquals(1, TuyaCloud.getPurchaseRequests().size());
        assertEquals(device.devId, TuyaCloud.getPurchaseRequests().get(0)[0]);
        // The purchase request is only recorded; the state stays "not open" after buying.
        assertEquals("(" + live.getString(R.string.not_open) + ")", text(R.id.tv_yun_state));
        // Playback is told the cloud is not open.
        click(R.id.iv_play_back);
        Intent intent = nextStarted();
        assertEquals(MediaPlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // Playback receives the cloud state in its bundle, so it knows about cloud storage without
        // asking again.
        assertEquals(CameraCloud.CLOUD_NOT_OPEN, intent.getBundleExtra("bundleParms").getInt(DevicePreviewPresenter.CLOUD_STATE_KEY));
    }

    @Test
    public void firmwareUpgradeRefusesDataPointsUntilDone() {
        newFirmware = "1.1.0";
        openLiveView();
        click(R.id.iv_setting);
        click(R.id.rl_device_info);
        assertEquals("1.0.0", text(R.id.tv_firmware_version));
        assertEquals(live.getString(R.string.check_to_new_version, "1.1.0"), text(R.id.tv_new_firmware_version));
        click(R.id.tv_upgrade);
        assertEquals(View.VISIBLE, view(R.id.pb_upgrade).getVisibility());
        // No data point is written while the upgrade runs.
        click(R.id.cb_light);
        // 138 keeps its base false while the bar is visible, so the light click wrote nothing
        // during the upgrade.
        assertEquals(false, dp("138"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * TuyaCloud.OTA_STEP_MS));
        // Two OTA_STEP_MS steps leave the bar at 50, that is 25 per step; the next four steps
        // carry the upgrade past its end.
        assertEquals(50, ((ProgressBar) view(R.id.pb_upgrade)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * TuyaCloud.OTA_STEP_MS));
        waitFor(() -> text(R.id.tv_firmware_version).equals("1.1.0"));
        assertEquals(View.GONE, view(R.id.ll_new_firmware_version).getVisibility());
        click(R.id.cb_light);
        // Once the upgrade is done, the same click writes 138 again.
        assertEquals(true, dp("138"));
    }

    @Test
    public void nonAdminGetsGreyedControls() {
        // Role 0 goes through the invitation path. The first loop lists controls that change the
        // camera, which must be disabled; the second lists watching and talking controls, which
        // stay enabled. The resource name is the assertion message.
        openLiveView(0, null, null);
        for (int id : new int[]{R.id.cb_music, R.id.cb_light, R.id.cb_stopaf, R.id.iv_setting, R.id.iv_ai}) {
            assertFalse(live.getResources().getResourceEntryName(id), view(id).isEnabled());
        }
        for (int id : new int[]{R.id.cb_voice, R.id.iv_cut_photo, R.id.iv_rec, R.id.cb_volume}) {
            assertTrue(live.getResources().getResourceEntryName(id), view(id).isEnabled());
        }
    }

    @Test
    public void sixthPrivacyPeriodIsRefused() {
        // The periods are escaped twice because the list is a JSON string inside the data point
        // object built below. The fourth period is off ("0") and still counts toward five.
        String five = "[[\\\"01:00\\\",\\\"02:00\\\",\\\"1\\\"],[\\\"03:00\\\",\\\"04:00\\\",\\\"1\\\"],"
                + "[\\\"05:00\\\",\\\"06:00\\\",\\\"1\\\"],[\\\"07:00\\\",\\\"08:00\\\",\\\"0\\\"],"
                + "[\\\"09:00\\\",\\\"10:00\\\",\\\"1\\\"]]";
        openLiveView(2, "{\"242\":\"" + five + "\"}", null);
        click(R.id.iv_setting);
        click(R.id.rl_privacy);
        assertEquals(5, ((RecyclerView) view(R.id.rcy_time_list)).getAdapter().getItemCount());
        Object before = dp("242");
        click(R.id.rl_add_date);
        // At five periods the add dialog never opens, and 242 stays exactly as reported.
        assertFalse(dialogShownWith(R.id.rl_add));
        assertEquals(before, dp("242"));
    }
}
