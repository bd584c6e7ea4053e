package com.torbedor.iReader.crashcollect;

import com.torbedor.iReader.plugin.PluginRely;

public class CrashHandler {

    /**
     * Reports a non-fatal crash and returns; nothing is thrown.
     */
    public static void throwCustomCrash(Throwable throwable) {
        PluginRely.captureException(throwable);
    }
}
