package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * The account cancellation verify screen (CancellationPresenter).
 */
public interface CancellationView extends BaseView {
    void showErrorInfo(String msg);

    /**
     * Seconds left before a new code may be requested.
     */
    void setCountDown(int countDown);

    void notGetVerificationCode(boolean isEmail, String account);
}
