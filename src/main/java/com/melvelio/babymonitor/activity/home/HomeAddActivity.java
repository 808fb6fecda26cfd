/*
 * Lets the user create a home by typing a name and pressing save. init styles the toolbar, gets a
 * HomeManageViewModel and observes its homeAddState and errorMsg. onClick builds a HomeBean
 * holding only the typed name and hands it to addHome. The result comes back only through those
 * observers: the loading state shows the spinner, any other state hides it, and the success state
 * also closes the page.
 */
package com.melvelio.babymonitor.activity.home;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.HomeManageViewModel;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 创建家庭
 */
public class HomeAddActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.et_home_name)
    EditText mEtHomeName;
    private HomeManageViewModel mViewModel;

    @Override
    public int returnContentView() {
        return R.layout.activity_home_add;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.home_manage_add);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mBaseToolbar.setBackgroundColor(Color.WHITE);
        mViewModel = ViewModelUtils.getViewModel(HomeManageViewModel.class,this);

        // These observers are attached after mViewModel is assigned, and they are the only way
        // addHome's progress and errors reach this page.
        mViewModel.homeAddState.observe(this, this::handleState);
        mViewModel.errorMsg.observe(this,this::showSmallToast);
    }

    // 3: loading, 2: success
    private void handleState(int state){
        if (state == HomeManageViewModel.STATE_ING){
            showLoading();
        }else{
            hideLoading();
            if (state == HomeManageViewModel.STATE_SUCCESS){
                onBackPressed();
            }
        }
    }

    @OnClick({R.id.btn_save, R.id.v_home_position})
    public void onClick(View view) {
        // A press that UiUtil.doubleClick rejects returns here and saves nothing.
        if (!UiUtil.doubleClick()) return;
        if (view.getId() == R.id.btn_save) {
            HomeBean bean = new HomeBean();
            bean.setName(mEtHomeName.getText().toString());
            mViewModel.addHome(bean,this);
        }
    }
}
