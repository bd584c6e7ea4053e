package com.torbedor.iReader.account;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The signed-in account, kept in the settings.
 */
public class Account {

    private static final Account INSTANCE = new Account();

    public static Account getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return SPHelperTemp.getInstance().getString("account_user_name", "");
    }

    public String getDeviceId() {
        return SPHelperTemp.getInstance().getString("account_device_id", "");
    }
}
