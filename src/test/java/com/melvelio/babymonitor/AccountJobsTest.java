/*
 * Exercises the account screens under Robolectric against a test backend, checking what each
 * screen shows and what the backend accepts afterwards. Tests build activities, type and click
 * through the AppTest helpers, follow each started activity, and take verification codes from the
 * backend rather than an SMS. Timed steps such as countdowns and self-closing dialogs are driven
 * by idleFor advancing the main looper's clock.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelio.babymonitor.activity.CountryActivity;
import com.melvelio.babymonitor.activity.FirstScreenActivity;
import com.melvelio.babymonitor.activity.GuidePageActivity;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.WebActivity;
import com.melvelio.babymonitor.activity.user.ConfirmRegisterActivity;
import com.melvelio.babymonitor.activity.user.ForgetPasswordActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.activity.user.RegisterActivity;
import com.melvelio.babymonitor.activity.user.RegisterVerifyActivity;
import com.melvelio.babymonitor.activity.user.SetNewPasswordActivity;
import com.melvelio.babymonitor.activity.user.VerificationCodeActivity;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.VerificationView;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Log in, register, reset a password, pick a country, the guide, the texts, the logged-in start. */
public class AccountJobsTest extends AppTest {
    private static final String PHONE = "13800138000", PASSWORD = "secret123";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return app().getString(id);
    }

    /**
     * Runs the main looper's tasks that fall due within the given time, so timed steps happen
     * without real waiting.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the code the backend wrote to its log for the account, as the user reads the SMS. */
    private void enterCode(Activity screen, String code) {
        EditText input = ((VerificationView) screen.findViewById(R.id.verification)).getInput();
        // One character at a time, as typing would, so the input sees each digit as a separate
        // change.
        for (char c : code.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets only the agreement box (checkBox2), leaving checkBox as the screen has it.
     */
    private static void tryLogIn(LoginActivity login, String account, String password, boolean agree) {
        type(login, R.id.et_user, account);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(agree);
        click(login, R.id.btn_login);
    }

    private static int backendLogin(String account, String password) {
        // Logs in at the backend directly through the app's Retrofit client, blocking for the
        // first response; 200 is the code these tests treat as success.
        return RetrofitConfig.getObserableIntence().login(account, password).toBlocking().first().getCode();
    }

    @Test
    public void logIn() {
        // The uid returned for the new account is compared with the signed-in user below.
        String uid = registerAccount(PHONE, PASSWORD);
        LoginActivity login = loginScreen();
        type(login, R.id.et_user, PHONE);
        type(login, R.id.et_password, PASSWORD);
        EditText password = login.findViewById(R.id.et_password);
        click(login, R.id.rl_hide);
        // Masking with TYPE_MASK_VARIATION compares only the variation bits, ignoring the text
        // class also set in the input type.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(login, R.id.rl_hide);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(true);
        // Both boxes ticked; a successful login opens MainActivity, finishes the login screen,
        // sets the current user and saves user info holding the uid.
        click(login, R.id.btn_login);
        follow(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(uid, TuyaCloud.currentUser().uid);
        assertTrue(((String) SharedPreferencesUtils.getParam(app(), "user_info_save_key", "")).contains(uid));
        // remembered: the next login screen comes filled in and ticked
        LoginActivity again = loginScreen();
        // The reopened screen is filled from what the login saved.
        assertEquals(PHONE, text(again, R.id.et_user));
        assertEquals(PASSWORD, text(again, R.id.et_password));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox2)).isChecked());
    }

    @Test
    public void logInRulesAndWrongPassword() {
        registerAccount(PHONE, PASSWORD);
        LoginActivity login = loginScreen();
        tryLogIn(login, "", PASSWORD, true);
        // These rules are checked at once with plain asserts; the wrong password below needs the
        // backend's answer, so it waits.
        assertEquals(string(R.string.please_input_account), text(login, R.id.tv_warn));
        tryLogIn(login, PHONE, "short12", true);
        // A 7-character password gets the same message as a wrong one.
        assertEquals(string(R.string.account_or_password_error), text(login, R.id.tv_warn));
        tryLogIn(login, PHONE, PASSWORD, false);
        assertEquals(string(R.string.please_read_and_agreement), text(login, R.id.tv_warn));
        tryLogIn(login, PHONE, "wrongpass1", true);
        waitFor(() -> text(login, R.id.tv_warn).equals(string(R.string.account_or_password_error)));
        assertNull(TuyaCloud.currentUser());
    }

    @Test
    public void registerByPhone() {
        LoginActivity login = loginScreen();
        click(login, R.id.rl_register);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        // Requesting a code for an unregistered number opens the code screen showing that number.
        click(register, R.id.btn_register);
        VerificationCodeActivity verify = follow(VerificationCodeActivity.class);
        assertTrue(text(verify, R.id.tv_phone).endsWith(PHONE));
        // Before the countdown ends both the resend button and the no-code link are hidden.
        assertEquals(View.GONE, verify.findViewById(R.id.btn_again_send).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.tv_not_verification_code).getVisibility());
        idleFor(1000);
        // After 1 s the label holds 59; after 60 s of looper time in all, the resend button shows.
        assertTrue(text(verify, R.id.tv_again_send).contains("59"));
        idleFor(59_000);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_again_send).getVisibility());
        // Typing the full code moves on with no button press.
        enterCode(verify, backend.lastCode(PHONE));
        ConfirmRegisterActivity confirm = follow(ConfirmRegisterActivity.class);
        // The account field comes filled with the phone number and is replaced here by a nickname.
        assertEquals(PHONE, text(confirm, R.id.et_account));
        type(confirm, R.id.et_account, "mother1");
        type(confirm, R.id.et_password, PASSWORD);
        type(confirm, R.id.et_tow_password, PASSWORD);
        click(confirm, R.id.btn_confirm_register);
        // Confirming starts the login screen; the backend then accepts the phone with the password
        // just set.
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(200, backendLogin(PHONE, PASSWORD));
    }

    @Test
    public void registerByEmail() {
        RegisterVerifyActivity screen = Robolectric.buildActivity(RegisterVerifyActivity.class).setup().get();
        type(screen, R.id.et_email, "anna@example.org");
        // The email flow requests its code on the same screen, then waits until the backend has
        // issued one.
        click(screen, R.id.btn_resend);
        waitFor(() -> backend.lastCode("anna@example.org") != null);
        type(screen, R.id.et_verify, backend.lastCode("anna@example.org"));
        click(screen, R.id.btn_register);
        ConfirmRegisterActivity confirm = follow(ConfirmRegisterActivity.class);
        type(confirm, R.id.et_account, "anna");
        type(confirm, R.id.et_password, PASSWORD);
        type(confirm, R.id.et_tow_password, PASSWORD);
        click(confirm, R.id.btn_confirm_register);
        follow(LoginActivity.class);
        // Login by the email address, not the chosen name, succeeds at the backend.
        assertEquals(200, backendLogin("anna@example.org", PASSWORD));
    }

    @Test
    public void registerRulesWrongCodeAndAccountAlreadyRegistered() {
        registerAccount(PHONE, PASSWORD);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.btn_register);
        // A registered number stays on the register screen with a hint once the backend answers.
        waitFor(() -> text(register, R.id.tv_hint).equals(string(R.string.the_phone_number_registered)));

        type(register, R.id.et_phone, "13900139000");
        click(register, R.id.btn_register);
        VerificationCodeActivity verify = follow(VerificationCodeActivity.class);
        String right = backend.lastCode("13900139000");
        // Whichever of two fixed codes differs from the sent one, so the entry is sure to be
        // wrong.
        enterCode(verify, right.equals("0000") ? "1111" : "0000");
        // waitFor because the code check needs the backend's reply.
        waitFor(() -> text(verify, R.id.tv_hint).equals(string(R.string.verification_code_error)));
    }

    @Test
    public void resetForgottenPassword() {
        registerAccount(PHONE, PASSWORD);
        LoginActivity login = loginScreen();
        click(login, R.id.rl_forget_password);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.btn_verification_phone);
        VerificationCodeActivity verify = follow(VerificationCodeActivity.class);
        enterCode(verify, backend.lastCode(PHONE));
        SetNewPasswordActivity setNew = follow(SetNewPasswordActivity.class);
        type(setNew, R.id.et_password, "newsecret9");
        type(setNew, R.id.et_tow_password, "newsecret9");
        click(setNew, R.id.btn_confirm_update);
        // The success dialog, not the loading one, closes itself after a second.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        // One more second of looper time closes the success dialog, and the login screen is
        // started.
        idleFor(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(200, backendLogin(PHONE, "newsecret9"));
        // The old password stops working once the new one is set.
        assertNotEquals(200, backendLogin(PHONE, PASSWORD));
    }

    @Test
    public void forgottenPasswordUsesThePickedCountry() {
        registerAccount(PHONE, PASSWORD);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(forget, R.id.rl_select_country);
        // Hands the screen a picker result of country code 33 without running the picker.
        shadowOf(forget).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("value", "33"));
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.btn_verification_phone);
        // The number is registered under +86, so as a +33 number it is unknown.
        waitFor(() -> !text(forget, R.id.tv_hint).isEmpty());
        // Compared through UiUtil, which reads the same string resource via the application
        // context.
        assertEquals(UiUtil.getString(R.string.phone_un_register), text(forget, R.id.tv_hint));
    }

    @Test
    public void pickCountry() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.rl_select_country);
        Intent request = nextStarted();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, request).setup().get();
        ListView list = country.findViewById(R.id.listview);
        // The search leaves one row; waitFor lets the filtering apply before the row is clicked.
        type(country, R.id.input_search_query, "fra");
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertTrue(country.isFinishing());
        // The picker's result intent is passed back to the register screen, which shows the code
        // with a plus sign.
        shadowOf(register).receiveResult(request, Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+33", text(register, R.id.tv_country_number));
    }

    @Test
    public void guidePageRoutesBySignIn() {
        Robolectric.buildActivity(GuidePageActivity.class).setup();
        // Signed out, the guide routes to login; after logIn the same screen routes to the main
        // screen.
        follow(LoginActivity.class);
        logIn(PHONE, PASSWORD);
        Robolectric.buildActivity(GuidePageActivity.class).setup();
        follow(MainActivity.class);
    }

    @Test
    public void readAgreementAndPrivacy() {
        LoginActivity login = loginScreen();
        // a fresh login screen asks for consent; agreeing ticks the box
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox2)).isChecked());
        TextView links = login.findViewById(R.id.textView6);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The second clickable span in the link text opens WebActivity, which loads the backend's
        // privacy page.
        spans[1].onClick(links);
        WebActivity web = follow(WebActivity.class);
        android.webkit.WebView page = web.findViewById(R.id.wv_main);
        assertEquals(backend.baseUrl() + "page/privacy", shadowOf(page).getLastLoadedUrl());
        // refusing consent closes the login screen
        LoginActivity refused = loginScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void loggedInStart() {
        logIn(PHONE, PASSWORD);
        // Marking the first launch done sends the start screen down its signed-in path; the token
        // is read first to compare after.
        SharedPreferencesUtils.setParam(app(), "first_launch_app_key", false);
        String token = (String) SharedPreferencesUtils.getParam(app(), "token_key", "");
        Robolectric.buildActivity(FirstScreenActivity.class).setup();
        // 1100 ms of looper time lets the start screen's delayed routing run.
        idleFor(1100);
        follow(MainActivity.class);
        // Starting while signed in stores a fresh token.
        assertNotEquals(token, SharedPreferencesUtils.getParam(app(), "token_key", ""));
        // a sign-in elsewhere replaces the token: the next start goes to login
        backendLogin(PHONE, PASSWORD);
        Robolectric.buildActivity(FirstScreenActivity.class).setup();
        idleFor(1100);
        follow(LoginActivity.class);
    }
}
