/*
 * init stores a context that getAppContext returns later. The event methods send a named event to
 * SensorsTracker, with an empty JSON object or one built from the given string map.
 */
package com.torbedor.iReader.Platform.Collection.behavior;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import app.analytics.SensorsTracker;

/**
 * Behaviour events, sent through the analytics tracker.
 */
public class BEvent {

    /**
     * Stays null until init is called.
     */
    private static Context mAppContext;

    public static void init(Context context) {
        mAppContext = context;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static void event(String name) {
        SensorsTracker.track(name, new JSONObject());
    }

    public static void event(String name, Map<String, String> values) {
        // Each map entry becomes a string property of the event's JSON.
        SensorsTracker.track(name, new JSONObject(values));
    }
}
