/*
 * Software version screen: shows the installed version name and, when the server reports a newer
 * build, reveals the new version text and a button. init ties the view model's two LiveData fields
 * to this activity's lifecycle, fills in the current version, then starts the server request;
 * results come back through newVersionBean into showNewVersionInfo, which decides whether anything
 * is shown.
 */
package com.melvelio.babymonitor.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.AppverBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.SoftVersionViewModel;

public class SoftVersionActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.text_view2)
    TextView mTextView2;
    @BindView(R.id.text3)
    TextView mTextView3;
    @BindView(R.id.tv_new_version)
    TextView mTvNewVersion;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    private SoftVersionViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.soft_version);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_sofr_version;
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
        mBaseToolbar.setBackgroundColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mViewModel = ViewModelUtils.getViewModel(SoftVersionViewModel.class, this);
        mViewModel.newVersionBean.observe(this, appverBean -> {
            showNewVersionInfo(appverBean);
        });
        mViewModel.requestGetNewVerState.observe(this, requestState -> {
            handleRequestState(requestState);
        });
        mTvCurrentVersion.setText(mViewModel.getCurrentVersionName(this));
        // The model call gets the view model as its argument, and this screen reacts to the answer
        // only through the observers registered above.
        new SettingModel().getAppVersion(mViewModel);
    }

    /**
     * Three early exits leave the newer-version views untouched: a response code other than 200
     * shows the server message as a toast, a missing data part is ignored, and an installed
     * version code at or above the server's counts as up to date, so 12 against 12 shows nothing
     * while 12 against 13 goes on.
     */
    private void showNewVersionInfo(AppverBean appverBean) {

        if (200 != appverBean.getCode()) {
            showSmallToast(appverBean.getMsg());
            return;
        }
        if (appverBean.getData() == null) {
            return;
        }
        if (mViewModel.getCurrentVersion(this) >= appverBean.getData().getVersion_code()) {
            return;
        }
        // The server's version_number string is what gets displayed, while version_code alone
        // drives the comparison above.
        mTvNewVersion.setText(appverBean.getData().getVersion_number());
        mTvCurrentVersion.setVisibility(View.VISIBLE);
        mTextView2.setVisibility(View.VISIBLE);
        mTextView3.setVisibility(View.VISIBLE);
        mTvNewVersion.setVisibility(View.VISIBLE);
        mBtnLogin.setVisibility(View.VISIBLE);
    }

    private void handleRequestState(int requestState) {
    }
}
