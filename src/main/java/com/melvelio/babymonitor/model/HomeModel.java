/*
 * Handles home and family requests from two sources. The member list comes from the Tuya home
 * SDK's callback API. Device permissions and family membership go to the backend through a new
 * RetrofitConfig service per call, built with the inherited mCheckInterface so that a non-null
 * check sees each response. For backend calls, the HTTP request runs on the io scheduler and the
 * caller's callback runs on the Android main thread.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DeviceMemberStateBean;
import com.melvelio.babymonitor.bean.UserDeviceStateBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeModel extends BaseModel {

    public HomeModel() {
        super(null);
    }

    public HomeModel(BasePresenter presenter) {
        super(presenter);
    }

    /**
     * homeModelInterface must be non-null, since the SDK callback calls it directly; the SDK's
     * error code and message strings are forwarded unchanged.
     */
    public void queryMemberList(long homeId, final HomeModelInterface homeModelInterface){
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberList) {
                homeModelInterface.queryMemberListSuccess(memberList);
            }

            @Override
            public void onError(String errorCode, String error) {
                homeModelInterface.queryMemberListFail(errorCode,error);
            }
        });
    }

    /**
     * token is sent as the uid form field.
     */
    public void getDeviceUsePermission(String token, RequestDeviceUsePermissionCallback requestDeviceUsePermissionCallback) {
        // subscribeOn applies to the source wherever it sits in the chain, so the request runs on
        // io and observeOn switches the results to the main thread.
        Observable<UserDeviceStateBean> userDeviceStateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .getDeviceUsePermission(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        // Retrofit Observables are cold, so with a null callback nothing subscribes and no request
        // is sent at all. The two permission methods below behave the same way, unlike the family
        // methods.
        if (requestDeviceUsePermissionCallback != null){
            userDeviceStateBeanObservable.subscribe(requestDeviceUsePermissionCallback::registerSuccess, requestDeviceUsePermissionCallback::registerFail);
        }
    }

    /**
     * Fields go out as uid = mId, jid = token and sid = sid, with state as decimal text.
     */
    public void setDeviceUsePermission(String mId, String token, String sid, int state, RequestCallback requestCallback) {
        Observable<BaseBean> usePermissionObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .setDeviceUsePermission(mId,token,sid,state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            usePermissionObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        }
    }

    public void getUserPermissionInDevice(String sid, RequestUserPermissionInDeviceCallback requestCallback) {
        Observable<DeviceMemberStateBean> stateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .getUserPermissionInDevice(sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            stateBeanObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        }
    }

    /**
     * token is sent as uid and id as home_id. Without a callback the request is still sent and its
     * answer dropped (the same in deletefamily, familyMember and deleteFamilyMember).
     */
    public void setfamily(String token, String id, RequestCallback requestCallback) {
        Observable<BaseBean> stateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .setfamily(token,id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            stateBeanObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        } else {
            // The empty error action matters: in RxJava 1, subscribing without one turns a failed
            // request into an OnErrorNotImplementedException.
            stateBeanObservable.subscribe(bean -> { }, t -> { });
        }
    }

    public void deletefamily(String id, RequestCallback requestCallback) {
        Observable<BaseBean> stateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .deletefamily(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            stateBeanObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        } else {
            stateBeanObservable.subscribe(bean -> { }, t -> { });
        }
    }

    public void familyMember(String id, RequestCallback requestCallback) {
        Observable<BaseBean> stateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .familyMember(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            stateBeanObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        } else {
            stateBeanObservable.subscribe(bean -> { }, t -> { });
        }
    }

    public void deleteFamilyMember(String token, String id, RequestCallback requestCallback) {
        Observable<BaseBean> stateBeanObservable = RetrofitConfig.getObserableIntence(mCheckInterface)
                .deleteFamilyMember(token,id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        if (requestCallback != null){
            stateBeanObservable.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
        } else {
            stateBeanObservable.subscribe(bean -> { }, t -> { });
        }
    }

    /**
     * Receives queryMemberList's result: the member list on success, or the SDK's error code and
     * message on failure.
     */
    public interface HomeModelInterface{

        void queryMemberListFail(String errorCode, String error);

        void queryMemberListSuccess(List<MemberBean> memberList);
    }
    /**
     * Despite the register names, these methods carry getDeviceUsePermission's result. The two
     * interfaces below follow the same pattern for their own endpoints.
     */
    public interface RequestDeviceUsePermissionCallback {
        void registerSuccess(UserDeviceStateBean loginBean);
        void registerFail(Throwable t);
    }

    public interface RequestUserPermissionInDeviceCallback {
        void registerSuccess(DeviceMemberStateBean loginBean);
        void registerFail(Throwable t);
    }

    public interface RequestCallback {
        void registerSuccess(BaseBean baseBean);
        void registerFail(Throwable t);
    }
}
