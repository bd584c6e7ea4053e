package com.torbedor.iReader.account;

/**
 * How the form logs in: phone and code, or phone and password.
 */
public enum LoginType {
    PCODE, PASSWORD
}
