package com.torbedor.iReader.plugin;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;

import io.sentry.Sentry;

public class PluginRely {

    public static void captureMessage(String message) {
        Sentry.captureMessage(message);
    }

    public static void captureException(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    public static boolean isLoginSuccess() {
        return !TextUtils.isEmpty(Account.getInstance().getUserName());
    }
}
