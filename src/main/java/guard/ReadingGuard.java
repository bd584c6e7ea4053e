package guard;

/**
 * While locked, requests to open a book are dropped.
 */
public class ReadingGuard {

    private static volatile boolean sLocked = false;

    public static boolean isLocked() {
        return sLocked;
    }
}
