/*
 * Thin static forwarders to android.util.Log. The lowercase e variants log under the fixed tag
 * "LOG".
 */
package com.torbedor.iReader.tools;

import android.util.Log;

/**
 * android.util.Log wrappers; a null message is logged as "null" instead of throwing.
 */
public class LOG {

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * With only a throwable, its toString becomes the message, and the stack trace follows.
     */
    public static void e(Throwable e) {
        Log.e("LOG", String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e("LOG", String.valueOf(msg), e);
    }
}
