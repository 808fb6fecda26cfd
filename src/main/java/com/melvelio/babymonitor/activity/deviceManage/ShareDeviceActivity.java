/*
 * Shows one device together with the signed-in member's card and a two-column grid of family
 * members. All loading and actions go through HomePresenter, which reports back through the
 * HomeView callbacks such as setUserInfo, setDeviceInfo, updateManage and updateAdapter. init
 * builds the presenter and asks it to build the user adapter and then fetch family users. The same
 * pair of calls runs again when a result with request code 110 comes back. The two clickable rows
 * pass sharing and member management to the presenter.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.UserAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.HomePresenter;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeView;
import com.melvelio.babymonitor.widget.CircleTransform;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;
import com.squareup.picasso.Picasso;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.TuyaSdk;

public class ShareDeviceActivity extends BaseActivity implements HomeView {

    private static final String TAG=ShareDeviceActivity.class.getSimpleName();
    private HomePresenter mPresenter;

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.iv_header)
    ImageView mIvHeader;
    @BindView(R.id.tv_card)
    TextView mTvCard;
    @BindView(R.id.tv_manage)
    TextView mTvManage;
    @BindView(R.id.rcy_list)
    RecyclerView mRcyList;
    @BindView(R.id.rl_manage)
    RelativeLayout mRlManage;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.tv_operate)
    TextView mTvOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.share_device);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_share_device;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        mRlManage.setVisibility(View.VISIBLE);
        mRcyList.setLayoutManager(new GridLayoutManager(this, 2));
        // The dimension resource is cast to int, which drops any fraction, and is used as the
        // spacing for a two-column grid with includeEdge set to false.
        float dp_2 = UiUtil.getDimension(R.dimen.dp_m_12);
        mRcyList.addItemDecoration(new GridSpacingItemDecoration(2, (int) dp_2, false));

        // The presenter is created here, so onClick and onActivityResult depend on init having
        // already run. The adapter is initialised before the member fetch, here and in
        // onActivityResult alike.
        mPresenter=new HomePresenter(this,this);
        mPresenter.initUsersAdapter();
        mPresenter.getFamilyusers();

    }

    @OnClick({R.id.rl_add_device, R.id.rl_manage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_device:
                mPresenter.intentShare();
                break;
            case R.id.rl_manage:
                mPresenter.manageUser();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 reloads the members. resultCode and data are not checked, so a
        // cancelled return refreshes the list too.
        if (requestCode ==110) {
            mPresenter.initUsersAdapter();
            mPresenter.getFamilyusers();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRcyList;
    }

    @Override
    public int getAdmin() {
        // Always reports 0 to the presenter.
        return 0;
    }

    @Override
    public void updateAdapter(UserAdapter adapter) {
        // Only notifies the given adapter of a change. It does not attach the adapter to mRcyList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateManage(String string) {
        mTvOperate.setText(string);
    }

    @Override
    public void setUserInfo(MemberBean info) {
        // Stops once the activity is destroyed, so a member callback that arrives after the screen
        // has closed does not touch its views.
        if(isDestroyed())
            return;
        mTvCard.setText(info.getNickName());
        // getHeadPic must not be null. An empty URL leaves mIvHeader showing whatever it held
        // before.
        if (!info.getHeadPic().isEmpty()) {
            Picasso.with(this).load(info.getHeadPic()).transform(new CircleTransform(this)).into(mIvHeader);
        }
        // Role 1 shows the manager label and role 2 the owner label. Any other value, including 0
        // or an unknown role, shows the original-user label.
        switch (info.getRole()) {
            case 1:
                mTvManage.setText(UiUtil.getString(R.string.manager));
                break;
            case 2:
                mTvManage.setText(UiUtil.getString(R.string.owner));
                break;
            default:
                mTvManage.setText(UiUtil.getString(R.string.original_user));
                break;
        }
    }

    @Override
    public void setDeviceInfo(String iconUrl, String deviceName) {
        // The image is loaded with the SDK's application as the context. Unlike setUserInfo, there
        // is no destroyed check before the views are updated.
        Picasso.with(TuyaSdk.getApplication()).load(iconUrl).into(mIvPhoto);
        mTvName.setText(deviceName);
    }

    @Override
    public void setUserPermission(int index) {

    }

    @Override
    public void shareSuccess() {

    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(this,text, -3);
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
