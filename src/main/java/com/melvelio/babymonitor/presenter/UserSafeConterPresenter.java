/*
 * Drives the password-change flow of the security center: it shows the bound phone and saved
 * account, requests and checks an SMS verification code, and submits the new password with a salt.
 * RegisterModel answers through the RegisterInterface callbacks implemented here. A successful
 * code check opens UpdatePasswordActivity with the returned data under SALT_KEY, the same key the
 * constructor reads into mSalt from the launching intent's "bundleParms" bundle. As a Runnable it
 * counts down the resend timer on the shared UI handler, and as a DialogListener it reports the
 * end of the success dialog to the view.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.setting.ResetPasswordVerificationActivity;
import com.melvelio.babymonitor.activity.setting.UpdatePasswordActivity;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.model.RegisterModel;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.UserSafeCenterView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * 用户安全中心功能类
 *
 */

public class UserSafeConterPresenter implements RegisterModel.RegisterInterface, Runnable, DialogUtils.DialogListener{

    /**
     * Bundle key shared by the verification step that stores the salt and the constructor that
     * reads it back.
     */
    private final static String SALT_KEY = "salt_key";

    /**
     * Stays empty unless the launching intent carries a salt; it is sent along with the new
     * password.
     */
    private String mSalt = "";
    /**
     * Once set by a resend it stays true, so later registerSuccess and registerFail calls treat
     * every answer as a resend result.
     */
    private boolean mAgainSendCode = false;
    /**
     * Seconds left on the resend countdown; run lowers it by one per tick.
     */
    private int mSecond = 60;
    private Handler mHandler;
    private UserSafeCenterView mView;
    private Context mActivityContext;

    private String TAG = "UserSafeConterPresenter";

    /**
     * Returns early when no user is logged in. The phone shown is the part after the first '-',
     * and the account comes from the saved "username_save_key" preference, defaulting to empty.
     */
    public UserSafeConterPresenter(Activity activity, UserSafeCenterView view){
        this.mView = view;
        User loginUser = TuyaHomeSdk.getUserInstance().getUser();
        if(loginUser == null) return;
        mView.setBindPhone(loginUser.getMobile().substring(loginUser.getMobile().indexOf('-')+1));

        String userName = (String) SharedPreferencesUtils.getParam(activity, "username_save_key", "");
        mView.setAccount(userName);

        this.mActivityContext = activity;
        Bundle bundle = activity.getIntent().getBundleExtra("bundleParms");
        if(bundle == null) return;
        mSalt = bundle.getString(SALT_KEY, "");
    }

    public void goToVerificationCode(Activity activity){
        IntentUtils.startActivity(activity, ResetPasswordVerificationActivity.class);
    }

    /**
     * Starts the countdown one second from now; it continues from the current mSecond, which is 60
     * unless an earlier tick lowered it.
     */
    public void setHandler(){
        mHandler = UiUtil.Singleton.INSTANCE.getHandler();
        mHandler.postDelayed(this, 1000);
    }

    /**
     * Disables the resend control until the answer arrives; registerSuccess or registerFail gives
     * it back on failure, and success restarts the countdown.
     */
    public void againSendVerificationCode(){
        mView.showLoading();
        mView.notGetVerificationCode(false);
        mAgainSendCode = true;
        RegisterModel model = new RegisterModel();
        User loginUser = TuyaHomeSdk.getUserInstance().getUser();
        model.forgetPasswordRegister(
                loginUser.getMobile().substring(loginUser.getMobile().indexOf('-')+1), Integer.parseInt(loginUser.getPhoneCode()), this);
    }

