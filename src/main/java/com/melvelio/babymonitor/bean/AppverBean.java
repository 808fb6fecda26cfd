/*
 * Holds the newest-version answer in getter-only fields. With no setters or constructor, only
 * reflection-based parsing by field name can fill them.
 */
package com.melvelio.babymonitor.bean;

/**
 * Newest app version: {"code", "msg", "data": {"version_code", "version_number"}}; data may be null.
 */
public class AppverBean {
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

    /**
     * Has the same simple name as the package's own DataBean, so code outside this class must
     * write AppverBean.DataBean.
     */
    public static class DataBean {
        private int version_code;
        private String version_number;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_number() {
            return version_number;
        }
    }
}
