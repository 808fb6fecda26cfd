package com.melvelio.babymonitor.http;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Sets up Fresco image loading once at application start.
 */
public class FrescoManager {
    public static void initFresco(Context context) {
        Fresco.initialize(context);
    }
}
