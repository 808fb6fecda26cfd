/*
 * Process-wide application object that sets up image loading and the Tuya SDK, starts push when a
 * Tuya user is already logged in, records the starting locale, and holds the login tokens and user
 * info. Incoming Umeng messages pass through the handler installed in initPush into a
 * devId-to-title map and a LiveData that screens observe. Camera network configuration starts in
 * getDeviceNetworkConfigQRCode, which drives one Tuya activator at a time and posts its single
 * result to a fresh LiveData. deviceNetworkConfigObserve must be called after that start, because
 * it does nothing while no LiveData exists, and it consumes the result once.
 */
package com.melvelio.babymonitor.base;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.multidex.MultiDexApplication;

import com.melvelio.babymonitor.bean.DeviceNetworkResult;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.http.FrescoManager;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.NetWorkUtil;
import com.melvelio.babymonitor.util.SharedPreferencesUtils;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.CameraCloudPurchaseServiceImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.wrapper.api.TuyaWrapper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//主application类
public class BaseApplication extends MultiDexApplication {
    private final String TAG="BaseApplication";

    /**
     * Both statics are set in onCreate and stay null until it runs.
     */
    public static BaseApplication sApplication;
    public static Context mContext;

    //接口令牌及刷新令牌
    public String token;
    /**
     * Both tokens are filled by setUserInfo.
     */
    public String refreshToken;
    //是否经由启动页启动
    public boolean launchViaLaunchPage;
    //登录用户信息
    private LoginBean.DataBean mUserInfo;
    /**
     * Holds the latest pushed message; postValue lets the push handler update it from any thread,
     * and an observer added later still gets the most recent message when it becomes active.
     */
    private MutableLiveData<UMessage> mNewMessageLiveData;

    //存储主页面的消息列表
    private Map<String,String> mMainMessageList;

    /**
     * Created anew by each getDeviceNetworkConfigQRCode call and set back to null once
     * deviceNetworkConfigObserve has delivered one result; every post checks it for null first.
     */
    private MutableLiveData<DeviceNetworkResult> mDeviceNetworkConfigLiveData;

    /**
     * At most one activator is kept; releaseCameraDevActivator stops and destroys it before a new
     * one is made and after it reports an error or activation.
     */
    private ITuyaCameraDevActivator mCameraDevActivator;


    //默认语言
    public Locale mDefaultLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication=this;
        mContext=this.getApplicationContext();
        mNewMessageLiveData=new MutableLiveData<>();
        // Synchronized so that puts from the push handler and reads or removals elsewhere run one
        // call at a time; iterating over it still needs a lock on the map itself.
        mMainMessageList=Collections.synchronizedMap(new HashMap<>());

