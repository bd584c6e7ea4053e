/*
 * Obtains an account identity for the device by posting device and channel parameters to a
 * registration endpoint, parsing the JSON reply and writing name, registration type, nickname,
 * phone and zyeid into the Account singleton. checkAndRegister chooses between a full registration
 * and a ZyeidRequest for an account that lacks only a zyeid. register() is throttled through a
 * static timestamp guarded by LOCK. It records its parameters, the raw response and a status code
 * in static fields, which both of its response branches turn into a Sentry event with one
 * breadcrumb per recorded entry. autoRegister follows a similar flow against a second endpoint
 * with a different reply format and retries failed requests.
 */
package account.auth;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import identity.IdentityHelper;
import identity.IdentityLog;

import io.sentry.Breadcrumb;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import login.BaseAccountRequest;
import login.RegisterCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

import net.HttpEventListener;
import net.HttpRequest;

/**
 * Each instance holds its own HttpRequest and callback, while the throttle timestamp and the
 * report fields are static and shared by all instances.
 */
public class AccountRegister extends BaseAccountRequest {
    private HttpRequest http;
    private RegisterCallback callback;
    /** 重试次数，最多重试3次 */
    private int retryCount;
    /**
     * retryCount starts at 0 and is incremented before each retry, so one autoRegister chain posts
     * at most four times: the first attempt plus three retries.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /** 请求间隔限制 2分钟，避免频繁请求 */
    private static final long MIN_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * Wall-clock milliseconds of the last accepted register() or autoRegister() call. At 0, the
     * next call passes at once because the current epoch time is far more than two minutes past
     * it.
     */
    private static volatile long lastRequestTime = 0;
    /** 请求状态，用于上报：1=已发起 2=成功 3=解析失败 4=请求失败 5=用户名为空 */
    public static volatile String registerType;
    /** 请求开始时间戳（SystemClock.elapsedRealtime），用于计算耗时 */
    public static volatile long requestStartTime;
    /** 记录请求参数，供上报使用 */
    public static volatile Map<String, String> requestParams = new HashMap<>();
    /**
     * Makes the read, compare and write of lastRequestTime in register() one step, so two threads
     * can't both pass the throttle together.
     */
    private static final Object LOCK = new Object();

    /**
     * Form field names posted by buildParams; both endpoints here receive the same set.
     */
    public interface RegisterParamKeys {
        String IMEI = "imei";
        String DEVICE = "device";
        String CLIENT_ID = "client_id";
        String CHANNEL_ID = "channel_id";
        String VERSION_ID = "version_id";
        String IS_CREATE_ZYEID = "is_create_zyeid";
    }

    /**
     * Keys of the register reply read by parseRegisterResponse: code 0 means success, and body
     * carries the account fields.
     */
    public interface RegisterResponseKeys {
        String CODE = "code";
        String BODY = "body";
        String NAME = "name";
        String REG_TYPE = "reg_type";
        String NICK = "nick";
        String ZYEID = "zyeid";
        String PHONE = "phone";
    }

    /**
     * Keys of the auto-register reply read by parseLoginResponse; Status must equal OK in any
     * letter case, and userInfo is an optional nested object holding phone.
     */
    public interface LoginResponseKeys {
        String STATUS = "Status";
        String STATUS_OK = "OK";
        String DATA = "Data";
        String USER_NAME = "UserName";
        String RGT = "Rgt";
        String NICK_NAME = "NickName";
        String USER_TOKEN = "UserToken";
        String ZYEID = "zyeid";
        String USER_INFO = "userInfo";
        String PHONE = "phone";
    }

