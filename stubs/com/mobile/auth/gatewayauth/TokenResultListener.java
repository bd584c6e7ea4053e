package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-click login SDK's listener: each event of the login page.
 */
public interface TokenResultListener {
    /**
     * token is set only for code "600000".
     */
    void onTokenResult(String code, String token);
}
