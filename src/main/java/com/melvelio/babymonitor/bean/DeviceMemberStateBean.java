/*
 * Holds member rights for one device, mapping only the data array.
 */
package com.melvelio.babymonitor.bean;

import java.util.List;

/**
 * Member rights on one device: {"code", "data": [{"uid", "state": int}]}; state 1 = enabled.
 */
public class DeviceMemberStateBean {
    /**
     * The answer's "code" has no field here, so it is dropped when parsed, and a missing array
     * leaves this null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private int state;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
