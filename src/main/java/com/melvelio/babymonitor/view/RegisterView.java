/*
 * Contract for the registration screen: it reads the account, code, country, password and
 * username, and shows errors, loading, a phone number and a countdown.
 */
package com.melvelio.babymonitor.view;

public interface RegisterView {
    String getAccount();

    String getVerificationCode();

    int getCountry();

    String getPassword();

    /**
     * By default there is no second password, so callers get null unless a screen overrides this.
     */
    default String getTowPassword() {
        return null;
    }

    String getUsername();

    void showErrorInfo(String msg);

    void setPasswordType(boolean isShow);

    default void setTowPasswordType(boolean isOpen) {
    }

    default void setCountryCode(int country) {
    }

    boolean isPassword();

    void showLoading();

    void hideLoading();

    void setPhone(String phone);

    void notGetVerificationCode(boolean b);

    void setCountDown(int i);
}
