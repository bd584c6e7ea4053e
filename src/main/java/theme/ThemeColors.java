package theme;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.app.APP;

public class ThemeColors {

    /**
     * The theme's status bar colour; 0 is unset.
     */
    public static int statusBarColor = 0;

    public static int getReadStatusBarColor() {
        return APP.getAppContext().getResources().getColor(R.color.read_menu_bg);
    }
}
