package com.melvelio.babymonitor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds and shows plain dialogs around an inflated view.
 */
public class DialogUtils {
    // The last dialog made by createDialogFour, closed by autoCloseDialog.
    private static Dialog sLastDialog;

    public interface DialogListener {
        void dialogDismissListener();
    }

    public static View inflateView(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Shown dialog 4/5 as wide as the shorter screen side, so it looks the same in landscape.
     */
    public static Dialog createDialogH(View view) {
        return createDialogH(view.getContext(), view);
    }

    public static Dialog createDialogH(Context context, View view) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return show(context, view, Math.min(dm.widthPixels, dm.heightPixels) * 4 / 5);
    }

    /**
     * Shown dialog four fifths of the screen width.
     */
    public static Dialog createDialogFour(View view) {
        Context context = view.getContext();
        sLastDialog = show(context, view, context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return sLastDialog;
    }

    /**
     * Dismisses the last createDialogFour dialog after delayMs, then calls the listener.
     */
    public static void autoCloseDialog(int delayMs, DialogListener listener) {
        Dialog dialog = sLastDialog;
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> {
            dialog.dismiss();
            listener.dialogDismissListener();
        }, delayMs);
    }

    private static Dialog show(Context context, View view, int width) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The layout draws its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
