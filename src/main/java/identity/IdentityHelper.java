/*
 * Keeps the process-wide settings and callback that init stores, and starts the OAID work in the
 * main process unless the callback forbids it. Reporter forwards messages, errors and the
 * library-load switch to that callback. Until init sets one, Reporter does nothing and returns
 * false.
 */
package identity;

import android.content.Context;

import com.torbedor.iReader.app.identity.oaid.OAIDHelper;

/**
 * Starts the device identity work (the OAID) and reports through the app's callback.
 */
public class IdentityHelper {

    public interface Callback {
        boolean isNetworkDown();

        void reportMessage(String message);

        boolean isOaidForbidden();

        boolean hasOaid();

        void reportException(Throwable throwable);

        boolean hasDeviceId();
    }

    /**
     * What the identity code reports to; before init it reports nowhere.
     */
    public static class Reporter {
        public void report(String message) {
            if (sCallback != null) {
                sCallback.reportMessage(message);
            }
        }

        public void reportError(Throwable throwable) {
            if (sCallback != null) {
                sCallback.reportException(throwable);
            }
        }

        public boolean isLibraryLoadDisabled() {
            // False before init, so library loading is not blocked until a callback says so.
            return sCallback != null && sCallback.isOaidForbidden();
        }
    }

    private static final Reporter REPORTER = new Reporter();
    private static Context sContext;
    private static boolean sSdkLogEnabled;
    private static boolean sMainProcess;
    /**
     * Volatile so that Reporter calls on other threads see the callback init stored.
     */
    private static volatile Callback sCallback;

    public static void init(Context context, boolean sdkLogEnabled, boolean mainProcess, Callback callback) {
        sContext = context;
        sSdkLogEnabled = sdkLogEnabled;
        sMainProcess = mainProcess;
        sCallback = callback;
        // The callback is read only when mainProcess is true, because && stops at a false first
        // operand.
        if (mainProcess && !callback.isOaidForbidden()) {
            OAIDHelper.restoreSavedOaid();
            OAIDHelper.requestOaid(null);
        }
    }

    public static boolean isMainProcess() {
        return sMainProcess;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isSdkLogEnabled() {
        return sSdkLogEnabled;
    }

    public static Reporter getReporter() {
        return REPORTER;
    }
}
