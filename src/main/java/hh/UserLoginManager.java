package hh;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.tools.LOG;

/**
 * Told when a login changed the account; this build holds no user-bound data to reload, so it
 * only logs the change.
 */
public class UserLoginManager {

    private static final UserLoginManager INSTANCE = new UserLoginManager();

    public static UserLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * launcherBy may be null when the login screen was opened without extras.
     */
    public void onAccountChanged(LauncherByType launcherBy) {
        LOG.I("UserLogin", "account " + Account.getInstance().getUserName() + " from " + launcherBy);
    }
}
