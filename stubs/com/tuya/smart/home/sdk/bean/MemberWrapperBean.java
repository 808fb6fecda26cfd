// Stand-in for the Tuya home SDK's invitation request: who to add to which home, with which role.
package com.tuya.smart.home.sdk.bean;

public class MemberWrapperBean {
    public String nickName;
    public long homeId;
    public String account;
    public boolean autoAccept;
    public String countryCode;
    public int role;
    public String headPic;

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            bean.autoAccept = autoAccept;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
