package com.mobile.auth.gatewayauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Stand-in for the carrier one-click login SDK. The SIM number is the "qbfree.sim" system property;
 * the login page is a plain dialog; the token carries the number for the account server to read.
 * Codes: 600001 page shown, 600000 token, 600011 no token (no network), 700000 back, 700001 other
 * login method.
 */
public class PhoneNumberAuthHelper {

    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();

    private TokenResultListener listener;
    private Context context;
    private AlertDialog page;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.listener = listener;
        return INSTANCE;
    }

    /**
     * Whether there is a SIM whose number the carrier can tell.
     */
    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(System.getProperty("qbfree.sim"));
    }

    /**
     * Shows the login page over the given activity.
     */
    public void getLoginToken(Context activity, int timeoutMs) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final String number = System.getProperty("qbfree.sim");
        if (TextUtils.isEmpty(number) || network == null || !network.isConnected()) {
            report("600011", null);
            return;
        }
        String masked = number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number;
        page = new AlertDialog.Builder(activity)
                .setTitle("本机号码一键登录")
                .setMessage(masked)
                .setPositiveButton("一键登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report("600000", Base64.encodeToString(number.getBytes(), Base64.NO_WRAP));
                    }
                })
                .setNeutralButton("其他登录方式", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report("700001", null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        report("700000", null);
                    }
                })
                .show();
        report("600001", null);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private void report(String code, String token) {
        if (listener != null) {
            listener.onTokenResult(code, token);
        }
    }
}
