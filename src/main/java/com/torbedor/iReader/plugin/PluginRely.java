package com.torbedor.iReader.plugin;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

import io.sentry.Sentry;

public class PluginRely {

    /**
     * Reports to Sentry, and to the log.
     */
    public static void captureMessage(String message) {
        LOG.I("PluginRely", message);
        Sentry.captureMessage(message);
    }

    public static void captureException(Throwable throwable) {
        LOG.E("PluginRely", "exception", throwable);
        Sentry.captureException(throwable);
    }

    public static boolean isLoginSuccess() {
        return !TextUtils.isEmpty(Account.getInstance().getUserName());
    }
}
