/*
 * Posts the account and password to the backend for login, and checks the login form's fields in a
 * fixed order, reporting the first failure as a localized message.
 */
package com.melvelio.babymonitor.model;

import android.text.TextUtils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.LoginView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModelImp implements LoginModel {


    @Override
    public void login(String countryCode,String account, String psw, final OnLoginListener onLoginListener) {
        // Uses the service without a response check, so no BaseCheckInterface sees the login
        // reply; both listener methods run on the main thread.
        Observable<LoginBean> resultObservable = RetrofitConfig.getObserableIntence()
                .login(account, psw)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        resultObservable.subscribe(onLoginListener::loginSuccess, onLoginListener::loginFail);
    }

    @Override
    public void checkUsernameAndPassword(LoginView loginView, OnCheckInfoListener onCheckInfoListener) {
        // Checks stop at the first failure: empty account, then empty password, then lengths, then
        // the agreement box.
        if (TextUtils.isEmpty(loginView.getUserName())) {
            onCheckInfoListener.checkFailure(UiUtil.getString(R.string.please_input_account));
            return;
        }

        if (TextUtils.isEmpty(loginView.getPassword())){
            onCheckInfoListener.checkFailure(UiUtil.getString(R.string.please_input_password));
            return;
        }

        // Both length cases share one message. Account "abc123" (6 characters) with password
        // "1234567" (7) fails here, while 6 and 8 characters pass.
        if (loginView.getPassword().length()<8 || loginView.getUserName().length()<6){
            onCheckInfoListener.checkFailure(UiUtil.getString(R.string.account_or_password_error));
            return;
        }

        if (!loginView.haveAgreement()){
            onCheckInfoListener.checkFailure(UiUtil.getString(R.string.please_read_and_agreement));
            return;
        }

        //检测用户登录信息成功
        onCheckInfoListener.checkSuccess();
    }

    public interface OnLoginListener {
        void loginSuccess(LoginBean loginBean);

        void loginFail(Throwable throwable);
    }

    public interface OnCheckInfoListener{
        void checkSuccess();

        void checkFailure(String checkError);
    }

}
