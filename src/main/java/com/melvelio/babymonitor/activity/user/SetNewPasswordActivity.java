/*
 * Screen where the user types a new password twice and confirms it. Once its views are bound, init
 * masks both fields and passes the back control to backUp. It then creates a RegisterPresenter
 * with this activity as its RegisterView and has it load the intent data. Clicks on the confirm
 * button and the two eye toggles go straight to the presenter. The RegisterView methods here
 * supply the two entries, switch masking and show error text; the verification, account and
 * country methods are empty or return null, 0 or false.
 */
package com.melvelio.babymonitor.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.RegisterPresenter;
import com.melvelio.babymonitor.view.RegisterView;

//设置新密码页面
public class SetNewPasswordActivity extends BaseActivity implements RegisterView {
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.rl_hide)
    RelativeLayout mRlHide;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.btn_confirm_update)
    Button mBtnConfirmUpdate;
    @BindView(R.id.et_tow_password)
    EditText mEtTowPassword;
    @BindView(R.id.iv_tow_show)
    ImageView mIvTowShow;
    @BindView(R.id.rl_tow_hide)
    RelativeLayout mRlTowHide;

    /**
     * Created in init, so the click handler needs init to have run; both the view and this
     * activity are passed to it.
     */
    private RegisterPresenter mPresenter;

    @Override
    public int returnContentView() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Both fields start masked; the text class with the password variation hides the
        // characters.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtTowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        backUp(mRlBack);
        mPresenter = new RegisterPresenter(this, SetNewPasswordActivity.this);
        mPresenter.getIntentData();

    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public void showErrorInfo(String errorInfo) {
        mTvErrorHint.setText(errorInfo);
    }

    @Override
    public void setCountDown(int countDown) {

    }

    @Override
    public void notGetVerificationCode(boolean flag) {

    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getPassword() {
        // Leading and trailing spaces are trimmed from the first entry, so "  abc " comes back as
        // "abc".
        return mEtPassword.getText().toString().trim();
    }

    @Override
    public String getTowPassword() {
        // The second entry is returned exactly as typed, without trimming.
        return mEtTowPassword.getText().toString();
    }

    @Override
    public int getCountry() {
        return 0;
    }

    @Override
    public boolean isPassword() {
        return false;
    }

    /**
     * show true masks the first field and sets the show icon; false reveals the text with the
     * visible-password variation and sets the hide icon.
     */
    @Override
    public void setPasswordType(boolean show) {
        if (show) {
            //密码不可见
            mIvShow.setImageResource(R.mipmap.login_ic_show);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //密码可见
            mIvShow.setImageResource(R.mipmap.login_ic_hide);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is set again, here at the length of
        // the trimmed first entry.
        mEtPassword.setSelection(getPassword().length());
    }

    @Override
    public void setTowPasswordType(boolean show) {
        if (show) {
            //密码不可见
            mIvTowShow.setImageResource(R.mipmap.login_ic_show);
            mEtTowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //密码可见
            mIvTowShow.setImageResource(R.mipmap.login_ic_hide);
            mEtTowPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // The second field's cursor is placed at the end of its untrimmed text.
        mEtTowPassword.setSelection(mEtTowPassword.getText().length());
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * One handler serves all three clickable views by branching on the view id; each branch only
     * delegates to the presenter.
     */
    @OnClick({R.id.btn_confirm_update, R.id.rl_hide, R.id.rl_tow_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_update:
                //确认修改
                mPresenter.confirmUpdatePassword();
                break;
            case R.id.rl_hide:
                //切换密码可见
                mPresenter.updatePasswordState();
                break;
            case R.id.rl_tow_hide:
                //切换密码可见
                mPresenter.updateTowPasswordState();
                break;
        }
    }
}
