/*
 * Runs the login form. The constructor reads the page purpose and phone from the fragment's
 * arguments once, and onViewCreated shows the matching view. The public methods post to account
 * endpoints through AccountRequest and report back by toast, by the fragment or by the
 * login-finish broadcast. Password and WeChat logins share loginCallback, which broadcasts only on
 * success. A successful code request starts a countdown on the main-looper handler that ends once
 * it reaches zero or the view detaches. The link and dialog helpers go through the fragment, so
 * they need an attached view.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.opensdk.openapi.WXAuth;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherForType;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.Login.ui.OnUiPlatformClickListener;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.fragment.base.BasePresenter;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import login.AccountRequest;

/**
 * The login form's logic. The fragment's "LauncherFor" argument picks the page; logins, code
 * requests and the password change go to the account server. A login ends with the
 * "MSG_NOTIFIY_LOGIN_FINISH" broadcast, which closes every open login screen with its result.
 */
public class LoginPresenter extends BasePresenter<LoginFragment> {

    /**
     * Request code under which forgetPassword starts the change-password screen.
     */
    private static final int REQUEST_CHANGE_PWD = 1;

    private final LauncherForType launcherFor;
    private final String phone;
    /**
     * Main-looper handler that schedules each one-second step of codeCountdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before another code may be requested; set to 60 on a successful send and
     * lowered by codeCountdown.
     */
    private int codeWait;

    /**
     * Counts down the seconds until another code may be asked for.
     */
    private final Runnable codeCountdown = new Runnable() {
        @Override
        public void run() {
            // A detached view ends the countdown chain, because nothing is reposted.
            if (!isViewAttached()) {
                return;
            }
            if (codeWait > 0) {
                // Post-decrement shows the current value and then lowers it. From 60 the label
                // reads 60, 59 … 1 over sixty ticks, and the next tick finds 0 and re-enables the
                // button.
                getView().setPcodeGetCode(false, false, codeWait-- + "秒后重新获取");
                handler.postDelayed(this, 1000);
            } else {
                getView().setPcodeGetCode(false, true, "重新获取");
            }
        }
    };

    private final AccountRequest.Callback loginCallback = new AccountRequest.Callback() {
        @Override
        public void onResult(JSONObject answer) {
            // Failure only shows the server message; no broadcast is sent, so the screen stays
            // open for another try.
            if (AccountRequest.signIn(answer)) {
                ActionManager.sendBroadcast(new Intent(LoginBroadReceiver.ACTION_LOGIN_FINISH)
                        .putExtra(LoginBroadReceiver.EXTRA_SUCCESS, true));
            } else {
                APP.showToast(AccountRequest.message(answer));
            }
        }
    };

