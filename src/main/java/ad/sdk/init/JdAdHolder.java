/*
 * Initializes the JD ad SDK once with a fixed app id, logging turned off, and a privacy controller
 * that decides which device data the SDK may use. There is no catch, so an exception from
 * JADYunSdk.init reaches the caller and leaves the flag false.
 */
package ad.sdk.init;

import android.Manifest;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;
import com.torbedor.iReader.app.identity.oaid.OAIDHelper;
import device.DeviceIdentifiers;
import permission.PermissionChecker;

public class JdAdHolder {
    private static final String APP_ID = "YOUR_JD_APP_ID";

    private static boolean initialized = false;

    public static void init(Context context) {
        if (!initialized) {
            JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                    .setAppId(APP_ID)
                    .setEnableLog(false)
                    .setPrivateController(createPrivateController())
                    .build());
            initialized = true;
        }
    }

    /**
     * Location is always refused and answered with an empty JADLocation. Phone state depends on
     * the READ_PHONE_STATE permission. IP use is allowed, but the IP returned is empty. IMEI and
     * OAID are fetched from DeviceIdentifiers and OAIDHelper each time the SDK asks.
     */
    private static JADPrivateController createPrivateController() {
        return new JADPrivateController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public JADLocation getLocation() {
                return new JADLocation();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE);
            }

            @Override
            public String getImei() {
                return DeviceIdentifiers.getImei();
            }

            @Override
            public String getIP() {
                return "";
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }

            @Override
            public String getOaid() {
                return OAIDHelper.getOaid();
            }
        };
    }
}
