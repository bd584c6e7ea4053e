package device;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.identity.oaid.OAIDHelper;

import app.behavior.DeviceIdProvider;

import mg.QuickLoginManager;

/**
 * Which device identifiers the app holds and may read.
 */
public class DeviceIdentity {

    public static boolean hasOaid() {
        return OAIDHelper.isValidOaid(OAIDHelper.getOaid());
    }

    public static boolean hasDeviceId() {
        return !TextUtils.isEmpty(DeviceIdProvider.getDeviceId(APP.getAppContext()));
    }

    /**
     * The privacy gate for device identifiers; no consent step is in this build, so it is open.
     */
    public static boolean canCollectDeviceInfo() {
        return true;
    }

    /**
     * Whether one-click login can run: the carrier SDK finds a SIM number.
     */
    public static boolean isQuickLoginSupported() {
        return QuickLoginManager.getInstance().isSupported(APP.getAppContext());
    }
}