    public LoginPresenter(LoginFragment view) {
        super(view);
        Bundle args = view.getArguments();
        Serializable purpose = args == null ? null : args.getSerializable(LoginActivity.EXTRA_LAUNCHER_FOR);
        // Missing arguments or a missing purpose default to LOGIN; phone stays null when there are
        // no arguments.
        launcherFor = purpose == null ? LauncherForType.LOGIN : (LauncherForType) purpose;
        phone = args == null ? null : args.getString(LoginActivity.EXTRA_LOGIN_PHONE_NUM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // CHANGE_PWD, SECURITY_VERIFY and BIND_PHONE get their own views; LOGIN and any other
        // value get the password form with the code form's phone pre-filled.
        switch (launcherFor) {
            case CHANGE_PWD:
                getView().showChangePwdView(phone);
                break;
            case SECURITY_VERIFY:
                getView().showSecurityVerify(phone);
                break;
            case BIND_PHONE:
                getView().showBindPhoneStep();
                break;
            default:
                getView().showPasswordView();
                getView().fillPcodePhone();
                break;
        }
    }

    public void login(LoginType type, String name, String pass, String extra) {
        // Both fields are required. The toast names password or code by type, and any type other
        // than PASSWORD sends its secret under "code".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            APP.showToast(type == LoginType.PASSWORD ? "请输入手机号和密码" : "请输入手机号和验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", name);
        params.put(type == LoginType.PASSWORD ? "password" : "code", pass);
        AccountRequest.post("/account/login", params, loginCallback);
    }

    /**
     * Opens the change-password page; its result brings the "phone" back to the form.
     */
    public void forgetPassword() {
        Intent intent = new Intent(getView().getActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LAUNCHER_FOR, LauncherForType.CHANGE_PWD);
        getView().startActivityForResult(intent, REQUEST_CHANGE_PWD);
    }

    /**
     * model 0 sends the code by SMS, 1 by a voice call.
     */
    public void requestPcode(String phoneNumber, final int model, boolean flag) {
        // An invalid number stops here with a toast, and no request is sent.
        if (!Util.isPhoneNumber(phoneNumber)) {
            APP.showToast("请输入正确手机号码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("model", String.valueOf(model));
        AccountRequest.post("/account/pcode", params, new AccountRequest.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                boolean sent = AccountRequest.isOk(answer);
                // On success the toast depends on model: 1 announces a voice call, and any other
                // value says the code was sent. On failure it shows the server's message.
                APP.showToast(!sent ? AccountRequest.message(answer) : model == 1 ? "请留意来电，验证码将语音播报" : "验证码已发送");
                // Only the login and change-password pages have a code page to drive.
                if (!isViewAttached() || (launcherFor != LauncherForType.LOGIN && launcherFor != LauncherForType.CHANGE_PWD)) {
                    return;
                }
                // codeWait is reset and the first tick runs at once, so the label changes
                // immediately instead of one second later.
                if (sent) {
                    codeWait = 60;
                    codeCountdown.run();
                } else {
                    getView().refreshPcodeView();
                }
            }
        });
    }

    /**
     * Only WeChat is offered: its sign-in hands a code that the account server logs in with.
     */
    public void loginByPlatform(OnUiPlatformClickListener.Platform platform) {
        // Any platform other than weixin is ignored.
        if (platform != OnUiPlatformClickListener.Platform.weixin) {
            return;
        }
        WXAuth.sendAuth(getView().getActivity(), new WXAuth.Callback() {
            @Override
            public void onAuth(String code) {
                // A null code ends the flow with no request and no message.
                if (code != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("code", code);
                    AccountRequest.post("/account/wechat", params, loginCallback);
                }
            }
        });
    }

    /**
     * Changes the password of the given phone's account, or else of the signed-in one; success
     * closes the page with the account's "phone".
     */
    public void changePassword(String oldPass, String newPass) {
        Map<String, String> params = new HashMap<>();
        // A null phone is sent as an empty string, and name comes from the current Account whether
        // or not a phone was given.
        params.put("phone", phone == null ? "" : phone);
        params.put("name", Account.getInstance().getUserName());
        params.put("old", oldPass);
        params.put("new", newPass);
        AccountRequest.post("/account/changepwd", params, new AccountRequest.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                // A failed answer leaves the page open and shows the server's message.
                if (!AccountRequest.isOk(answer)) {
                    APP.showToast(AccountRequest.message(answer));
                    return;
                }
                APP.showToast("密码修改成功");
                if (isViewAttached()) {
                    Activity activity = getView().getActivity();
                    // The phone from the answer's body goes back as the activity result. The
                    // success toast shows even when the view is already gone.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("phone", answer.optJSONObject("body").optString("phone")));
                    activity.finish();
                }
            }
        });
    }

    /**
     * The form has no step to go back to, so back closes the screen; the dim goes first.
     */
    public boolean handleBackPress() {
        getView().hideRootBackground();
        return false;
    }

    public void handleNavigationClick() {
        getView().clearRootBackground();
    }

    public void onPhoneLost() {
        // Each link opens URL_BASE plus a fixed path through an ACTION_VIEW intent started from
        // the fragment.
        open(URL.URL_BASE + "/help/phone_lost");
    }

    public void openUserAgreement() {
        open(URL.URL_BASE + "/agreement/user");
    }

    public void openPrivacyPolicy() {
        open(URL.URL_BASE + "/agreement/privacy");
    }

    /**
     * Asks for consent to the agreements: the listener gets 11 on consent, 12 otherwise.
     */
    public void showAgreementDialog(IDefaultFooterListener listener) {
        AlertDialogController controller = new AlertDialogController();
        controller.setListenerResult(listener);
        controller.showDialog(getView().getActivity(), "登录前请阅读并同意《用户协议》和《隐私政策》", "用户协议及隐私政策");
    }

    private void open(String url) {
        getView().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
