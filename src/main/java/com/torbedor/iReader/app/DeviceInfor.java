/*
 * Reads device facts from the platform: immersive support by API level, the navigation bar from
 * the system flag config_showNavigationBar, the OAID, ANDROID_ID and the package name.
 */
package com.torbedor.iReader.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.torbedor.iReader.app.identity.oaid.OAIDHelper;

import device.DeviceIdentity;

public class DeviceInfor {

    /**
     * No device is kept from loading the OAID library.
     */
    public static boolean forbidLoadOaid() {
        return false;
    }

    public static boolean isCanImmersive(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system lacks this resource, so the check below reports
        // no navigation bar instead of throwing Resources.NotFoundException.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static String getOaid() {
        return OAIDHelper.getOaid();
    }

    /**
     * ANDROID_ID, or "" when device information may not be read.
     */
    public static String getAndroidId() {
        // The gate runs first, so no secure setting is read while collection is not allowed.
        if (!DeviceIdentity.canCollectDeviceInfo()) {
            return "";
        }
        String id = Settings.Secure.getString(APP.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString may return null; callers always get a string.
        return id == null ? "" : id;
    }

    public static String getApkPackageName() {
        return APP.getAppContext().getPackageName();
    }
}
