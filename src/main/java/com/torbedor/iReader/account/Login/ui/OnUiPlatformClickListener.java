package com.torbedor.iReader.account.Login.ui;

/**
 * Third-party sign-in entries of the login form.
 */
public interface OnUiPlatformClickListener {

    enum Platform {
        weixin, qq, sina
    }
}
