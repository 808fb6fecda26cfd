/*
 * Verification step for binding an email address: on opening it asks BindingPresenter to send a
 * code, then checks the code either automatically once four characters are typed or when the
 * next-step button is pressed. The presenter answers through the BindingView callbacks, with
 * setCountDown updating the resend button label and notGetVerificationCode resetting the prompt
 * and button state. onDestroy stops the presenter's countdown, and both UI callbacks return early
 * once the activity is destroyed, so late presenter calls don't touch views.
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
import com.melvelio.babymonitor.presenter.BindingPresenter;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.BindingView;
import com.melvelio.babymonitor.widget.SmallToast;

public class VerifyBindEmailActivity extends BaseActivity implements BindingView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_again_send)
    Button mBtnAgainSend;
    @BindView(R.id.verification)
    EditText mVerification;
    @BindView(R.id.tv_email)
    TextView mTvEmail;

    private BindingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_verify_bind_email;
    }

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        backUp(mIvBack);

        // The second argument is true here, while the phone screen passes false with otherwise the
        // same setup; sending starts at once, so the first code needs no tap on resend.
        mPresenter = new BindingPresenter(this,true);
        mPresenter.sendVerifyCodeByUserInfo();
        mVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only when the length is exactly four: typing a fifth character sends
                // nothing, but deleting back to four sends again.
                if (s.length() == 4) {
                    mPresenter.verifyBindEmailCode(s.toString());
                }
            }
        });
    }

    @OnClick({R.id.btn_again_send, R.id.btn_next_step})
    public void onViewClicked(View view) {
        if (!UiUtil.doubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_again_send:
                mPresenter.sendVerifyCodeByUserInfo();
                break;
            case R.id.btn_next_step:
                // Unlike the watcher, this path sends whatever is typed, of any length, including
                // an empty field.
                mPresenter.verifyBindEmailCode(mVerification.getText().toString());
                break;
        }
    }

    @Override
    public void showErrorInfo(String msg) {
        SmallToast.makeToast(VerifyBindEmailActivity.this, msg);
    }

    @Override
    public void checkBaseResponse(BaseBean bean, BasePresenter presenter) {

    }

    @Override
    public void setCountDown(int second) {
        if (isDestroyed()) {
            return;
        }
        mBtnAgainSend.setText(second + "s");
    }


    @Override
    public void notGetVerificationCode(boolean canNotSend, String contact) {
        if (isDestroyed()) {
            return;
        }
        // 60 is written first, so on the true branch the label is at once replaced by the
        // again-send text; on the false branch it stays at 60s with the button disabled.
        setCountDown(60);
        mTvEmail.setText(UiUtil.getString(R.string.verification_code_send) + contact);
        if (!canNotSend) {
            mBtnAgainSend.setEnabled(false);
        } else {
            mBtnAgainSend.setText(R.string.again_send);
            mBtnAgainSend.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.stopHandlerCountDown();
    }
}
