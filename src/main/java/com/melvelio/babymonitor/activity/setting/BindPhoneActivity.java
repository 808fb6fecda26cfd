/*
 * Screen for linking a phone number to the account. The user picks a dialling prefix in
 * CountryActivity, asks for a code to be sent to the number, and then submits the code. The prefix
 * comes back through onActivityResult and is shown in mTvCountryNumber with a leading "+". When
 * the resend button is pressed, that text is parsed back into an integer for the presenter. The
 * BindingPresenter, created with false, reports results through the same view callbacks as the
 * email screen. onDestroy stops its countdown.
 */
package com.melvelio.babymonitor.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.CountryActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.BindingPresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.BindingView;
import com.melvelio.babymonitor.widget.SmallToast;

public class BindPhoneActivity extends BaseActivity implements BindingView {
    private final String TAG = BindPhoneActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_country_number)
    TextView mTvCountryNumber;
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
        // The false flag puts the shared presenter in phone mode; the email screen passes true.
        mPresenter = new BindingPresenter(this, false);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    @OnClick({R.id.tv_country_number, R.id.btn_resend, R.id.btn_register})
    public void onViewClicked(View view) {
        if (!UiUtil.doubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_country_number:
                // REQUEST_CODE is what onActivityResult checks, so that a reply from the country
                // list is recognised.
                IntentUtils.startActivityForResultAndParams(this, CountryActivity.class, REQUEST_CODE);
                break;
            case R.id.btn_resend:
                // The prefix label is turned back into a number: "+86" is trimmed, every "+" is
                // removed, giving "86", and this is parsed to 86. A label that is empty or not
                // numeric throws NumberFormatException here.
                int countryNumber = Integer.parseInt(mTvCountryNumber.getText().toString().trim().replaceAll("\\+", ""));
                mPresenter.sendVerifyCode(mEtPhone.getText().toString(), countryNumber, false);
                break;
            case R.id.btn_register:
                mPresenter.verifyNewBindPhoneCode(mEtVerify.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests are ignored, as are cancelled picks, so data is only read
        // after a successful country selection.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK) return;
        String address = data.getStringExtra("value");
        mTvCountryNumber.setText("+" + address);
    }


    @Override
    public void showErrorInfo(String msg) {
        SmallToast.makeToast(this, msg);
    }

    @Override
    public void setCountDown(int countDown) {
        // This guards against countdown ticks that arrive after the activity is gone.
        if (isDestroyed()) return;
        String strCountDown = String.format(UiUtil.getString(R.string.reset_send_verification_code), countDown);
        mTvResendTimeOut.setText(strCountDown);
        mBtnResend.setText(countDown + "s");
    }

    @Override
    public void notGetVerificationCode(boolean isEmail, String strParams) {
        if (isDestroyed()) return;
        // Both views start at 60 seconds. On the phone path, the disabled button keeps "60s" and
        // the label stays visible, so another send is blocked until the countdown runs down.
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
        return R.layout.activity_bind_phone;
    }


    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's countdown so it stops calling back into this destroyed screen.
        mPresenter.stopHandlerCountDown();
    }
}
