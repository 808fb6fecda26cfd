package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.melvelio.babymonitor.activity.deviceManage.HomeManageActivity;
import com.melvelio.babymonitor.activity.deviceManage.ResetDeviceActivity;
import com.melvelio.babymonitor.activity.deviceManage.ShareDeviceActivity;
import com.melvelio.babymonitor.activity.media.MediaGroupActivity;
import com.melvelio.babymonitor.activity.setting.CommitProblemActivity;
import com.melvelio.babymonitor.activity.setting.LanguageSettingActivity;
import com.melvelio.babymonitor.activity.setting.MessageNotifyActivity;
import com.melvelio.babymonitor.activity.setting.SorfVersionActivity;
import com.melvelio.babymonitor.activity.setting.UseDescAndCommonProblemActivity;
import com.melvelio.babymonitor.activity.setting.UserInfoActivity;
import com.melvelio.babymonitor.activity.setting.UserSafeCenterActivity;
import com.melvelio.babymonitor.activity.setting.YunServiceCenterActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.TuyaCloud;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The main screen, its devices, media and settings tabs, and the current home. */
public class MainScreenJobsTest extends AppTest {

    private MainActivity main;
    private String uid;

    private void logInAsUser() {
        main = logIn("13800000001", "password1");
        uid = TuyaCloud.currentUser().getUid();
    }

