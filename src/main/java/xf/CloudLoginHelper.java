package xf;

import android.app.Activity;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

/**
 * The cloud bookshelf's login: the bookshelf is not in this build, so it only logs the hand-over.
 */
public class CloudLoginHelper {

    public static void handleCloudLogin(Activity activity) {
        LOG.I("CloudLogin", "cloud login done for " + Account.getInstance().getUserName());
    }
}
