/*
 * Fixed build constants; getChannelId returns CHANNEL_ID, and URL.appendURLParam adds the platform
 * and version to requests.
 */
package com.torbedor.iReader.app;

public class Device {

    public static final String CHANNEL_ID = "0";

    public static final String APP_UPDATE_VERSION = "76124";

    public static final String APP_PLATFORM = "android";

    /**
     * The channel id.
     */
    public static String getChannelId() {
        return CHANNEL_ID;
    }
}
