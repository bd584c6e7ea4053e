/*
 * Fetches the zyeid for a given user name. requestZyeid posts the name plus common parameters, and
 * parseZyeidResponse reads code and body.zyeid, writing a non-empty value into the Account
 * singleton. A static timestamp shared by all instances limits requests to one per two minutes.
 * The optional callback gets onStart before the post and then onResult with the parsed code, or -1
 * when the transport fails.
 */
package account.auth;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

import login.BaseAccountRequest;
import login.LoginCallback;

import org.json.JSONObject;

import net.HttpEventListener;
import net.HttpRequest;

/**
 * zyeid 独立请求接口
 * 参数: user_name
 * 返回: { "code": 0, "body": { "zyeid": "..." } }
 */
public class ZyeidRequest {

    /** 请求间隔限制 2分钟，避免频繁请求 */
    private static final int MIN_REQUEST_INTERVAL = 2 * 60 * 1000;
    /**
     * Shared by every instance, so creating a new ZyeidRequest does not get past the two-minute
     * limit.
     */
    private static long lastRequestTime = 0;

    private HttpRequest http;
    private LoginCallback callback;
    private int code;

    public interface ZyeidParamKeys {
        String USER_NAME = "user_name";
    }

    public interface ZyeidResponseKeys {
        String CODE = "code";
        String BODY = "body";
        String ZYEID = "zyeid";
    }

    private Map<String, String> buildParams(String userName) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(ZyeidParamKeys.USER_NAME, userName);
        BaseAccountRequest.appendCommonParams(params);
        return params;
    }

    /**
     * True only for code 0 with a non-empty body.zyeid. An empty zyeid returns false without
     * logging, while missing keys or bad JSON are logged and also return false.
     */
    private boolean parseZyeidResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            code = object.getInt(ZyeidResponseKeys.CODE);
            if (code != 0) {
                return false;
            }
            JSONObject body = object.getJSONObject(ZyeidResponseKeys.BODY);
            String zyeid = body.getString(ZyeidResponseKeys.ZYEID);
            if (!TextUtils.isEmpty(zyeid)) {
                Account.getInstance().setZyeid(zyeid);
                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    public void requestZyeid(String userName) {
        long now = System.currentTimeMillis();
        // Any call within 120,000 ms of the last accepted one, in either direction, is dropped
        // without notifying the callback.
        if (Math.abs(now - lastRequestTime) < MIN_REQUEST_INTERVAL) {
            return;
        }
        lastRequestTime = now;

        http = new HttpRequest(new HttpEventListener() {
            @Override
            public void onHttpEvent(int event, Object data) {
                // 5: 请求成功，0: 请求失败
                if (event == 5) {
                    boolean isSuccess = parseZyeidResponse((String) data);
                    if (callback != null) {
                        callback.onResult(isSuccess, code);
                    }
                } else if (event == 0) {
                    if (callback != null) {
                        // On transport failure the callback gets -1 in place of a server code.
                        callback.onResult(false, -1);
                    }
                }
            }
        });
        Map<String, String> params = buildParams(userName);

        if (callback != null) {
            callback.onStart();
        }
        http.post(URL.appendURLParamNoSign(URL.URL_ACCOUNT_ZYEID), params);
    }
}
