// Stand-in for the Tuya SDK's user bean: the account signed in to the stand-in cloud (TuyaCloud).
package com.tuya.smart.android.user.bean;

public class User {
    public String uid;
    public String nickName = "";
    public String headPic = "";
    // "<phone code>-<number>", or "" when no phone is known
    public String mobile = "";
    public String phoneCode = "";

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
