/*
 * Holds the login answer in fields filled by parsing. The nested DataBean carries the account and
 * session values.
 */
package com.melvelio.babymonitor.bean;

/**
 * Answer of login: {"code", "msg", "data": {uid, username, email, phoneNumber, countryCode, token,
 * refreshToken}}. The data part is also kept as JSON in the preferences.
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String username;
        private String email;
        private String phoneNumber;
        /**
         * Kept as a number, so a code such as 86 has no "+" sign.
         */
        private int countryCode;
        private String token;
        private String refreshToken;
        /**
         * Parsed when present, even though the class Javadoc does not list it.
         */
        private String cloudPassword;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Only email and phoneNumber have setters, so they are the only fields that can change on
         * a held object; the rest keep their login values.
         */
        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public int getCountryCode() {
            return countryCode;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getCloudPassword() {
            return cloudPassword;
        }
    }
}
