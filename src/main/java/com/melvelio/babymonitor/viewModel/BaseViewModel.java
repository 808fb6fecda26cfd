/*
 * Holds the current screen and a presenter built for it, and hands each response passed to
 * checkResponse to that screen together with the presenter. The screen and presenter are always
 * replaced as a pair, and both are dropped when the view model is cleared.
 */
package com.melvelio.babymonitor.viewModel;

import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.presenter.BasePresenter;

public class BaseViewModel extends ViewModel implements RetrofitConfig.BaseCheckInterface {
    private BaseView mBaseView;
    private BasePresenter mBasePresenter;
    public BaseViewModel(BaseView baseView) {
        mBaseView = baseView;
        mBasePresenter = new BasePresenter(baseView);
    }

    /**
     * A view model kept across a recreation is handed the new screen, so it holds no destroyed
     * one.
     */
    public void setBaseView(BaseView baseView) {
        mBaseView = baseView;
        mBasePresenter = new BasePresenter(baseView);
    }

    @Override
    public void checkResponse(BaseBean baseBean) {
        mBaseView.checkBaseResponse(baseBean,mBasePresenter);
    }

    @Override
    protected void onCleared() {
        // Both references are dropped so the destroyed screen can be collected; checkResponse must
        // not be called after this.
        mBaseView = null;
        mBasePresenter = null;
        super.onCleared();
    }

}
