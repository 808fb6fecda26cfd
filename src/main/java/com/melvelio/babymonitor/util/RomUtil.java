/*
 * Matches Build.MANUFACTURER case-insensitively against fixed maker names; one check also accepts
 * a marker found in the lowercased Build.DISPLAY.
 */
package com.melvelio.babymonitor.util;

import android.os.Build;

/**
 * Tells the phone's maker (to pick its push channel) from Build.MANUFACTURER and Build.DISPLAY.
 */
public class RomUtil {
    public static boolean isMiui() {
        return is("xiaomi");
    }

    public static boolean isEmui() {
        return is("huawei");
    }

    public static boolean isHarmonyOs() {
        return is("honor") || Build.DISPLAY.toLowerCase().contains("harmony");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }

    private static boolean is(String manufacturer) {
        // Calling equalsIgnoreCase on the literal means a null manufacturer gives false instead of
        // throwing.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
