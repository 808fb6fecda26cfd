/*
 * Pages photo or video records for one device from the local media database into a grid adapter,
 * optionally limited to a single day, and keeps a month and date header in the view in step with
 * scrolling. The constructor reads the device id and media type from the launching intent and then
 * loads page one. Later calls to loadData append the next page of 30. reloadByDate resets paging
 * with a new day window before loading. Records whose files are gone from disk are deleted from
 * the database while loading. Chosen items are removed from the database, the disk and the list
 * together.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.media.MediaPreviewActivity;
import com.melvelio.babymonitor.adapter.DeviceMediaAdapter;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.FileUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaLibraryDetailsView;
import com.tuya.smart.camera.utils.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaLibraryDetailsPresenter {
    /**
     * Device id and media type come from the intent bundle in init; both stay 0 when the bundle is
     * absent.
     */
    private int mDeviceId;
    private int mMediaType;
    private List<DeviceMediaDataBaseBean> mList;
    /**
     * 1-based page for the next query. loadData increments it after every call, and setting it
     * back to 1 makes the next load replace the list instead of appending.
     */
    private int mPage = 1;
    private final int mPageSize = 30;
    /**
     * Day filter in Unix seconds; -1 for both means no filter. While a filter is set, the scroll
     * listeners leave the date header alone.
     */
    private int mStartTime = -1;
    private int mEndTime = -1;
    private Activity mContext;
    private DeviceMediaAdapter mAdapter;
    private DeviceMediaHelper mDeviceMediaHelper;
    private MediaLibraryDetailsView mMediaView;
    /**
     * Month labels indexed by Calendar.MONTH, which runs from 0 to 11.
     */
    private final String[] monthMap = new String[]{
            "一月", "二月", "三月", "四月"
            , "五月", "六月", "七月", "八月"
            , "九月", "十月", "十一月", "十二月"
    };


    /**
     * init must run first, because loadData needs the helper and adapter it creates and the ids it
     * reads from the intent.
     */
    public MediaLibraryDetailsPresenter(Activity context, MediaLibraryDetailsView mediaView) {
        this.mContext = context;
        this.mMediaView = mediaView;
        init();
        loadData();
    }

    private void init() {
        mList = new ArrayList<>();
        mAdapter = new DeviceMediaAdapter(mContext, mMediaView.getMediaListView(), mList, this);
        // The grid's items per row, used below to tell a one-row step from a jump across the list.
        int spanCount = mMediaView.getGridLayoutManager().getSpanCount();
        //条目滑入或滑出可见区域时更新顶部显示的日期
        mAdapter.setOnItemEnterOrExitVisibleHelper(new DeviceMediaAdapter.OnItemEnterOrExitVisibleHelper() {
            // Last positions seen by the enter and exit events, kept separately. A value of 0
            // counts as unset, so the first event adopts its position and still goes on to update
            // the header.
            private int oldIn = 0;
            private int oldOut = 0;

            @Override
            public void itemExitListener(int position) {
                // With a day filter active, the header shows the chosen day, so scroll events are
                // ignored.
                if (mStartTime != -1) {
                    return;
                }
                if (oldOut == 0) {
                    oldOut = position;
                }
                // oldOut follows every event. For example, with 3 per row, positions 4 then 10 are
                // treated as a jump: the new position is stored and the header is not updated.
                if (Math.abs(oldOut - position) >= spanCount) {
                    oldOut = position;
                    return;
                }
                oldOut = position;
                // Exiting items pass true, so the header takes the date of the following item at
                // position + 1.
                updateDate(position, true);
            }

            @Override
            public void itemEnterListener(int position) {
                if (mStartTime != -1) {
                    return;
                }
                if (oldIn == 0) {
                    oldIn = position;
                }
                // Same jump rule as the exit listener, applied to entering positions.
                if (Math.abs(oldIn - position) >= spanCount) {
                    oldIn = position;
                    return;
                }
                oldIn = position;
                // Entering items pass false, so the header takes the date of the item at position
                // itself.
                updateDate(position, false);
            }
        });
        mMediaView.setAdapter(mAdapter);
        mDeviceMediaHelper = new DeviceMediaHelper(mContext);
        // Parameters are read from the bundleParms extra. Without it, the device id and the type
        // keep their defaults of 0.
        Bundle bundleParms = mContext.getIntent().getBundleExtra("bundleParms");
        if (bundleParms != null) {
            mDeviceId = bundleParms.getInt(MediaLibraryPresenter.DEVICE_ID_KEY);
            mMediaType = bundleParms.getInt("type");
            mMediaView.setMediaType(mMediaType);
            // Type 0 titles the screen as photos; any other value titles it as video.
            if (mMediaType == 0)
                mMediaView.setTitle(UiUtil.getString(R.string.photo));
            else
                mMediaView.setTitle(UiUtil.getString(R.string.video));
        }
    }

    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Changes the header only where the day differs between position and position + 1. flag true
     * shows the later item's date, false the item's own. Example: items dated the 5th and the 4th
     * with flag true show the 4th.
     */
    public void updateDate(int position, boolean flag) {
        // The last item has no neighbour to compare with, so nothing changes.
        if (position + 1 >= mList.size()) {
            return;
        }
        // Create times are stored in seconds and scaled to milliseconds for Date and the
        // formatter.
        long leftTime = mList.get(position).getCreateTime() * 1000L;
        long rightTime = mList.get(position + 1).getCreateTime() * 1000L;
        String s1 = long2Str(leftTime);
        String s2 = long2Str(rightTime);
        //获取到的日期相同
        if (s1.equals(s2)) {
            return;
        }
        Date date = flag ? new Date(rightTime) : new Date(leftTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The month label comes from the same date that supplies the date text below.
        String mon = monthMap[c.get(Calendar.MONTH)];
        mMediaView.setDate(mon, flag ? s2 : s1);
    }

    /**
     * Queries page mPage with the current device, type and day window, prunes records whose files
     * are missing, then appends the page and notifies the adapter.
     */
    public void loadData() {
        List<DeviceMediaDataBaseBean> mediaList = mDeviceMediaHelper.query(mDeviceId, mMediaType, mStartTime, mEndTime, mPage, mPageSize);
        // Page one empties the list and turns the adapter's load-done state off again.
        if (mPage == 1) {
            mAdapter.setLoadDoneState(false);
            mList.clear();
        }
        boolean flag = false;
        for (DeviceMediaDataBaseBean baseBean : mediaList) {
            // Type 1 records need both the main file and the cover file on disk; other records
            // need only the main file. Any record missing a file is deleted from the database.
            if (baseBean.getType() == 1) {
                if (!getFileExist(baseBean.getPath()) || !getFileExist(baseBean.getCoverPath())) {
                    mDeviceMediaHelper.del(baseBean);
                    flag = true;
                }
            } else {
                if (!getFileExist(baseBean.getPath())) {
                    mDeviceMediaHelper.del(baseBean);
                    flag = true;
                }
            }
        }
        // After deletions the same page is queried again, so the list holds only rows that are
        // still in the database.
        if (flag) {
            mediaList.clear();
            mediaList = mDeviceMediaHelper.query(mDeviceId, mMediaType, mStartTime, mEndTime, mPage, mPageSize);
        }
        // A page shorter than 30 marks the end of the data; for example, 12 rows on page 2 stops
        // further loading. An empty first page is excluded, so the load-done state stays false
        // while the empty hint shows.
        if (mediaList.isEmpty() || mediaList.size() < mPageSize) {
            if (!(mPage == 1 && mediaList.isEmpty())) {
                mAdapter.setLoadDoneState(true);
            }
        }
        mList.addAll(mediaList);
        if (mPage == 1) {
            mMediaView.showEmptyHint(mList.isEmpty());
            mAdapter.notifyDataSetChanged();
            // With no day filter, the header starts at the first item's month and date.
            if (!mList.isEmpty() && mStartTime == -1) {
                long leftTime = mList.get(0).getCreateTime() * 1000L;
                String s = long2Str(leftTime);
                Calendar c = Calendar.getInstance();
                c.setTime(new Date(leftTime));
                mMediaView.setDate(monthMap[c.get(Calendar.MONTH)], s);
            }
        } else {
            // Later pages announce only the appended range. For example, 30 rows added to 60
            // existing items announce positions 60 to 89.
            mAdapter.notifyItemRangeInserted(mList.size() - mediaList.size(), mediaList.size());
        }
        // Advanced even when the page came back empty.
        mPage++;
    }

    public void reloadByDate(String year, String month, String day) {
        // If any part of the date is empty, the day filter is cleared and page one is reloaded.
        if (year.equals("") || month.equals("") || day.equals("")) {
            mStartTime = -1;
            mEndTime = -1;
            mPage = 1;
            loadData();
            return;
        }
        long downTime = DateFormatUtils.str2Long(year + '-' + month + '-' + day, false);
        // month is 1-based text, so "3" selects index 2 of monthMap.
        mMediaView.setDate(monthMap[Integer.parseInt(month) - 1], long2Str(downTime));
        // The window starts at that day's start in seconds and ends 86400 seconds (one day) later.
        mStartTime = (int) (DateUtils.getTodayStart(downTime) / 1000L);
        mEndTime = (mStartTime + 86400);
        mPage = 1;
        loadData();
    }

    private boolean getFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Forwards the adapter's count of chosen items to the view.
     */
    public void onChooseChange(int size) {
        mMediaView.onChooseChange(size);
    }

    /**
     * Keeps the adapter and the view in the same selection mode.
     */
    public void setChooseState(boolean state) {
        mAdapter.setIsChooseState(state);
        mMediaView.setChooseState(state);
    }

    /**
     * updateDate compares these year-month-day strings to detect a day change, so two times on the
     * same calendar day give equal strings.
     */
    private String long2Str(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * 删除选中的媒体记录及其文件
     */
    public void delChooseData() {
        // Each chosen record loses its database row, its cover file and its main file before it is
        // removed from the list and the adapter.
        for (DeviceMediaDataBaseBean media : mAdapter.getChooseData()) {
            //删除本地数据库中数据
            mDeviceMediaHelper.del(media);
            FileUtils.delete(media.getCoverPath());
            FileUtils.delete(media.getPath());
            int i = mList.indexOf(media);
            if (i == -1) {
                return;
            }
            mList.remove(i);
            mAdapter.notifyItemRemoved(i);
        }
        // Afterwards selection mode ends and the view's loading indicator is hidden.
        setChooseState(false);
        mMediaView.hideLoading();
    }

    /**
     * Sends path, cover path and type under the same keys that MediaPresenter.initPreview reads.
     */
    public void getToMediaPreview(DeviceMediaDataBaseBean entity) {
        Bundle bundle = new Bundle();
        bundle.putString("path", entity.getPath());
        bundle.putString("cover_path", entity.getCoverPath());
        bundle.putInt("type", entity.getType());
        IntentUtils.startActivityForParms(mContext, MediaPreviewActivity.class, bundle);
    }
}
