/*
 * Wraps the app's Retrofit calls in RxJava observables. getRetrofitInterface shows a toast when
 * the device has no network, but it still returns the service built by RetrofitConfig with the
 * check interface given to the constructor. Each request subscribes on the io scheduler and is
 * observed on the main thread, so success and failure actions run on the UI thread. refreshToken
 * saves the new token before handing the bean on, getTokenData only relays its result, and both
 * accept a null callback.
 */
package com.melvelio.babymonitor.model;

import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.RefreshTokenBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.http.RetrofitInterface;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseModel {
    /**
     * Checker passed to RetrofitConfig for every service this model builds; BasePresenter passes
     * itself here.
     */
    protected RetrofitConfig.BaseCheckInterface mCheckInterface;

    public BaseModel(RetrofitConfig.BaseCheckInterface checkInterface) {
        this.mCheckInterface = checkInterface;
    }

    protected RetrofitInterface getRetrofitInterface() {
        BaseApplication baseApplication = BaseApplication.getApplication();
        // The toast is only a warning: the service is still returned and the request is still
        // made.
        if (!baseApplication.haveNetWork())
            Toast.makeText(baseApplication, R.string.now_network_unavailable, Toast.LENGTH_SHORT).show();
        return RetrofitConfig.getObserableIntence(mCheckInterface);
    }

    // Sends the request on the io scheduler and reports on the main thread.
    protected <T> void subscribe(Observable<T> observable, Action1<T> success, Action1<Throwable> fail) {
        // subscribeOn takes effect wherever it sits in the chain, so the request still starts on
        // io even though observeOn comes first.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(success, fail);
    }

    public interface RefreshTokenCallback {
        void success(RefreshTokenBean refreshTokenBean);

        void fail(Throwable throwable);
    }

    public interface BaseCallback {
        void success(BaseBean baseBean);

        void fail(Throwable throwable);
    }

    /**
     * The token is saved before the callback runs, so the callback already sees the new value in
     * the application.
     */
    public void refreshToken(String refreshToken, final RefreshTokenCallback callback) {
        getRetrofitInterface().refreshToken(refreshToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RefreshTokenBean>() {
                    @Override
                    public void call(RefreshTokenBean refreshTokenBean) {
                        BaseApplication baseApplication = BaseApplication.getApplication();
                        // The in-memory field and the value stored under "token_key" are written
                        // together so the two stay in step.
                        baseApplication.token = refreshTokenBean.getData().getToken();
                        SharedPreferencesUtils.setParam(baseApplication, "token_key", baseApplication.token);
                        // A null callback is allowed; the token is still saved.
                        if (callback != null)
                            callback.success(refreshTokenBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null)
                            callback.fail(throwable);
                    }
                });
    }

    /**
     * Sends the given authorization string; BasePresenter passes the current token and a null
     * callback, so the result is dropped.
     */
    public void getTokenData(String authorization, final BaseCallback callback) {
        getRetrofitInterface().getTokenData(authorization)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        if (callback != null)
                            callback.success(baseBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null)
                            callback.fail(throwable);
                    }
                });
    }
}
