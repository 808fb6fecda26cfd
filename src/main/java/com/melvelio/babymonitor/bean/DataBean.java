package com.melvelio.babymonitor.bean;

/**
 * Backend answer carrying one string: {"code": int, "Msg": String, "data": String}
 * (the salt after a code check, or a page URL).
 */
public class DataBean extends BaseBean {
    public String data;

    public String getData() {
        return data;
    }
}
