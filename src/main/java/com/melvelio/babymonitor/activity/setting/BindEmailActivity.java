/*
 * Screen for linking an email address to the account, in two steps: send a verification code to
 * the typed address, then submit the code the user enters. init creates a BindingPresenter with
 * the flag true. Clicks on the resend and register buttons pass the raw field text to that
 * presenter. The presenter's results come back through the BindingView methods: error messages
 * appear as a toast, and the countdown methods rewrite the resend label and button. onDestroy
 * stops the presenter's countdown.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.BindingPresenter;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.BindingView;
import com.melvelio.babymonitor.widget.SmallToast;

public class BindEmailActivity extends BaseActivity implements BindingView {
    private final String TAG = BindEmailActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.btn_resend)
    Button mBtnResend;
    @BindView(R.id.tv_resend_time_out)
    TextView mTvResendTimeOut;
    private BindingPresenter mPresenter;
    public final int REQUEST_CODE = 0x78;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        // BindPhoneActivity builds the same presenter with false, so this flag is what separates
        // the email flow from the phone flow.
        mPresenter = new BindingPresenter(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    @OnClick({R.id.btn_resend, R.id.btn_register})
    public void onViewClicked(View view) {
        // When UiUtil.doubleClick() returns false the click is dropped, on top of the debouncing
        // already done by the binding's listener.
        if (!UiUtil.doubleClick()) return;
        switch (view.getId()) {
            case R.id.btn_resend:
                // The email text goes through unchecked, with country number 0 and the flag true,
                // since an email needs no dialling prefix.
                mPresenter.sendVerifyCode(mEtEmail.getText().toString(), 0, true);
                break;
            case R.id.btn_register:
                mPresenter.verifyNewBindEmailCode(mEtVerify.getText().toString());
                break;
        }
    }

    @Override
    public void showErrorInfo(String msg) {
        SmallToast.makeToast(this, msg);
    }

    @Override
    public void setCountDown(int countDown) {
        // Callbacks can arrive after the screen has been destroyed, and this guard keeps them from
        // writing to its views.
        if (isDestroyed()) return;
        // The seconds value fills the placeholder in the reset_send_verification_code string, and
        // the button shows the same number, for example "45s".
        String strCountDown = String.format(UiUtil.getString(R.string.reset_send_verification_code), countDown);
        mTvResendTimeOut.setText(strCountDown);
        mBtnResend.setText(countDown + "s");
    }

    @Override
    public void notGetVerificationCode(boolean isEmail, String strParams) {
        if (isDestroyed()) return;
        // Both views are first set to 60 seconds. In the email branch the label is then hidden and
        // the button text is overwritten with again_send and re-enabled, so only the phone branch
        // keeps the disabled "60s" button.
        setCountDown(60);
        mTvResendTimeOut.setVisibility(isEmail ? View.INVISIBLE : View.VISIBLE);
        if (!isEmail) {
            mBtnResend.setEnabled(false);
        } else {
            mBtnResend.setText(R.string.again_send);
            mBtnResend.setEnabled(true);
        }
    }


    @Override
    public int returnContentView() {
        return R.layout.activity_bind_email;
    }


    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown means no later tick calls setCountDown on this finished screen.
        mPresenter.stopHandlerCountDown();
    }
}
