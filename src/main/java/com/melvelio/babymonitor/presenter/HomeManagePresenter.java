/*
 * Keeps the home list shown on the home management screen in step with the account. onStart loads
 * every home through queryHomeList and registers this object for home change events, and onStop
 * unregisters it. The same mHomeList object is shared with HomeManageAdapter, so each change here
 * is followed by a notify call on that adapter. User actions (answering an invitation, deleting,
 * creating or renaming a home) go to TuyaHomeSdk first, and some successes are then recorded on
 * the app server through HomeModel. Change events add, drop or refresh single rows, and info
 * changes are routed through this object's own onSuccess and onError.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.HomeManageAdapter;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeManageView;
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

/**
 * Presenter for the home list screen. It is also its own getHomeDetail callback, which
 * onHomeInfoChanged uses so the reply lands in the row with the same home id.
 */
public class HomeManagePresenter implements ITuyaHomeChangeListener, ITuyaHomeResultCallback {

    private final String TAG = "HomeManagePresenter";

    private HomeManageAdapter mHomeAdapter;
    private HomeManageView mView;
    /**
     * The adapter holds this same list, so it is always cleared and refilled in place and never
     * replaced with a new list.
     */
    private List<HomeBean> mHomeList;

    public HomeManagePresenter(HomeManageView view, Activity activity) {
        mView = view;
        mHomeList = new ArrayList<>();
        mHomeAdapter = new HomeManageAdapter(activity, mHomeList, this);
        // The adapter is set before any data arrives, so later notify calls always find an
        // attached adapter.
        mView.getListView().setAdapter(mHomeAdapter);
    }

