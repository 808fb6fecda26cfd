/*
 * Builds every Intent through the one private helper, which attaches a Bundle under "bundleParms"
 * only when one is given. Receiving screens read it back with getBundleExtra("bundleParms"), as
 * MediaGroupPresenter does. Five of the public methods are alternate names that forward to
 * startActivityForParms, startActivityforResult or the four-argument
 * startActivityforResultAndParms, so the behaviour lives in a few places.
 */
package com.melvelio.babymonitor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens. A Bundle always travels as the extra "bundleParms".
 */
public class IntentUtils {
    private static final String BUNDLE_KEY = "bundleParms";

    private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle adds no extra, so the receiving screen gets null from getBundleExtra.
        if (bundle != null) {
            intent.putExtra(BUNDLE_KEY, bundle);
        }
        return intent;
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls, null));
    }

    public static void startActivityForParms(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(intent(context, cls, bundle));
    }

    public static void startActivityForParams(Context context, Class<?> cls, Bundle bundle) {
        startActivityForParms(context, cls, bundle);
    }

    public static void startActivityforResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, null), requestCode);
    }

    /**
     * Sends no bundle; it behaves the same as startActivityforResult.
     */
    public static void startActivityForResultAndParams(Activity activity, Class<?> cls, int requestCode) {
        startActivityforResult(activity, cls, requestCode);
    }

    /**
     * Sends no bundle either; use the four-argument form to pass one.
     */
    public static void startActivityforResultAndParms(Activity activity, Class<?> cls, int requestCode) {
        startActivityforResult(activity, cls, requestCode);
    }

    public static void startActivityforResultAndParms(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    /**
     * Starts from the given activity; it behaves the same as the four-argument
     * startActivityforResultAndParms.
     */
    public static void starFragmentToActivityForResultAndParams(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startActivityforResultAndParms(activity, cls, requestCode, bundle);
    }

    /**
     * Behaves the same as the method above.
     */
    public static void starFragemntTotActivityforResultAndParms(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startActivityforResultAndParms(activity, cls, requestCode, bundle);
    }

    /**
     * Brings an existing instance of cls to the top, finishing every screen above it.
     */
    public static void starToClearTopActivity(Context context, Class<?> cls) {
        Intent intent = intent(context, cls, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
