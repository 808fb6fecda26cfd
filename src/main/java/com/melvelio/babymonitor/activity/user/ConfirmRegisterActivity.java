/*
 * Shows the screen that confirms a registration: an alphanumeric account field and two password
 * fields, each with a tap target that toggles masking. Taps go to a RegisterPresenter built in
 * init, which reads input back through the RegisterView getters. setPhone, showErrorInfo and the
 * two set…PasswordType methods are the ways the screen can be changed from outside. The
 * verification-code, title and countdown members of RegisterView hold no state here and answer
 * null, false or nothing.
 */
package com.melvelio.babymonitor.activity.user;

import android.os.Bundle;
import android.text.InputFilter;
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

import java.util.regex.Pattern;

public class ConfirmRegisterActivity extends BaseActivity implements RegisterView {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick({R.id.rl_state, R.id.rl_tow_state, R.id.btn_confirm_register})
    public void onViewClicked(View view) {
        // Each id maps to one presenter call; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_state:
                mPresenter.updatePasswordState();
                break;
            case R.id.rl_tow_state:
                mPresenter.updateTowPasswordState();
                break;
            case R.id.btn_confirm_register:
                mPresenter.confirmRegister();
                break;
        }
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_confirm_register;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        // The first password field starts masked, the same state the true branch of
        // setPasswordType sets; the second field's type is left to the layout.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The presenter must be assigned before any click reaches onViewClicked and before
        // getIntentData runs. The account it fills in comes before the filter below, which would
        // drop it whole.
        mPresenter=new RegisterPresenter(this,this);
        mPresenter.getIntentData();
        //限定输入的内容为字母数字
//        设置过滤器
        final Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
        mEtAccount.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (pattern.matcher(source).matches()) {
                        return null;
                    }
                    return "";
                }
        });
    }

    @Override
    public String getAccount() {
        // Returns an empty string when the field has no text, and trims surrounding spaces;
        // getUsername reads the same field the same way.
        return mEtAccount.getText()==null?"":mEtAccount.getText().toString().trim();
    }

    @Override
    public void showErrorInfo(String info) {
        mTvErrorHint.setText(info);
    }

    @Override
    public void setPhone(String phone) {
        mEtAccount.setText(phone);
    }

    @Override
    public String getUsername() {
        return mEtAccount.getText()==null?"":mEtAccount.getText().toString().trim();
    }

    @Override
    public int getCountry() {
        // Fixed at 0 on this screen; ForgetPasswordActivity returns the picked code, 86 by default.
        return 0;
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText()==null?"":mEtPassword.getText().toString().trim();
    }

    @Override
    public void setPasswordType(boolean type) {
        // true masks the text and false shows it; the icon is swapped to match.
        if (type) {
            mIvState.setImageResource(R.mipmap.login_ic_show);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mIvState.setImageResource(R.mipmap.login_ic_hide);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        mEtPassword.setSelection(getPassword().length());
    }

    @Override
    public void setTowPasswordType(boolean type) {
        if (type) {
            mIvTowState.setImageResource(R.mipmap.login_ic_show);
            mEtTowPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mIvTowState.setImageResource(R.mipmap.login_ic_hide);
            mEtTowPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        mEtTowPassword.setSelection(getTowPassword().length());
    }

    @Override
    public String getTowPassword() {
        // Unlike getPassword, this has no null check and no trimming, so spaces around the text
        // are kept.
        return mEtTowPassword.getText().toString();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void notGetVerificationCode(boolean isGet) {

    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    /**
     * false here, where ForgetPasswordActivity answers true.
     */
    @Override
    public boolean isPassword() {
        return false;
    }

    @Override
    public void setCountDown(int count) {

    }

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.rl_password)
    RelativeLayout mRlPassword;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.btn_confirm_register)
    Button mBtnConfirmRegister;
    @BindView(R.id.rl_state)
    RelativeLayout mRlState;
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.et_tow_password)
    EditText mEtTowPassword;
    @BindView(R.id.rl_tow_password)
    RelativeLayout mRlTowPassword;
    @BindView(R.id.rl_tow_state)
    RelativeLayout mRlTowState;
    @BindView(R.id.iv_tow_state)
    ImageView mIvTowState;
    /**
     * Set in init and null until then.
     */
    private RegisterPresenter mPresenter;
}
