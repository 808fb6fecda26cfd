/*
 * Base presenter that serves as the RetrofitConfig response checker, forwarding each BaseBean it
 * is given to its view's checkBaseResponse together with itself. Its token helpers each build a
 * fresh BaseModel with this presenter as checker. getTokenData sends the current token and ignores
 * the outcome. refreshToken sends the stored refresh token and turns codes -11, -12 and -13 into
 * failures.
 */
package com.melvelio.babymonitor.presenter;

import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.RefreshTokenBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.model.BaseModel;

public class BasePresenter implements RetrofitConfig.BaseCheckInterface {
    private BaseView mBaseView;

    public BasePresenter(BaseView baseView) {
        this.mBaseView = baseView;
    }

    @Override
    public void checkResponse(BaseBean baseBean) {
        // The presenter is passed along with the bean so the view can call back into it.
        mBaseView.checkBaseResponse(baseBean, this);
    }

    public void getTokenData() {
        String token = BaseApplication.getApplication().token;
        // With a null callback nothing is reported back to this presenter.
        new BaseModel(this).getTokenData(token, null);
    }

    /**
     * callback must not be null, because it is called here without a check.
     */
    public void refreshToken(final BaseModel.RefreshTokenCallback callback) {
        String refreshToken = BaseApplication.getApplication().refreshToken;
        new BaseModel(this).refreshToken(refreshToken, new BaseModel.RefreshTokenCallback() {
            @Override
            public void success(RefreshTokenBean refreshTokenBean) {
                // The three codes fail with a null throwable, so callback.fail must accept null.
                // Every other code, not just 200, counts as success. BaseModel has already stored
                // the token before this runs.
                switch (refreshTokenBean.getCode()) {
                    case -11 -> callback.fail(null);
                    case -12 -> callback.fail(null);
                    case -13 -> callback.fail(null);
                    default -> callback.success(refreshTokenBean);
                }
            }

            @Override
            public void fail(Throwable throwable) {
                callback.fail(throwable);
            }
        });
    }
}
