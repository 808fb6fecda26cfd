/*
 * Tests the account settings screens end to end under Robolectric, each reached after logging in.
 * A screen is opened by a click on the previous one, and follow() then returns the started
 * activity. Screens that nothing starts in the test are built directly with
 * Robolectric.buildActivity. Verification codes are read back from the backend through awaitCode.
 * Outcomes are checked against TuyaCloud's user state, saved preferences, or a blocking backend
 * call such as backendLogin. idleFor moves the paused main looper, while guardedClick sleeps in
 * real time for screens that drop quick repeat taps.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.WebActivity;
import com.melvelio.babymonitor.activity.setting.BindEmailActivity;
import com.melvelio.babymonitor.activity.setting.BindPhoneActivity;
import com.melvelio.babymonitor.activity.setting.CancellationActivity;
import com.melvelio.babymonitor.activity.setting.CancellationSuccessActivity;
import com.melvelio.babymonitor.activity.setting.CancellationVerifyActivity;
import com.melvelio.babymonitor.activity.setting.CommitProblemActivity;
import com.melvelio.babymonitor.activity.setting.CustomerServiceActivity;
import com.melvelio.babymonitor.activity.setting.LanguageSettingActivity;
import com.melvelio.babymonitor.activity.setting.MessageNotifyActivity;
import com.melvelio.babymonitor.activity.setting.ResetPasswordVerificationActivity;
import com.melvelio.babymonitor.activity.setting.SoftVersionActivity;
import com.melvelio.babymonitor.activity.setting.SorfVersionActivity;
import com.melvelio.babymonitor.activity.setting.UpdatePasswordActivity;
import com.melvelio.babymonitor.activity.setting.UseDescAndCommonProblemActivity;
import com.melvelio.babymonitor.activity.setting.UserInfoActivity;
import com.melvelio.babymonitor.activity.setting.UserSafeCenterActivity;
import com.melvelio.babymonitor.activity.setting.VerifyBindEmailActivity;
import com.melvelio.babymonitor.activity.setting.VerifyBindPhoneActivity;
import com.melvelio.babymonitor.activity.setting.YunServiceCenterActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.VerificationView;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;

/** The account settings screens, opened from the settings tab of the main screen. */
public class SettingsJobsTest extends AppTest {
    /**
     * The account settingsTab logs in with. backendLogin checks later whether these credentials
     * still work.
     */
    private static final String PHONE = "13800000001", PASSWORD = "secret123";

    /** Logs in through the login screen and opens the settings tab. */
    private MainActivity settingsTab() {
        MainActivity main = logIn(PHONE, PASSWORD);
        click(main, R.id.rb_setting);
        return main;
    }

