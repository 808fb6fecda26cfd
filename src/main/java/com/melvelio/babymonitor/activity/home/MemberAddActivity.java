/*
 * Collects a name, an account and an admin choice for a new home member and passes them to
 * HomePresenter, which reads them back through the HomeView getters. The next button is enabled
 * only while both text fields are non-empty. Tapping it calls addShare, and the presenter reports
 * back through setUserPermission, shareSuccess and showToast. After a success the screen closes
 * itself two seconds later.
 */
package com.melvelio.babymonitor.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.HomePresenter;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeView;

public class MemberAddActivity extends BaseActivity implements HomeView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.radio1)
    RadioButton mRadio1;
    @BindView(R.id.radio2)
    RadioButton mRadio2;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    private HomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_member_add;
    }


    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.home_manage_add_member);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // The included layout with id include5 is painted white to match the white status bar set
        // above.
        View view = findViewById(R.id.include5);
        view.setBackgroundColor(Color.WHITE);
        // The presenter is given this activity as its HomeView, so it reads input and reports
        // results through the overrides below.
        mPresenter = new HomePresenter(this, this);
        mPresenter.getIntentData();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the untrimmed text, so a field holding only spaces enables the
                // button while getName or getAccount then return an empty string.
                mBtnNextStep.setEnabled(!TextUtils.isEmpty(mEtName.getText()) && !TextUtils.isEmpty(mEtAccount.getText()));
            }
        };
        mEtName.addTextChangedListener(textWatcher);
        mEtAccount.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.btn_next_step)
    public void onViewClicked() {
        mPresenter.addShare();
    }

    @Override
    public String getAccount() {
        // Leading and trailing spaces are stripped before the presenter sees the account.
        return mEtAccount.getText().toString().trim();
    }

    @Override
    public String getName() {
        return mEtName.getText().toString().trim();
    }


    @Override
    public void setUserPermission(int permission) {
        // A permission of 1 hides the first option and checks the second, so getAdmin then returns
        // 0; any other value leaves both choices available.
        if (permission == 1) {
            mRadio1.setVisibility(View.GONE);
            mRadio2.setChecked(true);
        }
    }

    @Override
    public int getAdmin() {
        // Returns 1 when the first option is checked and 0 otherwise, including when neither
        // option is checked.
        return mRadio1.isChecked() ? 1 : 0;
    }

    @Override
    public void shareSuccess() {
        showSmallToast(UiUtil.getString(R.string.member_add_success));
        // The 2000 ms delay keeps the success toast visible before the screen closes. The posted
        // runnable is removed if the screen is destroyed first.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mFinishRunnable, 2000);
    }

    /**
     * A single stored instance is needed so that removeCallbacks in onDestroy matches the runnable
     * posted in shareSuccess.
     */
    private final Runnable mFinishRunnable = this::finish;

    @Override
    protected void onDestroy() {
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mFinishRunnable);
        super.onDestroy();
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void updateManage(String manage) {

    }

    @Override
    public void showToast(String msg) {
        showSmallToast(msg);
    }
}
