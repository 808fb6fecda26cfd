/*
 * Callbacks a screen provides to presenters for dialogs, loading, errors, toasts and response
 * checks; BaseActivity implements them, several with empty bodies.
 */
package com.melvelio.babymonitor.base;

import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.presenter.BasePresenter;

public interface BaseView {
    void showDialog(String text);

    void hideDialog();

    void onError(int code, String message);

    void showLoading();

    void hideLoading();

    void showToast(String hint, int state);

    void checkBaseResponse(BaseBean bean, BasePresenter basePresenter);
}
