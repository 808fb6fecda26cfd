package com.melvelio.babymonitor.activity.setting;

import android.text.TextUtils;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.presenter.UserSafeConterPresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.UserSafeCenterView;

/**
 * Account security hub: shows the account and bound phone and opens the password change, phone and
 * e-mail binding and account cancellation screens. Those flows come back here with CLEAR_TOP. The
 * code and password callbacks of the view do nothing here.
 */
public class UserSafeCenterActivity extends BaseActivity implements UserSafeCenterView {

    private TextView mTvAccount;
    private TextView mTvBindPhone;
    private UserSafeConterPresenter mPresenter;

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.safe_center_title);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_user_safe_center;
    }

    @Override
    public void init() {
        backUp(findViewById(R.id.rl_back));
        setTitle((TextView) findViewById(R.id.tv_title));
        mTvAccount = findViewById(R.id.tv_account);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        // The presenter fills the account and phone in its constructor.
        mPresenter = new UserSafeConterPresenter(this, this);
        findViewById(R.id.tv_update_password).setOnClickListener(v -> mPresenter.goToVerificationCode(this));
        findViewById(R.id.ll_bind_phone).setOnClickListener(v -> IntentUtils.startActivity(this, VerifyBindPhoneActivity.class));
        // With no e-mail bound there is none to verify first: the new one is bound at once.
        findViewById(R.id.tv_bind_email).setOnClickListener(v -> IntentUtils.startActivity(this,
                TextUtils.isEmpty(BaseApplication.getApplication().getUserInfo().getEmail())
                        ? BindEmailActivity.class : VerifyBindEmailActivity.class));
        findViewById(R.id.tv_cancellation).setOnClickListener(v -> IntentUtils.startActivity(this, CancellationActivity.class));
    }

    @Override
    public void setBindPhone(String phone) {
        mTvBindPhone.setText(phone);
    }

    @Override
    public void setAccount(String account) {
        mTvAccount.setText(account);
    }

    @Override
    public void showErrorInfo(String info) {
        showToast(info, -2);
    }

    @Override
    public String getInputPassword() {
        return null;
    }

    @Override
    public String getInputAgainPassword() {
        return null;
    }

    @Override
    public void updatePasswrodDone() {

    }

    @Override
    public void setCountDown(int second) {

    }

    @Override
    public void notGetVerificationCode(boolean misscall) {

    }

    @Override
    public String getVerificationCode() {
        return null;
    }
}
