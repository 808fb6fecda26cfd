/*
 * Contract for a password-reset screen: it supplies two password entries and a verification code,
 * and receives the account, bound phone, countdown and errors.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * 忘记密码界面
 */

public interface UserSafeCenterView extends BaseView {
    String getInputPassword();
    String getInputAgainPassword();
    void updatePasswrodDone();
    void setBindPhone(String phone);
    void setCountDown(int second);
    void notGetVerificationCode(boolean misscall);
    String getVerificationCode();
    void setAccount(String account);
    void showErrorInfo(String info);
}
