package com.melvelio.babymonitor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers for the playback calendar.
 */
public class TuyaDateUtils {
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNow() {
        return format(new Date(), "yyyy-MM-dd");
    }
}
