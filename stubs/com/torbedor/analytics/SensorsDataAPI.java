package com.torbedor.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the analytics SDK that the app ships under com.torbedor.analytics (not served): a
 * small working replacement. Each event gets the super properties, then the dynamic ones, then
 * its own; records wait in a queue and are POSTed as one JSON array to the collector URL when
 * the queue reaches the bulk size, on the flush interval, or on flush and flushSync.
 */
public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options = new SAConfigOptions(null);
    private Context context;
    private final JSONObject superProperties = new JSONObject();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;
    /**
     * Records are held only in memory, so any not yet sent are lost when the process ends, while
     * the SDK keeps them in a local database.
     */
    private final LinkedList<String> queue = new LinkedList<>();
    private long queueBytes;
    private boolean networkEnabled = true;
    /**
     * A new random ID is made in each process here, while the SDK keeps the anonymous ID across
     * launches.
     */
    private String anonymousId = UUID.randomUUID().toString();
    private String loginId;
    private ScheduledExecutorService executor;
    private int startedActivities;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.start(context.getApplicationContext(), options);
    }

    private synchronized void start(Context appContext, SAConfigOptions options) {
        this.context = appContext;
        this.options = options;
        if (options.collectAndroidId && !TextUtils.isEmpty(options.androidId)) {
            anonymousId = options.androidId;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    flushSync();
                }
            }, options.flushInterval, options.flushInterval, TimeUnit.MILLISECONDS);
            if (options.autoTrackEventType != 0 && appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(new AppStartEndTracker());
            }
        }
    }

    public synchronized void enableNetworkRequest(boolean enable) {
        networkEnabled = enable;
    }

    /**
     * Super properties live only in memory here, while the SDK stores them so they still apply
     * after a restart.
     */
    public synchronized void registerSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public synchronized void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        dynamicSuperProperties = properties;
    }

    /**
     * Only the ID is kept, in memory, while the SDK also records a $SignUp event and keeps the
     * login ID across launches.
     */
    public synchronized void login(String id) {
        loginId = id;
    }

    /**
     * Each call records another $AppInstall here, while the SDK records it only on the first call
     * for an installation.
     */
    public void trackAppInstall(JSONObject properties) {
        track("$AppInstall", properties);
    }

    public void track(String event, JSONObject properties) {
        JSONObject merged = new JSONObject();
        synchronized (this) {
            merge(merged, superProperties);
        }
        SensorsDataDynamicSuperProperties dynamic = dynamicSuperProperties;
        if (dynamic != null) {
            merge(merged, dynamic.getDynamicSuperProperties());
        }
        merge(merged, properties);
        try {
            if (options.trackScreenOrientation && context != null) {
                boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                merged.put("$screen_orientation", landscape ? "landscape" : "portrait");
            }
            enqueue(record("track", merged).put("event", event));
        } catch (JSONException e) {
            Log.e(TAG, "track " + event, e);
        }
    }

    public void profileSet(JSONObject properties) {
        try {
            enqueue(record("profile_set", properties == null ? new JSONObject() : properties));
        } catch (JSONException e) {
            Log.e(TAG, "profileSet", e);
        }
    }

    /**
     * Sends the queue on the SDK's thread.
     */
    public void flush() {
        ScheduledExecutorService service = executor;
        if (service == null) {
            return;
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                flushSync();
            }
        });
    }

    /**
     * Sends the queue on the calling thread. Records leave the queue only once the collector
     * answered 2xx.
     */
    public void flushSync() {
        List<String> batch;
        String url;
        synchronized (this) {
            url = options.serverUrl;
            if (!networkEnabled || TextUtils.isEmpty(url) || queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
        }
        // The batch goes out as a plain JSON array, while the SDK compresses and encodes it into
        // form data instead.
        StringBuilder body = new StringBuilder("[");
        for (int i = 0; i < batch.size(); i++) {
            body.append(i == 0 ? "" : ",").append(batch.get(i));
        }
        body.append(']');
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                Log.w(TAG, "collector answered " + status);
                return;
            }
            synchronized (this) {
                for (String sent : batch) {
                    if (queue.remove(sent)) {
                        queueBytes -= sent.length();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "flush failed: " + e);
        }
    }

    private synchronized JSONObject record(String type, JSONObject properties) throws JSONException {
        JSONObject record = new JSONObject()
                .put("type", type)
                .put("time", System.currentTimeMillis())
                .put("distinct_id", loginId != null ? loginId : anonymousId)
                .put("anonymous_id", anonymousId)
                .put("properties", properties);
        if (loginId != null) {
            record.put("login_id", loginId);
        }
        return record;
    }

    private void enqueue(JSONObject record) {
        String text = record.toString();
        boolean full;
        synchronized (this) {
            if (options.logEnabled) {
                Log.i(TAG, text);
            }
            queue.add(text);
            queueBytes += text.length();
            // The oldest records go first once the cache is over its size.
            while (queueBytes > options.maxCacheSize && queue.size() > 1) {
                queueBytes -= queue.removeFirst().length();
            }
            full = queue.size() >= options.flushBulkSize;
        }
        if (full) {
            flush();
        }
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                Log.e(TAG, "property " + key, e);
            }
        }
    }

    /**
     * $AppStart when the first activity starts, $AppEnd when the last one stops.
     */
    private class AppStartEndTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0 && (options.autoTrackEventType & SAConfigOptions.APP_START) != 0) {
                track("$AppStart", null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0 && (options.autoTrackEventType & SAConfigOptions.APP_END) != 0) {
                track("$AppEnd", null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
