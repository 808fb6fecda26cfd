/*
 * Sends the account requests for registering, resetting a password, and verifying or rebinding an
 * email or phone. sendVerifyCode and the verify, update and deleteUser methods hand an endpoint
 * Observable to the inherited subscribe. register, forgetPasswordRegister, the two code checks and
 * the two confirm methods instead build their own chain on a service made with no response check.
 * A check given to the constructor therefore never sees those replies, which reach their callbacks
 * on the main thread.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.http.RetrofitConfig;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterModel extends BaseModel {

    public RegisterModel() {
        super(null);
    }

    public RegisterModel(RetrofitConfig.BaseCheckInterface checkInterface) {
        super(checkInterface);
    }

    /**
     * type 1 sends the code to a new account being bound, type 2 to the user's own account.
     */
    public void sendVerifyCode(String account, int countryCode, int type, RegisterInterface registerInterface) {
        // The method references are bound here, so a null registerInterface throws at once, before
        // any request; both callbacks default to doing nothing.
        subscribe(getRetrofitInterface().sendVerifyCode(account, countryCode, type),
                registerInterface::sendSuccess, registerInterface::sendFail);
    }

    public void verifyEmail(String account, String code, Action1<BaseBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().verifyEmail(account, code), success, fail);
    }

    public void verifyPhone(String account, String code, Action1<BaseBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().verifyPhone(account, code), success, fail);
    }

    public void emailUpdate(String account, String code, Action1<BaseBean> success, Action1<Throwable> fail) {
        // The uid is taken from BaseApplication's current user info when this method runs, not
        // passed in, so it follows whichever user is stored at that moment.
        subscribe(getRetrofitInterface().emailUpdate(account, code,
                BaseApplication.getApplication().getUserInfo().getUid()), success, fail);
    }

    public void phoneUpdate(String account, String code, Action1<BaseBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().phoneUpdate(account, code), success, fail);
    }

    public void deleteUser(String account, String code, Action1<BaseBean> success, Action1<Throwable> fail) {
        subscribe(getRetrofitInterface().deleteUser(account, code), success, fail);
    }

    public void register(String account, int countryCode, RegisterInterface registerInterface) {
        Observable<BaseBean> obserable = RetrofitConfig.getObserableIntence()
                .register(account,countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::registerSuccess, registerInterface::registerFail);
    }

    /**
     * Posts to alterPsd but reports through registerSuccess and registerFail, so a listener
     * receives it the same way as register.
     */
    public void forgetPasswordRegister(String account, int countryCode, RegisterInterface registerInterface) {
        Observable<BaseBean> obserable = RetrofitConfig.getObserableIntence()
                .alterPsd(account,countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::registerSuccess, registerInterface::registerFail);
    }

    public void verificationCode(String account, String code, RegisterInterface registerInterface) {
        Observable<DataBean> obserable = RetrofitConfig.getObserableIntence()
                .verifications(account,code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::verificationCodeSuccess, registerInterface::verificationCodeFail);
    }

    /**
     * Uses the same verifications endpoint as verificationCode; only the callback pair differs,
     * which lets one listener tell the password flow from registration.
     */
    public void updatePasswordVerficationCode(String account, String code, RegisterInterface registerInterface) {
        Observable<DataBean> obserable = RetrofitConfig.getObserableIntence()
                .verifications(account,code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::updatePasswordVerificationCodeSuccess, registerInterface::updatePasswordVerificationCodeFail);
    }

    /**
     * password and salt are sent as received; this method derives neither.
     */
    public void confirmRegister(String account, String username, String password, String salt, RegisterInterface registerInterface) {
        Observable<BaseBean> obserable = RetrofitConfig.getObserableIntence()
                .setUser(account,username,password,salt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::confirmRegisterSuccess, registerInterface::confirmRegisterFail);
    }

    public void confirmUpdatePassword(String account, String password, int countryCode, String salt, RegisterInterface registerInterface) {
        Observable<BaseBean> obserable = RetrofitConfig.getObserableIntence()
                .upPssword(account,password,countryCode,salt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        obserable.subscribe(registerInterface::confirmUpdatePasswordSuccess, registerInterface::confirmUpdatePasswordFail);
    }

    /**
     * The register and send pairs have no-op defaults, so a listener implements only the flows it
     * uses; the confirm and code-check pairs must be implemented.
     */
    public interface RegisterInterface{

        default void registerSuccess(BaseBean baseBean) {}
        default void registerFail(Throwable throwable) {}

        default void sendSuccess(BaseBean baseBean) {}
        default void sendFail(Throwable throwable) {}
        default void forgetPasswordSendFail(Throwable throwable) {}

        void confirmUpdatePasswordSuccess(BaseBean baseBean);
        void confirmUpdatePasswordFail(Throwable throwable);

        void confirmRegisterSuccess(BaseBean baseBean);
        void confirmRegisterFail(Throwable throwable);

        void updatePasswordVerificationCodeSuccess(DataBean baseBean);
        void updatePasswordVerificationCodeFail(Throwable throwable);

        void verificationCodeSuccess(DataBean baseBean);
        void verificationCodeFail(Throwable throwable);
    }
}