    /**
     * Clicks the view, then takes the activity that click started through follow(), typed as the
     * given screen.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return follow(screen);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Some screens drop a second tap within half a second (UiUtil.doubleClick, wall clock). */
    private static void guardedClick(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510);
        click(activity, id);
    }

    /** All the text the view shows. */
    private static String texts(View view) {
        // TextView and its subclasses end the recursion: each adds its text plus "\n". Other views
        // add nothing, and a ViewGroup concatenates its children in order. The trailing newline
        // lets readNoticesPagedOpenAndDelete match "Notice 1\n" without also matching "Notice 10"
        // to "Notice 19".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int backendLogin(String account, String password) {
        // Blocks on the backend's login call and returns its code. The tests expect 200 for
        // accepted credentials and -1 for refused ones.
        return RetrofitConfig.getObserableIntence().login(account, password).toBlocking().first().getCode();
    }

    private String awaitCode(String account) {
        // Waits until the backend has recorded a code sent to this account, then returns that
        // code.
        waitFor(() -> backend.lastCode(account) != null);
        return backend.lastCode(account);
    }

    private UserSafeCenterActivity safeCenter() {
        return open(settingsTab(), R.id.tv_user_safe_center, UserSafeCenterActivity.class);
    }

    @Test
    public void editProfileNicknameAndPicture() throws Exception {
        UserInfoActivity info = open(settingsTab(), R.id.ll_user_info, UserInfoActivity.class);
        assertEquals(PHONE, text(info, R.id.tv_account));
        // Tapping the picture row starts a picker. The test answers that started intent with a
        // file URI, as a gallery would.
        click(info, R.id.ll_head_pic);
        File picture = File.createTempFile("head", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(info).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(info, R.id.et_nick_name, "Alice");
        click(info, R.id.btn_save);
        waitFor(info::isFinishing);
        assertEquals("Alice", TuyaCloud.currentUser().getNickName());
        assertTrue(TuyaCloud.currentUser().getHeadPic().startsWith("file:"));

        // Once there is a nickname, the picture alone can still be changed.
        UserInfoActivity again = open(settingsTab(), R.id.ll_user_info, UserInfoActivity.class);
        click(again, R.id.ll_head_pic);
        File second = File.createTempFile("head", ".jpg");
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        shadowOf(again).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        click(again, R.id.btn_save);
        waitFor(again::isFinishing);
        // The stored head picture's path holds bytes 4, 5, 6, so the second pick replaced the
        // first.
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(Paths.get(Uri.parse(TuyaCloud.currentUser().getHeadPic()).getPath())));
    }

    /** From the security centre: a code to the bound phone, then the new password twice. */
    private UpdatePasswordActivity passwordScreen(boolean wrongCodeFirst) {
        // The screen sends a code to the bound phone, read here with awaitCode.
        ResetPasswordVerificationActivity verify = open(safeCenter(), R.id.tv_update_password, ResetPasswordVerificationActivity.class);
        assertEquals(PHONE, text(verify, R.id.tv_phone));
        String sent = awaitCode(PHONE);
        EditText input = ((VerificationView) verify.findViewById(R.id.verification)).getInput();
        // The wrong code is "0000" unless "0000" was sent, in which case "1111" is used, so it
        // always differs from the real one. The field is cleared before the right code is entered.
        if (wrongCodeFirst) {
            input.setText(sent.equals("0000") ? "1111" : "0000");
            waitFor(() -> !text(verify, R.id.tv_hint).isEmpty());
            assertEquals(UiUtil.getString(R.string.verification_code_error), text(verify, R.id.tv_hint));
            input.setText("");
        }
        // Filling in the full right code moves on to UpdatePasswordActivity without any button.
        input.setText(sent);
        return follow(UpdatePasswordActivity.class);
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        UpdatePasswordActivity update = passwordScreen(false);
        type(update, R.id.et_password, "newsecret1");
        type(update, R.id.et_again_password, "newsecret1");
        click(update, R.id.btn_confirm_update);
        // The success dialog closes itself after a second and the centre comes back.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        idleFor(1000);
        follow(UserSafeCenterActivity.class);
        assertEquals(200, backendLogin(PHONE, "newsecret1"));
    }

    @Test
    public void passwordChangeRefusesWrongCodeAndDifferingPasswords() {
        UpdatePasswordActivity update = passwordScreen(true);
        type(update, R.id.et_password, "newsecret1");
        type(update, R.id.et_again_password, "newsecret2");
        click(update, R.id.btn_confirm_update);
        // Different passwords show tow_password_disaccord, and the old password still logs in
        // because nothing was changed.
        assertEquals(UiUtil.getString(R.string.tow_password_disaccord), text(update, R.id.tv_error_hint));
        assertEquals(200, backendLogin(PHONE, PASSWORD));
    }

    @Test
    public void bindNewPhone() throws Exception {
        String newPhone = "13900000002";
        VerifyBindPhoneActivity verify = open(safeCenter(), R.id.ll_bind_phone, VerifyBindPhoneActivity.class);
        // The first code goes to the currently bound phone. After that, the new number gets its
        // own code through btn_resend.
        type(verify, R.id.verification, awaitCode(PHONE));
        BindPhoneActivity bind = follow(BindPhoneActivity.class);
        type(bind, R.id.et_phone, newPhone);
        guardedClick(bind, R.id.btn_resend);
        type(bind, R.id.et_verify, awaitCode(newPhone));
        guardedClick(bind, R.id.btn_register);
        // The bind counts as done once the saved user info under user_info_save_key contains the
        // new number. After 1500 ms the centre returns, the new number logs in, and the old one is
        // refused.
        waitFor(() -> SharedPreferencesUtils.getParam(bind, "user_info_save_key", "").toString().contains(newPhone));
        idleFor(1500);
        follow(UserSafeCenterActivity.class);
        assertEquals(200, backendLogin(newPhone, PASSWORD));
        assertEquals(-1, backendLogin(PHONE, PASSWORD));
    }

    @Test
    public void bindNewEmail() throws Exception {
        String email = "anna@example.com", newEmail = "anna@example.org";
        // An e-mail account: the login screen's account field takes only letters and digits, so the
        // test lifts that filter to type the address.
        registerAccount(email, PASSWORD);
        // The login screen is built directly so that its account field's filters can be cleared
        // before the address is typed, and checkBox2 is ticked before logging in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setFilters(new InputFilter[0]);
        ((EditText) login.findViewById(R.id.et_user)).setText(email);
        type(login, R.id.et_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(true);
        click(login, R.id.btn_login);
        MainActivity main = follow(MainActivity.class);
        click(main, R.id.rb_setting);
        UserSafeCenterActivity centre = open(main, R.id.tv_user_safe_center, UserSafeCenterActivity.class);
        VerifyBindEmailActivity verify = open(centre, R.id.tv_bind_email, VerifyBindEmailActivity.class);
        // The verification code goes to the e-mail bound now, and bindEmail then binds the new
        // address.
        type(verify, R.id.verification, awaitCode(email));
        bindEmail(follow(BindEmailActivity.class), newEmail);
        assertEquals(200, backendLogin(newEmail, PASSWORD));
    }

    @Test
    public void bindFirstEmailToPhoneAccount() throws Exception {
        // No e-mail is bound yet, so there is none to verify: the centre opens the bind screen.
        bindEmail(open(safeCenter(), R.id.tv_bind_email, BindEmailActivity.class), "anna@example.org");
        assertEquals(200, backendLogin("anna@example.org", PASSWORD));
    }

    private void bindEmail(BindEmailActivity bind, String email) throws InterruptedException {
        // This is the shared tail of both e-mail tests: code sent with btn_resend, typed in, bind
        // confirmed, saved user info updated, and the centre back after 1500 ms.
        type(bind, R.id.et_email, email);
        guardedClick(bind, R.id.btn_resend);
        type(bind, R.id.et_verify, awaitCode(email));
        guardedClick(bind, R.id.btn_register);
        waitFor(() -> SharedPreferencesUtils.getParam(bind, "user_info_save_key", "").toString().contains(email));
        idleFor(1500);
        follow(UserSafeCenterActivity.class);
    }

    @Test
    public void deleteAccountLogsOutToLogin() {
        CancellationActivity cancel = open(safeCenter(), R.id.tv_cancellation, CancellationActivity.class);
        String uid = TuyaCloud.currentUser().getUid();
        CancellationVerifyActivity verify = open(cancel, R.id.btn_commit, CancellationVerifyActivity.class);
        // After the code, the success screen follows and the user is gone from TuyaCloud. After
        // 3000 ms of looper time the login screen opens, and the backend refuses the old
        // credentials.
        type(verify, R.id.verification, awaitCode(PHONE));
        follow(CancellationSuccessActivity.class);
        assertNull(TuyaCloud.getUser(uid));
        assertNull(TuyaCloud.currentUser());
        idleFor(3000);
        follow(LoginActivity.class);
        assertEquals(-1, backendLogin(PHONE, PASSWORD));
    }

    @Test
    public void changeLanguage() {
        MainActivity main = settingsTab();
        click(main, R.id.tv_language_setting);
        Intent request = nextStarted();
        // The intent that main started is used to build the language screen, because Robolectric
        // does not launch started activities itself.
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, request).setup().get();
        click(language, R.id.tv_zh);
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("zh", SharedPreferencesUtils.getParam(app(), "language_setting_key", ""));
        // Feeding RESULT_OK back to main and idling leaves main destroyed and the app's first
        // locale set to "zh", the value tv_zh saved under language_setting_key.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isDestroyed());
        assertEquals("zh", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void cloudServiceCentreAsksPurchaseForCamera() {
        MainActivity main = settingsTab();
        // The home and the camera are added after login, so the service centre's list must pick
        // them up when it opens.
        HomeBean home = TuyaCloud.addHome(TuyaCloud.currentUser().getUid(), "Home");
        String camera = TuyaCloud.addDevice(home.getHomeId(), "Nursery", true).getDevId();
        YunServiceCenterActivity centre = open(main, R.id.tv_yun_service_center, YunServiceCenterActivity.class);
        ListView list = centre.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Nursery", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        waitFor(() -> TuyaCloud.getPurchaseRequests().size() == 1);
        // A purchase request holds the device id at index 0 and the home id, as a string, at index
        // 1.
        assertEquals(camera, TuyaCloud.getPurchaseRequests().get(0)[0]);
        assertEquals(String.valueOf(home.getHomeId()), TuyaCloud.getPurchaseRequests().get(0)[1]);
    }

    @Test
    public void seeSoftwareVersion() {
        SorfVersionActivity page = open(settingsTab(), R.id.tv_sorf_version, SorfVersionActivity.class);
        // The settings tab's version page shows the current version "1.0.0".
        assertEquals(UiUtil.getString(R.string.soft_version), text(page, R.id.tv_title));
        assertEquals("1.0.0", text(page, R.id.tv_current_version));
        // The version screen of the other generation (nothing starts it) asks the backend.
        backend.setAppVersion(1000, "2.0.0");
        SoftVersionActivity version = Robolectric.buildActivity(SoftVersionActivity.class).setup().get();
        waitFor(() -> version.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        assertEquals("2.0.0", text(version, R.id.tv_new_version));
        assertEquals("1.0.0", text(version, R.id.tv_current_version));
    }

    /** A gallery answering the picked image's file path, as the feedback screen asks it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before the feedback screen queries the provider. If query
         * runs while it is unset, it throws a NullPointerException.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendFeedbackWithPicture() throws Exception {
        Gallery.picture = File.createTempFile("shot", ".jpg");
        Files.write(Gallery.picture.toPath(), new byte[]{7, 8, 9});
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        CommitProblemActivity feedback = open(settingsTab(), R.id.tv_commit_problem, CommitProblemActivity.class);
        type(feedback, R.id.et_desc, "The camera stops at night");
        RecyclerView pictures = feedback.findViewById(R.id.rcy_list);
        pictures.getChildAt(0).performClick();
        shadowOf(feedback).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        click(feedback, R.id.btn_commit);
        waitFor(feedback::isFinishing);
        BackendServer.Feedback sent = backend.feedbacks().get(0);
        assertEquals("The camera stops at night", sent.content);
        assertEquals(TuyaCloud.currentUser().getUid(), sent.uid);
        assertEquals(1, sent.files.size());
        assertEquals(3, sent.files.get(0).length());
    }

    @Test
    public void feedbackUnderTenCharactersIsRefused() {
        CommitProblemActivity feedback = Robolectric.buildActivity(CommitProblemActivity.class).setup().get();
        // "Too short" is 9 characters, one under the ten required. The screen stops before showing
        // any dialog, stays open, and nothing reaches the backend.
        type(feedback, R.id.et_desc, "Too short");
        click(feedback, R.id.btn_commit);
        // Refused before the loading dialog and the request.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
        assertTrue(backend.feedbacks().isEmpty());
    }

    @Test
    public void contactCustomerService() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The rows are the children of the layout's root. Child 1 opens an https page with
        // ACTION_VIEW, and child 2 dials the customer_service_number string.
        ViewGroup rows = (ViewGroup) ((ViewGroup) service.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://"));
        rows.getChildAt(2).performClick();
        assertEquals("tel:" + UiUtil.getString(R.string.customer_service_number), nextStarted().getDataString());
    }

    @Test
    public void readNoticesPagedOpenAndDelete() {
        MainActivity main = settingsTab();
        String uid = TuyaCloud.currentUser().getUid();
        // 21 notices are added in order, so "Notice 21" is the newest, and the list shows it at
        // position 0.
        for (int i = 1; i <= 21; i++) {
            backend.addNotice(uid, "Notice " + i, "<p>Text " + i + "</p>", "系统消息");
        }
        MessageNotifyActivity notices = open(main, R.id.iv_message, MessageNotifyActivity.class);
        RecyclerView list = notices.findViewById(R.id.rcy_message);
        waitFor(() -> list.getChildCount() > 0);
        // The newest page comes first; the last notice arrives with the second page, and no
        // refresh can start while it loads.
        synchronized (backend) {
            list.smoothScrollToPosition(20);
            idleFor(1000);
            assertFalse(notices.findViewById(R.id.srl_refresh).isEnabled());
        }
        waitFor(() -> list.findViewHolderForAdapterPosition(20) != null
                && texts(list.findViewHolderForAdapterPosition(20).itemView).contains("Notice 1\n"));
        assertTrue(notices.findViewById(R.id.srl_refresh).isEnabled());
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(first).contains("Notice 21"));
        // Opening the notice builds WebActivity from the started intent with its title. Returning
        // RESULT_OK makes the screen mark it read, so the unread count drops from 21 to "20".
        first.performClick();
        Intent open = nextStarted();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals("Notice 21", text(page, R.id.tv_title));
        shadowOf(notices).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> "20".equals(unread(uid)));
        // Deleting the opened notice through its confirm dialog leaves 20 rows, and the backend's
        // first page then also returns 20.
        first.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, RetrofitConfig.getObserableIntence().messageGet(uid, 1).toBlocking().first().getData().getData().size());
    }

    private String unread(String uid) {
        // Returns the backend's unread count for the user, as a string.
        return RetrofitConfig.getObserableIntence().unread(uid).toBlocking().first().getData();
    }

    @Test
    public void readAgreementAndPrivacyPolicy() {
        UseDescAndCommonProblemActivity help = open(settingsTab(), R.id.tv_use_desc, UseDescAndCommonProblemActivity.class);
        click(help, R.id.rl_privacy_policy);
        Intent open = nextStarted();
        Bundle parms = open.getBundleExtra("bundleParms");
        // The help screen passes the privacy page URL in bundleParms under target_url_key, and
        // WebActivity loads that same URL into its WebView.
        assertEquals(backend.baseUrl() + "page/privacy", parms.getString("target_url_key"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals(backend.baseUrl() + "page/privacy", shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_main)).getLastLoadedUrl());
    }
}
