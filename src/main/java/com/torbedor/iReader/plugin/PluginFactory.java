/*
 * Builds implicit intents for plugin screens and hands them to ActivityLauncher to start.
 */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;

import launcher.ActivityLauncher;

/**
 * Opens the plugins' screens.
 */
public class PluginFactory {

    public static final String ACTION_SEARCH = "com.syhzx.qbFree.action.SEARCH";

    /**
     * Opens the search page with the keyword filled in.
     */
    public static void launchSearchPlugin(Activity activity, String keyword, int from, String extra) {
        // setPackage limits the ACTION_SEARCH intent to this app's own package, so no other app's
        // activity can answer it; keyword, from and extra go along as extras.
        Intent intent = new Intent(ACTION_SEARCH)
                .setPackage(APP.getAppContext().getPackageName())
                .putExtra("keyword", keyword)
                .putExtra("from", from)
                .putExtra("extra", extra);
        ActivityLauncher.startActivity(activity, intent);
    }
}
