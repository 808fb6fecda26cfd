package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.melvelio.babymonitor.adapter.HomeAdapter;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.event.ItemClickListener;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.view.MainView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter of the main screen: the home list and current home of the devices tab, home
 * invitations, and the unread-notice check of the settings tab.
 */
public class MainPresenter implements ItemClickListener, ITuyaHomeChangeListener {

    private static final String TAG = "MainPresenter";
    // Time between two unread-notice checks.
    private static final long CHECK_MESSAGE_SPAN = 30000;
    // Home status of an invitation not answered yet.
    private static final int STATUS_INVITED = 1;

    private final MainView mView;
    private final List<HomeWrapper> mHomeList = new ArrayList<>();
    private final HomeAdapter mHomeAdapter;
    // Home picked by the user or chosen on load; -1 until a home is known.
    private long mCurrentHomeId = -1;
    // Invitations already put to the user, so each is asked once.
    private final Set<Long> mAskedInvitations = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mChecking;
    private final Runnable mCheckMessage = this::checkNewMessage;

    public MainPresenter(Activity activity, MainView view) {
        mView = view;
        mHomeAdapter = new HomeAdapter(activity, mHomeList, this);
    }

    public HomeAdapter getHomeAdapter() {
        return mHomeAdapter;
    }

    public int getHomeListSize() {
        return mHomeList.size();
    }

    /**
     * Reloads the homes and listens for home changes while the devices tab is shown.
     */
    public void enterMyDeviceFragment(Activity activity, boolean fromLifecycle) {
        loadHomeList();
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(this);
    }

    public void exitMyDeviceFragment(Activity activity, boolean fromLifecycle) {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(this);
    }

    private void loadHomeList() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                showHomes(homeBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                Log.e(TAG, "queryHomeList onError: errorCode ==> " + errorCode + "|error ==> " + error);
            }
        });
    }

    /**
     * The current home stays the picked one while it is still a joined home; otherwise it is the
     * first joined home. Invitations are asked once each.
     */
    private void showHomes(List<HomeBean> homeBeans) {
        HomeBean current = null;
        for (HomeBean bean : homeBeans) {
            if (bean.getHomeStatus() == STATUS_INVITED) continue;
            if (current == null || bean.getHomeId() == mCurrentHomeId) current = bean;
        }
        mCurrentHomeId = current == null ? -1 : current.getHomeId();
        mHomeList.clear();
        for (HomeBean bean : homeBeans) {
            mHomeList.add(new HomeWrapper(bean, bean.getHomeId() == mCurrentHomeId));
        }
        mHomeAdapter.notifyDataSetChanged();
        if (current != null) {
            mView.setMyDeviceCurrentHome(current);
        }
        for (HomeBean bean : homeBeans) {
            if (bean.getHomeStatus() == STATUS_INVITED && mAskedInvitations.add(bean.getHomeId())) {
                mView.handleHomeInvitation(bean);
            }
        }
    }

    @Override
    public void onItemClickListener(int position, View v) {
        HomeBean homeBean = mHomeList.get(position).getHomeBean();
        mView.hideHomeSelect();
        // A home still to be joined asks for the answer instead of becoming current.
        if (homeBean.getHomeStatus() == STATUS_INVITED) {
            mView.handleHomeInvitation(homeBean);
            return;
        }
        mCurrentHomeId = homeBean.getHomeId();
        for (HomeWrapper wrapper : mHomeList) {
            wrapper.mChecked = wrapper.mHomeBean == homeBean;
        }
        mHomeAdapter.notifyDataSetChanged();
        mView.setCurrentHomeName(homeBean.getName());
        mView.setMyDeviceCurrentHome(homeBean);
    }

    @Override
    public void onItemLongClickListener(int position, View v) {

    }

    /**
     * Answers an invitation; on accept the backend records the new family, then the homes are
     * reloaded.
     */
    public void handleHomeInvitation(HomeBean homeBean, boolean accept) {
        TuyaHomeSdk.getMemberInstance().processInvitation(homeBean.getHomeId(), accept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                Log.e(TAG, "processInvitation onError: errorCode ==> " + errorCode + "|error ==> " + error);
                mView.showToast(error, -2);
            }

            @Override
            public void onSuccess() {
                if (accept) {
                    new HomeModel().setfamily(TuyaHomeSdk.getUserInstance().getUser().getUid(), "" + homeBean.getHomeId(), null);
                }
                loadHomeList();
            }
        });
    }

    /**
     * Checks the unread notices now and then every CHECK_MESSAGE_SPAN ms until stopped.
     */
    public void startCheckNewMessage() {
        if (mChecking) {
            return;
        }
        mChecking = true;
        mHandler.post(mCheckMessage);
    }

    public void stopCheckNewMessage() {
        mChecking = false;
        mHandler.removeCallbacks(mCheckMessage);
    }

    private void checkNewMessage() {
        // The backend answers the unread count as the data string.
        new SettingModel().unread(TuyaHomeSdk.getUserInstance().getUser().getUid(), new SettingModel.RequestDataCallback() {
            @Override
            public void registerSuccess(DataBean dataBean) {
                if (!mChecking || dataBean.getCode() != 200) {
                    return;
                }
                if (Integer.parseInt(dataBean.getData()) > 0) {
                    mView.newMessageRemind();
                } else {
                    mView.newMessageGone();
                }
            }

            @Override
            public void registerFail(Throwable t) {
                Log.e(TAG, "unread fail: " + t);
            }
        });
        mHandler.postDelayed(mCheckMessage, CHECK_MESSAGE_SPAN);
    }

    // Any change to the user's homes reloads the list.
    @Override
    public void onHomeAdded(long homeId) {
        loadHomeList();
    }

    @Override
    public void onHomeInvite(long homeId, String homeName) {
        loadHomeList();
    }

    @Override
    public void onHomeRemoved(long homeId) {
        loadHomeList();
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        loadHomeList();
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> list) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {

    }

    @Override
    public void onServerConnectSuccess() {

    }

    /**
     * One row of the home popup: the home and whether it is the current one.
     */
    public static class HomeWrapper {
        private final HomeBean mHomeBean;
        private boolean mChecked;

        HomeWrapper(HomeBean homeBean, boolean checked) {
            mHomeBean = homeBean;
            mChecked = checked;
        }

        public HomeBean getHomeBean() {
            return mHomeBean;
        }

        public boolean isChecked() {
            return mChecked;
        }
    }
}
