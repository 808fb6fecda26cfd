/*
 * Contract for the login screen: it reads the user name, password, agreement and keep-password
 * state, and pushes the country, input errors, stored credentials and the agreement dialog.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * @Description: 登录界面View
 */
public interface LoginView extends BaseView {
    String getUserName();

    String getPassword();

    void setCountry(String country, String countryCode);

    boolean haveAgreement();

    void inputError(String winRedTips);

    void setHaveAgreement(boolean isAgree);

    void setPassword(String password);

    void setUsername(String username);

    boolean getKeepPasswordState();

    void setPasswordState(boolean isKeep);

    void setPasswordType(boolean show);

    void showAgreementDialog();
}
