/*
 * Sends the settings-screen requests: app version, user sync, feedback with attachments, the
 * privacy and agreement texts, and notification paging and read marking. It does not extend
 * BaseModel. Every method builds a fresh RetrofitConfig service with no response check, runs the
 * call on io and delivers to its callback on the main thread. Callbacks must be non-null, since
 * their method references are bound when each method runs.
 */
package com.melvelio.babymonitor.model;

import com.melvelio.babymonitor.bean.AppverBean;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.bean.NotifyMessageBean;
import com.melvelio.babymonitor.http.RetrofitConfig;
import com.melvelio.babymonitor.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingModel {
    // 获取最新版本
    public void getAppVersion(RequestAppverCallback requestAppverCallback) {
        RetrofitConfig.getObserableIntence()
                .appVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestAppverCallback::success, requestAppverCallback::fail);
    }

    public interface RequestAppverCallback {
        void success(AppverBean bean);

        void fail(Throwable throwable);
    }

    // 同步用户
    public void synchronizeUser(String token, RequestCallback requestCallback) {
         // token is sent as the uid form field, as in the notification methods below.
         Observable<BaseBean> baseBean = RetrofitConfig.getObserableIntence()
                 .synchronizeUser(token)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);

    }

    // 用户反馈接口
    public void feedback(String token, String content, String[] filePaths, RequestCallback requestCallback) {
        // Each path becomes one part named file[i], with its MIME type from FileUtils, and the
        // file is read from disk when the body is written; two paths give file[0] and file[1].
        // filePaths must be non-null.
        Map<String ,RequestBody> filesParams = new HashMap<>();
        for (int i =0; i < filePaths.length; i++){
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(filePaths[i])), new File(filePaths[i]));
            filesParams.put("file["+i+"]",photoRequestBody);
        }

        // 没有附件时放一个空的文本部分
        if (filesParams.isEmpty()){
            filesParams.put("file[0]",RequestBody.create(MediaType.parse("text/plain"),""));
        }
        Observable<BaseBean> baseBean = RetrofitConfig.getObserableIntence()
                .feedback(token,content,filesParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);

    }

    // 隐私
    public void privacy(RequestDataCallback requestDataCallback) {
        Observable<DataBean> baseBean = RetrofitConfig.getObserableIntence()
                .privacy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestDataCallback::registerSuccess, requestDataCallback::registerFail);
    }

    // 协议
    public void agreement(RequestDataCallback requestDataCallback) {
        Observable<DataBean> baseBean = RetrofitConfig.getObserableIntence()
                .agreement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestDataCallback::registerSuccess, requestDataCallback::registerFail);
    }

    // 通知-接口
    public void messageGet(String token, int page, RequestNotifyMessageCallback requestNotifyMessageCallback) {
        // token goes out as uid, and page as decimal text in the page field.
        Observable<NotifyMessageBean> notifyMessageBean = RetrofitConfig.getObserableIntence()
                .messageGet(token,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        notifyMessageBean.subscribe(requestNotifyMessageCallback::registerSuccess, requestNotifyMessageCallback::registerFail);

    }

    // 批量已读
    public void deleread(String token, int status_1, RequestCallback requestCallback) {
        // status_1 is sent in the xid field as decimal text, while notifyMessageRead sends its id
        // as a string under the same field name.
        Observable<BaseBean> baseBean = RetrofitConfig.getObserableIntence()
                .deleread(token,status_1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
    }

    // 未读消息列表
    public void unread(String token, RequestDataCallback requestDataCallback) {
        Observable<DataBean> baseBean = RetrofitConfig.getObserableIntence()
                .unread(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestDataCallback::registerSuccess, requestDataCallback::registerFail);
    }

    // 消息已读
    public void notifyMessageRead(String token, String id, RequestCallback requestCallback) {
        Observable<BaseBean> baseBean = RetrofitConfig.getObserableIntence()
                .notifyMessageRead(token,id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        baseBean.subscribe(requestCallback::registerSuccess, requestCallback::registerFail);
    }

    /**
     * The three callback interfaces differ only in the bean their success method takes: BaseBean,
     * DataBean or NotifyMessageBean.
     */
    public interface RequestCallback {
        void registerSuccess(BaseBean loginBean);
        void registerFail(Throwable t);
    }

    public interface RequestDataCallback {
        void registerSuccess(DataBean dataBean);
        void registerFail(Throwable t);
    }

    public interface RequestNotifyMessageCallback{
        void registerSuccess(NotifyMessageBean notifyMessageBean);
        void registerFail(Throwable t);
    }
}
