package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.device.DeviceAiAreaActivity;
import com.melvelio.babymonitor.activity.device.DeviceAppeaseActivity;
import com.melvelio.babymonitor.activity.device.DeviceDangerAreaActivity;
import com.melvelio.babymonitor.activity.device.DeviceSettingActivity;
import com.melvelio.babymonitor.fragment.DeviceAppeaseFragment;
import com.melvelio.babymonitor.fragment.DeviceAppeaseRecordFragment;
import com.melvelio.babymonitor.fragment.DeviceInfoFragment;
import com.melvelio.babymonitor.fragment.DevicePrivacyEditFragment;
import com.melvelio.babymonitor.fragment.DevicePrivacyFragment;
import com.melvelio.babymonitor.fragment.DeviceSettingFragment;
import com.melvelio.babymonitor.fragment.DeviceStorageFragment;
import com.melvelio.babymonitor.fragment.DeviceVideoFragment;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device settings, soothing, activity-area and danger-zone screens of the view-model
 * version. Nothing in the app starts them, so each test starts its screen with the extras it reads,
 * for a camera of the logged-in user.
 */
public class DeviceControlsJobsTest extends AppTest {
    private DeviceBean camera;

    /** Logs in and gives the user a camera. */
    private void addCamera(boolean online) {
        logIn("13800000009", "password9");
        HomeBean home = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home");
        camera = TuyaCloud.addDevice(home.getHomeId(), "Cot", online);
    }

