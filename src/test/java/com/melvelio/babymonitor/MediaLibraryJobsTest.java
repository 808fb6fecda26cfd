/*
 * Robolectric tests that drive the local media library from the main screen's media tab down to
 * the preview, checking texts, counts, files on disk and database rows. The static helpers build
 * the fixture after a log-in: camera() writes a device row for the signed-in user and creates its
 * media folder, and save() writes a JPEG cover (plus an empty mp4 for a clip) into that folder and
 * adds a DeviceMediaHelper row. The tests then click through the screens. The helpers idle the
 * main looper after each row click, tap and dialog confirm, so posted work has run before the next
 * assertion. sName is shared by every save, which keeps file names apart within a run.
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
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.activity.media.MediaGroupActivity;
import com.melvelio.babymonitor.activity.media.MediaLibraryActivity;
import com.melvelio.babymonitor.activity.media.MediaPreviewActivity;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.presenter.MediaLibraryPresenter;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/** The local media library - saved photos and clips per camera, viewed and deleted. */
public class MediaLibraryJobsTest extends AppTest {
    /**
     * Seeded from the clock and bumped on each save, so two saves in a row get covers named N.jpg
     * and N+1.jpg and never overwrite each other.
     */
    private static long sName = System.currentTimeMillis();

    /** The camera's row and media folder, as the device list writes them for the signed-in user. */
    private static DeviceDataBaseBean camera(String name, String devId) {
        DeviceDataBaseBean device = new DeviceDataBaseBean();
        device.setName(name);
        device.setDevId(devId);
        // The row is tied to the current Tuya user, so camera() must run after logIn and the app's
        // per-user queries will find it.
        device.setUserId(TuyaHomeSdk.getUserInstance().getUser().getUid());
        DeviceHelper helper = new DeviceHelper(app());
        helper.add(device);
        // The id is read back by querying devId, name and user id and taking the first match; a
        // duplicate camera would resolve to whichever row the query lists first.
        device.setId(helper.query(devId, name, device.getUserId()).get(0).getId());
        // mkdirs returns false when the folder already exists or cannot be made, so this requires
        // a fresh folder for each camera.
        assertTrue(folder(device).mkdirs());
        return device;
    }

    private static File folder(DeviceDataBaseBean device) {
        // The folder is name@devId under aiDoohiky/media, e.g. Nursery and dev9 give
        // aiDoohiky/media/Nursery@dev9; the delete test checks that this same folder is emptied.
        return new File(app().getExternalFilesDir(null), "aiDoohiky/media/" + device.getName() + "@" + device.getDevId());
    }

