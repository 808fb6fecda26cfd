/*
 * Checks where the first screen routes after its delay, depending on the stored
 * first_launch_app_key. When the key is unset, the guide opens, its button on the page at index 2
 * leads to login, and the key is stored as false. When the key is already false, login opens
 * directly.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.melvelio.babymonitor.activity.FirstScreenActivity;
import com.melvelio.babymonitor.activity.user.GuideActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The process starts, the splash fades and routes to the guide or the login screen. */
public class StartChainTest extends AppTest {

    private void launch() {
        // setup() takes the screen through create, start and resume. The 1.1 s of virtual
        // main-looper time then lets its delayed runnables run, so the activity it starts gets
        // recorded.
        Robolectric.buildActivity(FirstScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void firstLaunchShowsGuideWhoseButtonOpensLogin() {
        launch();
        GuideActivity guide = follow(GuideActivity.class);
        ViewPager2 pager = guide.findViewById(R.id.vp2_guide);
        // Jumps without animation, so one idle() settles the page before the button search.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = findStart(pager);
        start.performClick();
        follow(LoginActivity.class);
        // The key is read back with true as its default, so a false result shows the click stored
        // it.
        assertEquals(false, SharedPreferencesUtils.getParam(app(), "first_launch_app_key", true));
    }

    @Test
    public void laterLaunchWithoutUserOpensLogin() {
        // Stored before launch so the value is in place when the first screen picks its route.
        SharedPreferencesUtils.setParam(app(), "first_launch_app_key", false);
        launch();
        follow(LoginActivity.class);
    }

    /**
     * Uses the same depth-first search as StartApp.findButton: it returns the first Button that
     * isShown, or null.
     */
    private static Button findStart(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof Button && child.isShown()) {
                return (Button) child;
            }
            if (child instanceof android.view.ViewGroup) {
                Button found = findStart((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
