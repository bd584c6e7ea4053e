package com.telrono.advlib.common;

import android.app.Activity;

import com.telrono.advlib.core.IAwakenQuietlyActivityWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad library's service registry (the ad library is not served): services by
 * interface. Its own wake-up wrapper is registered; it does the wake-up silently, ending the
 * screen at once.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> mServices = new HashMap<>();

    private ServiceManager() {
        mServices.put(IAwakenQuietlyActivityWrapper.class, new IAwakenQuietlyActivityWrapper() {
            @Override
            public void onCreate(Activity activity) {
                activity.finish();
            }
        });
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> type, Object... args) {
        return (T) mServices.get(type);
    }
}
