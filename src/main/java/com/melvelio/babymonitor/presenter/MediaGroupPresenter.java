/*
 * Builds the list for one device's media screen, with one row for photos and one for videos. The
 * constructor reads the device id and title from the launching intent's bundle, binds the adapter
 * to mList and loads it. loadData clears and refills that same list by querying DeviceMediaHelper
 * once per type, then tells the adapter to redraw. goToMediaLibrayDetails opens the per-type
 * screen for a row.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.media.MediaLibraryActivity;
import com.melvelio.babymonitor.adapter.MediaGroupAdapter;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for one device's media groups: its photos and its videos, each with a cover and a
 * count, read from the local media table.
 */
public class MediaGroupPresenter {
    private Activity mContext;
    private MediaGroupView mView;
    private DeviceMediaHelper mDeviceMediaHelper;
    private MediaGroupAdapter mAdapter;
    /**
     * Handed to the adapter at construction, then cleared and refilled in place by loadData; it is
     * never replaced with a new list.
     */
    private List<MediaGroup> mList = new ArrayList<>();
    /**
     * Set once from the bundle. Both queries and the details screen use it.
     */
    private int mDeviceId;

    /**
     * Reads the device id and name that MediaLibraryPresenter.goToMediaLibrary sends.
     */
    public MediaGroupPresenter(Activity context, MediaGroupView view) {
        mContext = context;
        mView = view;
        mDeviceMediaHelper = new DeviceMediaHelper(context);
        // Requires the launching intent to carry the bundle under "bundleParms", as
        // IntentUtils.startActivityForParms attaches it, with both the device id and the device
        // name keys.
        Bundle bundleParms = context.getIntent().getBundleExtra("bundleParms");
        mDeviceId = bundleParms.getInt(MediaLibraryPresenter.DEVICE_ID_KEY);
        mView.setTitle(bundleParms.getString(MediaLibraryPresenter.DEVICE_NAME_KEY));
        mAdapter = new MediaGroupAdapter(context, mList, this);
        mView.setAdapter(mAdapter);
        loadData();
    }

    /**
     * The order of adds fixes the rows: photos first, then videos. Calling this again refreshes
     * the counts and covers, and clearing first keeps it at exactly two entries.
     */
    public void loadData() {
        mList.clear();
        mList.add(createGroup(UiUtil.getString(R.string.photo), DeviceMediaHelper.TYPE_PHOTO));
        mList.add(createGroup(UiUtil.getString(R.string.video), DeviceMediaHelper.TYPE_VIDEO));
        mAdapter.notifyDataSetChanged();
    }

    private MediaGroup createGroup(String name, int type) {
        // The order of this result decides which cover is used; see below.
        List<DeviceMediaDataBaseBean> mediaList = mDeviceMediaHelper.query(mDeviceId, type);
        MediaGroup group = new MediaGroup();
        group.name = name;
        group.type = type;
        group.count = mediaList.size();
        // The last row written is the newest, and its cover stands for the group.
        group.coverPath = mediaList.isEmpty() ? "" : "file://" + mediaList.get(mediaList.size() - 1).getCoverPath();
        return group;
    }

    /**
     * Sends the device id and this row's type, under "type", to MediaLibraryActivity. IntentUtils
     * wraps them as "bundleParms".
     */
    public void goToMediaLibrayDetails(MediaGroup group) {
        Bundle bundle = new Bundle();
        bundle.putInt(MediaLibraryPresenter.DEVICE_ID_KEY, mDeviceId);
        bundle.putInt("type", group.type);
        IntentUtils.startActivityForParms(mContext, MediaLibraryActivity.class, bundle);
    }

    /**
     * Row data for one group, filled by createGroup.
     */
    public static class MediaGroup {
        public String name;
        /**
         * "" when the group is empty.
         */
        public String coverPath;
        public int count;
        /**
         * DeviceMediaHelper.TYPE_PHOTO or TYPE_VIDEO.
         */
        public int type;
    }
}
