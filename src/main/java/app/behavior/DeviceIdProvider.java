/*
 * Returns one random id per install: the first call creates it and stores it in the settings, and
 * later calls read back the stored copy.
 */
package app.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;

import java.util.UUID;

public class DeviceIdProvider {

    private static final String KEY_DEVICE_ID = "sp_key_device_id";

    /**
     * An app-scoped id, made once and kept in the settings.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = SPHelperTemp.getInstance().getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // A UUID with its four hyphens removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SPHelperTemp.getInstance().setString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
