/*
 * Reads the IMEI of SIM slot 0 (getImei) or slot 1 (getImeiV2) through TelephonyManager. Both go
 * through one private method, which returns "" when any of these rule it out: the API level, the
 * device-info consent, the permission, a null answer or an exception.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torbedor.iReader.app.APP;

import device.DeviceIdentity;

public class DeviceIdentifiers {

    public static String getImei() {
        return getImei(0);
    }

    public static String getImeiV2() {
        return getImei(1);
    }

    /**
     * "" without consent or the phone-state permission, and from Android 10 on, where apps may
     * not read it.
     */
    @SuppressLint("MissingPermission")
    private static String getImei(int slot) {
        Context context = APP.getAppContext();
        // TelephonyManager.getImei(int) exists only from Android 8, so lower levels also take the
        // empty branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !DeviceIdentity.canCollectDeviceInfo()
                || context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
            // The slot may have no IMEI, so a null answer is turned into "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
