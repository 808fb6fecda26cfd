/*
 * Drives the screen that lists the members of one home and their permission to use one device.
 * getIntentData or initUsersAdapter must run first, because they read the home id and device id
 * from the "bundleParms" extra, and initUsersAdapter creates mUserAdapter, which later callbacks
 * notify. getFamilyusers then asks HomeModel for the members, with replies coming back to
 * queryMemberListSuccess or queryMemberListFail, and asks the app server for per-device states at
 * the same time. Permission checks compare a member's role with mRole, the logged-in user's role
 * taken from that member list.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.deviceManage.AddShareActivity;
import com.melvelio.babymonitor.adapter.UserAdapter;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DeviceMemberStateBean;
import com.melvelio.babymonitor.model.HomeModel;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HomeModel.HomeModelInterface {
    private final String TAG = "HomePresenter";
    /**
     * This is the bundle key for the permission value. intentShare writes mRole under it and
     * getIntentData reads it into mPermission.
     */
    private final String ADMIN = "AMIND";
    long mHomeId;
    private String mDevId;
    /**
     * Flipped by manageUser to switch the adapter in and out of delete mode.
     */
    private boolean mManageState;
    final HomeModel mModel;
    private UserAdapter mUserAdapter;
    private Activity mActivity;
    /**
     * This is the logged-in user's role, set in queryMemberListSuccess. Until then it is 0, so the
     * check getRole() >= mRole refuses any member whose role is 0 or higher.
     */
    private int mRole;
    private int mPermission;

    /** 成员的设备使用权限*/
    private List<DeviceMemberStateBean.DataBean> memberState = new ArrayList<>();


    /**
     * Holds the members shown in the adapter: members with status 2, except those with role 2, who
     * go to setUserInfo instead.
     */
    List<MemberBean> mList = new ArrayList<>();

    private HomeView mHomeView;

    public static final int REQUEST_CODE = 110;

    public HomePresenter(Activity activity, HomeView homeView) {
        mActivity = activity;
        mHomeView = homeView;
        mModel = new HomeModel();
    }

    public void getFamilyusers() {
        // The member query and the state query run in parallel. The state callback redraws only
        // when mList already has rows, because an empty list means the member reply has not
        // arrived yet, and that reply updates the adapter itself.
        mModel.queryMemberList(mHomeId, this);
        mModel.getUserPermissionInDevice(mDevId, new HomeModel.RequestUserPermissionInDeviceCallback() {
            @Override
            public void registerSuccess(DeviceMemberStateBean bean) {
                memberState.clear();
                memberState.addAll(bean.getData());
                if (!mList.isEmpty())
                    mUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void registerFail(Throwable ex) {

            }
        });

    }

    /**
     * 获取从上一个页面传递过来家庭相关信息
     */
    public void getIntentData() {
        // The bundleParms extra must be present. The defaults (0, 0L and "") apply only to keys
        // missing inside it.
        Bundle bundleParms = mActivity.getIntent().getBundleExtra("bundleParms");
        mPermission = bundleParms.getInt(ADMIN, 0);
        mHomeId = bundleParms.getLong("home_id_key", 0L);
        mDevId = bundleParms.getString("intent_devid_key", "");
        mHomeView.setUserPermission(mPermission);
    }

    /**
     * 初始化适配器
     */
    public void initUsersAdapter() {
        // Reads the home id and device id again from the same bundle, so this method also works
        // without getIntentData.
        Bundle bundleParms = mActivity.getIntent().getBundleExtra("bundleParms");
        String iconUrl = bundleParms.getString("icon_key", "");
        String name = bundleParms.getString("name_key", "");
        mHomeId = bundleParms.getLong("home_id_key", 0);
        mDevId = bundleParms.getString("intent_devid_key", "");
        mHomeView.setDeviceInfo(iconUrl, name);
        // mList is passed to the adapter, and queryMemberListSuccess later refills that same list
        // in place.
        mUserAdapter = new UserAdapter(mActivity, R.layout.rcy_user_item, mList, this, false);

        mHomeView.getRecyclerView().setAdapter(mUserAdapter);
    }

    /**
     * 设置非管理员用户设备使用权限
     */
    public void switchMemberState(MemberBean bean) {
        // Only members whose role is lower than the current user's role may be changed. Equal
        // roles are refused too.
        if (bean.getRole() >= mRole) {
            mHomeView.showToast(UiUtil.getString(R.string.no_permission));
            return;
        }

        // The new state is the opposite of the cached one. A member with state 1 goes to 0, and a
        // member with no entry, which counts as off, goes to 1.
        boolean state = getMemberState(bean.getUid()) ? false : true;
        int stateInt = state ? 1 : 0;

        mModel.setDeviceUsePermission(bean.getUid(), "" + mHomeId, mDevId, stateInt, new HomeModel.RequestCallback() {
            @Override
            public void registerSuccess(BaseBean bean1) {

                // The local cache changes only when the server answers with code 200. Any other
                // code is logged and the cache stays as it was.
                if (bean1.code != 200) {
                    Log.e(TAG, "registerSuccess: " + bean1.Msg);
                    return;
                }
                // Updates the existing entry for this uid, or appends a new one when the member
                // had none, and then redraws only that member's row.
                for (DeviceMemberStateBean.DataBean dataBean : memberState) {
                    if (dataBean.getUid().equals(bean.getUid())) {
                        dataBean.setState(stateInt);
                        mUserAdapter.notifyItemChanged(mList.indexOf(bean));
                        return;
                    }
                }
                DeviceMemberStateBean.DataBean dataBean = new DeviceMemberStateBean.DataBean();
                dataBean.setUid(bean.getUid());
                dataBean.setState(stateInt);
                memberState.add(dataBean);
                mUserAdapter.notifyItemChanged(mList.indexOf(bean));
            }

            @Override
            public void registerFail(Throwable ex) {

            }
        });

    }

    /**
     * 获取成员的设备使用权限
     */
    public boolean getMemberState(String uid) {
        // Searches the cached server states by uid. A uid with no entry counts as not allowed.
        for (DeviceMemberStateBean.DataBean dataBean : memberState) {
            if (dataBean.getUid().equals(uid)) {
                return dataBean.getState() == 1;
            }
        }
        return false;
    }

    /**
     * 管理账号
     */
    public void manageUser() {
        // Each call toggles manage mode. The button shows "complete" while managing and "manage"
        // otherwise.
        mManageState = !mManageState;
        mUserAdapter.deleteState(mManageState);
        mHomeView.updateManage(UiUtil.getString(mManageState ? R.string.complete : R.string.manage));
        mHomeView.updateAdapter(mUserAdapter);
    }

    /**
     * 删除账号
     */
    public void deleteUser(int position) {
        // position indexes mList, which is the same list the adapter shows.
        MemberBean memberBean = mList.get(position);
        if (memberBean.getRole() >= mRole) {
            mHomeView.showToast(UiUtil.getString(R.string.no_permission));
            return;
        }
        View contentView = DialogUtils.inflateView(mActivity, R.layout.dialog_delete_view);
        Dialog dialog = DialogUtils.createDialogFour(contentView);
        contentView.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        // Confirming removes the member through the SDK first. Only after that succeeds is the app
        // server told, the dialog closed, and the members and states reloaded.
        contentView.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
                    long id = memberBean.getMemberId();
                    TuyaHomeSdk.getMemberInstance().removeMember(id, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            //本地删除
                            mModel.deleteFamilyMember(memberBean.getUid(), "" + mHomeId, null);
                            dialog.dismiss();
                            getFamilyusers();
                        }

                        @Override
                        public void onError(String s, String s1) {
                            // On failure the dialog stays open and nothing is reloaded.
                            Log.e(TAG, "onError: " + s1);
                        }
                    });
                }
        );
    }

    /**
     * 用户列表添加
     *
     * @param list 用户列表
     */
    @Override
    public void queryMemberListSuccess(List<MemberBean> list) {

        // The list is rebuilt from scratch on each reply, and members with any status other than 2
        // are skipped.
        mList.clear();
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        for (int i = 0; i < list.size(); i++) {
            MemberBean memberBean = list.get(i);
            if (memberBean.getMemberStatus() == 2) {
                if (memberBean.getRole() == 2) {
                    mHomeView.setUserInfo(memberBean);
                } else
                    mList.add(list.get(i));
            }
            // The current user's role is read whatever their status. For example, role 1 then
            // allows editing only members with role 0.
            if (uid.equals(memberBean.getUid()))
                mRole = list.get(i).getRole();
        }
        // The whole adapter is handed back to the view rather than notified row by row.
        mHomeView.updateAdapter(mUserAdapter);
    }

    @Override
    public void queryMemberListFail(String string, String er) {
        Log.e(TAG, "queryMemberListFail: " + er);

    }

    /**
     * 增加用户
     */
    public void addShare() {
        // Both the name and the account must be non-empty before any request is sent, and each
        // missing field has its own toast.
        if (TextUtils.isEmpty(mHomeView.getName())) {
            mHomeView.showToast(UiUtil.getString(R.string.the_sharer_name_not_empty), -2);
            return;
        }
        if (TextUtils.isEmpty(mHomeView.getAccount())) {
            mHomeView.showToast(UiUtil.getString(R.string.the_sharer_account_not_empty), -2);
            return;
        }
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        builder.setNickName(mHomeView.getName());
        builder.setHomeId(mHomeId);
        builder.setAccount(mHomeView.getAccount());
        // The invitee is not auto-accepted, the role comes from the view's admin choice, and no
        // head picture is set.
        builder.setAutoAccept(false);
        builder.setCountryCode("86");
        builder.setRole(mHomeView.getAdmin());
        builder.setHeadPic(null);
        MemberWrapperBean memberWrapperBean = builder.build();
        TuyaHomeSdk
                .getMemberInstance()
                .addMember(memberWrapperBean, new ITuyaDataCallback<MemberBean>() {
                    @Override
                    public void onSuccess(MemberBean result) {
                        //获取云上数据
                        mModel.familyMember("" + mHomeId, null);
                        //提示分享成功
                        mHomeView.shareSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // The SDK's error text is shown to the user as it is.
                        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onError: " + error);
                    }
                });
    }

    /**
     * 共享跳接页面
     */
    public void intentShare() {
        Bundle bundle = new Bundle();
        // Passes this user's role under the same ADMIN key that getIntentData reads, along with
        // the home id. The result comes back with REQUEST_CODE 110.
        bundle.putInt(ADMIN, mRole);
        bundle.putLong("home_id_key", mHomeId);
        IntentUtils.startActivityforResultAndParms(mActivity, AddShareActivity.class, REQUEST_CODE, bundle);
    }

}
