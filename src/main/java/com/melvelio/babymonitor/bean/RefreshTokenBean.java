package com.melvelio.babymonitor.bean;

/**
 * Answer of the token refresh: {"code", "msg", "data": {"token"}}. 200 = new token,
 * -11/-12/-13 = refused.
 */
public class RefreshTokenBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
