/*
 * Runs the login screen. onCreate reads the launch extras and either shows LoginFragment at once
 * or first tries a quick login through QuickLoginManager, falling back to the fragment for most
 * result codes. Completion arrives through the LoginBroadReceiver callbacks onFinish and
 * onBroadcastFinish, which both go to finishWithResult. That method sets the activity result from
 * the success flag and launcherBy, notifies account and share listeners, and broadcasts
 * "action_login". The receiver is registered at the end of onCreate and unregistered in onDestroy,
 * while isLogin and feeKey carry state into the "action_login" broadcast.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syhzx.qbFree.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.LauncherForType;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.QuickLoginBean;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import fg.ShareCallback;

import gp.LoginSessionManager;

import hh.UserLoginManager;

import java.io.Serializable;

import lg.LoginTracker;

import mg.QuickLoginManager;

import app.toast.NetworkUtil;

import device.DeviceIdentity;

import xf.CloudLoginHelper;

public class LoginActivity extends ActivityBase implements LoginBroadReceiver.Callback {

    /**
     * Result code returned instead of RESULT_CANCELED when a failed login was launched with
     * LauncherByType.ORDER.
     */
    public static final int RESULT_ORDER = 2;
    /**
     * Keys for launch extras; EXTRA_DATA and EXTRA_LAUNCHER_BY are also written into the result
     * intent after a successful login.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_LAUNCHER_BY = "LauncherBy";
    public static final String EXTRA_LAUNCHER_FOR = "LauncherFor";
    public static final String EXTRA_LOGIN_USER_NAME = "LoginUserName";
    public static final String EXTRA_LOGIN_PHONE_NUM = "LoginPhoneNum";

    /**
     * Assigned only in finishWithResult, so every other finish path broadcasts isLogin=false and
     * skips LoginSessionManager.onUserLogin.
     */
    private boolean isLogin;
    /**
     * String taken from the launch extras and handed back unchanged in the result intent on
     * success.
     */
    private String data;
    /**
     * Account user name captured in onCreate before any login, compared afterwards to detect that
     * a different account signed in.
     */
    private String userName;
    /**
     * Read from the "feeKey" extra and forwarded in every "action_login" broadcast; stays null
     * when the intent has no extras.
     */
    private String feeKey;
    /**
     * Becomes Unknow when extras exist but lack the key; stays null when the intent carries no
     * extras at all.
     */
    private LauncherByType launcherBy;
    private LauncherForType launcherFor;
    private LoginBroadReceiver loginReceiver;
    private FrameLayout contentLayout;
    /**
     * Null until showLoginFragment runs, which includes the whole time a quick login is in
     * progress.
     */
    private LoginFragment loginFragment;

    /**
     * The receiver's abortBroadcastImp runs first; any exception from it is logged and swallowed
     * so the result below is still set. On success a Cloud launch is handed to CloudLoginHelper
     * with no result set, and every other launcher gets RESULT_OK with the launcher type and data.
     */
    private void finishWithResult(boolean isAuthSuccess, boolean needSendResult) {
        try {
            loginReceiver.abortBroadcastImp();
        } catch (Exception e) {
            LOG.e(e);
        }
        if (isAuthSuccess) {
            if (loginFragment != null) {
                loginFragment.onLoginSuccess();
            }
            if (launcherBy == LauncherByType.Cloud) {
                CloudLoginHelper.handleCloudLogin(this);
            } else {
                if (launcherBy == LauncherByType.SwitchUser) {
                    APP.setSwitchUser(true);
                }

                Intent data = new Intent();
                data.putExtra(EXTRA_LAUNCHER_BY, launcherBy);
                data.putExtra(EXTRA_DATA, this.data);
                setResult(RESULT_OK, data);
            }
            // A null earlier name or a different one triggers onAccountChanged; for example "a"
            // before and "b" after fires it, while "a" and "a" does not.
            if ((userName == null) || !userName.equals(Account.getInstance().getUserName())) {
                UserLoginManager.getInstance().onAccountChanged(launcherBy);
            }
        } else if (launcherBy == LauncherByType.ORDER) {//订阅
            setResult(RESULT_ORDER);
        } else {
            setResult(RESULT_CANCELED);
        }

        if (Share.getInstance().getmBase() != null
                && Share.getInstance().getmBase() instanceof ShareCallback) {
            ((ShareCallback) Share.getInstance().getmBase()).onLoginFinish();
        }

        // Assigned before finishing so the broadcast below carries the outcome.
        this.isLogin = isAuthSuccess;
        // Calls super.finish directly, so the overridden finish() does not run here: onUserLogin
        // is not called on this path, the broadcast is sent below instead, and the exit animation
        // is push_right_out.
        super.finish();
        Util.overridePendingTransition(this, 0, R.anim.push_right_out);
        //发送登录完成的事件
        Intent intent = new Intent("action_login");
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("feeKey", feeKey);
        sendBroadcast(intent);
        ArrayMap<String, String> arg = new ArrayMap<>();
        // "tg" is "1" for success and "0" for failure.
        arg.put("tg", isAuthSuccess ? "1" : "0");
        BEvent.event("launchLogin.Result", arg);
    }

    /**
     * Called before super.onCreate, so launcherFor is resolved here and then again in onCreate
     * from the same extras. An absent key counts as LOGIN and gets a fullscreen window with a
     * transparent status-bar tint. With no extras at all, no styling is applied.
     */
    private void applyLoginWindowStyle() {
        if (getIntent().getExtras() != null) {
            Serializable objFor = getIntent().getExtras().getSerializable(
                EXTRA_LAUNCHER_FOR);
            launcherFor = objFor == null ? LauncherForType.LOGIN : (LauncherForType) objFor;
            if (LauncherForType.LOGIN == launcherFor) {
                getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                SystemBarTintManager tintManager = SystemBarUtil
                    .getSystemBar(this, false);
                SystemBarUtil.setSystemBarEnabled(tintManager, true);
                tintManager.setStatusBarTintResource(Color
                    .parseColor("#00000000"));
                tintManager.setStatusBarTintColor(Color
                    .parseColor("#00000000"));
            }
        }
    }

    private void showLoginFragment() {
        // The whole launch extras bundle is passed to the fragment unchanged.
        loginFragment = LoginFragment.newInstance(getIntent().getExtras());
        getCoverFragmentManager().startFragment(loginFragment, contentLayout);
    }

    public void cancelQuickLogin() {
        QuickLoginManager.getInstance().cancel();
    }

    /**
     * Used by back press, quick-login errors and some result codes. It reports a session login
     * only when isLogin is already true, then always broadcasts "action_login" and slides out with
     * push_bottom_out.
     */
    @Override
    public void finish() {
        super.finish();
        if (isLogin) {
            LoginSessionManager.getInstance().onUserLogin();
        }
        Intent intent = new Intent("action_login");
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("feeKey", feeKey);
        sendBroadcast(intent);
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // The fragment sees the back press first; the base handling then runs regardless.
        if (loginFragment != null) {
            loginFragment.handleBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onCreate", true);

        applyLoginWindowStyle();

        super.onCreate(savedInstanceState);
        // Content is built in code rather than from a layout, and the fragment is later started
        // inside this container.
        contentLayout = new WrapNoSaveStateFrameLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            data = extras.getString(EXTRA_DATA);
            Serializable objBy = extras.getSerializable(EXTRA_LAUNCHER_BY);
            Serializable objFor = extras.getSerializable(EXTRA_LAUNCHER_FOR);
            launcherBy = objBy == null ? LauncherByType.Unknow : (LauncherByType) objBy;
            launcherFor = objFor == null ? LauncherForType.LOGIN : (LauncherForType) objFor;
            feeKey = extras.getString("feeKey");
        }

        userName = Account.getInstance().getUserName();
        // Reset on every launch; only result code 700001 sets it to true.
        SPHelper.getInstance().setBoolean("is_fast_login_success", false);
        // The quick login runs only when the device supports it and launcherFor is null or LOGIN;
        // any other purpose goes straight to the fragment.
        if (!DeviceIdentity.isQuickLoginSupported()) {
            showLoginFragment();
        } else if (launcherFor != null && launcherFor != LauncherForType.LOGIN) {
            showLoginFragment();
        } else {
            QuickLoginManager.getInstance().init(APP.getAppContext());
            // The dialog is hidden in onResult before any code is examined.
            showProgressDialog("登录授权中,请稍候");
            QuickLoginManager.getInstance().startLogin(new QuickLoginManager.Callback() {

                @Override
                public void onError() {
                    finish();
                }

                @Override
                public void onResult(QuickLoginBean bean) {
                    hideProgressDialog();
                    if (bean != null) {
                        // For 600001 the activity stays open, and a tap on the content finishes it
                        // as long as no login fragment has been shown.
                        if ("600001".equals(bean.getCode())) {
                            if (getContentLayout(LoginActivity.this) != null) {
                                getContentLayout(LoginActivity.this).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (getLoginFragment(LoginActivity.this) == null) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        } else if ("600011".equals(bean.getCode())) {
                            // Without a network the manager is released and a toast shown, with no
                            // fragment fallback; with a network the flow falls back to the login
                            // fragment.
                            if (NetworkUtil.isNetworkUnavailable()) {
                                QuickLoginManager.getInstance().release();
                                APP.showToast(R.string.tip_net_error);
                            } else {
                                QuickLoginManager.getInstance().cancel();
                                startLoginFragment(LoginActivity.this);
                            }
                        } else if ("600000".equals(bean.getCode())) {
                            // A null token does nothing further, so the screen stays open with no
                            // dialog and no fragment.
                            String token = bean.getToken();
                            if (token != null) {
                                QuickLoginManager.getInstance().loginWithToken(token);
                            }
                        } else if ("700000".equals(bean.getCode())) {
                            cancelQuickLogin();
                            finish();
                        } else if ("700001".equals(bean.getCode())) {
                            // The flag is set before the fragment starts, and the quick login is
                            // cancelled after it.
                            SPHelper.getInstance().setBoolean("is_fast_login_success", true);
                            startLoginFragment(LoginActivity.this);
                            cancelQuickLogin();
                        } else {
                            // Any other code, like a null bean below, cancels the quick login and
                            // shows the fragment.
                            cancelQuickLogin();
                            startLoginFragment(LoginActivity.this);
                        }
                    } else {
                        cancelQuickLogin();
                        startLoginFragment(LoginActivity.this);
                    }

                }
            });
        }

        // Registered on every path. Maximum priority puts this receiver first for the ordered
        // broadcast, which lets finishWithResult abort it for later receivers.
        loginReceiver = new LoginBroadReceiver(this);
        IntentFilter filter = new IntentFilter(LoginBroadReceiver.ACTION_LOGIN_FINISH);
        filter.setPriority(Integer.MAX_VALUE);
        ActionManager.registerBroadcastReceiver(loginReceiver, filter);
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onCreate", false);
    }

    /**
     * Static accessors used from the anonymous quick-login callback to reach this instance's
     * fields and methods.
     */
    public static FrameLayout getContentLayout(LoginActivity loginActivity) {
        return loginActivity.contentLayout;
    }

    public static LoginFragment getLoginFragment(LoginActivity loginActivity) {
        return loginActivity.loginFragment;
    }

    public static void startLoginFragment(LoginActivity loginActivity) {
        loginActivity.showLoginFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made at the end of onCreate.
        ActionManager.unregisterBroadcastReceiver(loginReceiver);

    }

    /**
     * This callback and onBroadcastFinish both end in finishWithResult and differ only in the flag
     * passed.
     */
    @Override
    public void onFinish(boolean isSuccess) {
        finishWithResult(isSuccess, true);
    }

    @Override
    public void onNavigationClick(View view) {
        if (loginFragment != null) {
            loginFragment.onNavigationClick(view);
        }
        super.onNavigationClick(view);
        // Cleared after the fragment and the base class have handled the click.
        LoginTracker.setLoginPageShowing(false);
    }

    @Override
    public boolean isEnableGuesture() {
        // Disables the base class's gesture handling for this screen.
        return false;
    }

    @Override
    public void onBroadcastFinish(boolean isSuccess) {
        finishWithResult(isSuccess, false);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in begin/end trace calls that carry the
        // class and method name.
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.torbedor.iReader.account.Login.ui.LoginActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
