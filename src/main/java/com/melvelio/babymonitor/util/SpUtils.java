package com.melvelio.babymonitor.util;

import com.melvelio.babymonitor.base.BaseApplication;

/**
 * Reads the app's preferences (the SharedPreferencesUtils file) without a Context.
 */
public class SpUtils {
    public static String getString(String key, String defValue) {
        return (String) SharedPreferencesUtils.getParam(BaseApplication.getContext(), key, defValue);
    }
}
