/*
 * Shows the home invitations held by HomeInviteViewModel in a pull-to-refresh list. init builds a
 * HomeInviteAdapter over the view model's home list and also hands that adapter to the view model
 * through setAdapter; a pull-down calls getHomeInvite again. Two LiveData streams split the
 * feedback: handleState drives the page spinner, while loadState only ends the pull-to-refresh
 * indicator. Error text is toasted, and the activity finally registers itself for invite changes
 * through the view model.
 */
package com.melvelio.babymonitor.activity.home;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.HomeInviteAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.HomeInviteViewModel;
import com.melvelio.babymonitor.widget.SmallToast;
import com.melvelio.babymonitor.widget.WrapContentLinearLayoutManager;

/**
 * 成员邀请
 */
public class HomeInviteActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.rv_invite_list)
    RecyclerView mRvInviteList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private HomeInviteViewModel mViewModel;
    private HomeInviteAdapter mAdapter;

    @Override
    public int returnContentView() {
        return R.layout.activity_home_invite;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.home_invite_verify);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mBaseToolbar.setBackgroundColor(Color.WHITE);
        mViewModel = ViewModelUtils.getViewModel(HomeInviteViewModel.class,this);

        mRvInviteList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter and view model refer to each other: the adapter gets the view model, and
        // setAdapter gives the view model this adapter before the list shows it.
        mAdapter  = new HomeInviteAdapter(this,mViewModel.getHomeList(), mViewModel);
        mViewModel.setAdapter(mAdapter);
        mRvInviteList.setAdapter(mAdapter);

        mSrlRefresh.setOnRefreshListener(mViewModel::getHomeInvite);

        // 3: loading
        mViewModel.handleState.observe(this, integer -> {
            if (integer == HomeInviteViewModel.STATE_ING){
                showLoading();
            }else{
                hideLoading();
            }
        });
        // Any non-loading state, success or failure alike, stops the refresh indicator; a loading
        // state leaves it as it is.
        mViewModel.loadState.observe(this, integer -> {
            if (integer == HomeInviteViewModel.STATE_ING){
                return;
            }
            mSrlRefresh.setRefreshing(false);
        });

        mViewModel.errorMsg.observe(this,s ->{
            SmallToast.makeToast(this,s);
        });
        // This call is made only after the adapter and all the observers above are in place.
        mViewModel.registerHomeInviteChangeListener(this);

    }

}
