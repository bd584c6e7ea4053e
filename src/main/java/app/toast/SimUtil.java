package app.toast;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torbedor.iReader.tools.LOG;

public class SimUtil {

    /**
     * The SIM's own number, or null when there is none or the phone permission is missing.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            LOG.e(e);
            return null;
        }
    }
}
