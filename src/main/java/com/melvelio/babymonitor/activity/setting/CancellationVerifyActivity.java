/*
 * Verification step of account cancellation. As soon as init runs, a CancellationPresenter is
 * created and asked to send a verification code. The code is submitted in two ways: when the input
 * reaches four characters, or when the next-step button is pressed. The resend button asks for a
 * new code. The presenter reports back through the CancellationView methods, which update the
 * destination label, the countdown text and the state of the resend button.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.presenter.CancellationPresenter;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.CancellationView;
import com.melvelio.babymonitor.widget.SmallToast;

public class CancellationVerifyActivity extends BaseActivity implements CancellationView {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_again_send)
    TextView mTvAgainSend;
    @BindView(R.id.verification)
    EditText mVerification;
    @BindView(R.id.btn_again_send)
    Button mBtnAgainSend;
    private CancellationPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int returnContentView() {
        return R.layout.activity_cancellation_verify;
    }


    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        backUp(mIvBack);
        // The presenter is created before the text watcher is added, and the watcher uses it.
        mPresenter = new CancellationPresenter(this);
        // A code is requested as soon as the screen opens, without waiting for a button press.
        mPresenter.sendVerifyCode();
        mVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code is submitted automatically when the input holds exactly 4 characters.
                // Typing a fifth character does not submit again, but deleting back down to four
                // does.
                if (s.length() == 4) {
                    mPresenter.verificationCode(s.toString());
                }
            }
        });
    }


    @OnClick({R.id.btn_again_send, R.id.btn_next_step})
    public void onViewClicked(View view) {
        if (!UiUtil.doubleClick()) return;
        switch (view.getId()) {
            case R.id.btn_again_send:
                mPresenter.sendVerifyCode();
                break;
            case R.id.btn_next_step:
                // The next-step button submits whatever length is typed. The missing break does no
                // harm, because this is the last case.
                mPresenter.verificationCode(mVerification.getText().toString());
        }
    }


    @Override
    public void showErrorInfo(String msg) {
        SmallToast.makeToast(this, msg);
    }


    @Override
    public void setCountDown(int countDown) {
        // This guard keeps countdown ticks that arrive after the screen is destroyed from touching
        // its views.
        if (isDestroyed()) return;
        String strCountDown = String.format(UiUtil.getString(R.string.reset_send_verification_code), countDown);
        mTvAgainSend.setText(strCountDown);
        // With countDown 30 the button reads "30s" and the label is filled through the
        // reset_send_verification_code format.
        mBtnAgainSend.setText(countDown + "s");
    }

    @Override
    public void notGetVerificationCode(boolean isEmail, String strParams) {
        if (isDestroyed()) return;
        // The views start at 60 seconds, and strParams is added after the verification_code_send
        // text in mTvPhone.
        setCountDown(60);
        mTvPhone.setText(UiUtil.getString(R.string.verification_code_send) + strParams);
        // When isEmail is true, the button is switched back to again_send and enabled at once.
        // Otherwise it stays disabled, showing "60s".
        mTvAgainSend.setVisibility(isEmail ? View.INVISIBLE : View.VISIBLE);
        if (!isEmail) {
            mBtnAgainSend.setEnabled(false);
        } else {
            mBtnAgainSend.setText(R.string.again_send);
            mBtnAgainSend.setEnabled(true);
        }
    }


    @Override
    public void checkBaseResponse(BaseBean baseBean, BasePresenter basePresenter) {

    }

}
