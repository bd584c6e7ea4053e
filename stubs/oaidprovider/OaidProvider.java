package oaidprovider;

import android.content.Context;

/**
 * Stand-in for reading the OAID straight from a phone maker's ID service (a device service this
 * build does not reach): every request fails, and the caller goes on to its retries.
 */
public class OaidProvider {

    public static void getOaid(Context context, OaidCallback callback) {
        callback.onFailure(new Exception("no vendor OAID service"));
    }
}
