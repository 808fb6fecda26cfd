/*
 * Drives the camera's recording screens end to end under Robolectric: SD-card playback, the alarm
 * message list, an alarm's clip or photo, and the smile album. Each test first calls camera(),
 * which logs in and puts an online camera in mCam. It then seeds recordings or alarm messages
 * through CameraCloud, opens a screen with start() or an intent from intent(), and drives it by
 * clicks and faked touches. Results are checked on the views, on files written under the camera's
 * media folder, and on what CameraCloud holds afterwards. idle() moves time forward by advancing
 * the paused main looper, and waitFor does the waiting.
 */
package com.melvelio.babymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.device.MediaPlaybackActivity;
import com.melvelio.babymonitor.activity.device.MessageActivity;
import com.melvelio.babymonitor.activity.device.MessagePlayActivity;
import com.melvelio.babymonitor.activity.device.SmileyFaceActivity;
import com.melvelio.babymonitor.activity.device.SmileyFaceCheckActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** SD playback, the alarm messages, an alarm's clip or photo, the smile album. */
public class RecordingsJobsTest extends AppTest {
    // The play/pause button shows vedio_keep while a clip plays and vedio_stop while it is paused.
    private static final int PLAYING = R.mipmap.device_preview_vedio_keep;
    private static final int PAUSED = R.mipmap.device_preview_vedio_stop;
    /**
     * Set by camera(). intent(), media() and many assertions dereference it, so a test must call
     * camera() before anything else.
     */
    private DeviceBean mCam;

    /** Logs in and gives the user a home with an online camera, which the devices tab registers. */
    private void camera() {
        logIn("13800001111", "secret123");
        String uid = TuyaCloud.currentUser().getUid();
        HomeBean home = TuyaCloud.addHome(uid, "Home");
        mCam = TuyaCloud.addDevice(home.getHomeId(), "Cam", true);
        // Blocks until DeviceHelper's query for this device, name and user returns a row, so the
        // camera is stored locally before any screen opens.
        waitFor(() -> !new DeviceHelper(app()).query(mCam.getDevId(), "Cam", uid).isEmpty());
    }

    /** The extras the live view hands on (its intentPlayback / intentMessage). */
    private Intent intent(Class<?> screen, int cloudState, boolean online) {
        // The keys are packed into one Bundle under "bundleParms". home_id_key goes through
        // Long.parseLong, so a non-numeric owner id throws NumberFormatException here. The online
        // argument is stored as given under device_off_line_key, and watchAlarmClipOrPhoto passes
        // false to reach the picture path.
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid_key", mCam.getDevId());
        bundle.putString("device_name_key", "Cam");
        bundle.putInt("type_key", TuyaCloud.P2P_TYPE);
        bundle.putLong("home_id_key", Long.parseLong(mCam.getOwnerId()));
        bundle.putDouble("sd_card_state_key", 1.0);
        bundle.putBoolean("device_off_line_key", online);
        bundle.putInt("cloud_state_key", cloudState);
        return new Intent(app(), screen).putExtra("bundleParms", bundle);
    }

    private <T extends Activity> T start(Class<T> screen) {
        // setup() drives the activity through create, start and resume before returning. Every
        // test but the unpaid one opens this way, with cloud state -1 and the flag true.
        return Robolectric.buildActivity(screen, intent(screen, -1, true)).setup().get();
    }

