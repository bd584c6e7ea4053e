/*
 * Fetches the user's preference category from the server and reports the outcome through a
 * PreferenceCallback. requestPreferences fills shared account parameters, attaches a listener to a
 * new HttpChannel and then starts the request. A finished response with code 0 is converted to a
 * UserPreferenceCategoryBean and passed to onSuccess. A non-zero code, a parse error, a failed
 * event or an exception while starting all call onFailed. Any other event type calls neither
 * method.
 */
package app.placement;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vellelor.iReader.ui.activity.toufang.UserPreferenceCategoryBean;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.HttpChannel;

import java.util.HashMap;

import org.json.JSONObject;

import account.BaseAccountRequest;
import http.HttpEvent;
import http.HttpListener;

/**
 * 获取用户偏好类型
 */
public class PreferenceCategoryRequest {
    public static final String TAG = "TouFang";

    public interface PreferenceCallback {
        void onSuccess(UserPreferenceCategoryBean result);
        void onFailed();
    }

    /**
     * callback may be null, and then outcomes are only logged. Each call builds its own
     * HttpChannel, so separate calls do not share listener state.
     */
    public void requestPreferences(final PreferenceCallback callback) {
        HttpChannel ch = new HttpChannel();
        HashMap<String, String> params = new HashMap<>();
        // The base parameters must be in the map before the URL is built below, because they are
        // encoded into the query string there.
        BaseAccountRequest.addBaseParams(params);

        ch.setOnHttpEventListener(new HttpListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int what, Object object) {
                switch (what) {
                    case HttpChannel.EVENT_FAILED:
                        if (object instanceof String) {
                            LOG.E("http error", (String) object);
                        }
                        if (callback != null) {
                            callback.onFailed();
                        }
                        break;
                    case HttpChannel.EVENT_FINISHED:
                        String result = (String) object;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing code defaults to -1, so a response without one counts as a
                            // failure rather than a success.
                            int code = jsonObject.optInt("code", -1);
                            String message = jsonObject.optString("msg", "");
                            LOG.D(TAG, "result  " + result);
                            if (code == 0) {
                                // The bean is built from the text of the body field; optString
                                // gives an empty string when that field is absent.
                                UserPreferenceCategoryBean userPreferenceCategoryBean = JSON.parseObject(jsonObject.optString("body"), UserPreferenceCategoryBean.class);
                                LOG.D(TAG, "onSuccess");
                                if (callback != null) {
                                    callback.onSuccess(userPreferenceCategoryBean);
                                }
                            } else {
                                LOG.E(TAG, "requestPreferenceCategory exception" + (!TextUtils.isEmpty(message) ? message : ""));
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (Exception e) {
                            LOG.E(TAG, "requestPreferenceCategory exception" + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                        break;
                }
            }
        });

        String url;
        try{
            // The listener is attached above before the request starts, so events from this
            // request reach it. An exception while building the URL or starting the request
            // becomes onFailed instead of reaching the caller.
            url = URL.appendURLParam(URL.URL_NEW_USER_PROMOTE + Util.getUrledParamStr(params));
            LOG.I(TAG, "requestPreferenceCategory " + url);
            ch.getUrlString(url);
        }catch (Exception e){
            if (callback != null) {
                callback.onFailed();
            }
            LOG.E(TAG, "requestPreferenceCategory exception" + e.getMessage());
        }
    }
}
