/*
 * Creates the app's notification channels, then turns on at most one phone-maker push channel,
 * chosen by ROM checks where the first match wins, and, when a Tuya user is logged in, starts
 * Umeng push. Identifiers obtained on the Umeng, vivo and OPPO paths are registered with Tuya's
 * push service through registerDevice, each with a provider name. A handler given to
 * setUmengMessageHandler is called from Umeng's message handler on each notification, so it may be
 * set after initPush.
 */
package com.melvelio.babymonitor.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.push.HmsMessaging;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.RomUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 推送管理
 */

public class PushManager {
    private final String TAG="PushManager";

    /**
     * 华为推送通道号
     */
    public static final String PUSH_PROVIDER_HUAWEI = "huawei";

    /**
     * 小米推送通道号
     */
    public static final String PUSH_PROVIDER_MI = "mi";

    /**
     * Firebase推送通道号
     */
    public static final String PUSH_PROVIDER_FCM = "fcm";
    /**
     * OPPO推送通道号
     */
    public static final String PUSH_PROVIDER_OPPO = "oppo";
    /**
     * vivo推送通道号
     */
    public static final String PUSH_PROVIDER_VIVO = "vivo";

    /**
     * Read on each Umeng notification, so it can be replaced at any time; when it is null,
     * messages are only shown.
     */
    private UmengMessageHandler mUmengMessageHandler;

    //通知渠道id及名称
    public final String[] channelIds={"tuya_common","tuya_shortbell","tuya_longbell","tuya_doorbell"};
    /**
     * Paired by index with channelIds; initPush loops over channelIds.length, so this array must
     * be at least as long.
     */
    public final int[] channelNameIds={R.string.push_channel_common,R.string.push_channel_shortbell,
            R.string.push_channel_longbell,R.string.push_channel_doorbell};

    public void initPush(Context context){
        //创建通知信道
        for (int i = 0; i < channelIds.length; i++) {
            // Each channel gets its name from the matching string resource, in the current locale.
            String channelName=context.getResources().getString(channelNameIds[i]);
            createNotificationChannel(channelIds[i],channelName,context);
        }
        //手机厂商判断
        if(RomUtil.isMiui()){
            //小米推送
            if(shouldInit(context)) {
                // Xiaomi registration runs only when shouldInit finds this is the main process, so
                // the app's other processes skip it.
                Log.d(TAG, "initPush: MIUI");
                MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            }
        }else if(RomUtil.isEmui() || RomUtil.isHarmonyOs()){
            //华为推送
            setHwAutoInitEnabled(true,context);
        }else if(RomUtil.isOppo()){
            //欧珀推送
            oppoPushInit(context);
        }else if(RomUtil.isVivo()){
            //vivo推送初始化
            vivoPushInit(context);
        }else if(RomUtil.isSmartisan()){
            //fcm推送
            setFCMAutoInitEnabled(true,context);
        }

        //已登录用户注册友盟推送
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no logged-in Tuya user, the phone-maker channel is still set up but Umeng is not,
        // so no alias is set and nothing is registered with Tuya.
        if (user==null){
            return;
        }
        umPushInit(user.getUid(),context);
    }

    /**
    * 设置message
    * @param messageHandler
    */
    public void setUmengMessageHandler(UmengMessageHandler messageHandler){
        // Only stored here; the Umeng handler in umPushInit looks it up when a message arrives.
        mUmengMessageHandler=messageHandler;
    }

