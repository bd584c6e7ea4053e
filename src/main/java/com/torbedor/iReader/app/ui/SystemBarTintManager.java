package com.torbedor.iReader.app.ui;

import android.app.Activity;

/**
 * The app's name for the SystemBarTint library's tint manager.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
