package com.melvelio.babymonitor.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Global list of the live screens: each one is added on create and dropped when destroyed.
 */
public class Constant {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Application sApplication;

    public static void attachActivity(Activity activity) {
        // The callbacks are registered once per application (a new one starts with an empty list).
        if (activity.getApplication() != sApplication) {
            sApplication = activity.getApplication();
            sApplication.registerActivityLifecycleCallbacks(new DetachCallbacks());
            sActivities.clear();
        }
        sActivities.add(activity);
    }

    private static class DetachCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivities.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
