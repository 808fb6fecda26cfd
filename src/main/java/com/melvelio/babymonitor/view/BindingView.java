package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * Screens that bind or verify an e-mail address or phone number (BindingPresenter).
 */
public interface BindingView extends BaseView {
    void showErrorInfo(String msg);

    /**
     * Seconds left before a new code may be requested.
     */
    void setCountDown(int countDown);

    void notGetVerificationCode(boolean isEmail, String account);

    void showSmallToast(String msg, int state);
}
