package com.torbedor.iReader.crashcollect;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

public class CrashHandler {

    /**
     * Reports a non-fatal crash and returns; nothing is thrown.
     */
    public static void throwCustomCrash(Throwable throwable) {
        LOG.E("CrashHandler", "custom crash", throwable);
        PluginRely.captureException(throwable);
    }
}
