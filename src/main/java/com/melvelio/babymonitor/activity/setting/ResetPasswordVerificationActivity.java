/*
 * Screen where the user enters a verification code before changing the password. init wires the
 * back control and the title, creates the presenter with this activity as its view, and asks for a
 * code at once. Verification is requested in two ways: automatically when the code field reaches
 * four characters, or when the next-step button is pressed. The UserSafeCenterView callbacks below
 * are the presenter's way to update this screen, and getVerificationCode hands it the code held by
 * the VerificationView.
 */
package com.melvelio.babymonitor.activity.setting;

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
import com.melvelio.babymonitor.presenter.UserSafeConterPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.UserSafeCenterView;
import com.melvelio.babymonitor.widget.VerificationView;

public class ResetPasswordVerificationActivity extends BaseActivity implements UserSafeCenterView{

    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_not_verification_code)
    TextView mTvNotVerificationCode;
    @BindView(R.id.btn_again_send)
    Button mBtnAgainSend;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_again_send)
    TextView mTvAgainSend;
    @BindView(R.id.verification)
    VerificationView mVerificationView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private UserSafeConterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.update_password);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_reset_password_verification;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        // The activity is passed as both constructor arguments. The presenter must exist before
        // the send call, the text listener and the click handler use it, or they would hit a null
        // field.
        mPresenter = new UserSafeConterPresenter(this,this);
        // The screen says a code was sent: send it, and the reply starts the countdown.
        mPresenter.againSendVerificationCode();
        mVerificationView.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Four characters triggers verification on its own. Typing the fourth digit of
                // 1234 calls verificationCode once; deleting back to three and typing a fourth
                // again calls it a second time.
                if (editable.length() == 4){
                    mPresenter.verificationCode();
                }
            }
        });
    }

    @OnClick({ R.id.btn_again_send, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_again_send:
                mPresenter.againSendVerificationCode();
                break;
            case R.id.btn_next_step:
                // Runs the same verification as the four-character trigger, so a full code can be
                // retried without editing it.
                mPresenter.verificationCode();
                break;
        }
    }

    @Override
    public void showErrorInfo(String msg) {
        mTvHint.setText(msg);
    }

    /**
     * This step has no password fields, so both password getters return null here.
     */
    @Override
    public String getInputPassword() {
        return null;
    }

    @Override
    public String getInputAgainPassword() {
        return null;
    }

    @Override
    public void setCountDown(int countDown) {
        // A call that lands after the activity is destroyed returns without touching its views.
        if (isDestroyed()){
            return;
        }
        // The resource is used as a format string with countDown as its only argument, so 45 puts
        // 45 into the text.
        mTvAgainSend.setText(String.format(UiUtil.getString(R.string.reset_send_verification_code), countDown));
    }

    /**
     * The account and update-done callbacks belong to other steps and do nothing on this screen.
     */
    @Override
    public void setAccount(String account) {

    }

    @Override
    public void setBindPhone(String phone) {
        mTvPhone.setText(phone);
    }

    @Override
    public String getVerificationCode() {
        return mVerificationView.getVerificationCode();
    }

    @Override
    public void updatePasswrodDone() {

    }

    @Override
    public void notGetVerificationCode(boolean noReceive) {
        if (isDestroyed()){
            return;
        }
        // The shown countdown text is reset to 60 before the controls are chosen.
        setCountDown(60);
        // When noReceive is true, the countdown text is hidden and the resend button and
        // not-received hint are shown. When it is false, the reverse holds and the countdown text
        // is the only resend control. The phone lines are visible in both cases.
        mTvAgainSend.setVisibility(noReceive ? View.GONE : View.VISIBLE);
        mBtnAgainSend.setVisibility(noReceive ? View.VISIBLE : View.GONE);
        mBtnAgainSend.setText(R.string.again_send);
        mText1.setVisibility(View.VISIBLE);
        mTvPhone.setVisibility(View.VISIBLE);
        mTvNotVerificationCode.setVisibility(noReceive ? View.VISIBLE : View.GONE);
    }
}
