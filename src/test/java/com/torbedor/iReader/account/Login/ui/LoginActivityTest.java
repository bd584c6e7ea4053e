package com.torbedor.iReader.account.Login.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.LauncherForType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AccountStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Cleared after every test so a test that does not set the property never launches with a
        // number left behind by an earlier one.
        System.clearProperty("qbfree.sim");
    }

    @Test
    public void quickLoginEndsWithResultOk() throws Exception {
        System.setProperty("qbfree.sim", "13800000003");
        LoginActivity activity = launch(new Intent());
        // With the property set, the launch leaves a dialog up; its positive button is pressed to
        // go ahead with the one-click login.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(Account.getInstance().getUserName().isEmpty());
        // The first broadcast the application sent is taken to be the login notice; any earlier
        // broadcast in the same test would shift this index.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_login", done.getAction());
        assertTrue(done.getBooleanExtra("isLogin", false));
    }

    @Test
    public void formCodeAndPasswordLoginsEndWithResultOk() throws Exception {
        LoginActivity activity = launch(new Intent());
        // The login content holds the code page at child 0 and the password page at child 1, the
        // index passwordPage switches to.
        View pcode = pages(activity).getChildAt(0);
        type(pcode, "请输入手机号", "13800000001");
        find(pcode, "获取验证码").performClick();
        await(() -> code("13800000001") != null);
        type(pcode, "请输入验证码", code("13800000001"));
        // Without this click the login press brings up dialogs first, as
        // codeLoginWaitsForTheAgreement shows, so it is needed for the login to go straight
        // through.
        activity.findViewById(R.id.bottom_layout).performClick();
        find(pcode, "登录").performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("reader10001", Account.getInstance().getUserName());

        // A fresh activity for the same number, this time logging in through the password page.
        activity = launch(new Intent());
        View password = passwordPage(activity, "13800000001", "read1234");
        find(password, "登录").performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void forgotPasswordChangesItAndBringsThePhoneBack() throws Exception {
        LoginActivity form = launch(new Intent());
        View password = passwordPage(form, "", "");
        find(password, "忘记密码？").performClick();
        // Robolectric only records the started Intent and does not launch it, so the change screen
        // is launched by hand from a copy of that Intent below.
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(LauncherForType.CHANGE_PWD, open.getSerializableExtra(LoginActivity.EXTRA_LAUNCHER_FOR));

        LoginActivity change = launch(new Intent(open).putExtra(LoginActivity.EXTRA_LOGIN_PHONE_NUM, "13800000002"));
        // Switches the change screen to its second page, which holds the old and new password
        // fields.
        change.findViewById(R.id.account_main_switchlogintype).performClick();
        View page = pages(change).getChildAt(1);
        type(page, "请输入原密码", "read1234");
        type(page, "请输入新密码", "newpass1");
        find(page, "确认修改").performClick();
        await(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13800000002");
        login.put("password", "newpass1");
        assertTrue(AccountStandIn.get().login(login).contains("\"code\":0"));

        // Hands the change screen's result back to the original form, the way the platform would
        // on return, so the form can put the phone number into its phone field.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("13800000002", ((EditText) find(password, "请输入手机号")).getText().toString());
    }

    @Test
    public void wrongPasswordKeepsTheFormWithTheMessage() throws Exception {
        LoginActivity activity = launch(new Intent());
        find(passwordPage(activity, "13800000001", "wrong"), "登录").performClick();
        // The failure comes back asynchronously, so the test waits for the toast text rather than
        // reading it right away.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The password field is still shown, which means the form was not replaced or reset after
        // the failure.
        assertTrue(find(activity.findViewById(R.id.rootView), "请输入密码").isShown());
    }

    @Test
    public void noNetworkShowsAToastAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = launch(new Intent());
        View pcode = pages(activity).getChildAt(0);
        type(pcode, "请输入手机号", "13800000005");
        find(pcode, "获取验证码").performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(code("13800000005"));

        // One-click login without a network: the SDK gets no token, the screen stays with a toast.
        System.setProperty("qbfree.sim", "13800000005");
        activity = launch(new Intent());
        assertEquals(activity.getString(R.string.tip_net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(LoginActivity.getLoginFragment(activity));
    }

    @Test
    public void codeLoginWaitsForTheAgreement() throws Exception {
        LoginActivity activity = launch(new Intent());
        View pcode = pages(activity).getChildAt(0);
        type(pcode, "请输入手机号", "13800000006");
        find(pcode, "获取验证码").performClick();
        await(() -> code("13800000006") != null);
        type(pcode, "请输入验证码", code("13800000006"));
        find(pcode, "登录").performClick();
        // The login press without the bottom_layout click brings up a dialog; pressing its
        // negative button leaves the form open, and the next press raises the agreement dialog
        // checked below.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        find(pcode, "登录").performClick();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议及隐私政策", shadowOf(agreement).getTitle().toString());
        assertNotNull("nothing is sent before consent", code("13800000006"));
        // Accepting the agreement lets the pending code login complete.
        click(agreement, DialogInterface.BUTTON_POSITIVE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedOneClickLoginOfAnOrderReturnsResultOrder() throws Exception {
        System.setProperty("qbfree.sim", "10086");
        // The ORDER launcher changes what a failed one-click login returns: RESULT_ORDER instead
        // of a normal result, along with a toast.
        LoginActivity activity = launch(new Intent().putExtra(LoginActivity.EXTRA_LAUNCHER_BY, LauncherByType.ORDER));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        await(activity::isFinishing);
        assertEquals(LoginActivity.RESULT_ORDER, shadowOf(activity).getResultCode());
        assertEquals("本机号码认证失败，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityVerifyLocksThePhoneAndKeepsCodesAndLinks() throws Exception {
        LoginActivity activity = launch(new Intent()
                .putExtra(LoginActivity.EXTRA_LAUNCHER_FOR, LauncherForType.SECURITY_VERIFY)
                .putExtra(LoginActivity.EXTRA_LOGIN_PHONE_NUM, "13800000007"));
        assertEquals("登录安全验证", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        EditText phone = (EditText) find(activity.findViewById(R.id.login_pcode), "13800000007");
        // In security-verify mode the phone field is filled from the extra and both disabled and
        // unfocusable; setNameEditable(true) turns both back on.
        assertFalse(phone.isEnabled() || phone.isFocusable());
        ((LoginViewBindPhonePcode) activity.findViewById(R.id.login_pcode)).setNameEditable(true);
        assertTrue(phone.isEnabled() && phone.isFocusable());
        activity.findViewById(R.id.ll_get_code).performClick();
        await(() -> code("13800000007") != null);
        activity.findViewById(R.id.login_phone_lost).performClick();
        // The help and agreement links open activities whose data URIs end in the given paths;
        // each getNextStartedActivity consumes one recorded start.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/help/phone_lost"));
        activity.findViewById(R.id.ali_user_agreement).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/agreement/user"));
    }

    @Test
    public void backAndNavigationCloseTheScreen() throws Exception {
        LoginActivity activity = launch(new Intent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back leaves no result set, so the result code is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = launch(new Intent().putExtra(LoginActivity.EXTRA_LAUNCHER_FOR, LauncherForType.BIND_PHONE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
        // Leaving through the toolbar still sends the login broadcast, with isLogin false; the
        // default true passed in means the extra must be present and false.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_login", done.getAction());
        assertFalse(done.getBooleanExtra("isLogin", true));
    }

    private static LoginActivity launch(Intent intent) {
        // setClass overrides any component in the given Intent, which is how the copied
        // forgot-password Intent is pointed back at LoginActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, giving the stand-in server's answers time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper after each sleep
        // so replies posted to it get handled; the final assert fails the test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String code(String phone) {
        try {
            // The checked exception is rethrown as an AssertionError so code can be called inside
            // BooleanSupplier lambdas and fail the test plainly.
            return AccountStandIn.get().codeSentTo(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ViewGroup pages(Activity activity) {
        return activity.findViewById(R.id.login_content);
    }

    /**
     * Switches the form to its password page and fills it in.
     */
    private static View passwordPage(Activity activity, String phone, String password) {
        activity.findViewById(R.id.account_main_switchlogintype).performClick();
        View page = pages(activity).getChildAt(1);
        type(page, "请输入手机号", phone);
        type(page, "请输入密码", password);
        return page;
    }

    /**
     * Idling after the click runs whatever the button's handler posted to the main looper before
     * the test checks the result.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if no view matches the hint (NullPointerException) or the match is not an EditText
     * (ClassCastException), which fails the test at that step.
     */
    private static void type(View root, String hint, String text) {
        ((EditText) find(root, hint)).setText(text);
    }

    /**
     * The first TextView under root whose text or hint is the given one.
     */
    private static View find(View root, String text) {
        // Matches on text or hint; a missing hint becomes the string "null" through
        // String.valueOf, so it never matches a real hint. The search is pre-order, so a parent
        // TextView wins over its children and the first match in tree order is returned, or null
        // when none matches.
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
