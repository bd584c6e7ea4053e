/*
 * Keeps the guide's done flag in SPHelperTemp under "has_show_guide". It reads false until
 * setShowGuide runs, and nothing here clears it.
 */
package com.torbedor.iReader.guide;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * Whether the first-run reading-preference guide is done.
 */
public class GuideUtil {

    private static final String KEY_SHOW_GUIDE = "has_show_guide";

    public static boolean hasShowGuide() {
        return SPHelperTemp.getInstance().getBoolean(KEY_SHOW_GUIDE, false);
    }

    public static void setShowGuide() {
        SPHelperTemp.getInstance().setBoolean(KEY_SHOW_GUIDE, true);
    }
}
