package com.melvelio.babymonitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.widget.HintToast;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the job tests: a fresh replacement backend and empty stand-in clouds for each test, and
 * small helpers to wait for the app's asynchronous answers and follow the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    /**
     * HintToast counts shown toasts in a static that only the end of a toast's animation or its
     * screen's stop lowers; Robolectric neither draws nor stops the screens of earlier tests, so one
     * of their toasts would keep this test's toasts waiting in a queue.
     */
    @Before
    public void startBackend() throws ReflectiveOperationException {
        Field count = HintToast.class.getDeclaredField("sNowToastCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        TuyaCloud.reset();
        CameraCloud.reset();
        backend = BackendServer.start(0);
        System.setProperty("babymonitor.api.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next screen the app started, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the screen the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types the text a key at a time, as some fields take one character per insertion. */
    protected static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the account on the backend and logs in through the login screen, as a user does;
     * returns the main screen it opens.
     */
    protected MainActivity logIn(String account, String password) {
        registerAccount(account, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, account);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(true);
        click(login, R.id.btn_login);
        return follow(MainActivity.class);
    }

    /** Makes an account on the backend as its register flow does, reading the code from its log. */
    protected String registerAccount(String account, String password) {
        RetrofitConfig.getObserableIntence().register(account, 86).toBlocking().first();
        String salt = RetrofitConfig.getObserableIntence().verifications(account, backend.lastCode(account)).toBlocking().first().getData();
        RetrofitConfig.getObserableIntence().setUser(account, account, password, salt).toBlocking().first();
        return RetrofitConfig.getObserableIntence().login(account, password).toBlocking().first().getData().getUid();
    }
}