    /** Epoch seconds of that day of this month (day 0: yesterday) at that hour. */
    private static int at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // Example: at(2, 1) is the 2nd of the current month at 01:00:00 local time, and at(0, 12)
        // is yesterday at 12:00:00. Milliseconds are left unset, but the division by 1000 drops
        // them.
        if (day == 0) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            c.set(Calendar.DAY_OF_MONTH, day);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return (int) (c.getTimeInMillis() / 1000);
    }

    private static int now() {
        // Uses the same unit as at(), so message times and query bounds compare directly.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the next ms of the looper's clock. The
        // wall clock does not move, which is why smileAlbum uses Thread.sleep for its tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private File[] media(String ext) {
        // Captures land in a folder per camera under the app's external files dir. listFiles
        // returns null if that folder does not exist, so a missing capture fails with a
        // NullPointerException on .length rather than an assertion.
        return new File(app().getExternalFilesDir(null), "aiDoohiky/media/Cam@" + mCam.getDevId())
                .listFiles((d, name) -> name.endsWith(ext));
    }

    private static int icon(Activity a, int id) {
        // Robolectric's shadow records the resource id the drawable was created from, which is how
        // PLAYING and PAUSED are told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A small picture where a camera message points to. */
    private static String picture() throws IOException {
        // Each call overwrites the same cache file with a 32x18 JPEG at quality 80, so all
        // messages in a test point at one picture.
        File file = new File(app().getCacheDir(), "alarm.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return "file://" + file.getPath();
    }

    /** Lays the list out so that its rows exist, and returns the row at that adapter position. */
    private static View row(RecyclerView list, int position) {
        // An exact 800 by 20000 pixel measure lets the list bind many rows at once.
        // findViewHolderForAdapterPosition returns null for a row that is still not laid out, and
        // the next step would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the hint the screen shows last. */
    private static String hint(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The last child added to the content frame is taken as the hint, so this reads correctly
        // only right after the hint appears.
        View toast = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) toast.findViewById(R.id.tv_hint)).getText().toString();
    }

    private static void confirm(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted, such as a delete that a confirm button starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playBackRecordings() {
        // Day 2 gets one recording and day 1 gets two, each 120 seconds long, so item counts 1 and
        // 2 show which day the list holds.
        camera();
        CameraCloud.addRecording(mCam.getDevId(), at(2, 1), at(2, 1) + 120);
        CameraCloud.addRecording(mCam.getDevId(), at(1, 1), at(1, 1) + 120);
        CameraCloud.addRecording(mCam.getDevId(), at(1, 2), at(1, 2) + 120);
        MediaPlaybackActivity screen = start(MediaPlaybackActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcy_play_back_list);
        // The latest day with recordings opens; the drawer's day picker takes the day before.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String day2 = DateUtils.format(new Date(at(2, 1) * 1000L));
        assertEquals(day2, ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        click(screen, R.id.rl_choose);
        View picker = screen.findViewById(R.id.ss_day);
        // ACTION_DOWN at y 0, then a move and a release at y 5000, drag the day picker; the test
        // expects the drag to land on the day before.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 5000, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5000, 0));
        click(screen, R.id.btn_confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping a row of day 1 starts playback, and each tap on iv_stop swaps the icon between
        // PAUSED and PLAYING.
        row(list, 1).performClick();
        idle(10);
        assertTrue(CameraCloud.isPlayingBack(mCam.getDevId()));
        click(screen, R.id.iv_stop);
        assertEquals(PAUSED, icon(screen, R.id.iv_stop));
        click(screen, R.id.iv_stop);
        assertEquals(PLAYING, icon(screen, R.id.iv_stop));
        click(screen, R.id.iv_photograph);
        assertEquals(1, media(".jpg").length);
        click(screen, R.id.iv_rec);
        // Recording runs for five seconds of looper time before it is stopped, and exactly one
        // .mp4 must then exist.
        idle(5000);
        click(screen, R.id.tv_stop_rec);
        assertEquals(1, media(".mp4").length);
        // 120 seconds outlasts the two-minute clip, so playback ends on its own and the button
        // shows PAUSED again.
        idle(120_000);
        assertFalse(CameraCloud.isPlayingBack(mCam.getDevId()));
        assertEquals(PAUSED, icon(screen, R.id.iv_stop));
    }

    @Test
    public void cloudModeWhileUnpaidOpensPurchaseAndStaysOnSd() {
        camera();
        MediaPlaybackActivity screen = Robolectric.buildActivity(MediaPlaybackActivity.class,
                intent(MediaPlaybackActivity.class, CameraCloud.CLOUD_NOT_OPEN, true)).setup().get();
        idle(10);
        // With CLOUD_NOT_OPEN, the cloud-mode tab files exactly one purchase request, whose first
        // element is this device's id. The screen stays on SD playback, with the delete icon
        // hidden and the playback view visible.
        click(screen, R.id.tv_yun_model);
        assertEquals(1, TuyaCloud.getPurchaseRequests().size());
        assertEquals(mCam.getDevId(), TuyaCloud.getPurchaseRequests().get(0)[0]);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_play_back_view).getVisibility());
    }

    @Test
    public void browseAndDeleteAlarmMessages() throws IOException {
        camera();
        // 21 messages are spaced a minute apart from yesterday noon. With one day header, the list
        // ends up with 22 rows.
        for (int i = 0; i < 21; i++) {
            CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_baby_cry", at(0, 12) + i * 60, "Cry", "Baby cried", picture());
        }
        ((BaseApplication) app()).getMainMessageList().put(mCam.getDevId(), "Cry");
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcy_message);
        assertFalse(((BaseApplication) app()).getMainMessageList().containsKey(mCam.getDevId()));
        // One day header and the messages, the second page loaded as the list shows.
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_type) != null);
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("Cry", ((TextView) row(list, 1).findViewById(R.id.tv_type)).getText().toString());
        // Deleting row 1 through its confirm dialog leaves 21 rows: the header plus 20 messages.
        // CameraCloud, queried from 0 to now with no type filter, then holds 20, and the screen
        // has set RESULT_OK.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        confirm(R.id.rl_confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(20, CameraCloud.alarmMessages(mCam.getDevId(), 0, now(), null, 0, 100).size());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void deletingTwoSelectedMessagesLeavesTheRest() throws IOException {
        camera();
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            // Three messages a minute apart give 4 rows: the header plus 3.
            ids[i] = CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_motion", at(0, 12) + i * 60, "Motion", "", picture());
        }
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcy_message);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // A long press on row 1 and a tap on row 2 select two messages before the toolbar's
        // delete.
        row(list, 1).performLongClick();
        row(list, 2).performClick();
        screen.findViewById(R.id.rl_more_tool_bar).findViewById(R.id.tv_delete).performClick();
        confirm(R.id.rl_confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The survivor is ids[0], the oldest, so rows 1 and 2 held the two newer messages: the
        // list puts the newest first.
        assertEquals(ids[0], CameraCloud.alarmMessages(mCam.getDevId(), 0, now(), null, 0, 100).get(0).getId());
        assertEquals(1, CameraCloud.alarmMessages(mCam.getDevId(), 0, now(), null, 0, 100).size());
    }

    @Test
    public void watchAlarmClipOrPhoto() throws IOException {
        camera();
        int start = at(0, 12);
        // The recording runs 300 s from yesterday noon, and the message at +30 s falls inside it,
        // so tapping it opens the clip.
        CameraCloud.addRecording(mCam.getDevId(), start, start + 300);
        CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_motion", start + 30, "Motion", "", picture());
        MessageActivity messages = start(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rcy_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The message falls in a recording: its clip plays, to snapshot and record from.
        row(list, 1).performClick();
        MessagePlayActivity clip = follow(MessagePlayActivity.class);
        idle(1500);
        waitFor(() -> CameraCloud.isPlayingBack(mCam.getDevId()));
        assertEquals(View.VISIBLE, clip.findViewById(R.id.RelativeLayout1).getVisibility());
        click(clip, R.id.iv_photograph);
        assertEquals(1, media(".jpg").length);
        click(clip, R.id.iv_rec);
        idle(5000);
        click(clip, R.id.tv_stop_rec);
        assertEquals(1, media(".mp4").length);
        clip.onBackPressed();
        idle(10);
        assertTrue(clip.isFinishing());
        // With the camera offline its picture shows instead, and back leaves.
        MessageActivity offline = Robolectric.buildActivity(MessageActivity.class,
                intent(MessageActivity.class, -1, false)).setup().get();
        RecyclerView offlineList = offline.findViewById(R.id.rcy_message);
        waitFor(() -> offlineList.getAdapter().getItemCount() == 2);
        row(offlineList, 1).performClick();
        MessagePlayActivity photo = follow(MessagePlayActivity.class);
        waitFor(() -> photo.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE);
        photo.onBackPressed();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void messageUnderAMinuteOldIsRefused() throws IOException {
        camera();
        // The message is only 10 seconds old, under a minute. The tap starts no activity and shows
        // check_message_alert_one_minute as the hint.
        CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_motion", now() - 10, "Motion", "", picture());
        MessageActivity screen = start(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.rcy_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).performClick();
        idle(10);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(screen.getString(R.string.check_message_alert_one_minute), hint(screen));
    }

    @Test
    public void smileAlbum() throws Exception {
        camera();
        String pic = picture() + "@0123456789abcdef";
        CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_face", at(0, 12), "Smile", "", pic);
        String kept = CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_face", at(0, 12) + 60, "Smile", "", pic);
        // The motion message must stay out of the album, which holds only the two ipc_face
        // messages.
        CameraCloud.addAlarmMessage(mCam.getDevId(), "ipc_motion", at(0, 12) + 120, "Motion", "", pic);
        SmileyFaceActivity album = start(SmileyFaceActivity.class);
        RecyclerView list = album.findViewById(R.id.rcy_media_list);
        // Three spacer rows, then the two smiles.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Row 3 is the later smile (noon + 60 s), as its HH:mm:ss subtitle shows, so row 4 holds
        // the earlier one.
        row(list, 3).performClick();
        SmileyFaceCheckActivity check = follow(SmileyFaceCheckActivity.class);
        assertEquals(((TextView) check.findViewById(R.id.tv_subtitle)).getText().toString(),
                DateUtils.format(new Date((at(0, 12) + 60) * 1000L), "HH:mm:ss"));
        // tv_tool_text starts selection, and row 4 is picked. Deleting it removes the earlier
        // smile and leaves only kept, with 3 spacers + 1 smile = 4 rows.
        click(album, R.id.tv_tool_text);
        row(list, 4).performClick();
        // The album's buttons take one tap per 500 ms of wall-clock time (UiUtil.doubleClick).
        Thread.sleep(600);
        click(album, R.id.iv_more_icon);
        confirm(R.id.tv_confirm);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(kept, CameraCloud.alarmMessages(mCam.getDevId(), 0, now(), new String[]{"ipc_face"}, 0, 10).get(0).getId());
    }
}
