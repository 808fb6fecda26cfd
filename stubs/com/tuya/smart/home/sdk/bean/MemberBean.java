// Stand-in for the Tuya home SDK's member bean: one member (or invitee) of a home.
package com.tuya.smart.home.sdk.bean;

public class MemberBean {
    public long memberId;
    public long homeId;
    public String uid;
    public String nickName;
    public String headPic;
    // 2 owner, 1 admin, 0 member
    public int role;
    // 1 invited (pending), 2 accepted
    public int memberStatus;
    public boolean admin;

    public long getMemberId() {
        return memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getRole() {
        return role;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
