/*
 * Builds android.os.Message objects for handler-based reporting. getResultMessage and every
 * getCallFailMessage overload wrap the payload, or the error code and text, in a Result, so the
 * receiver must read message.obj as a Result. getMessage puts the object in message.obj unwrapped.
 * The BusinessResponse overloads copy its error code and message and delegate to the String
 * overloads.
 */
package com.melvelio.babymonitor.util;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtil {

    public static Message getResultMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        Result result = new Result();
        result.setObj(obj);
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int what, BusinessResponse response) {
        // The response must be non-null, since getErrorCode and getErrorMsg are called on it
        // straight away.
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message getCallFailMessage(int what, String code, String error) {
        Message message = new Message();
        message.what = what;
        Result result = new Result();
        result.error = error;
        result.errorCode = code;
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int what, String code, String error, Object obj) {
        Message message = new Message();
        message.what = what;
        Result result = new Result();
        result.error = error;
        result.errorCode = code;
        result.setObj(obj);
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int what, BusinessResponse response, Object obj) {
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg(), obj);
    }

    /**
     * Unlike the other builders, obj is stored as is, so a receiver must not cast message.obj to
     * Result.
     */
    public static Message getMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
