/*
 * Sends a message to the error log under the given tag; the message comes first.
 */
package log;

import com.torbedor.iReader.tools.LOG;

public class LogHelper {

    public static final String SEPARATOR = "\n";

    public static void report(String message, String tag) {
        LOG.E(tag, message);
    }
}
