/*
 * installAssetPluginOnThread lists the assets under "plugins" on a worker thread and calls
 * installAssetPlugin for each name. That method copies the asset byte for byte into
 * filesDir/plugins and overwrites a file of the same name. It is synchronized, so two copies
 * through it never overlap.
 */
package com.torbedor.iReader.plugin;

import android.content.Context;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plugins ship in the assets folder "plugins" and are installed by copying them into the app's
 * files folder "plugins".
 */
public class PluginManager {

    private static final String PLUGIN_DIR = "plugins";

    public static void installAssetPluginOnThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] names = APP.getAppContext().getAssets().list(PLUGIN_DIR);
                    // When the list is null the loop is skipped and nothing is installed.
                    if (names != null) {
                        for (String name : names) {
                            installAssetPlugin(name);
                        }
                    }
                } catch (Exception e) {
                    // A failure while listing assets ends the whole pass; a failure copying one
                    // plugin is caught inside installAssetPlugin, and the rest go on.
                    LOG.e("installAssetPluginOnThread", e);
                }
            }
        }, "PluginInstall").start();
    }

    /**
     * A missing asset is logged and skipped.
     */
    public static synchronized void installAssetPlugin(String name) {
        Context context = APP.getAppContext();
        File dir = new File(context.getFilesDir(), PLUGIN_DIR);
        try (InputStream in = context.getAssets().open(PLUGIN_DIR + "/" + name)) {
            // mkdirs runs only after the asset opened, so a missing asset creates no folder.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            LOG.E("PluginManager", "install " + name + ": " + e);
        }
    }
}
