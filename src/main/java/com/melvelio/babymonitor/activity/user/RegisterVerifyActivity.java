/*
 * Screen where the user enters an email and a verification code, picks a country, and asks for a
 * code to be sent or checked. It acts as the RegisterView for the RegisterPresenter created in
 * init: clicks call the presenter, which reads the account, country and code back through the
 * getters and reports through showErrorInfo, setCountDown and notGetVerificationCode. The chosen
 * country number lives in mCountry and is set from the device country in init or from
 * CountryActivity's result. The password and username getters return null and isPassword returns
 * false, because this screen binds no inputs for them.
 */
package com.melvelio.babymonitor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.CountryViewBean;
import com.melvelio.babymonitor.constants.ContactItemInterface;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.melvelio.babymonitor.presenter.RegisterPresenter;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.CountryUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.RegisterView;
import com.melvelio.babymonitor.widget.SmallToast;

import java.util.List;

public class RegisterVerifyActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.btn_resend)
    Button mBtnResend;
    @BindView(R.id.tv_resend_time_out)
    TextView mTvResendTimeOut;
    @BindView(R.id.tv_country)
    TextView mTvCountry;

    private RegisterPresenter mPresenter;
    private final String TAG = "acme-ai";

    /**
     * Country number handed to the presenter; it keeps this starting value unless init finds a
     * matching country or the user picks one.
     */
    private int mCountry = 86;
    /**
     * Request code used when opening CountryActivity; onActivityResult acts only on results that
     * carry this same code.
     */
    public final int REQUEST_CODE = 0x78;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_register_verify;
    }

    @Override
    public void init() {
        backUp(mIvBack);
        mPresenter = new RegisterPresenter(this, this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        analyticLogEvent("pageView_register_form", null);

        // With no country code available, init returns early: mCountry keeps its starting value
        // and the country label stays as laid out.
        String countryCode = CommonUtil.getCountryCode(this, "CN");
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        List<? extends ContactItemInterface> countryList = CountryUtils.getSampleContactList();
        // Linear search that stops at the first entry whose key equals the code; e.g. a matching
        // entry with number string "44" sets mCountry to 44 and shows that entry's country name.
        // The name lookup assumes the entry is a CountryViewBean.
        for (ContactItemInterface item : countryList) {
            if (item.getKey().equals(countryCode)) {
                mCountry = Integer.parseInt(item.getNumber());

                CountryViewBean bean = (CountryViewBean) item;
                mTvCountry.setText(bean.getCountryName());
                break;
            }
        }
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public void setCountryCode(int country) {
    }

    @Override
    public void setPasswordType(boolean isPassword) {

    }

    @Override
    public String getAccount() {
        // Trimmed so spaces typed around the email are not passed on; the verification code below
        // is returned untrimmed.
        return mEtEmail.getText().toString().trim();
    }

    @Override
    public int getCountry() {
        return mCountry;
    }

    @Override
    public void showErrorInfo(String msg) {
        SmallToast.makeToast(this, msg);
    }

    @Override
    public void setCountDown(int time) {
        // Makes no view changes once the activity has been destroyed.
        if (isDestroyed())
            return;

        // e.g. time 42 fills the resend hint's format argument with 42 and labels the button
        // "42s".
        String s = String.format(UiUtil.getString(R.string.reset_send_verification_code), time);
        mTvResendTimeOut.setText(s);
        mBtnResend.setText(time + "s");
    }

    @Override
    public String getVerificationCode() {
        return mEtVerify.getText().toString();
    }

    @Override
    public boolean isPassword() {
        return false;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other requests; the picker returns the display
        // name under "name" and the number as a string under "value".
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String value = data.getStringExtra("value");
            mCountry = Integer.parseInt(value);
            mTvCountry.setText(name);
        }
    }

    @OnClick({R.id.btn_resend, R.id.btn_register, R.id.tv_country})
    public void onViewClicked(View view) {
        // Resend asks the presenter to send a new code, register asks it to check the entered
        // code, and the country label opens CountryActivity for a result handled in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.btn_resend:
                mPresenter.sendVerifyCode(false);
                break;

            case R.id.btn_register:
                mPresenter.verificationCode(false);
                break;

            case R.id.tv_country:
                IntentUtils.startActivityForResultAndParams(this, CountryActivity.class, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void notGetVerificationCode(boolean isSendSuccess) {
        if (isDestroyed())
            return;

        // Always starts by showing 60 on both the hint and the button, then adjusts by outcome.
        setCountDown(60);
        mTvResendTimeOut.setVisibility(isSendSuccess ? View.INVISIBLE : View.VISIBLE);
        // When isSendSuccess is false the hint stays visible and resending is blocked; when true
        // the hint is hidden and the button is relabelled and re-enabled, replacing the "60s" text
        // just set.
        if (!isSendSuccess) {
            mBtnResend.setEnabled(false);
        } else {
            mBtnResend.setText(R.string.again_send);
            mBtnResend.setEnabled(true);
        }
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void checkBaseResponse(BaseBean bean, BasePresenter basePresenter) {

    }
}
