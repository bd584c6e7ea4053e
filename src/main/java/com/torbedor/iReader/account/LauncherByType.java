package com.torbedor.iReader.account;

/**
 * Who opened the login screen; LoginActivity hands it back with its result.
 */
public enum LauncherByType {
    Unknow, Cloud, SwitchUser, ORDER
}
