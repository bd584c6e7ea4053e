/*
 * Reads and writes the signed-in user's fields as strings in the shared settings. Nothing is
 * cached, so each getter reflects the last write, and an unset field reads as "".
 */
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

    /**
     * Stores the account a login or registration returned; the first argument is unused here.
     */
    public void updateAccount(Object from, String userName, String regType, String nick, String userToken,
                              String phone, String zyeid) {
        // Each field is written with its own apply. A null argument removes that key, and it then
        // reads back as "".
        SPHelperTemp sp = SPHelperTemp.getInstance();
        sp.setString("account_user_name", userName);
        sp.setString("account_reg_type", regType);
        sp.setString("account_nick", nick);
        sp.setString("account_user_token", userToken);
        sp.setString("account_phone", phone);
        sp.setString("account_zyeid", zyeid);
    }
}
