package com.torbedor.iReader.account;

/**
 * One event of the one-click login SDK: its code and, for "600000", the token.
 */
public class QuickLoginBean {

    private final String code;
    private final String token;

    public QuickLoginBean(String code, String token) {
        this.code = code;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
