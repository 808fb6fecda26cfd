/*
 * Declares the backend endpoints for accounts, families, notifications, device permissions and
 * device audio as Retrofit methods. Each returns an RxJava Observable of the bean that Gson builds
 * from the JSON reply. Every endpoint is a POST on a path relative to the base URL that
 * RetrofitConfig sets; most send their arguments as form fields, a few send no body, and feedback
 * is multipart. An Observable does nothing until subscribed, and each subscription makes its own
 * HTTP call.
 */
package com.melvelio.babymonitor.http;

import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.AppverBean;
import com.melvelio.babymonitor.bean.DataBean;
import com.melvelio.babymonitor.bean.DeviceAudioListBean;
import com.melvelio.babymonitor.bean.DeviceMemberStateBean;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.bean.NotifyMessageBean;
import com.melvelio.babymonitor.bean.RefreshTokenBean;
import com.melvelio.babymonitor.bean.StsBean;
import com.melvelio.babymonitor.bean.UserDeviceStateBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Java parameter names do not always match the wire names: devId is sent as sid and homeId as
 * home_id. feedback puts uid and content in the URL query, while each entry of its files map
 * becomes one multipart part named by its key. Int fields are sent as decimal text, so the xid
 * field carries the same form whether it comes from deleread's int or notifyMessageRead's String.
 */
public interface RetrofitInterface {

    //用户注册
    @FormUrlEncoded
    @POST("admin/Account/userRegister")
    Observable<BaseBean> register(@Field("account") String account, @Field("countryCode") int countryCode);

    //验证码 account 账号 code 验证码
    @FormUrlEncoded
    @POST("admin/Account/verifications")
    Observable<DataBean> verifications(@Field("account") String account, @Field("code") String code);

    //修改用户信息 account 账号 username 名称 password 密码 salt 盐
    @FormUrlEncoded
    @POST("admin/Account/setUser")
    Observable<BaseBean> setUser(@Field("account") String account, @Field("username") String username,
                                 @Field("password") String password, @Field("salt") String salt);

    //修改密码发送验证 account 账号 countryCode 国际区号
    @FormUrlEncoded
    @POST("admin/Account/alterPsd")
    Observable<BaseBean> alterPsd(@Field("account") String account, @Field("countryCode") int countryCode);

    //修改或设置密码 account 账号 password 密码 countryCode  国际区号 salt 盐
    @FormUrlEncoded
    @POST("admin/Account/upPssword")
    Observable<BaseBean> upPssword(@Field("account") String account, @Field("password") String password,
                                   @Field("countryCode") int countryCode, @Field("salt") String salt);

    //账户登陆 account 账号 password 密码
    @FormUrlEncoded
    @POST("admin/Account/login")
    Observable<LoginBean> login(@Field("account") String account, @Field("password") String password);

    //账户同步 uid 用户id
    @FormUrlEncoded
    @POST("admin/Account/synchronizeUser")
    Observable<BaseBean> synchronizeUser(@Field("uid") String uid);

    //用户反馈 uid 用户id content 反馈内容 files 附件
    @Multipart
    @POST("admin/Account/feedback")
    Observable<BaseBean> feedback(@Query("uid") String uid, @Query("content") String content,
                                  @PartMap Map<String, RequestBody> files);

    //其他更多消息获取 隐私
    @POST("admin/Account/androidPrivacy")
    Observable<DataBean> privacy();

    //其他更多消息获取 协议
    @POST("admin/Account/androidAgreement")
    Observable<DataBean> agreement();

    //建立大家庭与用户对应关系 uid 用户id homeId 大家庭id
    @FormUrlEncoded
    @POST("admin/Account/setfamily")
    Observable<BaseBean> setfamily(@Field("uid") String uid, @Field("home_id") String homeId);

    //删除家庭
    @FormUrlEncoded
    @POST("admin/Account/deletefamily")
    Observable<BaseBean> deletefamily(@Field("home_id") String homeId);

    //查询组员
    @FormUrlEncoded
    @POST("admin/Account/familyMember")
    Observable<BaseBean> familyMember(@Field("home_id") String homeId);//大家庭id

    //删除家庭成员
    @FormUrlEncoded
    @POST("admin/Account/deleteFamilyMember")
    Observable<BaseBean> deleteFamilyMember(@Field("uid") String uid, @Field("home_id") String homeId);

    //通知-接口
    @FormUrlEncoded
    @POST("admin/Formb/MessageGet")
    Observable<NotifyMessageBean> messageGet(@Field("uid") String uid, @Field("page") int page);

