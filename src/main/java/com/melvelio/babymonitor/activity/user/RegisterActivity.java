/*
 * Runs the phone registration screen: it shows a country code, reads the phone number, and hands
 * registration to RegisterPresenter, built in init with this activity. Tapping the country row or
 * the code opens CountryActivity for a result under REQUEST_CODE. onActivityResult writes the
 * returned value as "+value" into the code view, and getCountry parses it back to a number. Of the
 * RegisterView methods, only the account, country and error ones touch the screen; the rest return
 * null or false or do nothing.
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

public class RegisterActivity extends BaseActivity implements RegisterView{
    @BindView(R.id.rl_back)RelativeLayout mRlBack;
    @BindView(R.id.tv_country_number)TextView mTvCountryNumber;
    @BindView(R.id.rl_select_country)RelativeLayout mRlSelectCountry;
    @BindView(R.id.et_phone)EditText mEtPhone;
    @BindView(R.id.tv_hint)TextView mTvHint;
    @BindView(R.id.btn_register)Button mBtnRegister;

    private RegisterPresenter mPresenter;

    private final String TAG = "melvelio-ai";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        backUp(mRlBack);
        mPresenter = new RegisterPresenter(this,this);
    }

    @Override
    public String getUsername() {
        // No user name field is bound on this screen, so null is returned.
        return null;
    }



    @Override
    public String getAccount() {
        return mEtPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getTowPassword() {
        return null;
    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    @Override
    public int getCountry() {
        // Removes every '+' before parsing, so "+86" gives 86. Any other non-digit text in the
        // view makes parseInt throw NumberFormatException.
        return Integer.parseInt(mTvCountryNumber.getText().toString().trim().replaceAll("\\+",""));
    }

    @Override
    public void showErrorInfo(String msg) {
        mTvHint.setText(msg);
    }

    @Override
    public void setCountDown(int value) {

    }

    @Override
    public void notGetVerificationCode(boolean enable) {

    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public boolean isPassword() {
        return false;
    }

    @Override
    public void setPasswordType(boolean flg) {

    }

    @Override
    public void setTowPasswordType(boolean flg) {

    }

    @Override
    public int returnContentView() {
        return R.layout.activity_register;
    }

    @Override
    public String getTitleText() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this screen's own request code with RESULT_OK are applied. Only the
        // "value" extra is shown.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            String value = data.getStringExtra("value");
            mTvCountryNumber.setText("+" + value);
        }
    }

    /**
     * The same code is sent by startActivityforResultAndParms and checked in onActivityResult, so
     * the two must stay equal.
     */
    public final int REQUEST_CODE = 120;
    @OnClick({R.id.btn_register,R.id.rl_select_country,R.id.tv_country_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                mPresenter.register();
                break;
            case R.id.rl_select_country:
            // Both ids fall through to one case, so the row and the code text open the same
            // picker.
            case R.id.tv_country_number:
                IntentUtils.startActivityforResultAndParms(this,CountryActivity.class,REQUEST_CODE);
                break;
            default:
                break;
        }
    }

}
