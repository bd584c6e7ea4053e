package app.broadcast;

import android.text.TextUtils;

import app.toast.DigestUtil;

public class HashUtil {

    /**
     * A one-way hash of a device identifier; null and "" give "".
     */
    public static String hash(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return DigestUtil.digest(value);
        } catch (Exception e) {
            return "";
        }
    }
}
