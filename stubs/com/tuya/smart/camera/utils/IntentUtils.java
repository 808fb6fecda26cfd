// Stand-in for the Tuya camera SDK's intent helper: starts an activity with the bundle as its extras.
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
    /** A requestCode below 0 starts the activity without asking for a result. */
    public static void startActivity(Activity activity, Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
