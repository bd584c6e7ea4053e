package com.torbedor.iReader.account;

/**
 * Which page the login screen opens on.
 */
public enum LauncherForType {
    LOGIN, CHANGE_PWD, SECURITY_VERIFY, BIND_PHONE
}
