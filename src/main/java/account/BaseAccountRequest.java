package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;

import java.util.HashMap;

import app.behavior.DeviceIdProvider;

/**
 * The account and device parameters every account request carries.
 */
public class BaseAccountRequest {

    /**
     * Puts user_name, device_id, channel_id and version_id into the map where it has none yet.
     */
    public static void addBaseParams(HashMap<String, String> params) {
        putIfAbsent(params, "user_name", Account.getInstance().getUserName());
        putIfAbsent(params, "device_id", DeviceIdProvider.getDeviceId(APP.getAppContext()));
        putIfAbsent(params, "channel_id", Device.CHANNEL_ID);
        putIfAbsent(params, "version_id", Device.APP_UPDATE_VERSION);
    }

    private static void putIfAbsent(HashMap<String, String> params, String key, String value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
