package com.torbedor.iReader.account.Login.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "MSG_NOTIFIY_LOGIN_FINISH" (extra "success") and hands it to the login screen.
 */
public class LoginBroadReceiver extends BroadcastReceiver {

    public static final String ACTION_LOGIN_FINISH = "MSG_NOTIFIY_LOGIN_FINISH";
    public static final String EXTRA_SUCCESS = "success";

    public interface Callback {
        /**
         * A login ended where the screen could be told directly.
         */
        void onFinish(boolean isSuccess);

        /**
         * A login ended elsewhere and was broadcast.
         */
        void onBroadcastFinish(boolean isSuccess);
    }

    private final Callback callback;

    public LoginBroadReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_LOGIN_FINISH.equals(intent.getAction())) {
            callback.onBroadcastFinish(intent.getBooleanExtra(EXTRA_SUCCESS, false));
        }
    }

    /**
     * Keeps lower-priority receivers from the broadcast; only an ordered broadcast can be aborted.
     */
    public void abortBroadcastImp() {
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
