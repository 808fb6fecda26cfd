/*
 * Builds and maintains the device list of one home: it pulls the home's devices from the Tuya SDK,
 * drops the ones the permission list marks hidden, sorts them newest first and tags each row with
 * member data and warning text. The rows live in mList, which DeviceAdapter renders, so every
 * change is followed by an adapter notify and, after a load, by closeRefresh on MyDeviceView.
 * mIsLoading is true from the start of a load until the home detail callback, and both reloads and
 * push-message updates are skipped while it holds. mView tracks the single share/delete panel
 * currently opened by a long press. init must run before any load, since it creates mList and the
 * adapter.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.device.DevicePreviewActivity;
import com.melvelio.babymonitor.activity.deviceManage.ShareDeviceActivity;
import com.melvelio.babymonitor.adapter.DeviceAdapter;
import com.melvelio.babymonitor.adapter.base.ViewHolder;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.UserDeviceStateBean;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.FileUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MyDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyDevicePresenter {

    private final String TAG = "MyDevicePresenter";

    /**
     * Bundle keys read by DevicePreviewActivity and ShareDeviceActivity; itemClick and shareDevice
     * fill them.
     */
    public static final String NAME_KEY = "name_key";
    public static final String ICON_KEY = "icon_key";
    public static final String INTENT_DEVID_KEY = "intent_devid_key";
    public static final String INTENT_P2P_TYPE_KEY = "type_key";
    public static final String DPS_KEY = "dps_key";
    public static final String HOME_ID_KEY = "home_id_key";
    public static final String DEVICE_NAME_KEY = "device_name_key";
    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place rather
     * than replaced.
     */
    DeviceAdapter mAdapter;
    List<DeviceBeanWrapper> mList;
    BaseActivity mContext;
    /**
     * Share/delete panel of the row opened by the last long press; null when no panel is open.
     */
    private View mView;
    private HomeBean mCurrentHome;
    private MyDeviceView mMyDeviceView;
    /**
     * Permission entries from the server; null means not fetched yet or the last fetch failed, and
     * an empty list means no entries.
     */
    private List<UserDeviceStateBean.DataBean> mStateList;
    private boolean mIsLoading;
    /**
     * Time of the last push message that passed the throttle; 0 means none has been handled yet.
     */
    private long oldMessageReceiveTime;
    /**
     * 因为短时间内接收到的消息非常多，所以处理多个消息的
     */
    private final int receiveTimeSpan = 5000;

    public MyDevicePresenter(BaseActivity context, MyDeviceView myDeviceView) {
        mContext = context;
        mMyDeviceView = myDeviceView;
    }

    public long getCurrentHome() {
        return mCurrentHome == null ? -1 : mCurrentHome.getHomeId();
    }

    /**
     * Message handling: a message is ignored while loading, while the list is empty or within 5000
     * ms of the last handled one, otherwise its device id is cut out of message.custom and its
     * title becomes that row's warning.
     */
    public void init() {
        mList = new ArrayList<>();
        mAdapter = new DeviceAdapter(mContext, mList, this);
        mMyDeviceView.setAdapter(mAdapter);
        BaseApplication.getApplication()
                .newMessageUpdateObserve(mContext, message -> {
                    if (mIsLoading) {
                        return;
                    }
                    if (mList.isEmpty()) {
                        return;
                    }
                    // Example: a message handled at t=10000 ms blocks one at t=13000 ms (span 3000
                    // < 5000), while one at t=15000 ms passes and resets the timer.
                    if (oldMessageReceiveTime != 0) {
                        long l = System.currentTimeMillis() - oldMessageReceiveTime;
                        if (l < receiveTimeSpan) {
                            return;
                        }
                    }
                    // The timer is reset before parsing, so a message with no device id still
                    // opens a new 5 s window.
                    oldMessageReceiveTime = System.currentTimeMillis();
                    // The id sits between the URL-encoded "devId=" and "&category"; 8 is the
                    // length of "devId%3D", so a custom string containing "devId%3Dabc%26category"
                    // yields "abc".
                    int devIdStart = message.custom.indexOf("devId%3D");
                    int devIdEnd = message.custom.indexOf("%26category");
                    // Rejects a missing start, a missing end (-1) or an end before the id would
                    // begin.
                    if (devIdStart < 0 || devIdEnd < devIdStart + 8) {
                        return;
                    }
                    String devId = message.custom.substring(devIdStart + 8, devIdEnd);
                    // Only the first row with that id is updated and redrawn.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getDeviceBean().getDevId().equals(devId)) {
                            mList.get(i).setWarningMsg(message.title);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                });
    }

    /**
     * Reloads the home remembered by the last load; with none chosen it only stops the refresh
     * indicator.
     */
    public void getHomeDeviceData() {
        if (mCurrentHome == null) {
            mMyDeviceView.closeRefresh();
            return;
        }
        getHomeDeviceData(mCurrentHome);
    }

    /**
     * The home and the add-button state are updated even when a load is already running, but that
     * request is then dropped, so the running load finishes with the home it started with.
     */
    public void getHomeDeviceData(HomeBean currentHome) {
        mCurrentHome = currentHome;
        mMyDeviceView.addDeviceBtnToggleDisplay(currentHome.isAdmin());
        if (mIsLoading) {
            mMyDeviceView.closeRefresh();
            return;
        }
        // An open share/delete panel is closed because its row is about to be rebuilt.
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
            mView = null;
        }
        //清空原来的数据
        mList.clear();
        mIsLoading = true;
        // The permission list is fetched once per presenter (again after a failed fetch) and reused by
        // every later load.
        if (mStateList != null) {
            getData(mStateList);
            return;
        }
        mStateList = new ArrayList<>();
        new HomeModel().getDeviceUsePermission(TuyaHomeSdk.getUserInstance().getUser().getUid(),
                new HomeModel.RequestDeviceUsePermissionCallback() {
                    @Override
                    public void registerSuccess(UserDeviceStateBean userDeviceStateBean) {
                        // A reply whose code is not 200 leaves mStateList empty, which
                        // hideDeviceByState treats as hiding nothing.
                        if (userDeviceStateBean.getCode() == 200) {
                            mStateList.addAll(userDeviceStateBean.getData());
                        }
                        getData(mStateList);
                    }

                    @Override
                    public void registerFail(Throwable throwable) {
                        Log.e(TAG, "registerFail: " + "服务器发生错误");
                        // The next load asks again, so no device the user may not use is shown.
                        mStateList = null;
                        mIsLoading = false;
                        mAdapter.notifyDataSetChanged();
                        mMyDeviceView.closeRefresh();
                    }
                });
    }

    /**
     * 获取接收到的消息，就是更新警告信息
     */
    private void getDeviceWarningMsg() {
        Map<String, String> mainMessageList = BaseApplication.getApplication()
                .getMainMessageList();
        if (mainMessageList.isEmpty()) {
            return;
        }
        for (DeviceBeanWrapper deviceBeanWrapper : mList) {
            DeviceBean deviceBean = deviceBeanWrapper.getDeviceBean();
            if (mainMessageList.get(deviceBean.getDevId()) != null){
                deviceBeanWrapper.setWarningMsg(mainMessageList.get(deviceBean.getDevId()));
                mAdapter.notifyItemChanged(mList.indexOf(deviceBeanWrapper));
            }
        }
    }

    /**
     * Order matters in onSuccess: mList is filled first, mIsLoading is cleared before
     * hideDeviceByState because that method returns early while loading, and member counts and
     * warnings are applied only to the rows that survive filtering.
     */
    private void getData(List<UserDeviceStateBean.DataBean> list) {
        TuyaHomeSdk.newHomeInstance(mCurrentHome.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                updateDeviceData(bean.getDeviceList(), bean.getHomeId());
                mIsLoading = false;

                hideDeviceByState(list);
                getHomeMemberCount();
                getDeviceWarningMsg();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.e(TAG, "onError: " + errorMsg);
                mIsLoading = false;
                mAdapter.notifyDataSetChanged();
                mMyDeviceView.closeRefresh();
            }
        });
    }

    /**
     * Removes every device whose permission entry has state 1, then sorts by getTime with the
     * larger time first, notifies the adapter and stops the refresh indicator.
     */
    private void hideDeviceByState(List<UserDeviceStateBean.DataBean> tag) {
        if (tag == null) {
            return;
        }
        if (mIsLoading) {
            return;
        }
        // With no permission entries or no devices there is nothing to remove, so only the sort
        // and redraw run.
        if (tag.isEmpty() || mList.isEmpty()) {
            Collections.sort(mList, (o1, o2) -> (int) (o2.getDeviceBean().getTime() - o1.getDeviceBean().getTime()));
            Log.d(TAG, "hideDeviceByState: " + mList.size());
            mAdapter.notifyDataSetChanged();
            mMyDeviceView.closeRefresh();
            return;
        }
        for (UserDeviceStateBean.DataBean dataBean : tag) {
            if (dataBean.getState() != 1) {
                continue;
            }
            // Removing during the for-each is followed at once by break, so the iterator is never
            // advanced after the change; each entry removes at most one row.
            for (DeviceBeanWrapper deviceBean : mList) {
                if (deviceBean.getDeviceBean().getDevId().equals(dataBean.getSid())) {
                    mList.remove(deviceBean);
                    break;
                }
            }
        }
        //按照时间排序
        Collections.sort(mList, (o1, o2) -> (int) (o2.getDeviceBean().getTime() - o1.getDeviceBean().getTime()));
        mAdapter.notifyDataSetChanged();
        mMyDeviceView.closeRefresh();
    }

    /**
     * Asks for the home's members, keeps those with status 2, and when the current user is among
     * them gives each row the count of kept members and the user's own MemberBean.
     */
    private void getHomeMemberCount() {
        if (mCurrentHome == null) {
            return;
        }
        HomeModel homeModel = new HomeModel();
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        HomeModel.HomeModelInterface homeModelInterface = new HomeModel.HomeModelInterface() {
            @Override
            public void queryMemberListSuccess(List<MemberBean> list) {
                // An empty member list or an empty device list leaves the rows at their defaults.
                if (list.isEmpty() || mList.isEmpty()) {
                    return;
                }
                //移除不是 已接受的成员
                MemberBean memberBean = null;
                // Walks from the end so remove(i) never shifts an entry that has not been visited
                // yet; it picks up the current user's accepted entry on the way.
                for (int i = list.size() - 1; i > -1; i--) {
                    if (list.get(i).getMemberStatus() != 2) {
                        list.remove(i);
                    } else {
                        if (list.get(i).getUid().equals(uid)) {
                            memberBean = list.get(i);
                        }
                    }
                }
                // If the current user is not an accepted member, rows keep a count of 1 and no
                // MemberBean.
                if (memberBean != null) {
                    for (DeviceBeanWrapper deviceBeanWrapper : mList) {
                        deviceBeanWrapper.setMenberCount(list.size());
                        deviceBeanWrapper.setMemberBean(memberBean);
                    }
                }
                // With exactly one accepted member the count equals the row default of 1, so no
                // redraw is requested.
                if (list.size() == 1) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void queryMemberListFail(String errorCode, String errorMsg) {
                Log.e(TAG, "queryMemberListFail: " + "获取不到家庭组成员");
            }
        };
        homeModel.queryMemberList(mCurrentHome.getHomeId(), homeModelInterface);
    }

    /**
     * Two passes over the same device list: the first passes each device's media folder path,
     * built as name@devId under the app's external files directory, to FileUtils.fileExists and
     * stores a name/icon/id record for the current user through DeviceHelper; the second wraps
     * each device with the home id and appends it to mList in SDK order.
     */
    private void updateDeviceData(List<DeviceBean> list, long homeId) {
        DeviceHelper deviceHelper = new DeviceHelper(mContext);
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        for (int i = 0; i < list.size(); i++) {
            FileUtils.fileExists(mContext.getExternalFilesDir(null).getAbsolutePath()
                    + "/aiDoohiky/media/" + list.get(i).getName() + "@" + list.get(i).getDevId() + "/");
            DeviceDataBaseBean deviceDataBaseBean = new DeviceDataBaseBean();
            deviceDataBaseBean.setName(list.get(i).getName());
            deviceDataBaseBean.setIconUrl(list.get(i).getIconUrl());
            deviceDataBaseBean.setDevId(list.get(i).getDevId());
            deviceDataBaseBean.setUserId(uid);
            deviceHelper.add(deviceDataBaseBean);
        }
        for (DeviceBean deviceBean : list) {
            DeviceBeanWrapper deviceBeanWrapper = new DeviceBeanWrapper();
            deviceBeanWrapper.setDeviceBean(deviceBean);
            deviceBeanWrapper.setHomeId(homeId);
            mList.add(deviceBeanWrapper);
        }
    }

    /**
     * Returns true when the touch should be consumed: a panel was open and the touch was not on
     * it, or no view was given. Returns false when no panel is open or the touched row owns the
     * open panel.
     */
    public boolean cancelItemMoreShow(View view) {
        // Case trace: null view with a panel open closes it; null view without one still returns
        // true; a different row's touch closes the open panel.
        if (view == null && mView != null) {
            mView.setVisibility(View.GONE);
            mView = null;
            return true;
        }
        if (view == null) {
            return true;
        }
        View rlMore = view.findViewById(R.id.rl_share_delete);
        if (mView != null && rlMore != mView) {
            mView.setVisibility(View.GONE);
            mView = null;
            return true;
        }
        return false;
    }

    /**
     * While a panel is open, a click only closes it and does not open the device.
     */
    public void itemClick(DeviceBeanWrapper deviceBeanWrapper, int position) {
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
            mView = null;
            return;
        }
        if (deviceBeanWrapper == null) {
            ToastUtil.showToast(mContext, R.string.no_device_found);
            return;
        }
        Bundle bundle = new Bundle();
        DeviceBean deviceBean = deviceBeanWrapper.getDeviceBean();
        //skills跟p2p的类型相关
        bundle.putString(INTENT_DEVID_KEY, deviceBean.getDevId());
        bundle.putString(DEVICE_NAME_KEY, deviceBean.getName());
        Map<String, Object> devDps = deviceBean.getDps();
        Gson gson = UiUtil.Singleton.INSTANCE.getGson();
        Map<String, Object> map = deviceBean.getSkills();
        // -1 is sent when the skills map has no p2pType entry.
        int p2pType = -1;
        if (map != null && map.size() != 0 && map.get("p2pType") != null) {
            p2pType = (int) (Integer) map.get("p2pType");
        }
        bundle.putInt(INTENT_P2P_TYPE_KEY, p2pType);
        // Data points travel as one JSON string made by the shared Gson instance, since the Bundle
        // holds only simple values.
        bundle.putString(DPS_KEY, gson.toJson(devDps));
        bundle.putLong(HOME_ID_KEY, deviceBeanWrapper.getHomeId());
        Log.e("Neoqee", bundle.toString());
        IntentUtils.startActivityForParms(mContext, DevicePreviewActivity.class, bundle);
    }

    /**
     * Long press does nothing when no home is known or the home role is 0; otherwise it shows this
     * row's panel and hides any other open one, so at most one panel is visible.
     */
    public void itemLongClick(ViewHolder holder) {
        //无法确定家庭信息就不显示
        if (mCurrentHome == null || mCurrentHome.getRole() == 0) {
            return;
        }
        //应该显示删除的按钮和分享
        View rlMore = holder.getView(R.id.rl_share_delete);
        if (mView != null && mView != rlMore) {
            mView.setVisibility(View.GONE);
        }
        mView = rlMore;
        // A second long press on the same row leaves its panel open.
        if (mView.getVisibility() == View.VISIBLE) {
            return;
        }
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a confirm dialog and removes the device through the SDK only after confirmation; an
     * SDK error shows a toast and leaves the list unchanged.
     */
    public void deleteDevice(final int i) {
        DeviceBeanWrapper bean = mList.get(i);
        if (bean == null) {
            ToastUtil.showToast(mContext, R.string.no_device_found);
            return;
        }
        View view = DialogUtils.inflateView(mContext, R.layout.dialog_delete_view);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(UiUtil.getString(R.string.the_operate_delete_device_is_keep1));
        Dialog dialog = DialogUtils.createDialogFour(view);
        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            TuyaHomeSdk.newDeviceInstance(bean.getDeviceBean().getDevId())
                    .removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ToastUtil.showToast(mContext, errorMsg, -2);
                            Log.e(TAG, "onError: " + errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            // The row is looked up again by identity because the list may have
                            // been reloaded or reordered while the removal was pending; -1 means
                            // the row is gone and nothing is removed.
                            int index = mList.indexOf(bean);
                            if (index < 0) {
                                return;
                            }
                            mList.remove(index);
                            mAdapter.notifyItemRemoved(index);
                        }
                    });
        });
    }

    /**
     * Sends the device's id, icon, name and home id to the share screen; i must be a valid index
     * in mList.
     */
    public void shareDevice(int i) {
        DeviceBean deviceBean = mList.get(i).getDeviceBean();
        if (deviceBean == null) {
            ToastUtil.showToast(mContext, R.string.no_device_found);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_DEVID_KEY, deviceBean.getDevId());
        bundle.putString(ICON_KEY, deviceBean.getIconUrl());
        bundle.putString(NAME_KEY, deviceBean.getName());
        bundle.putLong(HOME_ID_KEY, mList.get(i).getHomeId());
        IntentUtils.startActivityForParms(mContext, ShareDeviceActivity.class, bundle);
    }

    /**
     * Row model for DeviceAdapter: one SDK device plus the home it was loaded from and values
     * filled in after the load.
     */
    public class DeviceBeanWrapper {
        private DeviceBean mDeviceBean;
        private long mHomeId;
        /**
         * 成员数量
         */
        private int menberCount = 1;
        /**
         * Empty until a push message or the stored message map supplies text for this device.
         */
        private String warningMsg = "";
        /**
         * Null until getHomeMemberCount finds the current user's accepted entry.
         */
        private MemberBean mMemberBean;

        public DeviceBean getDeviceBean() {
            return mDeviceBean;
        }

        public void setDeviceBean(DeviceBean deviceBean) {
            mDeviceBean = deviceBean;
        }

        public void setMemberBean(MemberBean memberBean) {
            mMemberBean = memberBean;
        }

        public long getHomeId() {
            return mHomeId;
        }

        public void setHomeId(long homeId) {
            mHomeId = homeId;
        }

        public int getMenberCount() {
            return menberCount;
        }

        public void setMenberCount(int menberCount) {
            this.menberCount = menberCount;
        }

        public String getWarningMsg() {
            return warningMsg;
        }

        public void setWarningMsg(String warningMsg) {
            this.warningMsg = warningMsg;
        }

        public MemberBean getMemberBean() {
            return mMemberBean;
        }
    }
}