    /**
     * A snapshot (type 0) or a clip (type 1, an mp4 beside its cover) saved as the live view saves
     * them: the files in the camera's folder and a row in DeviceMediaHelper.
     */
    private static DeviceMediaDataBaseBean save(DeviceDataBaseBean device, int type) throws IOException {
        String cover = new File(folder(device), (sName++) + ".jpg").getPath();
        try (OutputStream out = new FileOutputStream(cover)) {
            // A real 16x9 JPEG at quality 80 gives a decodable cover, which lets the preview's
            // photo view end up with a drawable.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        DeviceMediaDataBaseBean media = new DeviceMediaDataBaseBean();
        media.setType(type);
        media.setCoverPath(cover);
        // For a photo, path and cover are the same file; a clip overrides the path below.
        media.setPath(cover);
        if (type == DeviceMediaHelper.TYPE_VIDEO) {
            // The clip path swaps .jpg for .mp4, and an empty file is made so existence checks
            // work. Its length comes only from the shadow metadata: 65000 ms is 65 s, or 1 min 5
            // s, which the grid shows as 01:05.
            media.setPath(cover.replace(".jpg", ".mp4"));
            new FileOutputStream(media.getPath()).close();
            // The clip's length as the platform reads it from the file: 65 s.
            ShadowMediaMetadataRetriever.addMetadata(media.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        }
        media.setTitle(new File(media.getPath()).getName());
        media.setDeviceId(device.getId());
        // The id returned by add is narrowed to int and kept on the bean, for later lookups and
        // the create_time update.
        media.setId((int) new DeviceMediaHelper(app()).add(media));
        return media;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 1080x1920 measure and layout makes the RecyclerView bind its rows. Without it
        // getChildAt and findViewHolderForAdapterPosition have nothing to return. Calling this
        // again after data changes re-reads the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void clickRow(RecyclerView list, int position) {
        // The position must already be laid out by list(), or the holder lookup returns null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the view's middle, as the screen hands it to the row the view sits in. */
    private static void tap(View row, View target) {
        // getLeft and getTop are relative to the target's parent, so this point is the target's
        // middle in the row's coordinates only when the target sits directly in the row.
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            // Down then up go through the row's own dispatch, so the row routes the tap to
            // whichever child lies under the point.
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be on screen before its confirm button is pressed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rl_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseViewAndDeleteSavedPhotosAndClipsPerCamera() throws IOException {
        MainActivity main = logIn("13800138001", "secret123");
        DeviceDataBaseBean nursery = camera("Nursery", "dev9");
        DeviceMediaDataBaseBean first = save(nursery, DeviceMediaHelper.TYPE_PHOTO);
        DeviceMediaDataBaseBean second = save(nursery, DeviceMediaHelper.TYPE_PHOTO);
        DeviceMediaDataBaseBean clip = save(nursery, DeviceMediaHelper.TYPE_VIDEO);

        // The media tab: one camera with three items
        click(main, R.id.rb_media);
        // One camera; its three items are two photos plus the clip.
        assertEquals("1", text(main, R.id.tv_device_count));
        assertEquals("3", text(main, R.id.tv_media_count));
        RecyclerView cameras = list(main, R.id.rcy_device_data);
        assertEquals("Nursery", text(cameras.getChildAt(0), R.id.tv_name));
        assertEquals(app().getString(R.string.media_project, 3), text(cameras.getChildAt(0), R.id.tv_desc));

        // "See all" opens its groups: two photos, one clip
        View row = cameras.getChildAt(0);
        tap(row, row.findViewById(R.id.btn_see_all));
        // Peeking leaves the intent queued for follow, and keeps it for receiveResult at the end
        // of the test.
        Intent groupIntent = shadowOf(app()).peekNextStartedActivity();
        MediaGroupActivity groups = follow(MediaGroupActivity.class);
        assertEquals("Nursery", text(groups, R.id.tv_title));
        RecyclerView groupList = list(groups, R.id.rcy_group_list);
        assertEquals(app().getString(R.string.photo), text(groupList.getChildAt(0), R.id.tv_group_name));
        assertEquals(app().getString(R.string.media_project, 2), text(groupList.getChildAt(0), R.id.tv_group_count));
        // Photos come first at position 0 with 2 items, clips at position 1 with 1.
        assertEquals(app().getString(R.string.media_project, 1), text(groupList.getChildAt(1), R.id.tv_group_count));

        // The clip group: the clip with its length, opened in the video player
        clickRow(groupList, 1);
        MediaLibraryActivity clips = follow(MediaLibraryActivity.class);
        RecyclerView clipGrid = list(clips, R.id.rcy_media_list);
        assertEquals(1, clipGrid.getAdapter().getItemCount());
        assertEquals("01:05", text(clipGrid.getChildAt(0), R.id.tv_time));
        clickRow(clipGrid, 0);
        MediaPreviewActivity clipPreview = follow(MediaPreviewActivity.class);
        assertEquals(View.VISIBLE, clipPreview.findViewById(R.id.playerstandard).getVisibility());
        assertEquals(View.GONE, clipPreview.findViewById(R.id.photo_view).getVisibility());
        // The clip screen is finished before the group list, which is still laid out, is used
        // again.
        clips.finish();

        // The photo group: both photos; the first opens in the photo view
        clickRow(groupList, 0);
        MediaLibraryActivity photos = follow(MediaLibraryActivity.class);
        assertEquals(app().getString(R.string.photo), text(photos, R.id.tv_title));
        RecyclerView grid = list(photos, R.id.rcy_media_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        clickRow(grid, 0);
        MediaPreviewActivity preview = follow(MediaPreviewActivity.class);
        ImageView photoView = preview.findViewById(R.id.photo_view);
        assertEquals(View.VISIBLE, photoView.getVisibility());
        assertNotNull(photoView.getDrawable());
        // The preview's bundle carries the opened item's path; grid position 0 is the first photo
        // saved.
        assertEquals(first.getPath(), preview.getIntent().getBundleExtra("bundleParms").getString("path"));
        preview.finish();

        // Manage, choose the first photo, delete it: its row and file go, the other stays
        click(photos, R.id.tv_manage);
        // In manage mode a row click chooses the item instead of opening it, so the footer reads
        // already_choose with 1.
        clickRow(grid, 0);
        assertEquals(app().getString(R.string.already_choose, 1), text(photos, R.id.tv_more_text));
        click(photos, R.id.iv_more_icon);
        confirmDialog();
        // The list is laid out again so the count after the delete is read: 2 minus 1 leaves 1.
        assertEquals(1, list(photos, R.id.rcy_media_list).getAdapter().getItemCount());
        assertFalse(new File(first.getPath()).exists());
        assertTrue(new File(second.getPath()).exists());
        DeviceMediaHelper rows = new DeviceMediaHelper(app());
        assertNull(rows.get(first.getId()));
        // The clip's row survives because only the chosen photo was deleted.
        assertNotNull(rows.get(clip.getId()));

        // Back on the media tab the camera's row counts two items
        photos.finish();
        groups.finish();
        // Handing back the kept group intent with RESULT_CANCELED and no data makes the main
        // screen reload, so its count drops from 3 to 2.
        shadowOf(main).receiveResult(groupIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(main, R.id.tv_media_count));
        assertEquals(app().getString(R.string.media_project, 2), text(list(main, R.id.rcy_device_data).getChildAt(0), R.id.tv_desc));
    }

    @Test
    public void dateFilterShowsOnlyTheChosenDay() throws IOException {
        // Each test logs in with its own phone number, so each has its own user.
        logIn("13800138002", "secret123");
        DeviceDataBaseBean nursery = camera("Nursery", "dev9");
        save(nursery, DeviceMediaHelper.TYPE_PHOTO);
        DeviceMediaDataBaseBean old = save(nursery, DeviceMediaHelper.TYPE_PHOTO);
        // The second photo was taken on 10 March 2025 at noon.
        Calendar day = Calendar.getInstance();
        // set() leaves the current milliseconds in place, but dividing by 1000 below drops them,
        // since create_time is stored in seconds.
        day.set(2025, Calendar.MARCH, 10, 12, 0, 0);
        new DeviceMediaHelper(app()).getWritableDatabase().execSQL("UPDATE device_media_list SET create_time = ? WHERE id = ?",
                new Object[]{day.getTimeInMillis() / 1000, old.getId()});

        // The grid is opened directly with the camera id and the photo type in bundleParms,
        // skipping the main and group screens.
        Intent intent = new Intent(app(), MediaLibraryActivity.class);
        Bundle parms = new Bundle();
        parms.putInt(MediaLibraryPresenter.DEVICE_ID_KEY, nursery.getId());
        parms.putInt("type", DeviceMediaHelper.TYPE_PHOTO);
        intent.putExtra("bundleParms", parms);
        MediaLibraryActivity photos = Robolectric.buildActivity(MediaLibraryActivity.class, intent).setup().get();
        assertEquals(2, list(photos, R.id.rcy_media_list).getAdapter().getItemCount());

        // Choose 2025 / 3 / 10 in the date bar
        click(photos, R.id.tv_date);
        // barView is reused after later clicks on tv_date, which holds only while the activity
        // shows the same popup content.
        PopupWindow bar = shadowOf(app()).getLatestPopupWindow();
        View barView = bar.getContentView();
        ((PickerScrollView) barView.findViewById(R.id.ss_year)).setSelected("2025");
        ((PickerScrollView) barView.findViewById(R.id.ss_month)).setSelected("3");
        ((PickerScrollView) barView.findViewById(R.id.ss_day)).setSelected("10");
        barView.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list(photos, R.id.rcy_media_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Each grid item's view carries its bean as a tag, so the one left must be the back-dated
        // photo.
        assertEquals(old.getId(), ((DeviceMediaDataBaseBean) grid.getChildAt(0).getTag()).getId());
        // The chosen date is shown as year, two-digit month and two-digit day with Chinese unit
        // characters.
        assertEquals("2025年03月10日", text(photos, R.id.tv_date));

        // A day with nothing saved shows the empty hint; "all photos" shows both again
        click(photos, R.id.tv_date);
        ((PickerScrollView) barView.findViewById(R.id.ss_day)).setSelected("11");
        barView.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(photos, R.id.rcy_media_list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.tv_empty_hint).getVisibility());
        click(photos, R.id.tv_date);
        // Reset drops the date filter, and both photos come back.
        barView.findViewById(R.id.tv_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(photos, R.id.rcy_media_list).getAdapter().getItemCount());
    }

    @Test
    public void deletingACamerasMediaRemovesItsRowAndFiles() throws IOException {
        MainActivity main = logIn("13800138003", "secret123");
        DeviceDataBaseBean nursery = camera("Nursery", "dev9");
        DeviceMediaDataBaseBean photo = save(nursery, DeviceMediaHelper.TYPE_PHOTO);
        DeviceMediaDataBaseBean clip = save(nursery, DeviceMediaHelper.TYPE_VIDEO);
        // A second camera with one photo makes the tab read 2 cameras and 3 items before the
        // delete.
        DeviceDataBaseBean hall = camera("Hall", "dev10");
        DeviceMediaDataBaseBean kept = save(hall, DeviceMediaHelper.TYPE_PHOTO);

        click(main, R.id.rb_media);
        assertEquals("2", text(main, R.id.tv_device_count));
        assertEquals("3", text(main, R.id.tv_media_count));
        // Row 0 is expected to be Nursery; its delete button opens the confirm dialog once the
        // looper has run.
        list(main, R.id.rcy_device_data).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog();

        assertEquals("1", text(main, R.id.tv_device_count));
        assertEquals("1", text(main, R.id.tv_media_count));
        RecyclerView cameras = list(main, R.id.rcy_device_data);
        assertEquals(1, cameras.getAdapter().getItemCount());
        assertEquals("Hall", text(cameras.getChildAt(0), R.id.tv_name));
        assertNull(new DeviceHelper(app()).get(nursery.getId()));
        // The folder itself remains, since list() would return null if it were gone; only its
        // files are removed.
        assertEquals(0, folder(nursery).list().length);
        // The photo, the clip and the clip's cover are all gone.
        assertFalse(new File(photo.getPath()).exists() || new File(clip.getPath()).exists() || new File(clip.getCoverPath()).exists());
        assertTrue(new File(kept.getPath()).exists());
        // The user's remaining media rows are just Hall's photo.
        assertEquals(1, new DeviceMediaHelper(app()).countByUid(TuyaHomeSdk.getUserInstance().getUser().getUid(), -1));

        // Back from the other camera's media the counts stay
        clickRow(cameras, 0);
        // getNextStartedActivity removes the group intent, which is returned cancelled at once,
        // without the group screen ever starting.
        Intent groupIntent = shadowOf(app()).getNextStartedActivity();
        shadowOf(main).receiveResult(groupIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(main, R.id.tv_device_count));
        assertEquals("1", text(main, R.id.tv_media_count));
    }
}
