package com.melvelio.babymonitor.view;

public interface RegisterView {
    String getAccount();

    String getVerificationCode();

    /**
     * Country is an int here, whereas LoginView takes a country code string.
     */
    int getCountry();

    String getPassword();

    /**
     * Second password entry, with its own visibility setter.
     */
    String getTowPassword();

    String getUsername();

    void showErrorInfo(String msg);

    void setPasswordType(boolean isShow);

    void setTowPasswordType(boolean isOpen);

    boolean isPassword();

    void showLoading();

    void hideLoading();

    void setPhone(String phone);

    void notGetVerificationCode(boolean b);

    void setCountDown(int i);
}
