/*
 * Runs the verification-code steps for binding a phone number or email. Codes are sent through
 * RegisterModel, which reports back through the RegisterInterface methods implemented here;
 * several of those are empty. A 200 send reply starts a 60-second countdown that reposts this
 * Runnable on the shared UI handler until it reaches 1. mAccount is the shared state: it starts as
 * the user's email or phone, is replaced by sendVerifyCode once the input passes validation, and
 * is then used by every verify and update call. On a successful update the cached user info is
 * changed and saved as JSON before returning to UserSafeCenterActivity.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.setting.BindEmailActivity;
import com.melvelio.babymonitor.activity.setting.BindPhoneActivity;
import com.melvelio.babymonitor.activity.setting.UserSafeCenterActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.model.RegisterModel;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.BindingView;

public class BindingPresenter extends BasePresenter implements Runnable, RegisterModel.RegisterInterface {
    private RegisterModel mModel;
    private BindingView mView;

    private String mAccount;
    /**
     * Seconds left; reset to 60 on each successful send. run decrements before showing, so the
     * first value shown is 59.
     */
    private int mSecond = 60;
    private String TAG = "CancellationPresenter";

    /**
     * isEmail picks which field of the stored user info becomes the first account; getUserInfo
     * must return a non-null bean.
     */
    public BindingPresenter(BindingView view, boolean isEmail) {
        super(view);
        this.mView = view;
        mModel = new RegisterModel(this);
        LoginBean.DataBean dataBean = BaseApplication.sApplication.getUserInfo();
        if (isEmail) {
            mAccount = dataBean.getEmail();
        } else {
            mAccount = dataBean.getPhoneNumber();
        }
    }

    @Override
    public void run() {
        // Trace from 60: ticks show 59, 58 … 1. The next tick finds 1, re-enables the request
        // through notGetVerificationCode(true) and stops, about 60 seconds after the send.
        if (mSecond == 1) {
            mView.notGetVerificationCode(true, mAccount);
            stopHandlerCountDown();
            return;
        }
        mView.setCountDown(--mSecond);
        // The same instance is reposted each time, so removeCallbacks(this) cancels whichever tick
        // is pending.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
    }

    public void stopHandlerCountDown() {
        // Without this call, pending ticks keep calling the view after it is gone.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
    }

    public void verifyBindEmailCode(String mCode) {
        if (TextUtils.isEmpty(mCode)) {
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_verification_code));
            return;
        }
        mView.showLoading();
        // Checks the code against the current mAccount. A 200 reply opens BindEmailActivity, any
        // other code shows a verification error, and a thrown error goes to verificationCodeFail,
        // which also hides the loading.
        mModel.verifyEmail(mAccount, mCode, bindEmailBean -> {
            mView.hideLoading();
            // hideLoading runs first, so both branches clear the loading state.
            if (bindEmailBean.getCode() != 200) {
                mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
                return;
            }
            IntentUtils.startActivity((Context) mView, BindEmailActivity.class);
        }, this::verificationCodeFail);
    }

    public void verifyBindPhoneCode(String mCode) {
        if (TextUtils.isEmpty(mCode)) {
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_verification_code));
            return;
        }
        mView.showLoading();
        // Same flow as the email check, ending in BindPhoneActivity.
        mModel.verifyPhone(mAccount, mCode, bindPhoneBean -> {
            mView.hideLoading();
            if (bindPhoneBean.getCode() != 200) {
                mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
                return;
            }
            IntentUtils.startActivity((Context) mView, BindPhoneActivity.class);
        }, this::verificationCodeFail);
    }

    public void verifyNewBindPhoneCode(String mCode) {
        // mAccount holds whatever sendVerifyCode last stored, or the user's phone if no code was
        // sent.
        if (TextUtils.isEmpty(mAccount)) {
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_verification_code));
            return;
        }
        mView.showLoading();
        mModel.phoneUpdate(mAccount, mCode, phoneUpdateBean -> {
            mView.hideLoading();
            // 200 saves the new number. 2 and 3 show the "number exists" message. Any other code,
            // and a thrown error, shows the edit failure.
            switch (phoneUpdateBean.getCode()) {
                case 200 -> {
                    // The bean is changed and then serialized with Gson, so the JSON saved under
                    // "user_info_save_key" already carries the new number.
                    LoginBean.DataBean dataBean = BaseApplication.getApplication().getUserInfo();
                    dataBean.setPhoneNumber(mAccount);
                    String json = new Gson().toJson(dataBean);
                    SharedPreferencesUtils.setParam((Context) mView, "user_info_save_key", json);
                    mView.showSmallToast(UiUtil.getString(R.string.all_binding_success), -2);

                    // The 1500 ms delay lets the toast show first. FLAG_ACTIVITY_CLEAR_TOP returns
                    // to an existing UserSafeCenterActivity and drops the activities above it.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed((Runnable) () -> {
                        Intent intent = new Intent((Activity) mView, UserSafeCenterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mView).startActivity(intent);
                    }, 1500);
                }
                case 2, 3 -> mView.showErrorInfo(UiUtil.getString(R.string.register_phone_number_exists));
                default -> mView.showErrorInfo(UiUtil.getString(R.string.all_edit_fail));
            }
        }, throwable -> {
            mView.hideLoading();
            mView.showErrorInfo(UiUtil.getString(R.string.all_edit_fail));
        });
    }

    public void verifyNewBindEmailCode(String mCode) {
        if (TextUtils.isEmpty(mAccount)) {
            mView.showErrorInfo(UiUtil.getString(R.string.login_correct_email));
            return;
        }
        // Format is checked only after emptiness, so both failures show the same message.
        if (!CommonUtil.isEmail(mAccount)) {
            mView.showErrorInfo(UiUtil.getString(R.string.login_correct_email));
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            mView.showErrorInfo(UiUtil.getString(R.string.please_input_verification_code));
            return;
        }
        mView.showLoading();
        mModel.emailUpdate(mAccount, mCode, bindEmailUpdateBean -> {
            mView.hideLoading();
            switch (bindEmailUpdateBean.getCode()) {
                case 200 -> {
                    LoginBean.DataBean dataBean = BaseApplication.getApplication().getUserInfo();
                    dataBean.setEmail(mAccount);
                    String json = new Gson().toJson(dataBean);
                    SharedPreferencesUtils.setParam((Context) mView, "user_info_save_key", json);
                    mView.showSmallToast(UiUtil.getString(R.string.all_binding_success), -2);

                    // Unlike the phone flow, this uses the IntentUtils helper and also finishes
                    // the current activity.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed((Runnable) () -> {
                        IntentUtils.starToClearTopActivity((Activity) mView, UserSafeCenterActivity.class);
                        ((Activity) mView).finish();
                    }, 1500);
                }
                case 2, 3 -> mView.showErrorInfo(UiUtil.getString(R.string.register_phone_email_exists));
                default -> mView.showErrorInfo(UiUtil.getString(R.string.all_edit_fail));
            }
        }, throwable -> {
            mView.hideLoading();
            mView.showErrorInfo(UiUtil.getString(R.string.all_edit_fail));
        });
    }

    /**
     * An empty account shows a message chosen by isEmail. Emails are also format-checked; phone
     * numbers are checked only for emptiness. mAccount changes only after validation passes, so a
     * rejected input leaves the earlier account in place.
     */
    public void sendVerifyCode(String account, int mCode, boolean isEmail) {
        if (TextUtils.isEmpty(account)) {
            if (isEmail) {
                mView.showErrorInfo(UiUtil.getString(R.string.login_correct_email));
            } else {
                mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            }
            return;
        }
        if (isEmail && !CommonUtil.isEmail(account)) {
            mView.showErrorInfo(UiUtil.getString(R.string.login_correct_email));
            return;
        }
        mAccount = account;
        mView.showLoading();
        // The int goes in the same position that sendVerifyCodeByUserInfo fills with the country
        // code; the third argument is 1 here and 2 there. The reply arrives in sendSuccess or
        // sendFail, both of which hide the loading.
        mModel.sendVerifyCode(account, mCode, 1, this);
    }

    /**
     * Sends to the current mAccount with no validation and no loading shown.
     */
    public void sendVerifyCodeByUserInfo() {
        LoginBean.DataBean dataBean = BaseApplication.sApplication.getUserInfo();
        mModel.sendVerifyCode(mAccount, dataBean.getCountryCode(), 2, this);
    }

    @Override
    public void verificationCodeSuccess(DataBean dataBean) {
    }

    @Override
    public void sendSuccess(BaseBean bean) {
        mView.hideLoading();
        // Known negative codes each map to their own message, 200 starts the countdown, and any
        // other code shows the generic send failure.
        switch (bean.getCode()) {
            case -7 -> mView.showErrorInfo(UiUtil.getString(R.string.the_phone_number_registered));
            case -2 -> mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_country_code));
            case -2000 -> mView.showErrorInfo(UiUtil.getString(R.string.the_phone_too_frequent));
            case -500 -> mView.showErrorInfo(UiUtil.getString(R.string.requests_are_too_frequent));
            case -6 -> mView.showErrorInfo(UiUtil.getString(R.string.register_email_registered));
            case -1 -> mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            case -700 -> mView.showErrorInfo(UiUtil.getString(R.string.phone_un_register));
            case -1000 -> mView.showErrorInfo(UiUtil.getString(R.string.today_the_phone_number_not_send));
            case 200 -> {
                // Resetting before posting makes every successful send restart the countdown from
                // 60; the first tick arrives one second later.
                mSecond = 60;
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
                mView.notGetVerificationCode(false, mAccount);
            }
            default -> mView.showErrorInfo(UiUtil.getString(R.string.send_fail));
        }
    }

    @Override
    public void sendFail(Throwable throwable) {
        mView.hideLoading();
        LogUtils.e(TAG, "sendFail: ", throwable);
        mView.showErrorInfo(UiUtil.getString(R.string.send_fail));
    }

    @Override
    public void verificationCodeFail(Throwable throwable) {
        mView.hideLoading();
        LogUtils.e(TAG, "verificationCodeFail: ", throwable);
        mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
    }

    /**
     * Empty bodies satisfy RegisterInterface.
     */
    @Override
    public void confirmRegisterSuccess(BaseBean bean) {
    }

    @Override
    public void confirmRegisterFail(Throwable throwable) {
    }

    @Override
    public void forgetPasswordSendFail(Throwable throwable) {
    }

    @Override
    public void updatePasswordVerificationCodeSuccess(DataBean bean) {
    }

    @Override
    public void updatePasswordVerificationCodeFail(Throwable throwable) {
    }

    @Override
    public void confirmUpdatePasswordSuccess(BaseBean bean) {
    }

    @Override
    public void confirmUpdatePasswordFail(Throwable throwable) {
    }
}
