/*
 * Drives carrier one-click login through one shared instance. init binds the SDK helper to the
 * token listener. startLogin stores the Callback and asks the SDK for a token with a 5000 timeout.
 * Each token result is posted to the main looper before it reaches whichever Callback is current
 * at that moment. loginWithToken exchanges a token at "/account/quicklogin", signs in from the
 * answer, closes the SDK page and broadcasts the outcome. init must run before startLogin, or
 * startLogin reports onError.
 */
package mg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.QuickLoginBean;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import login.AccountRequest;

/**
 * One-click login through the carrier SDK. The events of its page reach the Callback on the main
 * thread; a token is exchanged at the account server and the outcome is broadcast as
 * "MSG_NOTIFIY_LOGIN_FINISH".
 */
public class QuickLoginManager {

    public interface Callback {
        /**
         * The SDK cannot run here.
         */
        void onError();

        void onResult(QuickLoginBean bean);
    }

    private static final QuickLoginManager INSTANCE = new QuickLoginManager();

    private PhoneNumberAuthHelper helper;
    private Callback callback;

    /**
     * The callback field is read only inside the posted Runnable, so a cancel that runs before the
     * post executes still drops the result; the code and token pass into QuickLoginBean unchanged.
     */
    private final TokenResultListener listener = new TokenResultListener() {
        @Override
        public void onTokenResult(final String code, final String token) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(new QuickLoginBean(code, token));
                    }
                }
            });
        }
    };

    public static QuickLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the helper with the same listener instead of using the field, so support can be
     * checked before init has run.
     */
    public boolean isSupported(Context context) {
        return PhoneNumberAuthHelper.getInstance(context, listener).checkEnvAvailable();
    }

    public void init(Context context) {
        helper = PhoneNumberAuthHelper.getInstance(context, listener);
    }

    /**
     * Opens the SDK's login page over the current activity.
     */
    public void startLogin(Callback callback) {
        this.callback = callback;
        // A missing init, no current activity or an unusable environment each end in onError
        // without asking the SDK for a token.
        if (helper == null || APP.getCurrActivity() == null || !helper.checkEnvAvailable()) {
            callback.onError();
            return;
        }
        helper.getLoginToken(APP.getCurrActivity(), 5000);
    }

    /**
     * Closes the SDK's page and stops reporting its events.
     */
    public void cancel() {
        callback = null;
        if (helper != null) {
            helper.quitLoginPage();
        }
    }

    /**
     * After release, startLogin reports onError until init runs again, and loginWithToken no
     * longer closes the SDK page.
     */
    public void release() {
        cancel();
        helper = null;
    }

    public void loginWithToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        AccountRequest.post("/account/quicklogin", params, new AccountRequest.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                // The page is closed and the broadcast sent on failure as well, with EXTRA_SUCCESS
                // false, so listeners learn that every exchange ended.
                boolean success = AccountRequest.signIn(answer);
                if (!success) {
                    APP.showToast(AccountRequest.message(answer));
                }
                if (helper != null) {
                    helper.quitLoginPage();
                }
                ActionManager.sendBroadcast(new Intent(LoginBroadReceiver.ACTION_LOGIN_FINISH)
                        .putExtra(LoginBroadReceiver.EXTRA_SUCCESS, success));
            }
        });
    }
}
