package com.melvelio.babymonitor.bean;

/**
 * Generic backend answer: {"code": int, "Msg": String}. 200 = ok.
 */
public class BaseBean {
    public int code;
    public String Msg;

    public int getCode() {
        return code;
    }
}
