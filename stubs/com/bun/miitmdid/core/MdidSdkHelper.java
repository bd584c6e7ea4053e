package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (not served). The SDK needs a licensed certificate, and none
 * ships: InitCert always fails, and InitSdk answers "certificate missing or invalid".
 */
public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20000;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return 1008616;
    }
}
