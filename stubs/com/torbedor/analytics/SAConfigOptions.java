package com.torbedor.analytics;

/**
 * Part of the stand-in for the analytics SDK (see SensorsDataAPI): its settings.
 */
public class SAConfigOptions {

    /** Auto-tracked event types: bit 1 app start, bit 2 app end. */
    public static final int APP_START = 1;
    public static final int APP_END = 2;

    final String serverUrl;
    int autoTrackEventType;
    boolean logEnabled;
    boolean collectAndroidId;
    int flushBulkSize = 100;
    String androidId;
    int flushInterval = 15 * 1000;
    long maxCacheSize = 32 * 1024 * 1024L;
    boolean trackScreenOrientation;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * No web pages report through this stand-in, so there is no bridge to enable.
     */
    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions enableCollectAndroidId(boolean enable) {
        collectAndroidId = enable;
        return this;
    }

    public SAConfigOptions setFlushBulkSize(int size) {
        flushBulkSize = Math.max(1, size);
        return this;
    }

    public SAConfigOptions setCurrentAndroid(String id) {
        androidId = id;
        return this;
    }

    public SAConfigOptions setFlushInterval(int millis) {
        flushInterval = Math.max(1000, millis);
        return this;
    }

    public SAConfigOptions setMaxCacheSize(long bytes) {
        maxCacheSize = bytes;
        return this;
    }

    public SAConfigOptions enableTrackScreenOrientation(boolean enable) {
        trackScreenOrientation = enable;
        return this;
    }
}
