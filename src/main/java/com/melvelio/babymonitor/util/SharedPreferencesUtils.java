/*
 * Stores and reads single values in the private preferences file "share_date". The typed
 * SharedPreferences call is picked from the runtime class of the value or default passed in.
 * setParam and getParam must agree on the type for a key, because getParam reads with the type of
 * its default. clear removes one key, and clearAll empties the whole file.
 */
package com.melvelio.babymonitor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_date";

    /**
     * 存储
     */
    public static void setParam(Context context, String key, Object object) {

        // The type comes from getSimpleName, so a null object throws here. A type other than
        // String, Integer, Boolean, Float or Long matches no branch, so nothing is put, though
        // commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes to storage on the calling thread before it returns.
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The caller casts the returned Object. For example, getParam(ctx, "k", 0) reads an int
        // and returns an Integer. An unsupported default type returns null, and a key stored under
        // another type makes SharedPreferences throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static void clear(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }
}
