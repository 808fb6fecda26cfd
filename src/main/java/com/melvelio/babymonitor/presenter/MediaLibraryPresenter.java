/*
 * Lists the signed-in user's devices from the local database ten per page, each with its photo and
 * video count, and shows device and media totals in the view. reLoadData rebuilds the list from
 * page one and recomputes the totals. listScrollStop appends the next page near the end of the
 * list. Opening a device records its position, so reloadLastOpenData can refresh or drop just that
 * row afterwards and adjust the totals by the difference. Deleting a device through the confirm
 * dialog removes its media files and its database row and lowers both totals.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.media.MediaGroupActivity;
import com.melvelio.babymonitor.adapter.DeviceDataBaseAdapter;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.FileUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MediaLibraryView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class MediaLibraryPresenter {
    //按键跳转传参进行用
    public static final String DEVICE_ID_KEY = "device_id_key";
    /**
     * MediaLibraryDetailsPresenter reads the id key back from its own intent bundle.
     */
    public static final String DEVICE_NAME_KEY = "device_name_key";
    private Activity mContext;
    private MediaLibraryView mMediaView;
    private DeviceDataBaseAdapter mAdapter;
    private DeviceHelper mDeviceHelper;
    private DeviceMediaHelper mDeviceMediaHelper;
    private List<DeviceDataBaseBean> mList = new ArrayList<>();
    /**
     * Totals shown in the view. getTotal sets them, and the reload and delete paths then adjust
     * them in place.
     */
    private int mMediaCount = 0;
    private int mDeviceCount = 0;
    /**
     * Position of the last opened device; -1 until a device is opened.
     */
    private int mLastPosition = -1;
    /**
     * 1-based page for the next device query, incremented by loadData.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    public MediaLibraryPresenter(Activity context, MediaLibraryView mediaView) {
        this.mContext = context;
        this.mMediaView = mediaView;
        mAdapter = new DeviceDataBaseAdapter(mContext, mList, this);
        this.mMediaView.setAdapter(mAdapter);
        mDeviceHelper = new DeviceHelper(mContext);
        mDeviceMediaHelper = new DeviceMediaHelper(mContext);
    }

    private void getTotal() {
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        mDeviceCount = mDeviceHelper.count(uid);
        // -1 is passed as the media type, the same value loadData uses for each device's total of
        // photos and videos.
        mMediaCount = mDeviceMediaHelper.countByUid(uid, -1);
    }

    /**
     * 使用分页的方式进行查询
     */
    public void loadData() {
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // Queries by user id, with the first two query arguments left empty.
        List<DeviceDataBaseBean> deviceList = mDeviceHelper.query("", "", uid, mPage, mPageSize);
        if (mPage == 1) {
            mList.clear();
        }
        mList.addAll(deviceList);
        // Counts are attached to the new devices only. loadData never notifies the adapter;
        // reLoadData and listScrollStop do that.
        for (DeviceDataBaseBean device : deviceList) {
            //获取所有照片和视频的数量
            device.setMediaCount(mDeviceMediaHelper.count(device.getId(), -1));
        }
        mPage++;
    }

    /**
     * 刷新整体的数据使用
     */
    public void reLoadData() {
        // Resetting the page makes loadData replace the list instead of appending. The totals are
        // then recomputed from the database rather than adjusted.
        mPage = 1;
        loadData();
        getTotal();
        mAdapter.notifyDataSetChanged();
        mMediaView.setDeviceCount(mDeviceCount);
        mMediaView.setMediaCount(mMediaCount);
        mMediaView.closeRefresh();
    }

    /**
     * 刷新最后一次点击的条目
     */
    public void reloadLastOpenData() {
        if (mLastPosition == -1) {
            return;
        }
        DeviceDataBaseBean deviceData = mDeviceHelper.get(mList.get(mLastPosition).getId());
        // The old count is subtracted first and the fresh count added back. For example, an old
        // count of 8 and a new count of 5 lower the total by 3.
        mMediaCount -= mList.get(mLastPosition).getMediaCount();
        // When the database no longer has the device, its entry is dropped and the device total
        // falls by one.
        if (deviceData == null) {
            mList.remove(mLastPosition);
            mDeviceCount--;
            mAdapter.notifyItemRemoved(mLastPosition);
        } else {
            int count = mDeviceMediaHelper.count(deviceData.getId(), -1);
            deviceData.setMediaCount(count);
            mMediaCount += count;
            mList.set(mLastPosition, deviceData);
            mAdapter.notifyItemChanged(mLastPosition);
        }
        mMediaView.setDeviceCount(mDeviceCount);
        mMediaView.setMediaCount(mMediaCount);
    }

    public void listScrollStop(int lastCompletelyVisiblePosition) {
        // Loads the next page once the last fully visible position reaches the final item. With 10
        // items, position 9 triggers it because 9 > 8; position 8 does not.
        if (lastCompletelyVisiblePosition > mList.size() - 2) {
            loadData();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击某个条目查询对应的媒体库信息
     *
     * @param position
     */
    public void goToMediaLibrary(int position) {
        Bundle bundle = new Bundle();
        // Remembered so that reloadLastOpenData can refresh this row; the screen is started with
        // request code 1.
        mLastPosition = position;
        DeviceDataBaseBean deviceDataBaseBean = mList.get(position);
        bundle.putInt(DEVICE_ID_KEY, deviceDataBaseBean.getId());
        bundle.putString(DEVICE_NAME_KEY, deviceDataBaseBean.getName());
        IntentUtils.startActivityforResultAndParms(mContext, MediaGroupActivity.class, 1, bundle);
    }

    /**
     * 弹窗删除对应设备数据
     */
    public void deleteDeviceData(DeviceDataBaseBean deviceDataBaseBean) {
        // Builds the confirm dialog. Only the confirm button deletes anything.
        View view = DialogUtils.inflateView(mContext, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(view);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(UiUtil.getString(R.string.the_operate_delete_media));
        view.findViewById(R.id.rl_cancel).setOnClickListener(_v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(_v -> {
            // All media of the device (type -1) is read first, so its files can be deleted and the
            // media total lowered by their number.
            List<DeviceMediaDataBaseBean> mediaList = mDeviceMediaHelper.query(deviceDataBaseBean.getId(), -1);
            mMediaCount -= mediaList.size();
            for (DeviceMediaDataBaseBean media : mediaList) {
                FileUtils.delete(media.getCoverPath());
                FileUtils.delete(media.getPath());
            }
            mDeviceHelper.del(deviceDataBaseBean);
            int index = mList.indexOf(deviceDataBaseBean);
            mAdapter.notifyItemRemoved(index);
            mList.remove(index);
            // The device total is decremented before it is shown.
            mMediaView.setDeviceCount(--mDeviceCount);
            mMediaView.setMediaCount(mMediaCount);
            dialog.dismiss();
        });
    }
}
