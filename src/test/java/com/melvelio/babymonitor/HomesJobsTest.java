/*
 * Drives the home, member, invitation and device-sharing screens under Robolectric and checks each
 * outcome in two places: the home SDK's data, read back through homes(), home() and member(), and
 * the backend's records, fetched over HTTP by family() and post(). Each test signs in, seeds
 * users, homes, invitations or devices directly through TuyaCloud, opens a screen, taps its views,
 * then polls with waitFor, because SDK callbacks and backend requests complete asynchronously.
 * Rows are found by their visible text, so a row counts only while that text is shown.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.deviceManage.AddShareActivity;
import com.melvelio.babymonitor.activity.deviceManage.HomeManageActivity;
import com.melvelio.babymonitor.activity.deviceManage.ShareDeviceActivity;
import com.melvelio.babymonitor.activity.home.HomeAddActivity;
import com.melvelio.babymonitor.activity.home.HomeEditActivity;
import com.melvelio.babymonitor.activity.home.HomeInviteActivity;
import com.melvelio.babymonitor.activity.home.HomeListActivity;
import com.melvelio.babymonitor.activity.home.MemberAddActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Homes, their members and invitations, and sharing a device with members. */
public class HomesJobsTest extends AppTest {

    /**
     * Walks add, rename and delete through the home manager reached from the main screen's home
     * picker, checking both the SDK's home and the backend's family record after each step.
     */
    @Test
    public void manageHomes() {
        MainActivity main = logIn("13800000001", "password1");
        String uid = TuyaCloud.currentUser().getUid();
        TuyaCloud.addHome(uid, "Home");
        click(main, R.id.ll_current_home);
        // The home picker opens as a popup window rather than an activity, so its add button is
        // reached through the latest popup's content view.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_btn).performClick();
        HomeManageActivity manage = follow(HomeManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.rcy_home_list);
        waitFor(() -> row(list, "Home") != null);

        click(manage, R.id.tv_add);
        confirmName("Nursery");
        waitFor(() -> row(list, "Nursery") != null);
        long nursery = home("Nursery").getHomeId();
        // Quoting the uid makes it match only as a whole JSON string value, not as part of a
        // longer id.
        waitFor(() -> family(nursery).contains("\"" + uid + "\""));

        row(list, "Nursery").findViewById(R.id.iv_edit).performClick();
        confirmName("Bedroom");
        waitFor(() -> row(list, "Bedroom") != null);
        assertEquals("Bedroom", home("Bedroom").getName());

        row(list, "Bedroom").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        // Deletion counts as done only once the row is gone and the backend answers code -5 for
        // that home's family.
        waitFor(() -> row(list, "Bedroom") == null && family(nursery).contains("\"code\":-5"));
        assertNull(home("Bedroom"));
        // Only the seeded "Home" is left, so exactly one home was removed.
        assertEquals(1, homes().size());
    }

