/*
 * Reaches resources through the application context so callers need no Context, and debounces
 * clicks process-wide. The nested enum gives one main-thread Handler, one Gson and one cached
 * thread pool, built on first use of INSTANCE and shared by all callers.
 */
package com.melvelio.babymonitor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.melvelio.babymonitor.base.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resource lookups through the application context, a click guard, and shared main-thread
 * handler, Gson and thread pool.
 */
public class UiUtil {
    private static final long CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first call always passes.
     */
    private static long sLastClickTime;

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    public static float getDimension(int dimenRes) {
        return BaseApplication.getContext().getResources().getDimension(dimenRes);
    }

    public static int dpToPx(int dp) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 5 dp at density 2.75 is 13.75, plus 0.5 is
        // 14.25, so 14 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return true when the click may go ahead, false for a repeat within CLICK_INTERVAL ms
     */
    public static synchronized boolean doubleClick() {
        long now = System.currentTimeMillis();
        // A blocked call leaves the timestamp alone, so the window runs from the last accepted
        // click: calls at t, t+300 and t+600 ms pass, block, pass.
        if (now - sLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public enum Singleton {
        INSTANCE;

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Gson mGson = new Gson();
        private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

        public Handler getHandler() {
            return mHandler;
        }

        public Gson getGson() {
            return mGson;
        }

        public ExecutorService getThreadPoolExecutor() {
            return mThreadPool;
        }
    }
}