    /**
     * Replaces the whole list with the server's copy. On error the previous rows stay as they were
     * and the failure is only logged.
     */
    private void getHomeData() {
        mView.showLoading();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                mView.hideLoading();
                // Using clear and then addAll keeps the list object that the adapter reads.
                mHomeList.clear();
                mHomeList.addAll(homeBeans);
                if (mHomeAdapter != null)
                    mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                Log.e(TAG, "queryHomeList onError: errorCode ==> " + errorCode + "|error ==> " + error);
            }
        });
    }

    public void handleHomeInvitation(HomeBean homeBean) {
        // This form only passes the home to the view. The two-argument form below makes the SDK
        // call.
        mView.handleHomeInvitation(homeBean);
    }

    //处理邀请
    public void handleHomeInvitation(final HomeBean homeBean, boolean isAgree) {
        // Sends the answer for this home id. Nothing changes locally until the SDK reports
        // success.
        mView.showLoading();
        TuyaHomeSdk
                .getMemberInstance()
                .processInvitation(
                        homeBean.getHomeId(),
                        isAgree,
                        new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String error) {
                                mView.hideLoading();
                                Log.e(TAG, "processInvitation onError: errorCode ==> " + errorCode + "|error ==> " + error);
                            }

                            @Override
                            public void onSuccess() {
                                mView.hideLoading();
                                //请求后台
                                if (isAgree)
                                    new HomeModel().setfamily(TuyaHomeSdk.getUserInstance().getUser().getUid(), "" + homeBean.getHomeId(), null);
                                // The status becomes 2 after an accept and 3 after a decline. The
                                // server record is written only for an accept, keyed by the
                                // current uid and the home id as a string.
                                homeBean.setHomeStatus(isAgree ? 2 : 3);
                                // indexOf finds the bean that was passed in within mHomeList, so
                                // only that row is redrawn.
                                mHomeAdapter.notifyItemChanged(mHomeList.indexOf(homeBean));
                            }
                        });
    }

    /**
     * Refuses when the list holds exactly one home, so the last home can't be removed from this
     * screen. Otherwise the view's deleteHome handles what comes next.
     */
    public void showDeleteDialog(final HomeBean homeBean) {
        // 至少保留一个
        if (mHomeList.size() == 1) {
            mView.showToast(UiUtil.getString(R.string.one_family_has_to_be_kept), -2);
            return;
        }
        mView.deleteHome(homeBean);
    }

    /**
     * Deleting works by removing the current user's own membership. The member list is fetched,
     * the entry whose uid matches is removed, and after that succeeds the app server is told
     * through deletefamily. This method never touches mHomeList or the adapter.
     */
    public void deleteHome(final HomeBean homeBean) {
        mView.showLoading();
        // The uid is read once, before the async call, so the match inside the callback uses the
        // user who started the delete.
        final String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeBean.getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                for (final MemberBean bean : memberBeans) {
                    // Every other member is skipped, so only the caller's own membership is
                    // removed.
                    if (!bean.getUid().equals(uid)) continue;
                    TuyaHomeSdk
                            .getMemberInstance()
                            .removeMember(bean.getMemberId(), new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String error) {
                                    mView.hideLoading();
                                    Log.e(TAG, "removeMember onError: errorCode ==> " + errorCode + "|error ==> " + error);
                                    mView.showToast(UiUtil.getString(R.string.delete_fail), -2);
                                }

                                @Override
                                public void onSuccess() {
                                    mView.hideLoading();
                                    // The server is told only after the SDK removal has succeeded,
                                    // with the home id sent as a string.
                                    new HomeModel().deletefamily("" + homeBean.getHomeId(), null);
                                }
                            });
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                Log.e(TAG, "queryMemberList onError: errorCode ==> " + errorCode + "|error ==> " + error);
                mView.showToast(UiUtil.getString(R.string.delete_fail), -2);
            }
        });
    }

    public void showEditDialog(HomeBean homeBean) {
        mView.editHome(homeBean);
    }

    /**
     * Accepts 1 to 18 characters after trimming. For example, "  Kids room " becomes "Kids room"
     * (9 characters) and passes, while a blank name or a 19-character name shows a toast and
     * returns false. True means only that the request was sent.
     */
    public boolean addHome(String homeName) {
        homeName = homeName.trim();
        if (homeName.equals("") || homeName.length() > 18) {
            // The adapter's context is used because the presenter keeps no Context of its own.
            Toast.makeText(mHomeAdapter.mContext, UiUtil.getString(R.string.please_input_1_18_home_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        mView.showLoading();
        // Only the name carries real data. The other arguments are zeros, an empty string and an
        // empty list.
        TuyaHomeSdk.getHomeManagerInstance().createHome(
                homeName, 0, 0, "", new ArrayList<String>(),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        mView.hideLoading();
                        // This success path registers the home with the server but adds no row.
                        // mHomeList only grows in onHomeAdded.
                        new HomeModel().setfamily(TuyaHomeSdk.getUserInstance().getUser().getUid(), "" + homeBean.getHomeId(), null);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        mView.hideLoading();
                        mView.showToast(UiUtil.getString(R.string.add_device_fail), -2);
                        Log.e(TAG, "createHome onError: errorCode ==> " + errorCode + "|error ==> " + error);
                    }
                });
        return true;
    }

    /**
     * Uses the same 1 to 18 character rule as addHome. Longitude, latitude and geo name are sent
     * back unchanged from the bean, and the local bean is not modified here.
     */
    public boolean editHome(String homeName, HomeBean homeBean) {
        homeName = homeName.trim();
        if (homeName.equals("") || homeName.length() > 18) {
            Toast.makeText(mHomeAdapter.mContext, UiUtil.getString(R.string.please_input_1_18_home_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        mView.showLoading();
        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).updateHome(homeName, homeBean.getLon(), homeBean.getLat(), homeBean.getGeoName(),
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        mView.hideLoading();
                        Log.e(TAG, "updateHome onError: errorCode ==> " + errorCode + "|error ==> " + error);
                    }

                    @Override
                    public void onSuccess() {
                        mView.hideLoading();
                    }
                });
        return true;
    }


    /**
     * Each start reloads the whole list and registers for change events. Each call must be matched
     * by onStop so the listener is unregistered again.
     */
    public void onStart() {
        getHomeData();
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(this);
    }

    public void onStop() {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(this);
    }

    //家庭增加 移除 邀请 都要更新数据
    @Override
    public void onHomeAdded(long homeId) {
        // Fetches the full details of the new home and appends it as the last row. A failure goes
        // to the shared onError.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(final HomeBean bean) {
                mHomeList.add(bean);
                mHomeAdapter.notifyItemInserted(mHomeList.size() - 1);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                HomeManagePresenter.this.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onHomeInvite(long homeId, String s1) {
        // An invitation is treated like an added home, so the inviting home appears as a new row.
        onHomeAdded(homeId);
    }

    @Override
    public void onHomeRemoved(long homeId) {
        // Stops at the first home with a matching id. An id that is not in the list is ignored.
        for (HomeBean bean : mHomeList) {
            if (bean.getHomeId() == homeId) {
                mHomeAdapter.notifyItemRemoved(mHomeList.indexOf(bean));
                mHomeList.remove(bean);
                break;
            }
        }
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        for (HomeBean bean : mHomeList) {
            if (bean.getHomeId() == homeId) {
                // Details are requested only for a home that is already shown. The reply arrives
                // in this class's onSuccess or onError.
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(this);
                break;
            }
        }
    }

    /**
     * These listener hooks are left empty because this screen does not use shared devices or
     * groups.
     */
    @Override
    public void onServerConnectSuccess() {

    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> list) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {

    }

    @Override
    public void onSuccess(HomeBean bean) {
        // Matched by home id, so a reply still finds its row when the list changed meanwhile, and
        // is dropped when that home is gone.
        for (int i = 0; i < mHomeList.size(); i++) {
            if (mHomeList.get(i).getHomeId() == bean.getHomeId()) {
                mHomeList.set(i, bean);
                mHomeAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // This method is also reached when onHomeAdded fails, so both paths log under the
        // getHomeDetail label.
        Log.e(TAG, "getHomeDetail onError: errorCode ---> " + errorCode + "|errorMsg ---> " + errorMsg);
    }
}
