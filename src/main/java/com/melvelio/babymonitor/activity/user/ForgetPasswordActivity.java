/*
 * Collects a phone number and a country calling code, and passes them to
 * RegisterPresenter.forgetPassword when the verify button is tapped. The code starts at 86 and is
 * replaced by whatever CountryActivity returns: that activity is opened through IntentUtils with
 * REQUEST_CODE, and its answer arrives in onActivityResult. Of the RegisterView members, only
 * getAccount, getCountry, showErrorInfo and isPassword carry anything on this screen; the rest
 * answer null or do nothing.
 */
package com.melvelio.babymonitor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.CountryActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.RegisterPresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.view.RegisterView;

public class ForgetPasswordActivity extends BaseActivity implements RegisterView {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick({R.id.rl_select_country, R.id.btn_verification_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_country:
            case R.id.tv_city_number:
                // The picker is opened for a result with REQUEST_CODE, so its answer comes back
                // through onActivityResult.
                IntentUtils.startActivityforResultAndParms(this,
                        CountryActivity.class,REQUEST_CODE);
                break;
            case R.id.btn_verification_phone://验证手机号码
                mPresenter.forgetPassword();
                break;
        }
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        // The presenter exists only from here on; a tap before init would dereference null.
        mPresenter=new RegisterPresenter(this,this);
    }

    @Override
    public String getAccount() {
        // Returns the trimmed phone text, with no null check on getText.
        return mEtPhone.getText().toString().trim();
    }

    @Override
    public void showErrorInfo(String info) {
        mTvHint.setText(info);
    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public int getCountry() {
        // 86 until a country is picked; afterwards the picked code from onActivityResult.
        return mCountry;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void setPasswordType(boolean type) {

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

    @Override
    public boolean isPassword() {
        // true here, where ConfirmRegisterActivity answers false.
        return true;
    }

    @Override
    public String getTowPassword() {
        return null;
    }

    @Override
    public void setCountDown(int count) {

    }

    @Override
    public void setTowPasswordType(boolean type) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves both the label and mCountry as they
        // were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            String value = data.getStringExtra("value");
            mTvCityNumber.setText("+" + value);
            // The "value" extra is the code as text: "44" shows "+44" and sets mCountry to 44.
            // Text that is not a number makes parseInt throw NumberFormatException after the label
            // has already changed.
            mCountry = Integer.parseInt(value.trim());
        }
    }

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_city_number)
    TextView mTvCityNumber;
    @BindView(R.id.rl_select_country)
    RelativeLayout mRlSelectCountry;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.btn_verification_phone)
    Button mBtnVerificationPhone;
    private RegisterPresenter mPresenter;
    /**
     * The default code, used until a country is picked.
     */
    private int mCountry = 86;
    /**
     * Shared by the picker launch and the check in onActivityResult.
     */
    public final int REQUEST_CODE = 120;
}
