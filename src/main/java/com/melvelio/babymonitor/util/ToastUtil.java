/*
 * Shows hint toasts through HintToast on a BaseActivity and keeps the latest one in a static field
 * so closeToast can cancel it. The string-resource overloads resolve the text and delegate, with
 * the shortest one passing a duration of -1.
 */
package com.melvelio.babymonitor.util;

import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.widget.HintToast;

public class ToastUtil {

    /**
     * Each showToast overwrites this reference, so closeToast cancels only the toast made last.
     */
    private static HintToast lastTast;

    public static void showToast(BaseActivity context, int strId) {
        showToast(context, context.getString(strId), -1);
    }

    public static void showToast(BaseActivity context, int strId, int duration) {
        showToast(context, context.getString(strId), duration);
    }

    public static void showToast(BaseActivity context, int strId, int duration, boolean isAutoDir) {
        showToast(context, context.getString(strId), duration, isAutoDir);
    }

    public static void showToast(BaseActivity context, String str, int duration) {
        lastTast = HintToast.makeToast(context, str, duration);
    }

    public static void showToast(BaseActivity context, String str, int duration, boolean isAutoDir) {
        lastTast = HintToast.makeToast(context, str, duration, isAutoDir);
    }

    public static void closeToast() {
        // Calling closeToast before any toast, or twice in a row, does nothing, because the field
        // is cleared after cancel.
        if (null == lastTast) {
            return;
        }
        lastTast.cancel();
        lastTast = null;
    }
}
