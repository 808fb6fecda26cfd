/*
 * Holds one page of notices in getter-only fields that are filled by parsing.
 */
package com.melvelio.babymonitor.bean;

import java.util.List;

/**
 * One page of notices: {"code", "msg", "data": {"current_page", "last_page", "data": [...]}}.
 */
public class NotifyMessageBean {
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
     * Must be written as NotifyMessageBean.DataBean outside this class, because the package has
     * its own DataBean.
     */
    public static class DataBean {
        private int current_page;
        private int last_page;
        /**
         * A second "data" inside the outer one; it is null when the answer leaves it out.
         */
        private List<NotifyMessageDataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<NotifyMessageDataBean> getData() {
            return data;
        }
    }
}
