/*
 * Walks the app screen by screen against an in-process BackendServer and saves a PNG of each
 * screen it reaches. start() builds an activity, advances the main looper's virtual clock so
 * delayed starts can fire, then takes the next intent the application started and builds that
 * activity in turn. The walk ends when a screen starts nothing more. A screen holding the
 * vp2_guide pager is moved to the page at index 2, and its first visible button is clicked to
 * carry the walk on. show() numbers every picture, so the files sort in the order the screens
 * appeared.
 */
package com.melvelio.babymonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.melvelio.babymonitor.activity.FirstScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start command (see README): launches the manifest's launcher screen with the Application and
 * the replacement backend, follows the screens the app opens, prints each and saves its picture
 * under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * Counts the pictures saved so far. show() increments it before naming the file, so the first
     * file is 1-FirstScreenActivity.png.
     */
    private int mScreen;

    @Test
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, which baseUrl() reads back. The property is
        // set before the first activity is built, so it is in place during that activity's setup.
        BackendServer backend = BackendServer.start(0);
        System.setProperty("babymonitor.api.url", backend.baseUrl());
        Activity activity = show(Robolectric.buildActivity(FirstScreenActivity.class).setup().get());
        // Advances virtual time by 1.1 s so that runnables the first screen posted with a delay up
        // to that long run, and can start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next;
        // Each recorded start is handed out only once, so the loop stops when a screen starts no
        // new activity within its idle time.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = show(Robolectric.buildActivity(activityClass(next), next).setup().get());
            // The guide's last page has the button that ends it.
            ViewPager2 guide = activity.findViewById(R.id.vp2_guide);
            if (guide != null) {
                // Passing false jumps without the smooth-scroll animation, so a single idle() lets
                // the page settle before it is drawn and searched.
                guide.setCurrentItem(2, false);
                shadowOf(Looper.getMainLooper()).idle();
                // A guide screen therefore takes two numbers in a row: one picture of its first
                // page and one of the page it jumped to.
                show(activity);
                findButton(guide).performClick();
            }
            // Gives the clicked or newly shown screen half a second of virtual time to start the
            // next activity before the loop asks for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity show(Activity activity) throws IOException {
        // Runs pending main-looper work first, so the decor view has its laid-out size (360x640 dp
        // from the qualifiers) before the bitmap is made from it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This path is relative to the working directory, and mkdirs does nothing when the folder
        // already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, ++mScreen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + file);
        // Returning the activity lets start() wrap buildActivity(...).get() in this call.
        return activity;
    }

    /**
     * Searches depth-first in child order and returns the first Button that isShown, meaning it
     * and all its ancestors are visible. A button inside a hidden container is passed over.
     * Returns null when there is no match.
     */
    private static Button findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && child.isShown()) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