    /**
     * Combines device and account identifiers with a flag asking the server to create a zyeid,
     * then lets appendCommonParams add the shared fields.
     */
    private Map<String, String> buildParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(RegisterParamKeys.IMEI, DeviceInfor.getEncryptDeviceId());
        params.put(RegisterParamKeys.CLIENT_ID, Account.getInstance().getClientId());
        params.put(RegisterParamKeys.CHANNEL_ID, Device.CHANNEL_ID);
        params.put(RegisterParamKeys.VERSION_ID, Device.APP_UPDATE_VERSION);
        params.put(RegisterParamKeys.DEVICE, DeviceInfor.mModelNumber);
        params.put(RegisterParamKeys.IS_CREATE_ZYEID, "1");
        BaseAccountRequest.appendCommonParams(params);
        return params;
    }

    private void reportSuccess() {
        IdentityLog.log("成功获取i号");
    }

    /**
     * Returns true only when the reply has code 0, a body with name and reg_type strings, and the
     * account-change callback, if set, allows the switch. Any JSON error is logged and yields
     * false. The parsed code is kept in the inherited code field so the listener can pass it on.
     */
    private boolean parseRegisterResponse(String response) {
        // 记录response，和请求参数一起上报
        requestParams.put("i_resp", response);
        try {
            JSONObject object = new JSONObject(response);
            // getInt throws when code is missing or not numeric, which lands in the catch and
            // returns false.
            code = object.getInt(RegisterResponseKeys.CODE);
            if (code != 0) {
                return false;
            }
            JSONObject body = object.getJSONObject(RegisterResponseKeys.BODY);
            String name = body.getString(RegisterResponseKeys.NAME);
            String regType = body.getString(RegisterResponseKeys.REG_TYPE);
            // Optional fields default to empty strings, while a missing name or reg_type throws
            // and fails the parse.
            String nick = body.optString(RegisterResponseKeys.NICK, "");
            String zyeid = body.optString(RegisterResponseKeys.ZYEID, "");
            String phone = body.optString(RegisterResponseKeys.PHONE, "");

            // 调用账号变更前置通知，业务方可在此阻断切换
            if (accountChangeCallback != null) {
                // The listener sees the current and the new user name and can veto the update; a
                // veto returns false before Account is touched.
                if (!accountChangeCallback.onBeforeAccountChange(Account.getInstance().getUserName(), name)) {
                    return false; // 业务方阻断
                }
            }
            Account.getInstance().updateAccount(null, name, regType, nick, "", phone, zyeid);
            // An empty name still returns true but is reported with status 5 instead of 2.
            if (TextUtils.isEmpty(name)) {
                registerType = "5";
            } else {
                registerType = "2";
            }
            return true;
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * Posts one registration unless another was accepted within the last two minutes. The callback
     * gets onStart before the post and onResult once a response arrives and isRequestValid()
     * holds.
     */
    public void register() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            // Example: last accepted at 1,000,000 ms and now at 1,100,000 ms gives 100,000 <
            // 120,000, so the call returns silently. Math.abs also blocks when the clock has moved
            // back by less than two minutes.
            if (Math.abs(now - lastRequestTime) < MIN_INTERVAL_MS) {
                return;
            }
            // The stamp is taken when the call is accepted, not when the reply arrives, so a
            // failed request still blocks the next one for two minutes.
            lastRequestTime = now;
        }
        beginRequest();
        http = new HttpRequest(new HttpEventListener() {
            @Override
            public void onHttpEvent(int event, Object data) {
                // 5: 请求成功，0: 请求失败
                if (event == 5) {
                    // 过滤已失效的请求
                    if (!isRequestValid()) {
                        return;
                    }
                    // Milliseconds since just before the post, measured on the monotonic clock so
                    // wall-clock changes don't skew it.
                    long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
                    boolean isSuccess = parseRegisterResponse((String) data);
                    if (!isSuccess) {
                        // A failed parse leaves the status at 1 from register(), so it becomes 3,
                        // and the callback gets -1 instead of the parsed code.
                        registerType = "3";
                        // 解析失败也通知回调
                        if (callback != null) {
                            callback.onResult(false, -1);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(true, code);
                        }
                        reportSuccess();
                    }
                    // Any Throwable from building or sending the report is dropped, so it can't
                    // undo the callback result already delivered.
                    try {
                        // 上报接口信息
                        SentryEvent sentryEvent = new SentryEvent();
                        sentryEvent.setThrowable(new Exception("接口报警:获取i号响应成功" + registerType));
                        sentryEvent.setTag("self_event_type", "http_log");
                        // Rounds down to tenths of a second: 1,234 ms becomes 12 by integer
                        // division, then 1200.0f, then 1.2.
                        sentryEvent.setTag("req_time", String.valueOf(requestTime / 100 * 100f / 1000));
                        // 把之前请求的记录一起上报
                        Map<String, String> copy = new HashMap<>(requestParams);
                        if (!copy.isEmpty()) {
                            Iterator<Map.Entry<String, String>> iter = copy.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                Breadcrumb bc = new Breadcrumb();
                                bc.setCategory(entry.getKey());
                                bc.setMessage(entry.getValue());
                                bc.setLevel(SentryLevel.WARNING);
                                sentryEvent.addBreadcrumb(bc);
                            }
                        }
                        PluginRely.captureEvent(sentryEvent);
                    } catch (Throwable t) {
                    }
                } else if (event == 0) {
                    registerType = "4";
                    // 过滤已失效的请求
                    if (!isRequestValid()) {
                        return;
                    }
                    long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
                    // A transport failure reports -1 with no retry, and the event below mirrors
                    // the success report with the failure status.
                    if (callback != null) {
                        callback.onResult(false, -1);
                    }
                    try {
                        // 上报接口信息
                        SentryEvent sentryEvent = new SentryEvent();
                        sentryEvent.setThrowable(new Exception("接口报警:获取i号响应失败" + registerType));
                        sentryEvent.setTag("self_event_type", "http_log");
                        sentryEvent.setTag("req_time", String.valueOf(requestTime / 100 * 100f / 1000));
                        // 把之前请求的记录一起上报
                        Map<String, String> copy = new HashMap<>(requestParams);
                        if (!copy.isEmpty()) {
                            Iterator<Map.Entry<String, String>> iter = copy.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                Breadcrumb bc = new Breadcrumb();
                                bc.setCategory(entry.getKey());
                                bc.setMessage(entry.getValue());
                                bc.setLevel(SentryLevel.WARNING);
                                sentryEvent.addBreadcrumb(bc);
                            }
                        }
                        PluginRely.captureEvent(sentryEvent);
                    } catch (Throwable t) {
                    }
                }
            }
        });
        // Built after the listener is attached and before onStart, so the request is complete when
        // the callback is told it started.
        Map<String, String> params = buildParams();

        if (callback != null) {
            callback.onStart();
        }
        String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_REGIST);
        // 记录请求参数，供上报时使用
        registerType = "1";
        // Replaces the shared map with a fresh copy of this request's parameters plus the URL;
        // parseRegisterResponse later adds i_resp to this same map.
        requestParams = new HashMap<>(params);
        requestParams.put("i_url", url);
        // Taken right before post, so req_time covers the span from sending to the listener
        // firing.
        requestStartTime = SystemClock.elapsedRealtime();
        http.post(url, params);
    }

    /** 重置最近一次请求时间，解除频率限制 */
    public void resetLastRequest() {
        // Only clears the shared timestamp, so the next register() passes the throttle at once.
        lastRequestTime = 0;
    }

    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts to the auto-register endpoint without checking the throttle, but it still stamps
     * lastRequestTime, which blocks a following register() for two minutes. On transport failure
     * it calls itself with a new HttpRequest and another onStart until retryCount reaches
     * MAX_RETRY_COUNT. Replies go through parseLoginResponse.
     */
    private void autoRegister() {
        lastRequestTime = System.currentTimeMillis();
        beginRequest();
        http = new HttpRequest(new HttpEventListener() {
            @Override
            public void onHttpEvent(int event, Object data) {
                if (event == 5) {
                    if (!isRequestValid()) {
                        return;
                    }
                    boolean isSuccess = parseLoginResponse((String) data);
                    if (callback != null) {
                        callback.onResult(isSuccess, code);
                    }
                } else if (event == 0) {
                    if (!isRequestValid()) {
                        return;
                    }
                    // retryCount is kept per instance and is not reset here, so after three
                    // retries every later failure on this instance reports -1 at once.
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        autoRegister();
                    } else {
                        if (callback != null) {
                            callback.onResult(false, -1);
                        }
                    }
                }
            }
        });
        Map<String, String> params = buildParams();

        if (callback != null) {
            callback.onStart();
        }
        http.post(URL.appendURLParamNoSign(URL.URL_AUTO_REGISTER), params);
    }

    /**
     * 检查本地账号完整性，不完整则注册或请求zyeid
     * 逻辑：
     * 1. 未注册或标记需要注册 → 注册
     * 2. 有userName 但无zyeid → 请求zyeid
     * 3. userName和zyeid都有 → 无需操作
     */
    public static void checkAndRegister() {
        // Nothing happens while the identity feature is disabled.
        if (!IdentityHelper.getInstance().isEnabled()) {
            return;
        }
        boolean isRegister = Account.getInstance().hasAccount();
        // A stored account counts as complete unless the IS_NEED_REGISTER preference is true,
        // which forces a new registration even when an account exists.
        if (isRegister && !SPHelperTemp.getInstance().getBoolean("IS_NEED_REGISTER", false)) {
            if (!Account.getInstance().hasZyeid()) {
                // Sent with the current user name and no callback; ZyeidRequest applies its own
                // two-minute throttle.
                new ZyeidRequest().requestZyeid(Account.getInstance().getUserName());
            }
        } else {
            // The new instance has no callback, so the outcome shows only in Account, the static
            // status fields and the Sentry report.
            new AccountRegister().register();
        }
    }

    /**
     * Unlike parseRegisterResponse, this stores the user token, reads phone from the nested
     * userInfo object and leaves code unchanged. A top-level value that isn't an object makes the
     * cast throw, which returns false.
     */
    private boolean parseLoginResponse(String response) {
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            JSONObject object = (JSONObject) jsonTokener.nextValue();
            String status = object.getString(LoginResponseKeys.STATUS);
            // getString throws when Status is missing; any value other than OK, in any letter
            // case, fails.
            if (status == null || !status.equalsIgnoreCase(LoginResponseKeys.STATUS_OK)) {
                return false;
            }
            JSONObject data = object.getJSONObject(LoginResponseKeys.DATA);
            String userName = data.getString(LoginResponseKeys.USER_NAME);
            String rgt = data.getString(LoginResponseKeys.RGT);
            String nickName = data.optString(LoginResponseKeys.NICK_NAME, "");
            String userToken = data.optString(LoginResponseKeys.USER_TOKEN, "");
            String zyeid = data.optString(LoginResponseKeys.ZYEID, "");
            JSONObject userInfo = data.optJSONObject(LoginResponseKeys.USER_INFO);
            String phone = "";
            if (userInfo != null) {
                phone = userInfo.optString(LoginResponseKeys.PHONE, "");
            }

            // 调用账号变更前置通知，业务方可在此阻断切换
            if (accountChangeCallback != null) {
                if (!accountChangeCallback.onBeforeAccountChange(Account.getInstance().getUserName(), userName)) {
                    return false; // 业务方阻断
                }
            }
            Account.getInstance().updateAccount(null, userName, rgt, nickName, userToken, phone, zyeid);
            return true;
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }
}
