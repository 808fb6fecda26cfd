/*
 * Manages the user's joined homes (status 2) and the status-2 members of one home through the Tuya
 * home SDK: loading, creating, renaming and leaving homes, and editing or removing members. Home
 * creation, home leaving and member removal also reach the app's own backend through HomeModel
 * after the SDK succeeds. Progress goes out through LiveData fields holding STATE_FAIL,
 * STATE_SUCCESS or STATE_ING. List changes go out as BaseAdapter.NotifyInfo values for the screen
 * to apply to its adapter. While the registered lifecycle owner is started, SDK pushes for added,
 * removed and changed homes keep mHomeList current.
 */
package com.melvelio.babymonitor.viewModel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class HomeManageViewModel extends ViewModel implements ITuyaHomeChangeListener {
    private String TAG = "HomeManageViewModel";
    /**
     * Filled with status-2 homes by getHomeData, then kept in step with SDK pushes by onHomeAdded,
     * onHomeRemoved and onHomeInfoChanged.
     */
    private final List<HomeBean> mHomeList = new ArrayList<>();
    /**
     * Members of the home last loaded by getMemberData; only status-2 members are kept.
     */
    private final List<MemberBean> mMemberList = new ArrayList<>();
    public final MutableLiveData<Integer> homeLoadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> homeUpdateState = new MutableLiveData<>();
    /**
     * Holds "loading", "success" or an SDK error message rather than one of the integer states.
     */
    public final MutableLiveData<String> homeDeleteState = new MutableLiveData<>();
    public final MutableLiveData<Integer> homeAddState = new MutableLiveData<>();
    public final MutableLiveData<Integer> memberLoadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> memberUpdateState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    /**
     * Adapter update requests: a default NotifyInfo after a full reload, type 0 with an appended
     * index, type 1 with the index of a home about to be removed, and type 2 with the index of a
     * changed item.
     */
    public final MutableLiveData<BaseAdapter.NotifyInfo> homeNotifyInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseAdapter.NotifyInfo> memberNotifyInfo = new MutableLiveData<>();


    public final static int STATE_FAIL = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_ING = 3;

    /**
     * The name is checked before any SDK call; empty and over-length names get different messages,
     * so 18 characters pass and 19 fail.
     */
    public void addHome(HomeBean homeBean, BaseView activity) {
        if (homeBean.getName().equals("")) {
            errorMsg.setValue(UiUtil.getString(R.string.please_input_home_name));
            return;
        }
        if (homeBean.getName().length() > 18) {
            errorMsg.setValue(UiUtil.getString(R.string.please_input_1_18_home_name));
            return;
        }
        homeAddState.setValue(STATE_ING);
        // The home is created with an empty room list; name and location values come straight from
        // the bean.
        TuyaHomeSdk.getHomeManagerInstance().createHome(homeBean.getName(), homeBean.getLon(), homeBean.getLat(), homeBean.getGeoName(), new ArrayList<>(), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // postValue lets these results be published from whichever thread runs the
                // callback.
                homeAddState.postValue(STATE_SUCCESS);
                HomeModel homeModel = new HomeModel(new BasePresenter(activity));
                // The backend registration uses the signed-in uid, or an empty string when no user
                // info exists; it gets no callback, so its outcome is not reported.
                homeModel.setfamily(BaseApplication.getApplication().getUserInfo() != null ? BaseApplication.getApplication().getUserInfo().getUid() : "", "" + homeBean.getHomeId(), null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                homeAddState.postValue(STATE_FAIL);
                HomeManageViewModel.this.errorMsg.postValue(UiUtil.getString(R.string.add_device_fail));
            }
        });
    }

    /**
     * Removes the member on the SDK, then asks the backend to delete the same member by uid and
     * home id; callback is used in both outcomes without a null check, so callers must supply one.
     */
    public void deleteMember(MemberBean bean, BaseView activity, IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(bean.getMemberId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.e(TAG, "onError: " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                HomeModel homeModel = new HomeModel(new BasePresenter(activity));
                homeModel.deleteFamilyMember(bean.getUid(), bean.getHomeId() + "", null);
                // Called right after the backend request is issued, without waiting for its
                // result.
                callback.onSuccess();
            }
        });
    }

    public void editHome(HomeBean homeBean) {
        // A single combined check: an empty name and one over 18 characters both show the 1–18
        // message.
        if (homeBean.getName().equals("") || homeBean.getName().length() > 18) {
            errorMsg.setValue(UiUtil.getString(R.string.please_input_1_18_home_name));
            return;
        }
        homeUpdateState.setValue(STATE_ING);
        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).updateHome(homeBean.getName(), homeBean.getLon(), homeBean.getLat(), homeBean.getGeoName(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                homeUpdateState.postValue(STATE_FAIL);
                HomeManageViewModel.this.errorMsg.postValue(UiUtil.getString(R.string.all_edit_fail));
            }

            @Override
            public void onSuccess() {
                homeUpdateState.postValue(STATE_SUCCESS);
            }
        });
    }

    /**
     * Takes the signed-in user out of the home: the member list is queried, the entry with a
     * matching uid is removed, and once that succeeds the backend drops the home.
     */
    public void deleteHome(HomeBean homeBean, BaseView activity, ITuyaGetMemberListCallback callback) {
        // Read before the query starts; getUser() is used without a null check, so a signed-in
        // user is required.
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();

        homeDeleteState.setValue("loading");
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeBean.getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                // If no member has the current uid, nothing is removed and homeDeleteState stays
                // "loading".
                for (MemberBean bean : memberBeans) {
                    if (bean.getUid().equals(uid)) {
                        TuyaHomeSdk.getMemberInstance().removeMember(bean.getMemberId(), new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                homeDeleteState.postValue(errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                homeDeleteState.postValue("success");
                                HomeModel homeModel = new HomeModel(new BasePresenter(activity));
                                homeModel.deletefamily(homeBean.getHomeId() + "", null);
                            }
                        });
                    }
                }
                // The optional callback gets the member list as soon as the removal requests are
                // sent, before their results arrive.
                if (callback != null) {
                    callback.onSuccess(memberBeans);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Both the raw error text and a localized message are published.
                homeDeleteState.postValue(error);
                errorMsg.postValue(UiUtil.getString(R.string.delete_fail));
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    public void getHomeData() {
        // Without a network only errorMsg is posted; homeLoadState keeps its previous value.
        if (!BaseApplication.getApplication().haveNetWork()) {
            errorMsg.postValue(UiUtil.getString(R.string.now_network_unavailable));
            return;
        }
        this.homeLoadState.setValue(STATE_ING);

        // 加载家庭列表
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Success is set before the list is rebuilt; the adapter learns of the new
                // contents from homeNotifyInfo below.
                homeLoadState.setValue(STATE_SUCCESS);
                mHomeList.clear();
                // 去除邀请中和拒绝的家庭
                for (HomeBean homeBean : homeBeans) {
                    if (homeBean.getHomeStatus() != 2) {
                        continue;
                    }
                    mHomeList.add(homeBean);
                }

                homeNotifyInfo.postValue(new BaseAdapter.NotifyInfo());
            }

            @Override
            public void onError(String errorCode, String error) {
                homeLoadState.setValue(STATE_FAIL);
                errorMsg.postValue(UiUtil.getString(R.string.loading_fail));
                // Clearing on failure keeps a stale list from being shown after the refresh.
                mHomeList.clear();
                homeNotifyInfo.postValue(new BaseAdapter.NotifyInfo());
            }
        });
    }

    public void getMemberData(long homeId) {
        memberLoadState.setValue(STATE_ING);

        // 加载家庭成员列表
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                // Replaces the whole list; members with any status other than 2 are dropped.
                mMemberList.clear();
                for (MemberBean memberBean : memberBeans) {
                    if (memberBean.getMemberStatus() == 2) {
                        mMemberList.add(memberBean);
                    }
                }

                memberLoadState.postValue(STATE_SUCCESS);
                memberNotifyInfo.postValue(new BaseAdapter.NotifyInfo());
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure mMemberList keeps whatever it held before.
                memberLoadState.postValue(STATE_FAIL);
                errorMsg.postValue(UiUtil.getString(R.string.loading_fail));
            }
        });
    }

    public void updateMember(long memberId, String nickName, boolean isAdmin) {
        memberUpdateState.setValue(STATE_ING);
        TuyaHomeSdk.getMemberInstance().updateMember(memberId, nickName, isAdmin, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                memberUpdateState.postValue(STATE_FAIL);
                errorMsg.postValue(UiUtil.getString(R.string.all_edit_fail));
            }

            @Override
            public void onSuccess() {
                memberUpdateState.postValue(STATE_SUCCESS);
                // Updates the cached member in place, so the row shows the new nickname and role
                // without a reload; if the id is not in the cached list, only the state is posted.
                for (MemberBean memberBean : mMemberList) {
                    if (memberBean.getMemberId() != memberId) {
                        continue;
                    }
                    memberBean.setAdmin(isAdmin);
                    memberBean.setNickName(nickName);

                    BaseAdapter.NotifyInfo notifyInfo = new BaseAdapter.NotifyInfo(2, mMemberList.indexOf(memberBean));
                    memberNotifyInfo.postValue(notifyInfo);
                    break;
                }
            }
        });
    }

    /**
     * Despite its name, it ties this ViewModel's home-change listener to the owner, registering it
     * on ON_START and removing it on ON_STOP.
     */
    public void registerHomeInviteChangeListener(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(HomeManageViewModel.this);
            }
            if (event == Lifecycle.Event.ON_STOP) {
                TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(HomeManageViewModel.this);
            }
        });
    }

    /**
     * Returns the list itself, so an adapter holding it sees each later change made by the
     * callbacks.
     */
    public List<HomeBean> getHomeList() {
        return mHomeList;
    }

    public List<MemberBean> getMemberList() {
        return mMemberList;
    }

    /**
     * Pass-through; a null callback is allowed, and the result is then dropped.
     */
    public void getHomeDetail(long homeId, ITuyaHomeResultCallback callback) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onHomeAdded(long homeId) {
        // 获取新家庭的信息 并记录
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Ignores pushes for homes already listed.
                for (HomeBean item : mHomeList) {
                    if (item.getHomeId() == homeId) {
                        return;
                    }
                }
                mHomeList.add(homeBean);
                // Type 0 with the last index: with three homes listed, the new one lands at index
                // 3.
                BaseAdapter.NotifyInfo notifyInfo = new BaseAdapter.NotifyInfo(0, mHomeList.size() - 1);
                homeNotifyInfo.postValue(notifyInfo);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                HomeManageViewModel.this.errorMsg.postValue(errorMsg);
            }
        });
    }

    /**
     * Invitations are handled by HomeInviteViewModel; this and the remaining empty callbacks leave
     * both lists unchanged.
     */
    @Override
    public void onHomeInvite(long l, String s) {

    }

    @Override
    public void onHomeRemoved(long homeId) {
        // 删除家庭
        for (HomeBean bean : mHomeList) {
            if (bean.getHomeId() != homeId) {
                continue;
            }
            // The index is taken and posted while the bean is still in the list, so observers get
            // its old position.
            BaseAdapter.NotifyInfo notifyInfo = new BaseAdapter.NotifyInfo(1, mHomeList.indexOf(bean));
            homeNotifyInfo.postValue(notifyInfo);

            // The break follows at once because removing inside a for-each would make the next
            // iteration throw ConcurrentModificationException.
            mHomeList.remove(bean);
            break;
        }
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        // Only homes already in the list trigger a detail fetch. The index is looked up again
        // when the detail arrives.
        for (HomeBean bean : mHomeList) {
            if (bean.getHomeId() != homeId) {
                continue;
            }

            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    int index = -1;
                    for (int i = 0; i < mHomeList.size(); i++) {
                        if (mHomeList.get(i).getHomeId() == homeId) {
                            index = i;
                            break;
                        }
                    }
                    // The home may have been removed while the detail request was running, and
                    // then nothing is updated.
                    if (index < 0) {
                        return;
                    }
                    // The fresh bean replaces the old one, so later lookups see the new name and
                    // details.
                    mHomeList.set(index, homeBean);
                    BaseAdapter.NotifyInfo notifyInfo = new BaseAdapter.NotifyInfo(2, index);
                    homeNotifyInfo.postValue(notifyInfo);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    HomeManageViewModel.this.errorMsg.postValue(errorMsg);
                }
            });

            // Stops after the first match, so one change triggers a single detail request.
            break;
        }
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
}
