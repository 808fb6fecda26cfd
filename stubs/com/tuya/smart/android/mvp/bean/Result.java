// Stand-in for the Tuya SDK's MVP result holder (error code, error text, payload).
package com.tuya.smart.android.mvp.bean;

public class Result {
    public String error;
    public String errorCode;
    public Object obj;

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
