package com.melvelio.babymonitor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvelio.babymonitor.base.BaseApplication;

/**
 * Runtime permission checks and requests.
 */
public class Constants {

    public static boolean hasStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasRecordPermission() {
        return granted(BaseApplication.getContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * @param context    an Activity
     * @param deniedHint shown as a Toast when the user has refused the permission before
     * @return true when already granted; otherwise asks for it and returns false
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, String deniedHint) {
        if (granted(context, permission)) {
            return true;
        }
        Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(context, deniedHint, Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * From Android 10 the app writes only to its own external files folder, which needs no
     * permission (and the storage permission can no longer be granted from Android 13), so the
     * storage permission counts as granted there.
     */
    private static boolean granted(Context context, String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