    /** Starts the screen for the camera with the extras it reads. */
    private <T extends FragmentActivity> T start(Class<T> screen) {
        Bundle parms = new Bundle();
        parms.putString("intent_devid_key", camera.getDevId());
        T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("bundleParms", parms)).setup().get();
        idle();
        return activity;
    }

    /** The screen for an online camera holding the data points. */
    private <T extends FragmentActivity> T open(Class<T> screen, String dps) {
        addCamera(true);
        TuyaCloud.reportDps(camera.getDevId(), dps);
        return start(screen);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page of the screen shown by that fragment class. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static long sLastGuardedTap;

    /** A tap on a view whose screen drops a second tap within half a second (UiUtil.doubleClick, wall clock). */
    private static void guardedTap(View page, int id) {
        try {
            Thread.sleep(Math.max(0, sLastGuardedTap + 510 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        sLastGuardedTap = System.currentTimeMillis();
        tap(page, id);
    }

    private Object dp(String id) {
        return camera.getDps().get(id);
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String string(int id) {
        return app().getString(id);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The view in the latest dialog that has it (a toast, SmallToast, or a confirmation), or null. */
    private static View lastDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static String lastToast() {
        View toast = lastDialog(R.id.tv_toast_text);
        return toast == null ? null : ((TextView) toast).getText().toString();
    }

    /** Texts of the rows of a list. */
    private static List<String> rows(View page, int listId, int textId) {
        RecyclerView list = page.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Picks a time in the edit page's hour and minute popup and confirms it. */
    private static void pickTime(View edit, int id, String hour, String minute) {
        guardedTap(edit, id);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((PickerScrollView) popup.findViewById(R.id.psv_hour)).setSelected(hour);
        ((PickerScrollView) popup.findViewById(R.id.psv_minute)).setSelected(minute);
        popup.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    private static void confirmDialog() {
        lastDialog(R.id.tv_confirm).performClick();
        idle();
    }

    // The settings screen shows the camera's data points; the breathing lamp, picture flip,
    // night mode and mains frequency follow the taps, and the camera's data points with them.
    @Test
    public void changeCameraSettings() {
        DeviceSettingActivity screen = open(DeviceSettingActivity.class, "{\"101\":false,\"103\":false,\"124\":\"auto\",\"188\":\"0\"}");
        View settings = page(screen, DeviceSettingFragment.class);
        tap(settings, R.id.tv_breathing_lamp);
        assertEquals(true, dp("101"));
        assertTrue(((CheckBox) settings.findViewById(R.id.rcb_breathing_lamp)).isChecked());
        guardedTap(settings, R.id.tv_video_setting);
        View video = page(screen, DeviceVideoFragment.class);
        assertTrue(shown(video, R.id.iv_forward) && shown(video, R.id.iv_auto_switch) && shown(video, R.id.iv_50_hz));
        tap(video, R.id.rl_reverse_display);
        tap(video, R.id.rl_black_white_model);
        tap(video, R.id.rl_60_hz);
        assertEquals(Map.of("103", true, "124", "ir_mode", "188", "1"), Map.of("103", dp("103"), "124", dp("124"), "188", dp("188")));
        assertTrue(shown(video, R.id.iv_reverse_display) && shown(video, R.id.iv_black_white_model) && shown(video, R.id.iv_60_hz));
        assertFalse(shown(video, R.id.iv_forward));
        screen.onBackPressed();
        idle();
        assertTrue(settings.isShown());
    }

    // The privacy page lists the camera's periods; a period added in the edit page and the
    // privacy switch go to the camera; while private, the page offers to turn privacy off.
    @Test
    public void privacyModeAndSchedule() {
        DeviceSettingActivity screen = open(DeviceSettingActivity.class, "{\"105\":false,\"242\":\"[[\\\"22:0\\\",\\\"6:0\\\",\\\"1\\\"]]\"}");
        guardedTap(page(screen, DeviceSettingFragment.class), R.id.tv_privacy_setting);
        View privacy = page(screen, DevicePrivacyFragment.class);
        assertEquals(List.of("22:0 - 6:0"), rows(privacy, R.id.rv_list, R.id.tv_privacy_time));
        guardedTap(privacy, R.id.tv_add_time);
        View edit = page(screen, DevicePrivacyEditFragment.class);
        pickTime(edit, R.id.v_start_time, "07", "30");
        pickTime(edit, R.id.v_end_time, "08", "00");
        assertEquals("07:30", text(edit, R.id.tv_start_time));
        guardedTap(edit, R.id.iv_submit);
        assertEquals("[[\"22:0\",\"6:0\",\"1\"],[\"7:30\",\"8:0\",\"1\"]]", dp("242"));
        assertTrue(privacy.isShown());
        guardedTap(privacy, R.id.rl_privacy);
        assertEquals(true, dp("105"));
        assertTrue(((CheckBox) privacy.findViewById(R.id.rcb_privacy)).isChecked());
        confirmDialog();
        assertEquals(Map.of("105", false, "245", false), Map.of("105", dp("105"), "245", dp("245")));
    }

    // The SD card's space and recording mode, a new mode and a format after confirming.
    @Test
    public void sdCardRecordingAndFormat() {
        DeviceSettingActivity screen = open(DeviceSettingActivity.class, "{\"110\":1,\"109\":\"31457280|1048576|30408704\"}");
        guardedTap(page(screen, DeviceSettingFragment.class), R.id.tv_storage_setting);
        View storage = page(screen, DeviceStorageFragment.class);
        assertEquals("29.00GB" + string(R.string.available) + " (" + string(R.string.all_str) + "30.00GB)", text(storage, R.id.tv_sd_info));
        tap(storage, R.id.rl_event);
        assertEquals(Map.of("150", true, "151", "1"), Map.of("150", dp("150"), "151", dp("151")));
        assertTrue(shown(storage, R.id.iv_event));
        tap(storage, R.id.rl_no_save);
        assertEquals(false, dp("150"));
        tap(storage, R.id.tv_sd_format);
        assertEquals(null, dp("111"));
        confirmDialog();
        assertEquals(true, dp("111"));
    }

    // Cloud storage is billing: unpaid, its label says "not activated" and its switch stays off and
    // disabled; the buy button reaches the purchase service, which leaves it unpaid.
    @Test
    public void cloudStorageStaysOffWhileUnpaid() {
        DeviceSettingActivity screen = open(DeviceSettingActivity.class, "{\"110\":1,\"241\":false}");
        guardedTap(page(screen, DeviceSettingFragment.class), R.id.tv_storage_setting);
        View storage = page(screen, DeviceStorageFragment.class);
        CheckBox cloud = storage.findViewById(R.id.rcb_cloud);
        assertEquals(string(R.string.yun_save_model) + "(" + string(R.string.not_open) + ")", text(storage, R.id.tv_cloud));
        assertFalse(cloud.isEnabled() || cloud.isChecked());
        guardedTap(storage, R.id.btn_to_buy);
        assertEquals(1, TuyaCloud.getPurchaseRequests().size());
        assertEquals(camera.getDevId(), TuyaCloud.getPurchaseRequests().get(0)[0]);
        assertFalse(cloud.isEnabled() || cloud.isChecked());
        assertEquals(false, dp("241"));
    }

    // The info page renames the camera through the backend and upgrades its firmware; no
    // setting is sent while the upgrade runs.
    @Test
    public void renameAndUpgradeFirmware() {
        addCamera(true);
        TuyaCloud.reportDps(camera.getDevId(), "{\"101\":false}");
        TuyaCloud.setFirmware(camera.getDevId(), 0, "1.0.0", "1.1.0");
        DeviceSettingActivity screen = start(DeviceSettingActivity.class);
        View settings = page(screen, DeviceSettingFragment.class);
        guardedTap(settings, R.id.tv_device_info);
        View info = page(screen, DeviceInfoFragment.class);
        assertEquals(camera.getDevId(), text(info, R.id.tv_device_id));
        guardedTap(info, R.id.btn_update);
        ((TextView) info.findViewById(R.id.tv_device_name)).setText("Nursery");
        guardedTap(info, R.id.btn_update);
        waitFor(() -> string(R.string.modify_success).equals(lastToast()));
        guardedTap(info, R.id.btn_update);
        ((TextView) info.findViewById(R.id.tv_device_name)).setText(" ");
        guardedTap(info, R.id.btn_update);
        waitFor(() -> string(R.string.modify_fail).equals(lastToast()));
        assertEquals("1.0.0", text(info, R.id.tv_firmware_version));
        assertTrue(shown(info, R.id.tv_firmware_update));
        guardedTap(info, R.id.tv_firmware_update);
        confirmDialog();
        idleFor(TuyaCloud.OTA_STEP_MS);
        assertTrue(shown(info, R.id.pb_upgrade));
        screen.onBackPressed();
        tap(settings, R.id.tv_breathing_lamp);
        assertEquals(string(R.string.now_firmware_upgrade), lastToast());
        assertEquals(false, dp("101"));
        idleFor(5 * TuyaCloud.OTA_STEP_MS);
        assertFalse(shown(info, R.id.pb_upgrade));
        tap(settings, R.id.tv_breathing_lamp);
        assertEquals(true, dp("101"));
    }

    // Restarting sends the restart data point; unbinding takes the camera out of its home and
    // goes back to the main screen.
    @Test
    public void restartAndUnbindCamera() {
        DeviceSettingActivity screen = open(DeviceSettingActivity.class, "{}");
        View settings = page(screen, DeviceSettingFragment.class);
        tap(settings, R.id.tv_restart_device);
        confirmDialog();
        assertEquals(true, dp("162"));
        assertEquals(string(R.string.restarting), lastToast());
        tap(settings, R.id.tv_unbind_device);
        confirmDialog();
        assertEquals(null, TuyaCloud.getDevice(camera.getDevId()));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // An offline camera: the screen says so and its settings can't be changed.
    @Test
    public void offlineCameraSettingsAreDisabled() {
        addCamera(false);
        DeviceSettingActivity screen = start(DeviceSettingActivity.class);
        assertEquals(string(R.string.device_offline_tips), lastToast());
        View settings = page(screen, DeviceSettingFragment.class);
        assertFalse(settings.findViewById(R.id.tv_breathing_lamp).isEnabled());
        assertFalse(settings.findViewById(R.id.tv_unbind_device).isEnabled());
    }

    // The soothing page shows the camera's breathing light, duration and track; the taps go to
    // the camera.
    @Test
    public void soothingSettings() {
        DeviceAppeaseActivity screen = open(DeviceAppeaseActivity.class, "{\"239\":false,\"244\":false,\"166\":2,\"251\":3}");
        View appease = page(screen, DeviceAppeaseFragment.class);
        assertEquals("2 min", text(appease, R.id.tv_duration_value));
        assertEquals("Music 3", text(appease, R.id.tv_current_music));
        assertEquals(10, ((RecyclerView) appease.findViewById(R.id.rcy_list)).getAdapter().getItemCount());
        tap(appease, R.id.tv_breathing_light);
        tap(appease, R.id.tv_music);
        ((RecyclerView) appease.findViewById(R.id.rcy_list)).getChildAt(1).performClick();
        idle();
        tap(appease, R.id.tv_duration);
        ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_list)).getChildAt(3).performClick();
        idle();
        assertEquals(Map.of("239", true, "244", true, "251", 2, "166", 4),
                Map.of("239", dp("239"), "244", dp("244"), "251", dp("251"), "166", dp("166")));
        assertEquals("Music 2", text(appease, R.id.tv_current_music));
        assertEquals("4 min", text(appease, R.id.tv_duration_value));
        assertTrue(((CheckBox) appease.findViewById(R.id.rcb_breathing_light)).isChecked());
    }

    /**
     * A microphone that hears three seconds of silence (16 kHz, 16 bit), then gives no more data.
     * That recording's MD5 has a zero byte second (3b00c3f6...).
     */
    private static void threeSecondsOfSilence() {
        int[] left = {3 * 32000};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int read = Math.min(sizeInBytes, left[0]);
                left[0] -= read;
                if (read == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return read;
            }
        });
    }

    // The parent records a voice (after granting the microphone); it is uploaded through OSS,
    // kept by the backend and sent to the camera (250); once the camera has it, it is confirmed and
    // listed first among the soothing tracks.
    @Test
    public void recordOwnVoiceForSoothing() throws Exception {
        threeSecondsOfSilence();
        DeviceAppeaseActivity screen = open(DeviceAppeaseActivity.class, "{}");
        guardedTap(page(screen, DeviceAppeaseFragment.class), R.id.tv_af_record);
        View record = page(screen, DeviceAppeaseRecordFragment.class);
        guardedTap(record, R.id.tv_record);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(13, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        idleFor(1000);
        assertEquals(string(R.string.device_appease_audio_stop), text(record, R.id.tv_record));
        guardedTap(record, R.id.tv_record);
        waitFor(() -> dp("250") != null);
        File wav = new File(DeviceAiSettingViewModel.WAV_LOCAL_PATH);
        String md5 = DigestUtils.md5Hex(Files.readAllBytes(wav.toPath()));
        assertEquals(44 + 3 * 32000, wav.length());
        Map<?, ?> sent = new Gson().fromJson(StringEscapeUtils.unescapeJson((String) dp("250")), Map.class);
        assertEquals(md5, sent.get("md5"));
        assertEquals(TuyaCloud.currentUser().getUid(), sent.get("uid"));
        String object = ((String) sent.get("url")).replace("https://oss.files.example/", "");
        assertEquals(wav.length(), new File(app().getFilesDir(), "oss/temp-audio-bucket/" + object).length());
        View appease = page(screen, DeviceAppeaseFragment.class);
        assertTrue(appease.isShown());
        TuyaCloud.reportDps(camera.getDevId(), "{\"250\":\"{\\\"type\\\":2}\"}");
        waitFor(() -> ((RecyclerView) appease.findViewById(R.id.rcy_list)).getAdapter().getItemCount() == 11);
        assertEquals(string(R.string.device_appease_own_voice), rows(appease, R.id.rcy_list, R.id.tv_music).get(0));
        assertEquals(string(R.string.device_appease_audio_success), lastToast());
    }

    // A recording stops by itself after 30 seconds and is sent like one the parent stopped.
    @Test
    public void recordingStopsAfterThirtySeconds() {
        threeSecondsOfSilence();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DeviceAppeaseActivity screen = open(DeviceAppeaseActivity.class, "{}");
        guardedTap(page(screen, DeviceAppeaseFragment.class), R.id.tv_af_record);
        View record = page(screen, DeviceAppeaseRecordFragment.class);
        guardedTap(record, R.id.tv_record);
        idleFor(29_000);
        assertEquals(string(R.string.device_appease_audio_stop), text(record, R.id.tv_record));
        assertEquals(null, dp("250"));
        idleFor(3_000);
        assertEquals(string(R.string.device_appease_audio_start), text(record, R.id.tv_record));
        waitFor(() -> dp("250") != null);
        assertTrue(page(screen, DeviceAppeaseFragment.class).isShown());
    }

    /** Drags a picker's handle by the offset, as a finger does. */
    private static void drag(AreaPickerView picker, int[] from, int dx, int dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            int step = i == 0 ? 0 : 1;
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], from[0] + step * dx, from[1] + step * dy, 0));
        }
        idle();
    }

    /** The corner's place in the picker's window, from its place in the 1280x720 picture. */
    private static int[] onScreen(AreaPickerView picker, int x, int y) {
        return new int[]{x * picker.getWidth() / 1280, (picker.getHeight() - picker.getWidth() * 9 / 16) / 2 + y * picker.getWidth() / 1280};
    }

    // Over the live picture the area the camera keeps is shown; a corner dragged and confirmed
    // is sent to the camera (246).
    @Test
    public void drawActivityArea() {
        DeviceAiAreaActivity screen = open(DeviceAiAreaActivity.class, "{\"246\":\"200,100;200,600;1000,600;1000,100\"}");
        waitFor(() -> CameraCloud.isPreviewing(camera.getDevId()));
        assertFalse(shown(screen.getWindow().getDecorView(), R.id.ll_loading));
        AreaPickerView picker = screen.findViewById(R.id.apv_area);
        int[][] kept = picker.getOriginalPostion();
        assertTrue(Math.abs(kept[0][0] - 200) <= 1 && Math.abs(kept[3][1] - 600) <= 2);
        drag(picker, onScreen(picker, 200, 100), picker.getWidth() / 10, 0);
        int[][] drawn = picker.getOriginalPostion();
        assertTrue(drawn[0][0] > 300);
        guardedTap(screen.getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals(drawn[0][0] + "," + drawn[0][1] + ";" + drawn[2][0] + "," + drawn[2][1] + ";"
                + drawn[3][0] + "," + drawn[3][1] + ";" + drawn[1][0] + "," + drawn[1][1], dp("246"));
    }

    /** A zone's corners as the camera keeps them: "x,y" of corners 0, 2, 3, 1. */
    private static String[] corners(int[][] zone) {
        String[] corners = new String[4];
        int[] order = {0, 2, 3, 1};
        for (int i = 0; i < 4; i++) {
            corners[i] = zone[order[i]][0] + "," + zone[order[i]][1];
        }
        return corners;
    }

    // Over the live picture the camera's danger zones are shown; zones added (three at most)
    // and deleted are sent to the camera (253) on saving, and the screen closes.
    @Test
    public void drawDangerZones() {
        DeviceDangerAreaActivity screen = open(DeviceDangerAreaActivity.class, "{\"253\":\"[[\\\"100,100\\\",\\\"100,600\\\",\\\"1100,600\\\",\\\"1100,100\\\"]]\"}");
        waitFor(() -> CameraCloud.isPreviewing(camera.getDevId()));
        View view = screen.getWindow().getDecorView();
        FrameLayout zones = screen.findViewById(R.id.fl_area);
        assertEquals(1, zones.getChildCount());
        guardedTap(view, R.id.tv_add);
        guardedTap(view, R.id.tv_add);
        assertEquals(3, zones.getChildCount());
        assertFalse(view.findViewById(R.id.tv_add).isEnabled());
        guardedTap(view, R.id.tv_delete);
        assertEquals(2, zones.getChildCount());
        int[][] kept = ((AreaPickerView) zones.getChildAt(0)).getOriginalPostion();
        assertTrue(Math.abs(kept[0][0] - 100) <= 1 && Math.abs(kept[3][1] - 600) <= 2);
        int[][] added = ((AreaPickerView) zones.getChildAt(1)).getOriginalPostion();
        guardedTap(view, R.id.tv_save);
        List<String[]> sent = new Gson().fromJson(StringEscapeUtils.unescapeJson((String) dp("253")),
                new TypeToken<List<String[]>>() {}.getType());
        assertEquals(List.of(List.of(corners(kept)), List.of(corners(added))), List.of(List.of(sent.get(0)), List.of(sent.get(1))));
        waitFor(() -> string(R.string.device_appease_danger_success).equals(lastToast()));
        idleFor(1500);
        assertTrue(screen.isFinishing());
    }

    // An area can't be saved while the live picture doesn't play (here the camera is offline).
    @Test
    public void areaNeedsTheLivePicture() {
        addCamera(false);
        DeviceAiAreaActivity screen = start(DeviceAiAreaActivity.class);
        assertEquals(string(R.string.device_offline_tips), lastToast());
        assertFalse(screen.findViewById(R.id.tv_confirm).isEnabled());
        assertTrue(shown(screen.getWindow().getDecorView(), R.id.ll_loading));
        assertFalse(CameraCloud.isPreviewing(camera.getDevId()));
    }
}
