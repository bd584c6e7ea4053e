package com.torbedor.iReader.free;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The app's mode, kept in the settings: free (books paid for by ads, the default) or paid.
 */
public class FreeControl {

    public static final String KEY_MODE = "free_mode";
    public static final int MODE_PAID = 0;
    public static final int MODE_FREE = 1;

    private static final FreeControl INSTANCE = new FreeControl();

    public static FreeControl getInstance() {
        return INSTANCE;
    }

    public int getCurrentMode() {
        return SPHelperTemp.getInstance().getInt(KEY_MODE, MODE_FREE);
    }

    public boolean isCurrentFreeMode() {
        return getCurrentMode() == MODE_FREE;
    }
}
