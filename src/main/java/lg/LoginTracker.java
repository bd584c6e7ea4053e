package lg;

/**
 * Whether the login page is on screen.
 */
public class LoginTracker {

    private static boolean sLoginPageShowing;

    public static void setLoginPageShowing(boolean showing) {
        sLoginPageShowing = showing;
    }
}