    @Test
    public void answerHomeInvitation() {
        logIn("13800000001", "password1");
        String uid = TuyaCloud.currentUser().getUid();
        // The invitation carries role 0.
        long grandma = invitedTo("Grandma", 0);
        HomeManageActivity manage = Robolectric.buildActivity(HomeManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rcy_home_list);
        waitFor(() -> row(list, "Grandma") != null);
        assertTrue(row(list, "Grandma").findViewById(R.id.tv_to_join).isShown());

        row(list, "Grandma").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> !row(list, "Grandma").findViewById(R.id.tv_to_join).isShown());
        // The SDK must report status 2 for the home after acceptance, the same value
        // memberWithHigherRoleCannotBeChanged waits for.
        assertEquals(2, home("Grandma").getHomeStatus());
        waitFor(() -> family(grandma).contains("\"" + uid + "\""));
    }

    @Test
    public void homeNameOf0Or19CharactersIsRefused() {
        logIn("13800000001", "password1");
        HomeManageActivity manage = Robolectric.buildActivity(HomeManageActivity.class).setup().get();
        click(manage, R.id.tv_add);
        // Captured once, because both refused names are typed into this same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirmName("");
        confirmName("1234567890123456789");
        assertTrue(dialog.isShowing());
        confirmName("123456789012345678");
        assertFalse(dialog.isShowing());
        waitFor(() -> homes().size() == 1);
        assertEquals("123456789012345678", homes().get(0).getName());
    }

    @Test
    public void lastHomeCannotBeDeleted() {
        logIn("13800000001", "password1");
        TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home");
        HomeManageActivity manage = Robolectric.buildActivity(HomeManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rcy_home_list);
        waitFor(() -> row(list, "Home") != null);
        // Taken before the tap so the later equality proves no confirm dialog was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, "Home").findViewById(R.id.iv_delete).performClick();
        idle();
        // The refusal text can appear anywhere in the activity's window, so the whole decor view
        // is searched.
        assertTrue(hasText(manage.getWindow().getDecorView(), manage.getString(R.string.one_family_has_to_be_kept)));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNotNull(home("Home"));
    }

    @Test
    public void refusedInvitationLeavesHomeListUnchanged() throws InterruptedException {
        logIn("13800000001", "password1");
        TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home");
        long grandma = invitedTo("Grandma", 1);
        HomeManageActivity manage = Robolectric.buildActivity(HomeManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rcy_home_list);
        waitFor(() -> row(list, "Grandma") != null);
        row(list, "Grandma").performClick();
        // Cancel on the invitation dialog refuses it; the to-join marker still hides afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        waitFor(() -> !row(list, "Grandma").findViewById(R.id.tv_to_join).isShown());
        assertEquals(1, homes().size());
        assertEquals("Home", homes().get(0).getName());
        // A request the refusal sent would have reached the backend by now.
        Thread.sleep(500);
        assertFalse(family(grandma).contains("\"" + TuyaCloud.currentUser().getUid() + "\""));
        // A fresh activity reloads homes from the SDK, showing the refused home was not merely
        // hidden in the first list.
        RecyclerView again = Robolectric.buildActivity(HomeManageActivity.class).setup().get().findViewById(R.id.rcy_home_list);
        waitFor(() -> row(again, "Home") != null);
        assertNull(row(again, "Grandma"));
    }

    @Test
    public void manageHomesInTheListScreens() {
        logIn("13800000001", "password1");
        String uid = TuyaCloud.currentUser().getUid();
        TuyaCloud.addHome(uid, "Home");
        HomeListActivity homes = Robolectric.buildActivity(HomeListActivity.class).setup().get();
        RecyclerView list = homes.findViewById(R.id.rv_home_list);
        waitFor(() -> row(list, "Home") != null);

        // A tap within 500 ms of the previous one is dropped, so each click in this flow is
        // preceded by a pause.
        pauseForClick();
        click(homes, R.id.iv_tool_icon);
        HomeAddActivity add = follow(HomeAddActivity.class);
        ((EditText) add.findViewById(R.id.et_home_name)).setText("Nursery");
        pauseForClick();
        click(add, R.id.btn_save);
        // The add screen must finish itself and the list must refresh before the home counts as
        // created.
        waitFor(() -> add.isFinishing() && row(list, "Nursery") != null);
        long nursery = home("Nursery").getHomeId();
        waitFor(() -> family(nursery).contains("\"" + uid + "\""));

        row(list, "Nursery").performClick();
        HomeEditActivity edit = follow(HomeEditActivity.class);
        EditText name = edit.findViewById(R.id.et_home_name);
        waitFor(() -> name.getText().toString().equals("Nursery"));
        pauseForClick();
        // The edit icon is tapped on both sides of the text change, and the rename is checked only
        // after the second tap.
        click(edit, R.id.iv_edit);
        name.setText("Bedroom");
        pauseForClick();
        click(edit, R.id.iv_edit);
        waitFor(() -> row(list, "Bedroom") != null);

        pauseForClick();
        click(edit, R.id.btn_delete);
        // This screen's confirm view is tv_confirm, unlike the rl_confirm used by the home
        // manager's dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> edit.isFinishing() && row(list, "Bedroom") == null);
        assertNull(home("Bedroom"));
        waitFor(() -> family(nursery).contains("\"code\":-5"));
    }

    @Test
    public void addHomeMember() {
        logIn("13800000001", "password1");
        long home = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home").getHomeId();
        // Gives the second account the mobile number later typed on the add screen, so the member
        // added by that number appears under uid 200002.
        TuyaCloud.addUser("200002", "x").mobile = "86-13800000002";
        HomeEditActivity edit = homeEdit(home);
        // Waits for the add button and for exactly one member row before tapping.
        waitFor(() -> edit.findViewById(R.id.iv_add_device).isShown()
                && ((RecyclerView) edit.findViewById(R.id.rv_member_list)).getChildCount() == 1);
        pauseForClick();
        click(edit, R.id.iv_add_device);
        MemberAddActivity add = follow(MemberAddActivity.class);
        type(add, R.id.et_name, "Nanny");
        type(add, R.id.et_account, "13800000002");
        click(add, R.id.btn_next_step);
        waitFor(() -> member(home, "200002") != null);
        // The member is recorded with status 1 and the nickname typed on the add screen.
        assertEquals(1, member(home, "200002").getMemberStatus());
        assertEquals("Nanny", member(home, "200002").getNickName());
        // Advances the main looper by two seconds so delayed work runs; the add screen must have
        // finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(add.isFinishing());
    }

    @Test
    public void editMemberAdminFlagAndRemoveMember() {
        logIn("13800000001", "password1");
        long home = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home").getHomeId();
        addMember(home, "200002", "Nanny", 0);
        HomeEditActivity edit = homeEdit(home);
        RecyclerView members = edit.findViewById(R.id.rv_member_list);
        waitFor(() -> row(members, "Nanny") != null);

        // Tapping tv_manager must raise the member's role from 0 to 1.
        row(members, "Nanny").findViewById(R.id.tv_manager).performClick();
        waitFor(() -> member(home, "200002").getRole() == 1);

        row(members, "Nanny").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Removal must reach both the list and the backend, whose family record must no longer
        // mention the uid.
        waitFor(() -> row(members, "Nanny") == null && !family(home).contains("200002"));
        assertNull(member(home, "200002"));
    }

    @Test
    public void acceptInvitationFromTheList() {
        logIn("13800000001", "password1");
        String uid = TuyaCloud.currentUser().getUid();
        long grandma = invitedTo("Grandma", 0);
        HomeInviteActivity invites = Robolectric.buildActivity(HomeInviteActivity.class).setup().get();
        RecyclerView list = invites.findViewById(R.id.rv_invite_list);
        waitFor(() -> row(list, "Grandma") != null);

        row(list, "Grandma").findViewById(R.id.iv_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The accepted label is looked up from resources so the check holds in any locale.
        String accepted = invites.getString(R.string.home_invite_accept_state);
        waitFor(() -> hasText(row(list, "Grandma"), accepted));
        assertEquals(2, home("Grandma").getHomeStatus());
        waitFor(() -> family(grandma).contains("\"" + uid + "\""));

        // The answer is kept on the phone: the list shows it again once the invitation is gone.
        HomeInviteActivity again = Robolectric.buildActivity(HomeInviteActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_invite_list);
        waitFor(() -> row(list2, "Grandma") != null && hasText(row(list2, "Grandma"), accepted));
    }

    @Test
    public void shareDeviceWithMembers() {
        MainActivity main = logIn("13800000001", "password1");
        long home = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home").getHomeId();
        DeviceBean device = TuyaCloud.addDevice(home, "Cam", true);
        device.iconUrl = "file:///cam.png"; // the product icon the cloud gives every device
        String camera = device.getDevId();
        addMember(home, "200002", "Nanny", 0);
        TuyaCloud.addUser("200003", "x").mobile = "86-13800000003";
        RecyclerView devices = main.findViewById(R.id.rcy_device);
        waitFor(() -> row(devices, "Cam") != null);
        // The role icon on the device row opens the share screen.
        row(devices, "Cam").findViewById(R.id.iv_role).performClick();
        ShareDeviceActivity share = follow(ShareDeviceActivity.class);
        RecyclerView members = share.findViewById(R.id.rcy_list);
        waitFor(() -> row(members, "Nanny") != null);

        row(members, "Nanny").findViewById(R.id.iv_state).performClick();
        // Tapping Nanny's state icon must make the backend record uid 200002 with state 1 for this
        // device.
        waitFor(() -> post("admin/Equipment/equipment_s", "sid", camera).contains("\"uid\":\"200002\",\"sid\":\"" + camera + "\",\"state\":1"));

        click(share, R.id.rl_add_device);
        // The add screen is started for a result, so it is built from the captured intent rather
        // than followed.
        Intent addIntent = shadowOf(share).getNextStartedActivityForResult().intent;
        AddShareActivity add = Robolectric.buildActivity(AddShareActivity.class, addIntent).setup().get();
        type(add, R.id.et_name, "Grandpa");
        type(add, R.id.et_account, "13800000003");
        click(add, R.id.btn_next_step);
        waitFor(add::isFinishing);
        assertEquals(1, member(home, "200003").getMemberStatus());
        // Delivers a cancelled result back to the share screen, as if the add screen closed
        // without data.
        shadowOf(share).receiveResult(addIntent, Activity.RESULT_CANCELED, null);

        // Switches the share list into its manage mode, where rows offer a delete icon.
        click(share, R.id.rl_manage);
        row(members, "Nanny").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> row(members, "Nanny") == null && !family(home).contains("200002"));
        assertNull(member(home, "200002"));
    }

    @Test
    public void memberWithHigherRoleCannotBeChanged() {
        logIn("13800000001", "password1");
        // With role 1 the signed-in user is invited as admin to a home whose owner, "owner", is
        // shown as Boss.
        long home = invitedTo("Grandma", 1);
        String camera = TuyaCloud.addDevice(home, "Cam", true).getDevId();
        // Accepts through the SDK, bypassing the invitation screens; the callbacks are empty
        // because the status poll below confirms the result.
        TuyaHomeSdk.getMemberInstance().processInvitation(home, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        waitFor(() -> home("Grandma").getHomeStatus() == 2);
        // Aunt joins with role 1, the same role as the signed-in user.
        addMember(home, "200002", "Aunt", 1);
        String refused = app().getString(R.string.no_permission);

        // An admin can't remove the owner of the home ...
        RecyclerView members = homeEdit(home).<RecyclerView>findViewById(R.id.rv_member_list);
        waitFor(() -> row(members, "Boss") != null);
        row(members, "Boss").findViewById(R.id.tv_delete).performClick();
        // The refusal text is shown inside a dialog, so the dialog's window is searched rather
        // than the activity's.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refused));
        assertNotNull(member(home, "owner"));

        // ... nor change the right of another admin to use a device, nor remove them.
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid_key", camera);
        bundle.putString("icon_key", "file:///cam.png");
        bundle.putLong("home_id_key", home);
        Intent intent = new Intent(app(), ShareDeviceActivity.class).putExtra("bundleParms", bundle);
        ShareDeviceActivity share = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        RecyclerView users = share.findViewById(R.id.rcy_list);
        waitFor(() -> row(users, "Aunt") != null);
        row(users, "Aunt").findViewById(R.id.iv_state).performClick();
        waitFor(() -> hasText(share.getWindow().getDecorView(), refused));
        click(share, R.id.rl_manage);
        Dialog before = ShadowDialog.getLatestDialog();
        row(users, "Aunt").findViewById(R.id.iv_delete).performClick();
        // An unchanged latest dialog means no delete confirmation appeared.
        assertEquals(before, ShadowDialog.getLatestDialog());
        // No share was recorded for the device, so the tap on Aunt's state icon never reached the
        // backend.
        assertTrue(post("admin/Equipment/equipment_s", "sid", camera).contains("\"data\":[]"));
        assertNotNull(member(home, "200002"));
    }

    // ---- helpers ----

    /** UiUtil.doubleClick drops a second tap within 500 ms of the last one. */
    private static void pauseForClick() {
        try {
            // 510 ms clears the 500 ms window with a 10 ms margin.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the edit screen for a home: the id goes into a bundle under CURRENT_HOME_ID_KEY,
     * which travels in the bundleParms extra.
     */
    private static HomeEditActivity homeEdit(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong(HomeEditActivity.CURRENT_HOME_ID_KEY, homeId);
        Intent intent = new Intent(app(), HomeEditActivity.class).putExtra("bundleParms", bundle);
        return Robolectric.buildActivity(HomeEditActivity.class, intent).setup().get();
    }

    /** The signed-in admin adds an account to the home directly (accepted), as the backend knows it. */
    private void addMember(long homeId, String uid, String name, int role) {
        // The account is created with its uid also as its second value, as in invitedTo.
        TuyaCloud.addUser(uid, uid);
        // A one-element array lets the callback set a flag the waitFor lambda reads, since
        // captured locals must be effectively final.
        boolean[] done = new boolean[1];
        TuyaHomeSdk.getMemberInstance().addMember(new MemberWrapperBean.Builder().setHomeId(homeId).setAccount(uid)
                .setNickName(name).setRole(role).setAutoAccept(true).build(), new ITuyaDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
                // A failed add aborts the test from inside the callback.
                throw new AssertionError(error);
            }
        });
        waitFor(() -> done[0]);
        // Also records the member in the backend's family, so family() lists the uid just as it
        // does for members added through the screens.
        post("admin/Account/setfamily", "uid", uid, "home_id", "" + homeId);
    }

    /** The member of the home with that uid as the Tuya stand-in keeps it, or null. */
    private static MemberBean member(long homeId, String uid) {
        List<MemberBean> members = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Queries the SDK's member list and waits for either callback before scanning it.
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                members.addAll(list);
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
                // An error also ends the wait, leaving the list empty so the method returns null
                // rather than waiting on the query forever.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        for (MemberBean m : members) {
            if (m.getUid().equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /** The signed-in user is invited to a new home of another account; returns its id. */
    private static long invitedTo(String name, int role) {
        // The owner account's nickname, Boss, is the text member lists show for it.
        TuyaCloud.addUser("owner", "owner").nickName = "Boss";
        long id = TuyaCloud.addHome("owner", name).getHomeId();
        // Invites the signed-in user with the given role; the invitation stays pending until
        // answered.
        TuyaCloud.inviteMember(id, TuyaCloud.currentUser().getUid(), role);
        return id;
    }

    /** Types the name into the open home name dialog and confirms it. */
    private static void confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_home_name)).setText(name);
        dialog.findViewById(R.id.rl_confirm).performClick();
        // Lets the main looper run the confirm click's queued work before the caller checks the
        // dialog or list.
        idle();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of the list whose text includes the given text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are scanned, so rows not yet laid out or scrolled away return
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches the view and its descendants; a TextView counts only if it and all its ancestors
     * are visible and it sits in a window. For example, a hidden tv_to_join inside a shown row
     * does not match its own text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The signed-in user's homes as the Tuya stand-in keeps them. */
    private static List<HomeBean> homes() {
        List<HomeBean> homes = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Reads the signed-in user's homes from the SDK and waits for either callback.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
                // An error ends the wait with an empty list.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return homes;
    }

    private static HomeBean home(String name) {
        // Returns the first home whose name matches exactly, or null when none does.
        for (HomeBean home : homes()) {
            if (home.getName().equals(name)) {
                return home;
            }
        }
        return null;
    }

    /** The backend's answer to familyMember: the uids it has recorded for the home, or code -5. */
    private String family(long homeId) {
        // The home id is sent as a decimal string in the home_id field.
        return post("admin/Account/familyMember", "home_id", "" + homeId);
    }

    /** Posts the form fields (name, value, ...) to the backend and returns its answer. */
    private String post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read in pairs, name then value, so the count must be even.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try {
            Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
            // execute() blocks, so the request completes on the test thread and the whole response
            // body is returned as text.
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (java.io.IOException e) {
            // Network failures are rethrown unchecked and fail the calling test.
            throw new RuntimeException(e);
        }
    }
}
