/*
 * Contract for logging in and for validating the entered account and password, with results
 * reported through listeners nested in LoginModelImp.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.view.LoginView;

public interface LoginModel {

    //登陆
    void login(String countryCode,String account, String psw, LoginModelImp.OnLoginListener onLoginListener);

    //校验用户写的账号密码
    void checkUsernameAndPassword(LoginView loginView, LoginModelImp.OnCheckInfoListener onCheckInfoListener);
}