    /**
     * 友盟初始化推送
     */
    private void umPushInit(String uid, Context context) {
        // UMConfigure.init comes before any PushAgent use; registration is asynchronous and its
        // outcome arrives in the callback.
        UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //设置别名
                mPushAgent.setAlias(uid, "TUYA_SMART", (isSuccess, message) -> {
                    // The alias is the Tuya uid with alias type TUYA_SMART; after the result is
                    // logged, the same uid is registered with Tuya under the umeng provider.
                    Log.d(TAG, "setAlias: 设置别名完成 ==> "+message);
                    //注册到涂鸦开放平台云
                    TuyaHomeSdk.getPushInstance().registerDevice(uid, "umeng", new IResultCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(String code, String error) {
                            Log.e(TAG, "registerDevice: onError ==> "+error);
                        }
                    });
                });


            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "onFailure: 友盟推送注册失败 ==> "+s+"|"+s1);
            }
        });
        //要在该位置设置一个消息处理回调接口
        mPushAgent.setMessageHandler(new UmengMessageHandler(){
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                if (mUmengMessageHandler!=null){
                    // The forwarded handler's returned notification is ignored, so only its side
                    // effects count; the notification shown is Umeng's default.
                    mUmengMessageHandler.getNotification(context, msg);
                }

                return super.getNotification(context, msg);
            }
        });
    }

    /**
     * vivo推送初始化
     */
    private void vivoPushInit(Context context) {
        Log.d(TAG, "initPush: vivo");
        try {
            // A VivoPushException from these calls is caught below and only printed; everything
            // after turnOnPush runs in callbacks.
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(code -> {
                // A code of 0 means push was turned on; any other code stops here after logging.
                if (code != 0) {
                    Log.e(TAG, "open vivo push error [" + code + "]");
                    return;
                }
                String regId = PushClient.getInstance(context).getRegId();
                Log.d(TAG, "regid : " + regId);
                //设置别名
                PushClient.getInstance(context).bindAlias(regId, code1 -> {
                    if(code1 != 0){
                        Log.d(TAG, "set regId error [" + code1 + "]");
                        return;
                    }

                    TuyaHomeSdk.getPushInstance().registerDevice(regId, PUSH_PROVIDER_VIVO,
                            new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.e(TAG, "register device failed" + code + "   " + error);
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });


                });

            });
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前进程是否为主进程
     */
    private boolean shouldInit(Context context) {
        // Returns true only when the running process with this pid has exactly the package name;
        // for package p, a process named p:pushservice does not match, so the result there is
        // false.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * oppo推送初始化
     */
    private void oppoPushInit(Context context) {
        Log.d(TAG, "initPush: oppo");
        //初始化并设置debug开关
        HeytapPushManager.init(context, false);
        // The OPPO SDK is set up with debug logging off, then registered with the two keys below.
        String pushkey = "YOUR_OPPO_APP_KEY";
        String packkey = "YOUR_OPPO_APP_SECRET";
        //注册接口
        HeytapPushManager.register(context, pushkey,packkey, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                // Response 0 means success, and registerID is then sent to Tuya as the oppo
                // provider; any other code is only logged.
                if (responseCode == 0){
                    Log.d(TAG, "register success : registerId:" + registerID);
                    TuyaHomeSdk.getPushInstance().registerDevice(registerID, PUSH_PROVIDER_OPPO, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "---- register device to tuya success --");
                        }

                        @Override
                        public void onError(String error, String msg) {
                            Log.e(TAG, "register device failed" + error + "   " + msg);
                        }
                    });
                }else{
                    Log.d(TAG, "register fail : code= " + responseCode + ",  msg= " + registerID);
                }
            }
            // The remaining callbacks are left empty, so push status, notification status and push
            // time results are ignored.
            @Override
            public void onUnRegister(int i) {

            }
            @Override
            public void onGetPushStatus(int i, int i1) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onSetPushTime(int i, String s) {

            }
        });
    }

    /**
     * 华为推送初始化
     */
    private  void setHwAutoInitEnabled(boolean enable,Context context) {
        Log.d(TAG, "initPush: huawei");
        // Only turns on HMS automatic initialization; this method registers nothing with Tuya.
        HmsMessaging.getInstance(context).setAutoInitEnabled(enable);
    }
    /**
     * 设置google fcm推送
     */
    private void setFCMAutoInitEnabled(boolean enable,Context context) {
        Log.d(TAG, "initPush: google");
        // The default FirebaseApp is created first because FirebaseMessaging.getInstance() works
        // on it.
        FirebaseApp.initializeApp(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(enable);
    }


    private static void createNotificationChannel(String channelId, String channelName, Context context) {
        // Notification channels exist only from API 26 (Android O); older versions return without
        // doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel=new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
        // The pattern means: wait 300 ms, vibrate 1000 ms, pause 300 ms, vibrate 1000 ms.
        channel.setVibrationPattern(new long[]{300,1000,300,1000});
        channel.canBypassDnd();//可否绕过，请勿打扰模式
        channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知

        //创建通道
        NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the importance, vibration and bypass
        // settings it was first created with, so changes here reach only channels not yet created.
        notificationManager.createNotificationChannel(channel);
    }
}