    /** Logs in; the user owns a home whose devices have the given names; waits until they are shown. */
    private HomeBean logInWithHome(String... deviceNames) {
        logInAsUser();
        HomeBean home = TuyaCloud.addHome(uid, "Home");
        for (String name : deviceNames) {
            TuyaCloud.addDevice(home.getHomeId(), name, true);
        }
        waitFor(() -> devices().size() == deviceNames.length);
        return home;
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    /** Texts of one view per row of the list, as shown. */
    private static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(View root, int listId, int index) {
        return ((RecyclerView) root.findViewById(listId)).getChildAt(index);
    }

    private List<String> devices() {
        return rows(screen(), R.id.rcy_device, R.id.tv_desc);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle nextStartedParms(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("bundleParms");
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        idle();
    }

    private static List<String> deviceIds(HomeBean home) {
        List<String> ids = new ArrayList<>();
        for (DeviceBean d : TuyaHomeSdk.newHomeInstance(home.getHomeId()).getHomeBean().getDeviceList()) {
            ids.add(d.getDevId());
        }
        return ids;
    }

    /** A tap on the list below its last row, as the finger gives it. */
    private void touchBelowRows() {
        RecyclerView list = main.findViewById(R.id.rcy_device);
        float y = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
        assertTrue(y < list.getHeight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
        idle();
    }

    private View openHomePopup() {
        click(main, R.id.ll_current_home);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    // The devices of the current home, from the Tuya home, with the camera's last alarm; each is
    // kept in sqlite for the media tab.
    @Test
    public void seeDevicesOfCurrentHome() {
        HomeBean home = logInWithHome("Cot");
        assertEquals(List.of("Cot"), devices());
        UMessage alarm = new UMessage();
        alarm.title = "Baby crying";
        alarm.custom = "devId%3D" + deviceIds(home).get(0) + "%26category%3Dipc_baby_cry";
        PushAgent.getInstance(app()).deliver(app(), alarm);
        waitFor(() -> rows(screen(), R.id.rcy_device, R.id.tv_warning_text).equals(List.of("Baby crying")));
        assertEquals("Home", text(screen(), R.id.tv_current_home));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_add_device).getVisibility());
        assertEquals(1, new DeviceHelper(app()).count(uid));
    }

    // The home popup lists the homes; picking one shows its devices; its add row opens home management.
    @Test
    public void switchCurrentHome() {
        logInWithHome("Cot");
        HomeBean second = TuyaCloud.addHome(uid, "Cottage");
        TuyaCloud.addDevice(second.getHomeId(), "Crib", true);
        View popup = openHomePopup();
        waitFor(() -> rows(popup, R.id.rcy_home_list, R.id.tv_home_name).equals(List.of("Home", "Cottage")));
        row(popup, R.id.rcy_home_list, 1).performClick();
        waitFor(() -> devices().equals(List.of("Crib")));
        assertEquals("Cottage", text(screen(), R.id.tv_current_home));
        openHomePopup().findViewById(R.id.ll_add_btn).performClick();
        assertEquals(HomeManageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // A long press shows the row's delete button; confirming removes the device from the home.
    @Test
    public void removeDevice() {
        HomeBean home = logInWithHome("Cot", "Crib");
        String kept = devices().get(1);
        row(screen(), R.id.rcy_device, 0).performLongClick();
        row(screen(), R.id.rcy_device, 0).findViewById(R.id.iv_delete).performClick();
        confirmDialog();
        waitFor(() -> devices().equals(List.of(kept)));
        assertEquals(1, deviceIds(home).size());
        assertEquals(kept, TuyaCloud.getDevice(deviceIds(home).get(0)).getName());
    }

    // A tap opens the live view, the long-press share button opens sharing (a touch elsewhere closes
    // those buttons), the add button adds a camera.
    @Test
    public void deviceEntriesOpenLiveViewSharingAndAddCamera() {
        HomeBean home = logInWithHome("Cot");
        String devId = deviceIds(home).get(0);
        row(screen(), R.id.rcy_device, 0).performClick();
        assertEquals(devId, nextStartedParms(DevicePreviewActivity.class).getString("intent_devid_key"));
        View panel = row(screen(), R.id.rcy_device, 0).findViewById(R.id.rl_share_delete);
        row(screen(), R.id.rcy_device, 0).performLongClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        touchBelowRows();
        assertEquals(View.GONE, panel.getVisibility());
        row(screen(), R.id.rcy_device, 0).performLongClick();
        panel.findViewById(R.id.iv_role).performClick();
        assertEquals(devId, nextStartedParms(ShareDeviceActivity.class).getString("intent_devid_key"));
        click(main, R.id.iv_add_device);
        assertEquals(home.getHomeId(), nextStartedParms(ResetDeviceActivity.class).getLong("add_device_home_key"));
    }

    /** Logs in with one camera and saves one video and two photos of it, as the live view does. */
    private int logInWithMedia() {
        logInWithHome("Cot");
        int deviceRow = new DeviceHelper(app()).query("", "", uid).get(0).getId();
        for (int type : new int[]{DeviceMediaHelper.TYPE_VIDEO, DeviceMediaHelper.TYPE_PHOTO, DeviceMediaHelper.TYPE_PHOTO}) {
            DeviceMediaDataBaseBean media = new DeviceMediaDataBaseBean();
            media.setDeviceId(deviceRow);
            media.setType(type);
            media.setPath("/nowhere");
            media.setCoverPath("/nowhere");
            new DeviceMediaHelper(app()).add(media);
        }
        return deviceRow;
    }

    // The media tab lists the saved media per camera and opens the camera's media.
    @Test
    public void mediaTabListsSavedMediaPerCamera() {
        int deviceRow = logInWithMedia();
        click(main, R.id.rb_media);
        assertEquals(List.of("Cot"), rows(screen(), R.id.rcy_device_data, R.id.tv_name));
        assertEquals("1", text(screen(), R.id.tv_device_count));
        assertEquals("3", text(screen(), R.id.tv_media_count));
        row(screen(), R.id.rcy_device_data, 0).performClick();
        assertEquals(deviceRow, nextStartedParms(MediaGroupActivity.class).getInt("device_id_key"));
    }

    // The user summary and counts, and each row opens its settings screen.
    @Test
    public void seeSettingsSummary() {
        logInWithMedia();
        click(main, R.id.rb_setting);
        assertEquals("86-13800000001", text(screen(), R.id.tv_nick_name));
        assertEquals("1", text(screen(), R.id.tv_device_count));
        assertEquals("1", text(screen(), R.id.tv_video_count));
        assertEquals("2", text(screen(), R.id.tv_image_count));
        int[] ids = {R.id.ll_user_info, R.id.tv_user_safe_center, R.id.tv_yun_service_center, R.id.tv_language_setting,
                R.id.tv_sorf_version, R.id.tv_use_desc, R.id.tv_commit_problem};
        Class<?>[] screens = {UserInfoActivity.class, UserSafeCenterActivity.class, YunServiceCenterActivity.class,
                LanguageSettingActivity.class, SorfVersionActivity.class, UseDescAndCommonProblemActivity.class,
                CommitProblemActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    // Confirming logout signs out of Tuya and opens the login screen.
    @Test
    public void logOut() {
        logInAsUser();
        click(main, R.id.rb_setting);
        click(main, R.id.btn_logout);
        confirmDialog();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(TuyaCloud.currentUser());
        assertTrue(main.isFinishing());
    }

    // An unread notice shows the dot on the settings tab; the notices button opens the notices.
    @Test
    public void noticesDotAndNotices() {
        logInAsUser();
        backend.addNotice(uid, "Update", "New firmware", "系统消息");
        click(main, R.id.rb_setting);
        waitFor(() -> main.findViewById(R.id.niv_new_message).getVisibility() == View.VISIBLE);
        click(main, R.id.iv_message);
        assertEquals(MessageNotifyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Rule: a device the home's admin disabled for this user (state 1) is hidden.
    @Test
    public void disabledDeviceIsHidden() {
        logInAsUser();
        HomeBean home = TuyaCloud.addHome(uid, "Home");
        TuyaCloud.addDevice(home.getHomeId(), "Cot", true);
        DeviceBean crib = TuyaCloud.addDevice(home.getHomeId(), "Crib", true);
        RetrofitConfig.getObserableIntence().setDeviceUsePermission(uid, "" + home.getHomeId(), crib.getDevId(), 1)
                .toBlocking().first();
        waitFor(() -> devices().equals(List.of("Cot")));
    }

    // Error path: when the rights request fails, the devices are loaded (with the rights asked again)
    // once the user comes back to the tab.
    @Test
    public void devicesLoadAgainAfterFailedRightsRequest() {
        logInAsUser();
        System.setProperty("babymonitor.api.url", "http://127.0.0.1:1/");
        HomeBean home = TuyaCloud.addHome(uid, "Home");
        TuyaCloud.addDevice(home.getHomeId(), "Cot", true);
        waitFor(() -> ShadowLog.getLogsForTag("MyDevicePresenter").stream().anyMatch(l -> l.msg.startsWith("registerFail")));
        System.setProperty("babymonitor.api.url", backend.baseUrl());
        click(main, R.id.rb_media);
        click(main, R.id.rb_device);
        waitFor(() -> devices().equals(List.of("Cot")));
    }

    // Rules: an invitation is put to the user; once accepted, a plain member sees the home's devices
    // without the add button, and a long press shows no share/delete buttons.
    @Test
    public void acceptedInvitationAsMemberHidesAddAndShare() {
        logInAsUser();
        TuyaCloud.addUser("owner1", "secret");
        HomeBean theirs = TuyaCloud.addHome("owner1", "Grandma");
        TuyaCloud.addDevice(theirs.getHomeId(), "Cot", true);
        TuyaCloud.inviteMember(theirs.getHomeId(), uid, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitFor(() -> devices().equals(List.of("Cot")));
        assertEquals(2, TuyaHomeSdk.newHomeInstance(theirs.getHomeId()).getHomeBean().getHomeStatus());
        assertEquals("Grandma", text(screen(), R.id.tv_current_home));
        assertEquals(View.GONE, main.findViewById(R.id.iv_add_device).getVisibility());
        row(screen(), R.id.rcy_device, 0).performLongClick();
        assertEquals(View.GONE, row(screen(), R.id.rcy_device, 0).findViewById(R.id.rl_share_delete).getVisibility());
    }
}
