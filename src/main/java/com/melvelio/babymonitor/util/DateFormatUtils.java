package com.melvelio.babymonitor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Duration and date text helpers.
 */
public class DateFormatUtils {

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatTimeS(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A duration in millis as "mm:ss".
     */
    public static String timeFormatToMinute(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The time of day ("HH:mm:ss") of an epoch-seconds string.
     */
    public static String getDateFromSeconds(String seconds) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /**
     * Millis as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" with the time.
     */
    public static String long2Str(long millis, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Millis of "yyyy-M-d", or of "yyyy-M-d HH:mm" with the time (month and day may be unpadded);
     * 0 when the text is no date.
     */
    public static long str2Long(String date, boolean withTime) {
        String pattern = withTime ? "yyyy-M-d HH:mm" : "yyyy-M-d";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