    /**
     * Only emptiness is checked locally; whether the code is right is decided by the server and
     * handled in updatePasswordVerificationCodeSuccess.
     */
    public void verificationCode(){
        if(mView.getVerificationCode().isEmpty()){
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_verification_code));
            return;
        }
        RegisterModel model = new RegisterModel();
        User loginUser = TuyaHomeSdk.getUserInstance().getUser();
        mView.showLoading();
        model.updatePasswordVerficationCode(loginUser.getMobile().substring(loginUser.getMobile().indexOf('-')+1),
                mView.getVerificationCode(), this);
    }

    /**
     * The checks run in order, so only the first problem is shown: empty password, then empty
     * repeat, then mismatch.
     */
    public void confirmUpdatePassword(){
        String inputPassword = mView.getInputPassword();
        String inputAgainPassword = mView.getInputAgainPassword();

        if(inputPassword.equals("")){
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_password));
            return;
        }

        if(inputAgainPassword.equals("")){
            mView.showErrorInfo(UiUtil.getString(R.string.reset_again_input_password));
            return;
        }

        if(!inputPassword.equals(inputAgainPassword)){
            mView.showErrorInfo(UiUtil.getString(R.string.tow_password_disaccord));
            return;
        }

        RegisterModel model = new RegisterModel();
        User loginUser = TuyaHomeSdk.getUserInstance().getUser();
        mView.showLoading();
        model.confirmUpdatePassword(
                loginUser.getMobile().substring(loginUser.getMobile().indexOf('-')+1),
                mView.getInputPassword(), Integer.parseInt(loginUser.getPhoneCode()), mSalt, this
        );

    }

    @Override
    public void run() {
        // Starting from 60, each tick shows one less until 1 is shown; the next tick sees 1,
        // re-enables resend and stops, about 60 seconds after the first post.
        if(mSecond == 1) {
            mView.notGetVerificationCode(true);
            mHandler.removeCallbacks(this);
            return;
        }
        mSecond -= 1;
        mView.setCountDown(mSecond);
        // Rescheduling itself is what keeps the countdown running; each tick posts the next one.
        mHandler.postDelayed(this, 1000);
    }

    @Override
    public void registerSuccess(BaseBean result) {
        mView.hideLoading();
        // A failed resend gives the control back at once rather than after the countdown.
        if (mAgainSendCode && result.getCode() != 200) {
            mView.notGetVerificationCode(true);
        }

        // Each listed code maps to its own message; codes without a case show nothing.
        switch (result.getCode()){
            case 200:
                if(mAgainSendCode){
                    // A successful resend restarts the countdown from 60 on the shared handler.
                    mSecond = 60;
                    mHandler = UiUtil.Singleton.INSTANCE.getHandler();
                    mHandler.postDelayed(this, 1000);
                }
                break;

            case -1:
                mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
                break;

            case -2:
                mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_country_code));
                break;

            case -7:
                mView.showErrorInfo(UiUtil.getString(R.string.the_phone_number_registered));
                break;

            case -500:
                mView.showErrorInfo(UiUtil.getString(R.string.requests_are_too_frequent));
                break;

            case -700:
                mView.showErrorInfo(UiUtil.getString(R.string.phone_un_register));
                break;

            case -1000:
                mView.showErrorInfo(UiUtil.getString(R.string.today_the_phone_number_not_send));
                break;

            case -2000:
                mView.showErrorInfo(UiUtil.getString(R.string.the_phone_too_frequent));
                break;

            case -4000:
                mView.showErrorInfo(UiUtil.getString(R.string.send_fail));
                break;

        }
    }

    @Override
    public void registerFail(Throwable t) {
        mView.hideLoading();
        Log.e(TAG, "registerFail: ", t);
        if (mAgainSendCode) {
            mView.notGetVerificationCode(true);
        }
        mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
    }

    @Override
    public void verificationCodeSuccess(DataBean result) {

    }

    @Override
    public void verificationCodeFail(Throwable t) {

    }

    @Override
    public void confirmRegisterSuccess(BaseBean value) {

    }

    @Override
    public void confirmRegisterFail(Throwable t) {

    }

    @Override
    public void confirmUpdatePasswordSuccess(BaseBean result) {
        mView.hideLoading();
        switch (result.getCode()){
            case 200:
                // The success dialog closes itself after 1000 ms; this presenter is passed as the
                // listener, and its dialogDismissListener tells the view the update is done.
                DialogUtils.createDialogFour(DialogUtils.inflateView(mActivityContext, R.layout.dialog_password_update_success));
                DialogUtils.autoCloseDialog(1000, this);
                break;

            case -2:
                mView.showErrorInfo(UiUtil.getString(R.string.the_password_must_eight_number));
                break;

            case -3:
                mView.showErrorInfo(UiUtil.getString(R.string.not_old_password_same));
                break;

            // Any other code shows the generic update failure.
            default:
                mView.showErrorInfo(UiUtil.getString(R.string.update_password_fail));
        }
    }

    @Override
    public void confirmUpdatePasswordFail(Throwable t) {
        mView.hideLoading();
        Log.e(TAG, "confirmUpdatePasswordFail: ", t);
        mView.showErrorInfo(UiUtil.getString(R.string.update_password_fail));
    }

    @Override
    public void updatePasswordVerificationCodeSuccess(DataBean result) {
        mView.hideLoading();
        // The data logged here is the value passed on as the salt when the code is 200.
        Log.d(TAG, "verificationCodeSuccess: " + result.getData());
        switch (result.getCode()){
            case 200:
                // The returned data travels to UpdatePasswordActivity under SALT_KEY so that it
                // can come back as mSalt for confirmUpdatePassword.
                Bundle bundle = new Bundle();
                bundle.putString(SALT_KEY, result.getData());
                IntentUtils.startActivityForParms(mActivityContext, UpdatePasswordActivity.class, bundle);
                break;
            case -9556:
                mView.showErrorInfo(UiUtil.getString(R.string.the_verification_code_is_invalid));
                break;

            case -2600:
                mView.showErrorInfo(UiUtil.getString(R.string.verification_code_error));
                break;

            // Codes other than the two listed ones show the generic verification failure.
            default:
                mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
        }
    }

    @Override
    public void updatePasswordVerificationCodeFail(Throwable t) {
        mView.hideLoading();
        Log.e(TAG, "verificationCodeFail: ", t);
        mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
    }

    @Override
    public void dialogDismissListener() {
        mView.updatePasswrodDone();
    }

}
