/*
 * Runs the login flow in a fixed order. login asks the model to validate the fields, checkSuccess
 * sends the backend request, and loginSuccess signs in to Tuya with the returned uid. Only Tuya's
 * success saves the preferences, sets up the application user and push, and replaces the screen
 * with MainActivity. Each failure after loading starts hides the loading state and shows its
 * message through inputError.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.model.LoginModel;
import com.melvelio.babymonitor.model.LoginModelImp;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.LoginView;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Login: checks the input, logs in to the app's backend, then signs the same uid in to Tuya,
 * stores what the splash screen reads back and opens the main screen.
 */
public class LoginPresenterImp implements LoginPresenter, LoginModelImp.OnCheckInfoListener, LoginModelImp.OnLoginListener {
    private final Activity mActivity;
    private final LoginView mView;
    private final LoginModel mModel = new LoginModelImp();
    //密码是否隐藏
    private boolean mPasswordHidden = true;

    public LoginPresenterImp(Activity activity, LoginView view) {
        mActivity = activity;
        mView = view;
    }

    //填充记住的账号密码与协议状态
    public void initUser() {
        // The saved username is filled even when the password was not kept.
        mView.setUsername((String) SharedPreferencesUtils.getParam(mActivity, "username_save_key", ""));
        boolean keepPassword = (Boolean) SharedPreferencesUtils.getParam(mActivity, "keep_password_key", false);
        mView.setPasswordState(keepPassword);
        if (keepPassword) {
            // The password is read only when the keep flag is set; otherwise saveUser stores an
            // empty string there.
            mView.setPassword((String) SharedPreferencesUtils.getParam(mActivity, "password_save_key", ""));
        }
        boolean agreed = (Boolean) SharedPreferencesUtils.getParam(mActivity, "agreement_key", false);
        mView.setHaveAgreement(agreed);
        // agreementAgree only updates the view, so this dialog returns on every launch until a
        // successful login stores the agreement flag.
        if (!agreed) {
            mView.showAgreementDialog();
        }
    }

    public void login() {
        mModel.checkUsernameAndPassword(mView, this);
    }

    public void hidePassword() {
        // The field starts hidden, so the first tap shows the password and the next hides it
        // again.
        mPasswordHidden = !mPasswordHidden;
        mView.setPasswordType(mPasswordHidden);
    }

    public void agreementAgree() {
        mView.setHaveAgreement(true);
    }

    @Override
    public void checkSuccess() {
        // Clears any earlier error before the request starts.
        mView.inputError("");
        mView.showLoading();
        mModel.login("", mView.getUserName(), mView.getPassword(), this);
    }

    @Override
    public void checkFailure(String checkError) {
        mView.inputError(checkError);
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Any code other than 200 is shown as a wrong account or password, whatever its cause.
        if (loginBean.getCode() != 200) {
            mView.hideLoading();
            mView.inputError(UiUtil.getString(R.string.account_or_password_error));
            return;
        }
        LoginBean.DataBean data = loginBean.getData();
        String account = mView.getUserName();
        // The country code is used both as Tuya's country code and as the prefix of the fourth
        // argument; for example, code 86 and account "abc" give "86-abc".
        String countryCode = String.valueOf(data.getCountryCode());
        // The Tuya account is the backend's uid, with the password the backend keeps for it.
        TuyaHomeSdk.getUserInstance().signInWithUid(countryCode, data.getUid(), data.getCloudPassword(), countryCode + "-" + account, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // Saving happens only after both sign-ins succeed, so a failed Tuya login leaves
                // the values from the previous login in place.
                saveUser(account, data);
                BaseApplication application = BaseApplication.getApplication();
                application.setUserInfo(data);
                application.initPush();
                mView.hideLoading();
                // Clearing the top and finishing this activity keeps Back from returning to the
                // login screen.
                IntentUtils.starToClearTopActivity(mActivity, MainActivity.class);
                mActivity.finish();
            }

            @Override
            public void onError(String code, String error) {
                mView.hideLoading();
                // Tuya's own error text is shown unchanged.
                mView.inputError(error);
            }
        });
    }

    @Override
    public void loginFail(Throwable throwable) {
        mView.hideLoading();
        mView.inputError(UiUtil.getString(R.string.now_network_unavailable));
    }

    private void saveUser(String account, LoginBean.DataBean data) {
        boolean keepPassword = mView.getKeepPasswordState();
        SharedPreferencesUtils.setParam(mActivity, "username_save_key", account);
        SharedPreferencesUtils.setParam(mActivity, "keep_password_key", keepPassword);
        // When the password is not kept, the stored one is overwritten with an empty string rather
        // than left from an earlier login.
        SharedPreferencesUtils.setParam(mActivity, "password_save_key", keepPassword ? mView.getPassword() : "");
        SharedPreferencesUtils.setParam(mActivity, "agreement_key", true);
        // The whole login data is kept as JSON, and its token is also stored separately under its
        // own key.
        SharedPreferencesUtils.setParam(mActivity, "user_info_save_key", new Gson().toJson(data));
        SharedPreferencesUtils.setParam(mActivity, "token_key", data.getToken());
    }
}
