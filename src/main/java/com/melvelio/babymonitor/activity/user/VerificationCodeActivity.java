/*
 * Screen where the user enters a four-character code for the phone number shown. init wires the
 * back control, creates a RegisterPresenter, loads the intent data and starts its countdown
 * handler. It then watches the code input so that a complete code is checked at once. The
 * RegisterView methods let the presenter show the number, update the countdown, switch the resend
 * area and show error text. The password and account methods return null or defaults, because this
 * screen has no such fields.
 */
package com.melvelio.babymonitor.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.RegisterPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.RegisterView;
import com.melvelio.babymonitor.widget.VerificationView;

//验证码界面
public class VerificationCodeActivity extends BaseActivity implements RegisterView {
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_not_verification_code)
    TextView mTvNotVerificationCode;
    @BindView(R.id.btn_again_send)
    Button mBtnAgainSend;
    @BindView(R.id.tv_again_send)
    TextView mTvAgainSend;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.verification)
    VerificationView mVerificationView;

    private RegisterPresenter mPresenter;

    @Override
    public int returnContentView() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        backUp(mRlBack);
        mPresenter = new RegisterPresenter(this, VerificationCodeActivity.this);
        mPresenter.getIntentData();

        mPresenter.setHandler();//设置计时器，倒计时

        // The watcher is attached to the code widget's inner input field, not to the widget
        // itself.
        mVerificationView.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs on its own only when the length is exactly 4; a third character
                // does nothing, and deleting back to 3 does not trigger it. The next-step button
                // runs the same check by hand.
                if (editable.length() == 4) {
                    //验证验证码
                    mPresenter.verificationCode();
                }
            }
        });
    }

    @OnClick({R.id.btn_again_send, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_again_send:
                //重新再次发送验证码
                mPresenter.againSendVerificationCode();

                break;
            case R.id.btn_next_step:
                //验证验证码
                mPresenter.verificationCode();
                break;
        }
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public void setPhone(String phone) {
        // The number is appended straight after the localized prefix, with no separator added
        // here.
        mTvPhone.setText(UiUtil.getString(R.string.verification_code_send) + phone);
    }

    @Override
    public void showErrorInfo(String errorInfo) {
        mTvHint.setText(errorInfo);
    }

    @Override
    public void setCountDown(int countDown) {
        // Countdown updates can still arrive after the screen has closed; returning early avoids
        // writing to views of a destroyed activity.
        if (this.isDestroyed()) {
            return;
        }
        // countDown fills the placeholder in the format resource, so a value of 30 appears as that
        // number inside the resend text.
        String string = String.format(UiUtil.getString(R.string.reset_send_verification_code), countDown);
        mTvAgainSend.setText(string);
    }

    /**
     * flag true hides the countdown text and shows the resend button and the not-received hint;
     * false shows the countdown text and hides both.
     */
    @Override
    public void notGetVerificationCode(boolean flag) {
        if (this.isDestroyed()) {
            return;
        }
        //重新发送验证码的控件
        mTvAgainSend.setVisibility(flag ? View.GONE : View.VISIBLE);
        mTvAgainSend.setVisibility(flag ? View.GONE : View.VISIBLE);
        //再次发送验证码
        mBtnAgainSend.setVisibility(flag ? View.VISIBLE : View.GONE);
        //没有收到验证码
        mTvNotVerificationCode.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getVerificationCode() {
        // Reads the current code from the custom widget; no length check is made here.
        return mVerificationView.getVerificationCode();
    }

    @Override
    public int getCountry() {
        return 0;
    }

    @Override
    public boolean isPassword() {
        return false;
    }

    @Override
    public void setPasswordType(boolean show) {

    }

    @Override
    public String getTowPassword() {
        return null;
    }

    @Override
    public void setTowPasswordType(boolean show) {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