        // Tuya is initialized first because the user lookup just below goes through the Tuya SDK.
        initTuya();
        //TuyaSmartSDK请勿在子线程调用初始化
        if (TuyaHomeSdk.getUserInstance().getUser()!=null){
            initPush();
        }
        //存储默认语言
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // Read before CommonUtil.switchLanguage runs, so it keeps the locale the configuration
            // had at start-up; API 24 and later use the first entry of the locale list, older
            // versions the single locale field.
            mDefaultLanguage= getResources().getConfiguration().getLocales().get(0);
        }else{
            mDefaultLanguage=getResources().getConfiguration().locale;
        }
        /*设置语言（竟然不必加配置dialog和toast获取语言直接用就可以）
          getResource()获取到的新的配置为新配置
            ConfigurationCompat.getLocales()获取到的为默认值配置
            但是系统语言默认是跟随系统的*/
        CommonUtil.switchLanguage(this);
        //单独处理较低版本的vector加载
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * 初始化推送
     */
    public void initPush() {
        //初始化push
        PushManager pushManager=new PushManager();
        // The handler is set after initPush, which still works because the Umeng handler in
        // PushManager reads it on each notification rather than at registration.
        pushManager.initPush(this);
        //初始化收集消息监听
        pushManager.setUmengMessageHandler(new UmengMessageHandler(){
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                String custom=msg.custom;
                // custom carries URL-encoded text, where %3D is '=' and %26 is '&'. The +8 skips
                // the 8 characters of "devId%3D". For example, in "devId%3Dabc123%26category%3D1"
                // startIndex is 0, endIndex is 14 and devId is "abc123". Both markers must be
                // present, with devId first, for the title to be stored.
                int startIndex=custom.indexOf("devId%3D");
                int endIndex=custom.indexOf("%26"+"category");
                if (startIndex>=0&&endIndex>=startIndex+8){
                    String devId=custom.substring(startIndex+8,endIndex);
                    // A later message for the same devId replaces the earlier title.
                    mMainMessageList.put(devId,msg.title);
                }
                //通知观察者
                mNewMessageLiveData.postValue(msg);
                // Storing the title and posting the message are side effects only; the
                // notification itself is built by the default Umeng handler.
                return super.getNotification(context, msg);
            }
        });
    }

    /**
     * 注销推送：不再接收友盟消息
     */
    public void cancelPush() {
        // Removing the handler also stops the forwarding wrapper, so the message map and the
        // LiveData stop updating.
        PushAgent.getInstance(this).setMessageHandler(null);
    }

    /*收集消息观察者*/
    public void newMessageUpdateObserve(LifecycleOwner owner, Observer<UMessage> observer){
        mNewMessageLiveData.observe(owner,observer);
    }

    /*返回devId对应的最新消息的状态*/
    public Map<String,String> getMainMessageList(){
        // This is the shared map itself, not a copy: changes made by callers or by the push
        // handler are seen by both.
        return mMainMessageList;
    }

    public void clearMainMessageList(String devId){
        mMainMessageList.remove(devId);
    }

    /*初始化涂鸦*/
    private void initTuya() {
        //初始化图片加载
        FrescoManager.initFresco(this);
        // TuyaWrapper is initialized after the SDK; router and service requests it cannot resolve
        // are only logged with their target or name.
        TuyaHomeSdk.init(this, "YOUR_TUYA_APP_KEY", "YOUR_TUYA_APP_SECRET");
        //初始化路由服务
        TuyaWrapper.init(this, (context, router) ->
                Log.e(TAG, "router not implement" + router.target+ router.params.toString()), (name) ->
                Log.e(TAG, "service not implement" + name));
        //设备购买服务
        TuyaWrapper.registerService(AbsCameraCloudPurchaseService.class, new CameraCloudPurchaseServiceImpl());
        //调试模式
        TuyaHomeSdk.setDebugMode(true);
    }

    //获取二维码的回调方法进行配网
    public void getDeviceNetworkConfigQRCode(String token, String password, String ssid, String devName, ITuyaSmartCameraActivatorListener callback){
        // A fresh LiveData per run: an observer attached to an earlier run's LiveData does not see
        // this run's result.
        mDeviceNetworkConfigLiveData=new MutableLiveData<>();
        // The listener forwards each event to the optional callback; on error or activation it
        // also releases the activator and posts a DeviceNetworkResult.
        TuyaCameraActivatorBuilder builder = new TuyaCameraActivatorBuilder()
                .setToken(token)
                .setPassword(password)
                .setSsid(ssid)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        if (callback!=null){
                            callback.onQRCodeSuccess(qrcodeUrl);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The activator is released before the callback is told, so the callback
                        // may start a new configuration.
                        releaseCameraDevActivator();
                        if (callback!=null){
                            callback.onError(errorCode,errorMsg);
                        }
                        //通知检测页面配网失败
                        DeviceNetworkResult networkResult=new DeviceNetworkResult();
                        // This result carries only the error fields; devResp stays unset.
                        networkResult.error=errorMsg;networkResult.errorCode=errorCode;
                        if (mDeviceNetworkConfigLiveData!=null){
                            mDeviceNetworkConfigLiveData.postValue(networkResult);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        releaseCameraDevActivator();
                        if (callback!=null){
                            callback.onActiveSuccess(devResp);
                        }
                        DeviceNetworkResult networkResult=new DeviceNetworkResult();
                        networkResult.devResp=devResp;
                        //如果包含玩家自己定义的设备昵称则更改
                        if (!devName.equals("")){
                            ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devResp.getDevId());
                            iTuyaDevice.renameDevice(devName, new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                    // The temporary device instance is destroyed in both outcomes
                                    // before the result is posted.
                                    iTuyaDevice.onDestroy();
                                    if (mDeviceNetworkConfigLiveData!=null){
                                        mDeviceNetworkConfigLiveData.postValue(networkResult);
                                    }
                                }

                                @Override
                                public void onError(String code, String error) {
                                    iTuyaDevice.onDestroy();
                                    if (mDeviceNetworkConfigLiveData!=null){
                                        mDeviceNetworkConfigLiveData.postValue(networkResult);
                                    }
                                }
                            });
                        }else{
                            if (mDeviceNetworkConfigLiveData!=null){
                                mDeviceNetworkConfigLiveData.postValue(networkResult);
                            }
                        }
                    }
                });
        // Any earlier activator is stopped first, so only this run's activator is live;
        // createQRCode requests the code that arrives in onQRCodeSuccess, then start begins the
        // activation.
        releaseCameraDevActivator();
        ITuyaCameraDevActivator activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        mCameraDevActivator = activator;
        activator.createQRCode();
        activator.start();
    }

    private void releaseCameraDevActivator(){
        if (mCameraDevActivator!=null){
            // Calling this again after a release does nothing, because the field is then null.
            mCameraDevActivator.stop();
            mCameraDevActivator.onDestroy();
            mCameraDevActivator=null;
        }
    }
    //请将配网监听者传递进来
    public void deviceNetworkConfigObserve(LifecycleOwner owner, Observer<DeviceNetworkResult> networkObserver) {
        // A null LiveData means no configuration has been started, so the observer is never
        // registered.
        if (mDeviceNetworkConfigLiveData==null){
            return;
        }
        //设置一个通知一次的观察者
        mDeviceNetworkConfigLiveData.observe(owner, networkObserver1 -> {
            networkObserver.onChanged(networkObserver1);
            // After the first result, every observer of this owner on the LiveData is removed and
            // the field is nulled, so later posts are skipped and a new run needs a new observe
            // call.
            mDeviceNetworkConfigLiveData.removeObservers(owner);//移除观察者
            mDeviceNetworkConfigLiveData=null;
        });
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public boolean haveNetWork() {
        return NetWorkUtil.isNetworkConnected(this);
    }

    public LoginBean.DataBean getUserInfo() {
        return mUserInfo;
    }

    // The tokens travel with the stored user info; a refreshed token is kept under "token_key".
    public void setUserInfo(LoginBean.DataBean userInfo) {
        mUserInfo = userInfo;
        // userInfo must not be null. A token already stored under token_key is used first; the one
        // in userInfo is used only when none is stored.
        token = (String) SharedPreferencesUtils.getParam(this, "token_key", userInfo.getToken());
        refreshToken = userInfo.getRefreshToken();
    }

    public static Context getContext() {
        return mContext;
    }

}
