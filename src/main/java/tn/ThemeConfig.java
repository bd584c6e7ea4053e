package tn;

import android.os.Build;

import com.torbedor.iReader.read.Config.ConfigMgr;

public class ThemeConfig {

    /**
     * The theme level; 0 is the default theme.
     */
    public static int level = 0;

    /**
     * A shade behind the status bar is needed where its icons cannot turn dark, and at night.
     */
    public static boolean hasStatusBarOverlay() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
    }

    public static int getStatusBarOverlayColor() {
        return 0x33000000;
    }
}
