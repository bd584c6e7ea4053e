package com.telrono.advlib.core;

import android.app.Activity;

/**
 * Stand-in for the ad library's wake-up screen logic (the ad library is not served).
 */
public interface IAwakenQuietlyActivityWrapper {
    void onCreate(Activity activity);
}
