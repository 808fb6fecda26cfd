// Stand-in for the Tuya SDK's wrapper: registers services. The stand-in has no router and no lazy
// services, so the not-found listeners given to init are never called.
package com.tuya.smart.wrapper.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;

public class TuyaWrapper {
    public interface RouteListener {
        void onRouterNotFound(Context context, Route router);
    }

    public interface ServiceListener {
        void onServiceNotFound(String serviceName);
    }

    // A route nobody handles: its target and parameters.
    public static class Route {
        public String target;
        public Bundle params = new Bundle();
    }

    public static void init(Application application, RouteListener route, ServiceListener service) {
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        MicroServiceManager.getInstance().registerService(clazz.getName(), service);
    }
}
