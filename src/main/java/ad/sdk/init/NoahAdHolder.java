/*
 * Initializes the Noah SDK once with a fixed app key and a default GlobalConfig. It takes an
 * Application rather than a Context. It has no catch, so a failure propagates and leaves the flag
 * false.
 */
package ad.sdk.init;

import android.app.Application;

import com.noah.api.GlobalConfig;
import com.noah.api.NoahSdk;
import com.noah.api.NoahSdkConfig;
import com.torbedor.iReader.app.DeviceInfor;

public class NoahAdHolder {
    private static final String APP_KEY = "YOUR_NOAH_APP_KEY";

    private static boolean initialized = false;

    public static void init(Application application) {
        if (!initialized) {
            NoahSdkConfig noahSdkConfig = new NoahSdkConfig.Builder()
                    .setAppKey(APP_KEY)
                    .setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {
                        // Supplies the OAID through a callback, so DeviceInfor.getOaid() is read
                        // whenever the SDK asks rather than once at init.
                        @Override
                        public String getOAID() {
                            return DeviceInfor.getOaid();
                        }
                    })
                    .build();
            NoahSdk.init(application, noahSdkConfig, new GlobalConfig.Builder().build());
            initialized = true;
        }
    }
}
