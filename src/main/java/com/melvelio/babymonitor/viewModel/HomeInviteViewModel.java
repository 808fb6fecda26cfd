/*
 * Loads the current user's home invitations and lets the user accept or reject them. The list
 * combines homes the Tuya SDK reports with status 1 (pending) and records read from the local
 * HomeInviteHelper store. That store receives each handled invitation with status 2 (accepted) or
 * 3 (rejected) and a handle time. Loading starts in the constructor, and results reach the screen
 * through the loadState, handleState and errorMsg LiveData fields and, once an adapter is set,
 * through direct adapter notifications. While the registered lifecycle owner is started, new
 * invitations pushed by the SDK are inserted at the top of the list.
 */
package com.melvelio.babymonitor.viewModel;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.HomeInviteBean;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.sqlite.HomeInviteHelper;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class HomeInviteViewModel extends ViewModel implements ITuyaHomeChangeListener {
    private String TAG = "HomeInviteViewModel";
    /**
     * Shared with the adapter through getHomeList, so each change here must be followed by an
     * adapter notification; getHomeInvite rebuilds it and onHomeInvite grows it.
     */
    private final List<HomeInviteBean> mHomeList = new ArrayList<>();
    /**
     * These values are posted to both loadState and handleState, but the two fields move
     * independently of each other.
     */
    public static final int STATE_FAIL = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ING = 3;
    public final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    public final MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> handleState = new MutableLiveData<>();
    /**
     * Posted with the id from each SDK invite push before the home detail is fetched, so observers
     * learn of the invite even if the detail request fails.
     */
    public final MutableLiveData<Long> newInviteHomeId = new MutableLiveData<>();

    /**
     * Optional; every notify call checks for null, so the list can be filled before an adapter is
     * attached.
     */
    private BaseAdapter<HomeInviteBean> mAdapter;

    public void setAdapter(BaseAdapter<HomeInviteBean> adapter) {
        mAdapter = adapter;
    }


    /**
     * Ties the SDK change listener to the owner's started state, so onHomeInvite fires only
     * between ON_START and ON_STOP; each call adds one more lifecycle observer.
     */
    public void registerHomeInviteChangeListener(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(HomeInviteViewModel.this);
            }
            if (event == Lifecycle.Event.ON_STOP) {
                TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(HomeInviteViewModel.this);
            }
        });
    }

    public List<HomeInviteBean> getHomeList() {
        return mHomeList;
    }

    /**
     * The first load starts at once, so loadState or errorMsg may already hold a value when the
     * screen first observes.
     */
    public HomeInviteViewModel(){
        getHomeInvite();
    }

    public void getHomeInvite() {
        BaseApplication application = BaseApplication.getApplication();
        // Without a network only errorMsg is set; loadState keeps its previous value and the list
        // is left untouched.
        if (!application.haveNetWork()) {
            errorMsg.setValue(UiUtil.getString(R.string.now_network_unavailable));
            return;
        }
        loadState.setValue(STATE_ING);
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Clearing before the rebuild keeps a repeated call, such as a refresh, from
                // duplicating entries.
                mHomeList.clear();
                // 获取邀请中的家庭
                for (HomeBean homeBean : homeBeans) {
                    if (homeBean.getHomeStatus() == 1) {
                        HomeInviteBean homeInviteBean = new HomeInviteBean();
                        homeInviteBean.setHomeBean(homeBean);
                        homeInviteBean.setHomeStatus(1);
                        mHomeList.add(homeInviteBean);
                    }
                }

                // Observers are called as soon as this value is set, which happens before the
                // local records are appended below.
                loadState.setValue(STATE_SUCCESS);
                getHomeInviteFormLocal(application);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failed query still ends with whatever handled invitations are stored locally
                // for the user.
                mHomeList.clear();
                loadState.setValue(STATE_FAIL);
                getHomeInviteFormLocal(application);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                LogUtils.e(TAG,"queryHomeList onError: errorCode ==> " + errorCode + "|error ==> " + error);
            }
        });
    }

    private void getHomeInviteFormLocal(Context context) {
        HomeInviteHelper homeInviteHelper = new HomeInviteHelper();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Fallback id used when no user is signed in; the local query then runs with this id.
        String userId = "-1";
        if (user != null) {
            userId = user.getUid();
        }
        // Appends rather than replaces, which is why both callers clear mHomeList first.
        mHomeList.addAll(homeInviteHelper.query(userId));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void sortHomeList() {
    }

    /**
     * activity is cast to Context for the dialog, so it must be one; the home name is formatted
     * into the tip text, and each button processes the invitation before dismissing.
     */
    public void showHomeInviteDialog(HomeInviteBean homeInviteBean, BaseView activity) {
        String content = String.format(UiUtil.getString(R.string.home_invite_tips), homeInviteBean.getHomeBean().getName());
        new ConfirmDialog.Builder()
                .setTitle(UiUtil.getString(R.string.home_invite_title))
                .setContent(content)
                .setPositiveText(UiUtil.getString(R.string.home_invite_accept))
                .setNegativeText(UiUtil.getString(R.string.home_invite_reject))
                .setPositiveOnClickListener((dialog, which) -> {
                    handleHomeInvitation(homeInviteBean, true, activity);
                    dialog.dismiss();
                })
                .setNegativeOnClickListener((dialog, which) -> {
                    handleHomeInvitation(homeInviteBean, false, activity);
                    dialog.dismiss();
                })
                .create((Context) activity)
                .show();
    }

    public void handleHomeInvitation(HomeInviteBean homeInviteBean, boolean isAccept, BaseView activity) {
        // handleState moves to STATE_ING at once, then to STATE_FAIL or STATE_SUCCESS when the SDK
        // answers.
        handleState.setValue(STATE_ING);
        TuyaHomeSdk.getMemberInstance().processInvitation(homeInviteBean.getHomeBean().getHomeId(), isAccept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                handleState.setValue(STATE_FAIL);

                LogUtils.e(TAG, "processInvitation onError: errorCode ==> " + errorCode + "|error ==> " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ((BaseActivity) activity).analyticLogEvent("pageView_share_accept", null);
                // The analytics event above is logged for both answers; only an acceptance also
                // registers the home with the app's backend, under the signed-in uid or an empty
                // string when no user info exists.
                HomeModel homeModel = new HomeModel(new BasePresenter(activity));
                if (isAccept)
                    homeModel.setfamily(BaseApplication.getApplication().getUserInfo() != null ? BaseApplication.getApplication().getUserInfo().getUid() : "", "" + homeInviteBean.getHomeBean().getHomeId(), null);
                // Seconds since the epoch, truncated: 1,234,567 ms gives 1234.
                int currentTimeStamp = (int) (System.currentTimeMillis() / 1000);
                homeInviteBean.setHandleTime(currentTimeStamp);
                // 2 marks accepted and 3 rejected, next to the pending value 1 used when loading;
                // the wrapped HomeBean gets the same status before it is saved locally.
                homeInviteBean.setHomeStatus(isAccept ? 2 : 3);
                homeInviteBean.getHomeBean().setHomeStatus(homeInviteBean.getHomeStatus());
                addHomeInviteToLocal(homeInviteBean.getHomeBean(), BaseApplication.getContext());
                if (mAdapter != null) {
                    // Only the changed row is redrawn; its position is found with indexOf on the
                    // bean passed in.
                    mAdapter.notifyItemChanged(mHomeList.indexOf(homeInviteBean));
                }

                handleState.setValue(STATE_SUCCESS);
            }
        });

    }

    private void addHomeInviteToLocal(HomeBean homeBean, Context context) {
        HomeInviteHelper homeInviteHelper = new HomeInviteHelper();
        // Stores the home with its updated status under the current user's uid; getUser() is used
        // without a null check, so a signed-in user is required.
        homeInviteHelper.add(homeBean, TuyaHomeSdk.getUserInstance().getUser().getUid());
    }

    /**
     * Home additions need no action on the invite list.
     */
    @Override
    public void onHomeAdded(long l) {

    }

    @Override
    public void onHomeInvite(long homeId, String homeName) {
        newInviteHomeId.postValue(homeId);

        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Skips homes already listed, so a repeated push, or a push for a home
                // getHomeInvite already loaded, does not add a second row.
                for (HomeInviteBean item : mHomeList) {
                    if (item.getHomeBean().getHomeId() == homeId) {
                        return;
                    }
                }
                HomeInviteBean homeInviteBean = new HomeInviteBean();
                homeInviteBean.setHomeBean(homeBean);
                homeInviteBean.setHomeStatus(1);
                // New invites go first, and only that row is inserted in the adapter.
                mHomeList.add(0, homeInviteBean);
                if (mAdapter != null) {
                    mAdapter.notifyItemInserted(0);
                }
                loadState.setValue(STATE_SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Only the error text is reported; the list and loadState stay as they were.
                HomeInviteViewModel.this.errorMsg.postValue(errorMsg);
            }
        });

    }

    @Override
    public void onHomeInfoChanged(long l) {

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

    @Override
    public void onHomeRemoved(long l) {

    }

    @Override
    protected void onCleared() {
        // Removes the listener even if ON_STOP never arrived, so the SDK stops calling back into a
        // cleared ViewModel.
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(this);
        super.onCleared();
    }
}
