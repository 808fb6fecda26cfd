/*
 * Forwards to android.util.Log at debug and error level; the forms differ only in whether the
 * caller's tag or the fixed TAG is used.
 */
package com.melvelio.babymonitor.util;

import android.util.Log;

/**
 * Logcat shortcuts; calls without a tag use TAG.
 */
public class LogUtils {
    private static final String TAG = "BabyMonitor";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
