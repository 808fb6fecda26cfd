/*
 * Shows one home's details and member list, and lets the user rename, delete or leave the home, or
 * open MemberAddActivity. init reads the home id from the intent's 'bundleParms' bundle. It then
 * requests the home detail through a callback and the member list through HomeManageViewModel,
 * whose LiveData fields drive the spinner, toasts and list. The member load fixes the current
 * user's role, which decides which icons stay visible and is handed to the adapter and to
 * MemberAddActivity. mHomeBean stays null until the detail callback succeeds, so renaming and
 * deleting do nothing before then.
 */
package com.melvelio.babymonitor.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.MemberAdapter;
import com.melvelio.babymonitor.adapter.NotifyInfoObserver;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.HomeManageViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.RightSlideRemoveHelper;
import com.melvelio.babymonitor.widget.SmallToast;
import com.melvelio.babymonitor.widget.WrapContentLinearLayoutManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

/**
 * home management page
 */
public class HomeEditActivity extends BaseActivity {
    /**
     * Key of the home id inside the 'bundleParms' bundle extra; Bundle.getLong yields 0 if the
     * caller left it out.
     */
    public static final String CURRENT_HOME_ID_KEY = "current_home_id_key";
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.et_home_name)
    EditText mEtHomeName;
    @BindView(R.id.tv_home_position)
    TextView mTvHomePosition;
    @BindView(R.id.v_home_position)
    View mVHomePosition;
    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.rv_member_list)
    RecyclerView mRvMemberList;
    private long mHomeId;
    private HomeBean mHomeBean;
    private HomeManageViewModel mViewModel;
    private int mRole;// 当前用户的角色
    private MemberAdapter mMemberAdapter;

    private String TAG = "HomeManageActivity";

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.home_manage);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mBaseToolbar.setBackgroundColor(Color.WHITE);
        // The edit icon's tag stores the edit-mode flag. It must start as a Boolean because
        // onClick casts and negates it, and a null tag would fail there.
        mIvEdit.setTag(false);

        mViewModel = ViewModelUtils.getViewModel(HomeManageViewModel.class, this);
        mRvMemberList.setLayoutManager(new WrapContentLinearLayoutManager(this));

        // getBundleExtra returns null when no 'bundleParms' bundle was sent, so callers must
        // always supply it.
        Bundle bundleParma = getIntent().getBundleExtra("bundleParms");
        mHomeId = bundleParma.getLong(CURRENT_HOME_ID_KEY);

        //查询家庭详情
        showLoading();
        // Both callback paths hide the spinner shown just above; on error the fields keep their
        // layout text and mHomeBean stays null.
        mViewModel.getHomeDetail(mHomeId, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                mHomeBean = bean;
                mEtHomeName.setText(bean.getName());
                mTvHomePosition.setText(bean.getGeoName());
                // For role 2 the delete button gets the dismiss-home text; any other role keeps
                // the layout's text, matching the leave-home wording that deleteHome picks.
                if (bean.getRole() == 2) {
                    // 管理员
                    mBtnDelete.setText(R.string.home_edit_dismiss_home);
                }
                hideLoading();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showSmallToast(errorMsg);
                hideLoading();
            }
        });
        //查询成员信息
        mViewModel.getMemberData(mHomeId);

        mViewModel.errorMsg.observe(this, this::showSmallToast);
        // On success the saved name is stored in mHomeBean. On state 1 (failure) the fields are
        // refilled from mHomeBean, which editHome never changes because it only gets a copy.
        mViewModel.homeUpdateState.observe(this, integer -> {
            handleState(integer);
            if (integer == HomeManageViewModel.STATE_SUCCESS) mHomeBean.setName(mEtHomeName.getText().toString());
            if (integer == HomeManageViewModel.STATE_FAIL) {
                mEtHomeName.setText(mHomeBean.getName());
                mTvHomePosition.setText(mHomeBean.getGeoName());
            }
        });
        // Delete progress arrives as strings. 'loading' shows the spinner and returns early,
        // 'success' closes the page, and any other string is toasted as it is; both non-loading
        // paths then hide the spinner.
        mViewModel.homeDeleteState.observe(this, s -> {
            if (s.equals("loading")) {
                showLoading();
                return;
            }
            if (s.equals("success")) {
                onBackPressed();
            } else {
                SmallToast.makeToast(this, s);
            }
            hideLoading();
        });
        mViewModel.memberUpdateState.observe(this, this::handleState);
        // On each successful member load the current user's role is found by matching their uid
        // against the member list; with no match mRole stays 0.
        mViewModel.memberLoadState.observe(this, integer -> {
            handleState(integer);
            if (integer != HomeManageViewModel.STATE_SUCCESS) {
                return;
            }
            String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
            mRole = 0;
            for (MemberBean bean : mViewModel.getMemberList()) {
                if (uid.equals(bean.getUid())) {
                    mRole = bean.getRole();
                    break;
                }
            }
            // Role 0 hides the edit icon and the add icon, which is found by id because it has no
            // bound field.
            if (mRole == 0) {
                findViewById(R.id.iv_add_device).setVisibility(View.GONE);
                mIvEdit.setVisibility(View.GONE);
            }

            mMemberAdapter = new MemberAdapter(this, mViewModel.getMemberList(), mViewModel, mRole);
            mRvMemberList.setAdapter(mMemberAdapter);
            new RightSlideRemoveHelper(mRvMemberList, R.id.tv_delete, this);

            // Member change notices reach the adapter only once this has run, so none are handled
            // before the first successful load.
            mViewModel.memberNotifyInfo.observe(this, new NotifyInfoObserver(mMemberAdapter));
        });
    }

    // 3: loading
    private void handleState(int state) {
        // Only the loading state shows the spinner; every other value just hides it, leaving any
        // follow-up to the observer that called this.
        if (state == HomeManageViewModel.STATE_ING) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @OnClick({R.id.iv_add_device, R.id.iv_edit, R.id.btn_delete})
    public void onClick(View view) {
        if (!UiUtil.doubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_add_device:
                Bundle bundle = new Bundle();
                // The role travels under the key 'AMIND' and the home id under 'home_id_key' in
                // the bundle sent to MemberAddActivity.
                bundle.putInt("AMIND", mRole);
                bundle.putLong("home_id_key", mHomeId);
                IntentUtils.startActivityForParams(this, MemberAddActivity.class, bundle);
                break;
            case R.id.iv_edit:
                // The tag flips the page between viewing and editing: true enables the name field
                // and puts the cursor at its end, while false locks it and saves. For example, the
                // first press sets true; the second sets false and, if the text now differs from
                // mHomeBean's name, sends a renamed copy to editHome.
                boolean tag = !((Boolean) view.getTag());
                view.setTag(tag);
                mEtHomeName.setEnabled(tag);
                if (tag) {
                    mIvEdit.setImageResource(R.mipmap.home_manage_edit_checked);
                    mEtHomeName.requestFocus();
                    mEtHomeName.setSelection(mEtHomeName.getText().length());
                } else {
                    mIvEdit.setImageResource(R.mipmap.home_manage_edit);
                    // Without a loaded home there is nothing to compare or copy, so leaving edit
                    // mode saves nothing.
                    if (mHomeBean == null){
                        return;
                    }
                    String name = mEtHomeName.getText().toString();
                    if (name.equals(mHomeBean.getName())){
                        return;
                    }
                    // Edit a copy so mHomeBean keeps the last saved values.
                    HomeBean bean = copyHomeBean(mHomeBean);
                    bean.setName(name);
                    mViewModel.editHome(bean);
                }
                break;
            case R.id.btn_delete:
                // Delete waits for the loaded home because the dialog wording depends on its role.
                if (mHomeBean == null){
                    return;
                }
                deleteHome(mHomeBean, this);
                break;
        }
    }

    /**
     * Copies only the name, location name, latitude, longitude and home id; role and every other
     * field stay as a new HomeBean has them.
     */
    private HomeBean copyHomeBean(HomeBean bean){
        HomeBean homeBean = new HomeBean();
        homeBean.setName(bean.getName());
        homeBean.setGeoName(bean.getGeoName());
        homeBean.setLat(bean.getLat());
        homeBean.setLon(bean.getLon());
        homeBean.setHomeId(bean.getHomeId());
        return homeBean;
    }

    /**
     * Delete family, family manager and family member delete family conditions may be different
     *
     * @param bean the family bean
     * @param context Context
     */
    private void deleteHome(HomeBean bean, Context context) {
        // Confirming calls the view model's deleteHome with the context cast to BaseView, so the
        // context must be one. The dialog closes when the callback reports either success or
        // error, while the page itself reacts through homeDeleteState. Cancel only closes the
        // dialog.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setPositiveOnClickListener((di, i) -> {
                    mViewModel.deleteHome(bean, (BaseView) context, new ITuyaGetMemberListCallback() {
                        @Override
                        public void onSuccess(List<MemberBean> list) {
                            di.dismiss();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            di.dismiss();
                        }
                    });
                }).setNegativeOnClickListener((di, i) -> di.dismiss());

        // Role 2 gets the delete-home wording and any other role the leave-home wording, but both
        // confirm the same view model call.
        if (bean.getRole() == 2) {
            builder.setContent(UiUtil.getString(R.string.deleting_the_home_will_clear_the_data))
                    .setTitle(UiUtil.getString(R.string.sure_delete_home));
        } else {
            builder.setContent(UiUtil.getString(R.string.you_cant_operate_without_your_family))
                    .setTitle(UiUtil.getString(R.string.sure_leave_home));
        }
        builder.create(context).show();
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_home_edit;
    }
}
