/*
 * Drives the phone-number registration and password-reset screens by reading input from
 * RegisterView, calling RegisterModel, and turning the numeric result codes from the
 * RegisterInterface callbacks into error messages or into starting the next screen. The flow runs
 * from requesting a code (register or forgetPassword), to checking it (verificationCode), to
 * submitting the account and password (confirmRegister or confirmUpdatePassword). Each screen
 * passes phone, country code, mode flag and salt to the next in a Bundle that getIntentData reads
 * back. A 60-second resend countdown runs as this object's own Runnable on a shared Handler and is
 * stopped by onDestroy. Once mAgainSendCode is set, a 200 result restarts the countdown instead of
 * opening the code screen.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.user.ConfirmRegisterActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.activity.user.SetNewPasswordActivity;
import com.melvelio.babymonitor.activity.user.VerificationCodeActivity;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.model.RegisterModel;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.RegisterView;

public class RegisterPresenter implements RegisterModel.RegisterInterface, Runnable, DialogUtils.DialogListener {
    /**
     * Bundle keys used both by getIntentData and by every Bundle this class builds, so the screen
     * reading a Bundle must use the same key strings.
     */
    private final String ACCOUNT = "110", COUNTRY = "111", IS_PASSWORD = "112", SALT = "113";
    private Activity mActivity;
    private RegisterView mRegisterView;
    private Handler mHandler;
    private RegisterModel mRegisterModel;
    private String mPhone;
    /**
     * Falls back to 0 when the incoming Bundle has no COUNTRY entry.
     */
    private int mCountryCode;
    /**
     * True on the password-reset path. It selects forgetPasswordRegister over register, and
     * updatePasswordVerficationCode over verificationCode.
     */
    private boolean mIsPassword;
    /**
     * Salt returned as the data of a successful code check. It reaches here through the SALT
     * Bundle key and is sent on with confirmRegister or confirmUpdatePassword.
     */
    private String mSalt;
    /**
     * Seconds left on the resend countdown. run decrements it once per one-second tick.
     */
    private int mSecond = 60;
    /**
     * mAgainSendCode is set by againSendVerificationCode and never cleared in this class. mIsHide
     * and mTowIsHide track the visibility of the two password fields and start as hidden.
     */
    private boolean mAgainSendCode = false, mIsHide = true, mTowIsHide = true;
    private final String TAG = "RegisterPresenter";

    public RegisterPresenter(Activity activity, RegisterView registerView) {
        this.mActivity = activity;
        this.mRegisterView = registerView;
        mRegisterModel = new RegisterModel();
    }

    /**
     * Missing keys fall back to "", 0, false and "". This must run before verificationCode,
     * confirmRegister or confirmUpdatePassword, because those send mPhone, mCountryCode and mSalt.
     */
    public void getIntentData() {
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundleParms");
        mPhone = bundle.getString(ACCOUNT, "");
        mCountryCode = bundle.getInt(COUNTRY, 0);
        mIsPassword = bundle.getBoolean(IS_PASSWORD, false);
        mSalt = bundle.getString(SALT, "");
        mRegisterView.setPhone(mPhone);
    }

    public void setHandler() {
        mHandler = UiUtil.Singleton.INSTANCE.getHandler();
        // Schedules only the first tick. run reposts itself each second until mSecond reaches 1.
        mHandler.postDelayed(this, 1000);
    }

    public void register() {
        String phone = mRegisterView.getAccount();
        int countryCode = mRegisterView.getCountry();
        // Only an empty number is rejected here. A badly formed number goes to the server, and its
        // -1 reply is mapped in registerSuccess.
        if (TextUtils.isEmpty(phone)) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            return;
        }
        mRegisterView.showLoading();
        // The reply arrives in registerSuccess or registerFail. forgetPassword uses the same
        // callbacks, so both requests share one result-code table.
        mRegisterModel.register(phone, countryCode, this);
    }

    public void forgetPassword() {
        String phone = mRegisterView.getAccount();
        int countryCode = mRegisterView.getCountry();
        if (TextUtils.isEmpty(phone)) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            return;
        }
        mRegisterView.showLoading();
        mRegisterModel.forgetPasswordRegister(phone, countryCode, this);
    }

    @Override
    public void registerSuccess(BaseBean baseBean) {
        mRegisterView.hideLoading();
        // On a resend that did not return 200, the resend control is re-enabled before the switch
        // shows the matching error, so the user can try again.
        if (mAgainSendCode && baseBean.getCode() != 200) {
            mRegisterView.notGetVerificationCode(true);
        }
        switch (baseBean.getCode()) {
            case -4000:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.send_fail));
                break;
            case -7:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_phone_number_registered));
                break;
            case -500:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.requests_are_too_frequent));
                break;
            case -2000:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_phone_too_frequent));
                break;
            case -1000:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.today_the_phone_number_not_send));
                break;
            // On a resend, 200 resets mSecond to 60 and restarts the ticks, so the user stays on
            // the page. On a first request it opens the code screen.
            case 200:
                if (mAgainSendCode) {
                    mSecond = 60;
                    mHandler = UiUtil.Singleton.INSTANCE.getHandler();
                    mHandler.postDelayed(this, 1000);
                } else {
                    Bundle bundle = new Bundle();
                    // Account, country and mode are read from the view when the reply arrives, not
                    // taken from the values that were sent.
                    bundle.putString(ACCOUNT, mRegisterView.getAccount());
                    bundle.putInt(COUNTRY, mRegisterView.getCountry());
                    bundle.putBoolean(IS_PASSWORD, mRegisterView.isPassword());
                    IntentUtils.startActivityForParms(mActivity, VerificationCodeActivity.class, bundle);
                }
                break;
            case -700:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.phone_un_register));
                break;
            case -1:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
                break;
            case -2:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_right_country_code));
                break;
            default:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.register_fail));
                break;
        }
    }

    @Override
    public void registerFail(Throwable throwable) {
        mRegisterView.hideLoading();
        Log.e(TAG, "registerFail: ", throwable);
        if (mAgainSendCode) {
            mRegisterView.notGetVerificationCode(true);
        }
        mRegisterView.showErrorInfo(UiUtil.getString(R.string.register_fail));
    }

    @Override
    public void verificationCodeSuccess(DataBean dataBean) {
        mRegisterView.hideLoading();
        switch (dataBean.getCode()) {
            case -9556:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_verification_code_is_invalid));
                break;
            case -2600:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_code_error));
                break;
            // On 200 the data field is the salt. Only phone and salt go to
            // ConfirmRegisterActivity; the country code is not passed on this path.
            case 200:
                Bundle bundle = new Bundle();
                bundle.putString(ACCOUNT, mPhone);
                bundle.putString(SALT, dataBean.getData());
                IntentUtils.startActivityForParms(mActivity, ConfirmRegisterActivity.class, bundle);
                break;
            default:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
                break;
        }
    }

    @Override
    public void verificationCodeFail(Throwable throwable) {
        mRegisterView.hideLoading();
        Log.e(TAG, "verificationCodeFail: ", throwable);
        mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
    }

    @Override
    public void confirmRegisterSuccess(BaseBean baseBean) {
        mRegisterView.hideLoading();
        // -3 means the account is taken and -2 is a password rule error. 200 goes to LoginActivity
        // through IntentUtils.starToClearTopActivity.
        switch (baseBean.getCode()) {
            case -3:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_account_has_been_registered));
                break;
            case -2:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_password_must_eight_number));
                break;
            case 200:
                IntentUtils.starToClearTopActivity(mActivity, LoginActivity.class);
                break;
            default:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.register_fail));
                break;
        }
    }

    @Override
    public void confirmRegisterFail(Throwable throwable) {
        mRegisterView.hideLoading();
        Log.e(TAG, "confirmRegisterFail: ", throwable);
        mRegisterView.showErrorInfo(UiUtil.getString(R.string.register_fail));
    }

    @Override
    public void confirmUpdatePasswordSuccess(BaseBean baseBean) {
        mRegisterView.hideLoading();
        switch (baseBean.getCode()) {
            case -3:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.not_old_password_same));
                break;
            case -2:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_password_must_eight_number));
                break;
            case 200:
                View view = DialogUtils.inflateView(mActivity, R.layout.dialog_password_update_success);
                DialogUtils.createDialogFour(view);
                // The dialog closes itself after 1000 ms with this presenter as its listener, so
                // dialogDismissListener then moves to the login screen.
                DialogUtils.autoCloseDialog(1000, this);
                break;
            default:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.update_password_fail));
                break;
        }
    }

    @Override
    public void confirmUpdatePasswordFail(Throwable throwable) {
        mRegisterView.hideLoading();
        Log.e(TAG, "confirmUpdatePasswordFail: ", throwable);
        mRegisterView.showErrorInfo(UiUtil.getString(R.string.update_password_fail));
    }

    @Override
    public void updatePasswordVerificationCodeSuccess(DataBean dataBean) {
        mRegisterView.hideLoading();
        switch (dataBean.getCode()) {
            case -9556:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.the_verification_code_is_invalid));
                break;
            case -2600:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_code_error));
                break;
            case 200:
                Bundle bundle = new Bundle();
                bundle.putString(ACCOUNT, mPhone);
                bundle.putString(SALT, dataBean.getData());
                // The reset path also carries the country code, because confirmUpdatePassword
                // sends mCountryCode to the server.
                bundle.putInt(COUNTRY, mCountryCode);
                IntentUtils.startActivityForParms(mActivity, SetNewPasswordActivity.class, bundle);
                break;
            default:
                mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
                break;
        }
    }

    @Override
    public void updatePasswordVerificationCodeFail(Throwable throwable) {
        mRegisterView.hideLoading();
        // Any transport error is shown as a wrong code, and unlike the other failure callbacks it
        // is not logged.
        mRegisterView.showErrorInfo(UiUtil.getString(R.string.verification_code_error));
    }

    @Override
    public void run() {
        if (mSecond == 1) {
            mRegisterView.notGetVerificationCode(true);
            // Drops any other pending post of this Runnable, such as one left by a second
            // setHandler call, so a second timer does not keep ticking.
            mHandler.removeCallbacks(this);
        } else {
            mSecond--;
            mRegisterView.setCountDown(mSecond);
            mHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Disables resend and shows 60 before the request is sent. mPhone and mCountryCode come from
     * getIntentData or from sendVerifyCode.
     */
    public void againSendVerificationCode() {
        mRegisterView.notGetVerificationCode(false);
        mAgainSendCode = true;
        mRegisterView.setCountDown(60);
        if (mIsPassword) {
            mRegisterModel.forgetPasswordRegister(mPhone, mCountryCode, this);
        } else {
            mRegisterModel.register(mPhone, mCountryCode, this);
        }
    }

    /**
     * Sends a code to the account typed on the same screen; the countdown then runs there.
     */
    public void sendVerifyCode(boolean isPassword) {
        mPhone = mRegisterView.getAccount();
        mCountryCode = mRegisterView.getCountry();
        mIsPassword = isPassword;
        againSendVerificationCode();
    }

    public void verificationCode(boolean isPassword) {
        mIsPassword = isPassword;
        verificationCode();
    }

    /**
     * The entered code is sent without a local empty check. hideLoading happens in the matching
     * success or fail callback.
     */
    public void verificationCode() {
        mRegisterView.showLoading();
        if (mIsPassword) {
            mRegisterModel.updatePasswordVerficationCode(mPhone, mRegisterView.getVerificationCode(), this);
        } else {
            mRegisterModel.verificationCode(mPhone, mRegisterView.getVerificationCode(), this);
        }
    }

    /**
     * The checks run in order: username, password, repeated password, no spaces, then equality.
     * Only the first failure is shown. Example: "ab cd" typed in both fields passes the empty
     * checks and stops at the space message.
     */
    public void confirmRegister() {
        if (mRegisterView.getUsername().isEmpty()) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_login_account));
            return;
        }
        if (mRegisterView.getPassword().isEmpty()) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.please_input_password));
            return;
        }
        if (mRegisterView.getTowPassword().isEmpty()) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.reset_again_input_password));
            return;
        }
        if (mRegisterView.getPassword().contains(" ")) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.password_not_contains_empty));
            return;
        }
        if (!mRegisterView.getPassword().equals(mRegisterView.getTowPassword())) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.tow_password_disaccord));
            return;
        }
        mRegisterView.showLoading();
        mRegisterModel.confirmRegister(mPhone, mRegisterView.getUsername(), mRegisterView.getPassword(), mSalt, this);
    }

    public void updatePasswordState() {
        // The view receives the value mIsHide holds after the flip. The first call passes false,
        // the next passes true.
        mRegisterView.setPasswordType(!mIsHide);
        mIsHide = !mIsHide;
    }

    public void updateTowPasswordState() {
        mRegisterView.setTowPasswordType(!mTowIsHide);
        mTowIsHide = !mTowIsHide;
    }

    public void confirmUpdatePassword() {
        // Only equality is checked here. Empty passwords or passwords with spaces reach the
        // server, which replies with the -2 code handled in confirmUpdatePasswordSuccess.
        if (!mRegisterView.getPassword().equals(mRegisterView.getTowPassword())) {
            mRegisterView.showErrorInfo(UiUtil.getString(R.string.tow_password_disaccord));
            return;
        }
        mRegisterView.showLoading();
        mRegisterModel.confirmUpdatePassword(mPhone, mRegisterView.getPassword(), mCountryCode, mSalt, this);
    }

    @Override
    public void dialogDismissListener() {
        IntentUtils.starToClearTopActivity(mActivity, LoginActivity.class);
    }

    public void onDestroy() {
        if (mHandler != null) {
            // Clears every pending callback and message on the shared Handler, which stops the
            // countdown. Setting the field to null makes a repeated call do nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
