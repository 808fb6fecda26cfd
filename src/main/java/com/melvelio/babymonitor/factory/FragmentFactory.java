/*
 * Caches fragments by class, so repeated requests for one page return the same instance instead of
 * a new one each time.
 */
package com.melvelio.babymonitor.factory;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes fragments through their public no-arg constructor and keeps one instance per class.
 */
public class FragmentFactory {
    private final Map<Class<?>, Fragment> mFragments = new HashMap<>();

    public <T extends Fragment> T createFragment(Class<T> cls) {
        Fragment fragment = mFragments.get(cls);
        if (fragment == null) {
            try {
                // A class without a public no-arg constructor fails here; the error is rethrown as
                // IllegalStateException and nothing is cached.
                fragment = cls.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + cls.getName(), e);
            }
            mFragments.put(cls, fragment);
        }
        return cls.cast(fragment);
    }
}
