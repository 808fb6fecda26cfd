/*
 * Drives account deletion. It sends a code to the user's email, or to the phone when the email is
 * empty, and shows a 60-second resend countdown. It then checks the entered code and, on 200,
 * deletes the user on the backend and afterwards cancels the Tuya account. RegisterModel calls
 * back through the RegisterInterface methods here. verificationCodeSuccess chains the two
 * deletions and opens CancellationSuccessActivity only when both succeed. A lifecycle observer
 * clears pending countdown ticks when the view is destroyed.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.setting.CancellationSuccessActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.model.RegisterModel;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.CancellationView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class CancellationPresenter extends BasePresenter implements Runnable, RegisterModel.RegisterInterface {
    private RegisterModel mModel;
    private CancellationView mView;

    private String mAccount;
    /**
     * Kept from verificationCode so deleteUser can send the same code later.
     */
    private String mCode;
    private int mSecond = 60;
    private String TAG = "CancellationPresenter";

    public CancellationPresenter(CancellationView view) {
        super(view);
        this.mView = view;
        mModel = new RegisterModel(this);
        LoginBean.DataBean dataBean = BaseApplication.sApplication.getUserInfo();
        // Email is preferred; the phone number is used only when the email is empty.
        mAccount = TextUtils.isEmpty(dataBean.getEmail()) ? dataBean.getPhoneNumber() : dataBean.getEmail();
        ((LifecycleOwner) mView).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY)
                    UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(CancellationPresenter.this);
            }
        });
    }

    @Override
    public void run() {
        // Same countdown as BindingPresenter: values 59 to 1 are shown, then the next tick
        // re-enables sending.
        if (mSecond == 1) {
            mView.notGetVerificationCode(true, mAccount);
            UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
            return;
        }
        mView.setCountDown(--mSecond);
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
    }

    /**
     * No empty check here. The loading stays on until verificationCodeSuccess or
     * verificationCodeFail hides it.
     */
    public void verificationCode(String mCode) {
        mView.showLoading();
        this.mCode = mCode;
        mModel.verificationCode(mAccount, mCode, this);
    }

    /**
     * Uses the user's country code and shows no loading; sendSuccess still calls hideLoading.
     */
    public void sendVerifyCode() {
        LoginBean.DataBean dataBean = BaseApplication.sApplication.getUserInfo();
        mModel.sendVerifyCode(mAccount, dataBean.getCountryCode(), 2, this);
    }

    @Override
    public void verificationCodeSuccess(DataBean dataBean) {
        // For 200 the loading stays visible through both deletion steps. Every failure branch, and
        // each final outcome, hides it.
        switch (dataBean.getCode()) {
            case -2600 -> {
                mView.hideLoading();
                mView.showErrorInfo(UiUtil.getString(R.string.verification_code_error));
            }
            case -9556 -> {
                mView.hideLoading();
                mView.showErrorInfo(UiUtil.getString(R.string.the_verification_code_is_invalid));
            }
            // Reuses the account and the code just verified. Any reply other than 200 stops here,
            // before the Tuya call.
            case 200 -> mModel.deleteUser(mAccount, mCode, baseBean -> {
                if (baseBean.getCode() != 200) {
                    mView.hideLoading();
                    mView.showErrorInfo(UiUtil.getString(R.string.cancellation_fail));
                    return;
                }
                // Runs only after the backend deletion returns 200; a Tuya error shows the
                // cancellation failure.
                TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        mView.hideLoading();
                        mView.showErrorInfo(UiUtil.getString(R.string.cancellation_fail));
                    }

                    @Override
                    public void onSuccess() {
                        mView.hideLoading();
                        // Clears the back stack above the success screen, then finishes this
                        // activity.
                        IntentUtils.starToClearTopActivity((Activity) mView, CancellationSuccessActivity.class);
                        ((Activity) mView).finish();
                    }
                });
            }, throwable -> {
                mView.hideLoading();
                mView.showErrorInfo(UiUtil.getString(R.string.cancellation_fail));
            });
            default -> {
                mView.hideLoading();
                mView.showErrorInfo(UiUtil.getString(R.string.verification_fail));
            }
        }
    }

    @Override
    public void sendSuccess(BaseBean bean) {
        mView.hideLoading();
        // Unlike BindingPresenter there is no default branch, so unlisted codes only hide the
        // loading and show no message.
        switch (bean.getCode()) {
            case -4000 -> mView.showErrorInfo(UiUtil.getString(R.string.send_fail));
            case -7 -> mView.showErrorInfo(UiUtil.getString(R.string.the_phone_number_registered));
            case -2 -> mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_country_code));
            case -2000 -> mView.showErrorInfo(UiUtil.getString(R.string.the_phone_too_frequent));
            case -500 -> mView.showErrorInfo(UiUtil.getString(R.string.requests_are_too_frequent));
            case -1 -> mView.showErrorInfo(UiUtil.getString(R.string.please_input_right_phone_number));
            case -700 -> mView.showErrorInfo(UiUtil.getString(R.string.phone_un_register));
            case -1000 -> mView.showErrorInfo(UiUtil.getString(R.string.today_the_phone_number_not_send));
            case 200 -> {
                // Each successful send restarts the countdown from 60, with the first tick one
                // second later.
                mSecond = 60;
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
                mView.notGetVerificationCode(false, mAccount);
            }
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
