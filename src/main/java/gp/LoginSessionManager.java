package gp;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

/**
 * Work that follows a login; this build keeps no per-session data, so it only logs the session.
 */
public class LoginSessionManager {

    private static final LoginSessionManager INSTANCE = new LoginSessionManager();

    public static LoginSessionManager getInstance() {
        return INSTANCE;
    }

    public void onUserLogin() {
        LOG.I("LoginSession", "signed in as " + Account.getInstance().getUserName());
    }
}
