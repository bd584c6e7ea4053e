/*
 * Initializes Huawei's HiAd once, passing false and Log.INFO to initLog and enabling user info.
 * Any Throwable is caught without logging and leaves the flag false, so a later call retries.
 */
package ad.sdk.init;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;

public class HuaweiAdHolder {

    private static boolean initialized = false;

	public static void init(Context context) {
		try {
		    if (!initialized) {
                HiAd.getInstance(context).initLog(false, Log.INFO);
			    HiAd.getInstance(context).enableUserInfo(true);
                initialized = true;
		    }
        } catch (Throwable e) {
		}
	}
}