    //通知消息批量已读
    @FormUrlEncoded
    @POST("admin/Formb/deleread")
    Observable<BaseBean> deleread(@Field("uid") String uid, @Field("xid") int xid);

    //未读消息列表
    @FormUrlEncoded
    @POST("admin/Formb/unread")
    Observable<DataBean> unread(@Field("uid") String uid);

    //消息已读
    @FormUrlEncoded
    @POST("admin/Formb/Read")
    Observable<BaseBean> notifyMessageRead(@Field("uid") String uid, @Field("xid") String xid);


    //查询用户在设备内的权限
    @FormUrlEncoded
    @POST("admin/Equipment/equipment_s")
    Observable<DeviceMemberStateBean> getUserPermissionInDevice(@Field("sid") String sid);

    //查询用户持有设备使用权限
    @FormUrlEncoded
    @POST("admin/Equipment/equipment_p")
    Observable<UserDeviceStateBean> getDeviceUsePermission(@Field("uid") String uid);

    //开启/禁用设备
    @FormUrlEncoded
    @POST("admin/Equipment/equipment_u")
    Observable<BaseBean> setDeviceUsePermission(@Field("uid") String uid, @Field("jid") String jid,
                                                @Field("sid") String sid, @Field("state") int state);

    //检查token token 登录时得到的token
    @FormUrlEncoded
    @POST("admin/Account/getTokenData")
    Observable<BaseBean> getTokenData(@Field("token") String token);

    //刷新token refreshToken 登录时得到的refreshToken
    @FormUrlEncoded
    @POST("admin/Account/refreshToken")
    Observable<RefreshTokenBean> refreshToken(@Field("refreshToken") String refreshToken);

    //发送验证码 account 手机或邮箱 countryCode 国际区号 type 1 新账号 2 当前账号
    @FormUrlEncoded
    @POST("admin/Account/sendVerifyCode")
    Observable<BaseBean> sendVerifyCode(@Field("account") String account, @Field("countryCode") int countryCode,
                                        @Field("type") int type);

    //验证当前邮箱 account 邮箱 code 验证码
    @FormUrlEncoded
    @POST("admin/Account/verifyEmail")
    Observable<BaseBean> verifyEmail(@Field("account") String account, @Field("code") String code);

    //验证当前手机 account 手机 code 验证码
    @FormUrlEncoded
    @POST("admin/Account/verifyPhone")
    Observable<BaseBean> verifyPhone(@Field("account") String account, @Field("code") String code);

    //绑定新邮箱 account 新邮箱 code 验证码 uid 用户id
    @FormUrlEncoded
    @POST("admin/Account/emailUpdate")
    Observable<BaseBean> emailUpdate(@Field("account") String account, @Field("code") String code, @Field("uid") String uid);

    //绑定新手机 account 新手机 code 验证码
    @FormUrlEncoded
    @POST("admin/Account/phoneUpdate")
    Observable<BaseBean> phoneUpdate(@Field("account") String account, @Field("code") String code);

    //注销账户 account 账号 code 验证码
    @FormUrlEncoded
    @POST("admin/Account/deleteUser")
    Observable<BaseBean> deleteUser(@Field("account") String account, @Field("code") String code);

    //最新版本
    @POST("admin/Account/androidVersion")
    Observable<AppverBean> appVersion();

    //修改设备名称 sid 设备id name 新名称
    @FormUrlEncoded
    @POST("admin/Equipment/updateDeviceName")
    Observable<BaseBean> updateDeviceName(@Field("sid") String devId, @Field("name") String name);

    //查询设备的原声安抚音频
    @FormUrlEncoded
    @POST("admin/Equipment/getDeviceAudio")
    Observable<DeviceAudioListBean> getDeviceAudio(@Field("sid") String devId);

    //确认设备已保存音频
    @FormUrlEncoded
    @POST("admin/Equipment/confirmAddAudioToDevice")
    Observable<BaseBean> confirmAddAudioToDevice(@Field("sid") String devId);

    //OSS上传临时凭证
    @POST("admin/Equipment/getSts")
    Observable<StsBean> getSts();

    //保存已上传的音频 sid 设备id path OSS路径 md5 文件md5
    @FormUrlEncoded
    @POST("admin/Equipment/copyFile")
    Observable<BaseBean> copyFile(@Field("sid") String devId, @Field("path") String ossPath, @Field("md5") String md5);

}
