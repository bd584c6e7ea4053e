package com.tencent.mm.opensdk.openapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

/**
 * Stand-in for the WeChat login SDK: a plain dialog asks the user to allow the sign-in, and the
 * auth code it hands back carries the WeChat user (the "qbfree.wechat" system property, default
 * "wx_reader") for the account server to read.
 */
public class WXAuth {

    public interface Callback {
        /**
         * code is null when the user refused.
         */
        void onAuth(String code);
    }

    public static void sendAuth(Context activity, final Callback callback) {
        final String user = System.getProperty("qbfree.wechat", "wx_reader");
        new AlertDialog.Builder(activity)
                .setTitle("微信登录")
                .setMessage("允许使用微信账号 " + user + " 登录？")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAuth(Base64.encodeToString(user.getBytes(), Base64.NO_WRAP));
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAuth(null);
                    }
                })
                .show();
    }
}
