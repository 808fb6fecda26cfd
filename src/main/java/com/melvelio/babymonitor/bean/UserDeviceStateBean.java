package com.melvelio.babymonitor.bean;

import java.util.List;

/**
 * Device rights of one user: {"code", "data": [{"sid": devId, "state": int}]}.
 */
public class UserDeviceStateBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sid;
        private int state;

        public String getSid() {
            return sid;
        }

        public int getState() {
            return state;
        }
    }
}
