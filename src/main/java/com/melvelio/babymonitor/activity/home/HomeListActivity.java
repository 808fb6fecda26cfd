/*
 * Shows the user's homes in a list and opens the add-home screen from a toolbar icon. init wires
 * up the view model, the adapter, a swipe-to-delete helper and three LiveData observers. onStart
 * then asks the view model for fresh data. The observers push list changes into the adapter and
 * turn load and delete states into a loading indicator. The view model is the shared state: the
 * adapter receives both its home list and the view model itself.
 */
package com.melvelio.babymonitor.activity.home;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.HomeListAdapter;
import com.melvelio.babymonitor.adapter.NotifyInfoObserver;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.HomeManageViewModel;
import com.melvelio.babymonitor.widget.RightSlideRemoveHelper;
import com.melvelio.babymonitor.widget.WrapContentLinearLayoutManager;

public class HomeListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_tool_icon)
    ImageView mIvToolIcon;
    @BindView(R.id.rv_home_list)
    RecyclerView mRvHomeList;
    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    public static final String CURRENT_HOME_ID_KEY = "current_home_id_key";
    private HomeManageViewModel mViewModel;
    private HomeListAdapter mHomeListAdapter;

    @Override
    public int returnContentView() {
        return R.layout.activity_home_list;
    }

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
        mRvHomeList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The view model must exist before the adapter is built, because the adapter takes both
        // its home list and the view model.
        mViewModel = ViewModelUtils.getViewModel(HomeManageViewModel.class, this);
        mViewModel.registerHomeInviteChangeListener(this);
        mIvToolIcon.setVisibility(View.VISIBLE);
        mIvToolIcon.setImageResource(R.mipmap.main_device_add);
        mHomeListAdapter = new HomeListAdapter(this, mViewModel.getHomeList(), mViewModel);
        mRvHomeList.setAdapter(mHomeListAdapter);
        // Attaches swipe-to-remove behaviour tied to the tv_delete view of each row; the helper is
        // not kept in a field.
        new RightSlideRemoveHelper(mRvHomeList, R.id.tv_delete, this);
        // Every observer is bound to this activity's lifecycle, so updates stop when it is
        // destroyed.
        mViewModel.homeNotifyInfo.observe(this, new NotifyInfoObserver(mHomeListAdapter));
        mViewModel.homeLoadState.observe(this,  state -> handleState((int) state));
        mViewModel.homeDeleteState.observe(this, state -> handleState(state));
    }

    private void handleState(String s) {
        // s must not be null; any value other than "loading" hides the indicator.
        if (s.equals("loading")) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleState(int state) {
        // 3 is the loading state
        if (state == 3) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @OnClick(R.id.iv_tool_icon)
    public void onClick(View view) {
        // The add screen opens only when UiUtil.doubleClick() returns true.
        if (!UiUtil.doubleClick()) {
            return;
        }
        IntentUtils.startActivity(this, HomeAddActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the screen returns to the foreground, so the list is reloaded after
        // HomeAddActivity closes.
        mViewModel.getHomeData();
    }
}
