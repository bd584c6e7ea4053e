/*
 * Writes identity-module messages to the app log under the tag "Identity".
 */
package identity;

import com.torbedor.iReader.tools.LOG;

public class IdentityLog {

    public static void log(String message) {
        LOG.I("Identity", message);
    }
}
