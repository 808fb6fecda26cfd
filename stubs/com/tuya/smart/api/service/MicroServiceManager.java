// Stand-in for the Tuya SDK's service registry: the services registered through TuyaWrapper.registerService.
package com.tuya.smart.api.service;

import java.util.HashMap;
import java.util.Map;

public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String className, Object service) {
        services.put(className, service);
    }

    // The service registered for that interface class name, or null.
    public Object findServiceByInterface(String className) {
        return services.get(className);
    }
}
