/*
 * Static wrapper around SensorsDataAPI. initAnalytics configures and starts the SDK, registers
 * fixed and per-event super properties, and sets two profile fields; the event helpers then build
 * JSON properties and send them through track. track fills the six page and from_page keys from
 * pageBundle when the caller left them absent or empty, so whatever page state shiftPageState or
 * updatePageState last stored decides those defaults. A session id is created at init, or lazily
 * on demand, and travels with events as a dynamic super property. Each track helper wraps its work
 * in try/catch and logs failures instead of throwing.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.analytics.SAConfigOptions;
import com.torbedor.analytics.SensorsDataAPI;
import com.torbedor.analytics.SensorsDataDynamicSuperProperties;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.broadcast.HashUtil;

import app.toast.DigestUtil;

import app.behavior.DeviceIdProvider;

import app.device.DeviceIdentifiers;

import device.DeviceIdentity;

/**
 * Static wrapper around SensorsDataAPI. It keeps one session id and the current page bundle, which
 * track uses to fill in missing page and from_page properties.
 */
public class SensorsTracker {
    private static final String SENSOR_LOG_PATH = "/log-agent/sensorlog";
    /**
     * Passed to SAConfigOptions as the server URL in initAnalytics.
     */
    private static final String SENSOR_LOG_URL = URL.URL_LOG_V2 + SENSOR_LOG_PATH;
    public static final boolean enabled = true;

    private static final String ABTEST_URL = "https://" + "analytics.example" + "/api/v2/abtest/online/results?project-key=<PROJECT_KEY>";

    /**
     * Marked volatile so the unlocked check in getSessionId sees an id written by another thread.
     * refreshSessionId also writes it without the lock when called from initAnalytics.
     */
    private static volatile String sessionId;
    private static final Object sessionLock = new Object();
    /**
     * The current page's PAGE, PAGE_TYPE and PAGE_KEY plus its FROM_ keys. shiftPageState replaces
     * it with the caller's own Bundle object, not a copy, so later changes the caller makes to
     * that bundle show up here. It is public and written without synchronization.
     */
    public static Bundle pageBundle = new Bundle();

    /**
     * Also sent on every event as the "$project" super property.
     */
    public static String getProjectName() {
        return "yushufang_app";
    }

    /**
     * Hashes a random UUID joined with the current millis through DigestUtil. If digesting throws,
     * the joined text itself becomes the id: a 36-character UUID followed by a 13-digit timestamp.
     */
    private static void refreshSessionId() {
        try {
            sessionId = DigestUtil.digest(UUID.randomUUID().toString() + System.currentTimeMillis());
        } catch (Exception e) {
            sessionId = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
    }

    /**
     * 开启网络传输
     */
    public static void setNetworkEnabled(boolean enable) {
        SensorsDataAPI.sharedInstance().enableNetworkRequest(enable);
    }

    /**
     * 初始化埋点
     */
    public static void initAnalytics(Context application) {
        // Refreshed before the SDK starts, so each call to initAnalytics begins a new session id.
        refreshSessionId();
        // Android id collection and screen orientation tracking both depend on
        // DeviceIdentity.canCollectDeviceInfo(). The SDK uses a bulk size of 100 events, a 15 000
        // ms flush interval and a cache limit of 32 * 1024 * 1024 = 33 554 432 bytes.
        SAConfigOptions options = new SAConfigOptions(SENSOR_LOG_URL);
        // 自动采集的事件类型
        options.setAutoTrackEventType(3)
                .enableLog(false)
                .enableJavaScriptBridge(false)
                .enableCollectAndroidId(DeviceIdentity.canCollectDeviceInfo())
                .setFlushBulkSize(100)
                .setCurrentAndroid(DeviceInfor.getAndroidId())
                .setFlushInterval(15 * 1000)
                .setMaxCacheSize(32 * 1024 * 1024L)
                .enableTrackScreenOrientation(DeviceIdentity.canCollectDeviceInfo());
        SensorsDataAPI.startWithConfigOptions(application, options);
        // Super properties and profile fields are set only after startWithConfigOptions, so they
        // go to the instance started here.
        registerSuperProperties();
        profileSet("channel_id", Device.CHANNEL_ID);
        // Notification state is read once at init and is not refreshed anywhere else in this
        // class.
        profileSet("is_open_notification", Util.isNotificationEnabled(APP.getAppContext()));
    }

    /**
     * 注册公共属性
     */
    private static void registerSuperProperties() {
        try {
            // Static super properties are registered once. version_code is a fixed text value
            // rather than one read at runtime.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inner_version", Device.APP_UPDATE_VERSION);
            jsonObject.put("version_code", String.valueOf(76124));
            jsonObject.put("$project", getProjectName());
            JSONArray arrayObject = new JSONArray();
            // An empty or missing ABI list still registers "architectures" as an empty array.
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                for (String abi : android.os.Build.SUPPORTED_ABIS) {
                    arrayObject.put(abi);
                }
            }
            jsonObject.put("architectures", arrayObject);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
        // The SDK calls this callback when building events, so login state, account ids and the
        // session id reflect the state at that moment rather than at init.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("channel_id", Device.CHANNEL_ID);
                    jsonObject.put("is_login", PluginRely.isLoginSuccess());
                    jsonObject.put("device_id", DeviceIdProvider.getDeviceId(BEvent.getAppContext()));
                    jsonObject.put("app_platform", Device.APP_PLATFORM);//设备平台
                    jsonObject.put("inner_version", Device.APP_UPDATE_VERSION);
                    // login_id and zy_login_id are set together, and only when a user name exists.
                    if(!TextUtils.isEmpty(Account.getInstance().getUserName())) {
                        jsonObject.put("login_id", Account.getInstance().getUserName());
                        jsonObject.put("zy_login_id", Account.getInstance().getUserName());
                    }
                    // A non-empty account device id overwrites the device_id taken from
                    // DeviceIdProvider a few lines above.
                    if(!TextUtils.isEmpty(Account.getInstance().getDeviceId())) {
                        jsonObject.put("device_id", Account.getInstance().getDeviceId());
                    }
                    jsonObject.put("oaid", DeviceInfor.getOaid());
                    String androidId = DeviceInfor.getAndroidId();
                    // android_id, imei and imei_v2 pass through HashUtil.hash before being sent,
                    // while oaid is sent as returned.
                    jsonObject.put("android_id", HashUtil.hash(androidId));
                    String imeiV1 = DeviceIdentifiers.getImei();
                    jsonObject.put("imei", HashUtil.hash(imeiV1));
                    String imeiV2 = DeviceIdentifiers.getImeiV2();
                    jsonObject.put("imei_v2", HashUtil.hash(imeiV2));
                    jsonObject.put("app_id", DeviceInfor.getApkPackageName());
                    jsonObject.put("brand", android.os.Build.BRAND);
                    // $time comes from DATE.getFixedTimeStamp() rather than the raw device clock.
                    jsonObject.put("$time", new Date(DATE.getFixedTimeStamp()));
                    // Calls getSessionId rather than reading the field, so a missing id is created
                    // here.
                    jsonObject.put("session_id", getSessionId());
                    return jsonObject;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On any exception the callback returns null instead of a partially filled object.
                return null;
            }
        });
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once an id exists, and the second
     * check under sessionLock stops two threads from each creating a different id. An empty string
     * counts as missing.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            synchronized (sessionLock) {
                if (TextUtils.isEmpty(sessionId)) {
                    refreshSessionId();
                }
            }
        }
        return sessionId;
    }


    /**
     * 上报App激活
     */
    public static void trackAppInstall() {
        try {
            // Install is reported only when device info may be collected. Exceptions from the SDK
            // are logged, not rethrown.
            if (!DeviceIdentity.canCollectDeviceInfo()) {
                return;
            }
            SensorsDataAPI.sharedInstance().trackAppInstall(null);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 登录，关联用户ID
     */
    public static void login(String torbeDorID) {
        // A null or empty id returns without calling the SDK's login.
        if(TextUtils.isEmpty(torbeDorID))
            return;
        SensorsDataAPI.sharedInstance().login(torbeDorID);
    }

    /**
     * Sends one name/value pair. The value may be any JSON-compatible object, such as the boolean
     * is_open_notification. A null value makes JSONObject.put remove the key, so an empty object
     * is sent.
     */
    public static void profileSet(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(name, value);
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void profileSetObject(JSONObject properties) {
        try {
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when every one of the six keys has a non-null value in pageBundle equal to the
     * incoming bundle's value. A key the incoming bundle lacks, or holds as null, reads as "", and
     * "" never equals a missing or null entry in pageBundle.
     */
    private static boolean isSamePage(Bundle bundle) {
        return null != bundle && bundle.getString(EventKeys.PAGE, "").equals(pageBundle.getString(EventKeys.PAGE)) &&
                bundle.getString(EventKeys.PAGE_TYPE, "").equals(pageBundle.getString(EventKeys.PAGE_TYPE)) &&
                bundle.getString(EventKeys.PAGE_KEY, "").equals(pageBundle.getString(EventKeys.PAGE_KEY)) &&

                bundle.getString(EventKeys.FROM_PAGE, "").equals(pageBundle.getString(EventKeys.FROM_PAGE)) &&
                bundle.getString(EventKeys.FROM_PAGE_TYPE, "").equals(pageBundle.getString(EventKeys.FROM_PAGE_TYPE)) &&
                bundle.getString(EventKeys.FROM_PAGE_KEY, "").equals(pageBundle.getString(EventKeys.FROM_PAGE_KEY));
    }

    /**
     * Same behaviour and result as shiftPageState.
     */
    public static boolean updatePageState(Bundle bundle) {
        return shiftPageState(bundle);
    }


    /**
     * When the page differs, the outgoing page's PAGE_TYPE, PAGE and PAGE_KEY are written into the
     * incoming bundle as its FROM_ keys, and that bundle becomes pageBundle. For example, moving
     * from a bundle with page PAGE_BOOKSHELF to one with page PAGE_READER leaves from_page set to
     * PAGE_BOOKSHELF, and from_page_type and from_page_key null if the old page had neither. A
     * false result leaves both bundles untouched.
     */
    public static boolean shiftPageState(Bundle bundle) {
        if (isSamePage(bundle)) {
            return false;
        }
        // The FROM_ values are read from the old pageBundle before the final assignment replaces
        // it. Assigning first would copy the new page into its own FROM_ keys.
        bundle.putString(EventKeys.FROM_PAGE_TYPE, pageBundle.getString(EventKeys.PAGE_TYPE, null));
        bundle.putString(EventKeys.FROM_PAGE, pageBundle.getString(EventKeys.PAGE, null));
        bundle.putString(EventKeys.FROM_PAGE_KEY, pageBundle.getString(EventKeys.PAGE_KEY, null));
        pageBundle = bundle;
        return true;
    }

    /**
     * Returns the value only when it contains a non-whitespace character, and returns it
     * untrimmed. A null bundle, an empty key, or a value that is missing, null, "" or only spaces
     * all give null.
     */
    public static String getNonEmptyString(Bundle data, String key) {
        if (null != data && !TextUtils.isEmpty(key)) {
            String value = data.getString(key, null);
            if (null != value && !TextUtils.isEmpty(value.trim())) {
                return value;
            }
            return null;
        }
        return null;
    }

    /**
     * Fills the key from pageBundle when the JSON lacks it or holds an empty string; an existing
     * non-empty value always wins. getString turns a non-string value into its text, so such
     * values count as present. Nothing is written when pageBundle has no usable value. Any
     * exception reaches track's catch, and the whole event is then not sent.
     */
    private static void putIfMissing(JSONObject json, String key) throws Exception {
        if (json.has(key)) {
            String value = json.getString(key);
            if (TextUtils.isEmpty(value)) {
                String defValue = getNonEmptyString(pageBundle, key);
                if (null != defValue) {
                    json.put(key, defValue);
                }
            }
        } else {
            String value = getNonEmptyString(pageBundle, key);
            if (null != value) {
                json.put(key, value);
            }
        }
    }

    /**
     * 上报事件，缺失的页面参数从当前页面信息补齐
     */
    public static void track(String event, JSONObject json) {
        try {
            // An empty event name sends nothing. A null json fails in putIfMissing and is caught,
            // so it sends nothing either. The caller's JSONObject is modified in place.
            if (TextUtils.isEmpty(event)) {
                return;
            }
            putIfMissing(json, EventKeys.PAGE_KEY);
            putIfMissing(json, EventKeys.PAGE);
            putIfMissing(json, EventKeys.PAGE_TYPE);
            putIfMissing(json, EventKeys.FROM_PAGE_KEY);
            putIfMissing(json, EventKeys.FROM_PAGE);
            putIfMissing(json, EventKeys.FROM_PAGE_TYPE);
            SensorsDataAPI.sharedInstance().track(event, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param windowName 事件名
     * @param clickArea  点击区域
     */
    public static void trackOpenSuccess(String windowName, String bookId, String clickArea) {
        // windowName is used as the event name for track, while the window_name property is always
        // the fixed literal set below. The bookInfo array holds one object whose book_id is "none"
        // when bookId is empty.
        try {
            JSONObject json = new JSONObject();
            json.put(EventKeys.WINDOW_NAME, "开通成功");
            json.put(EventKeys.POSITION, "开通成功");
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            putIfNotEmpty(data, EventKeys.BOOK_ID, bookId);
            array.put(data);
            json.put(EventKeys.BOOK_INFO, array);
            // Only null omits click_area; an empty string is still sent.
            if (clickArea != null) {
                json.put(EventKeys.CLICK_AREA, clickArea);
            }
            SensorsTracker.track(windowName, json);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 领书任务结果上报
     *
     * @param action           事件名，task_general_getbook_result 时附带重试次数
     * @param bookId           书籍id
     * @param isGetBookSuccess 是否成功
     * @param retry_times      重试次数
     * @param sdkId            投放来源
     */
    public static void trackGetBookResult(String action, String bookId, boolean isGetBookSuccess, int retry_times, String sdkId) {
        try {
            JSONObject property = new JSONObject();
            // A null action throws here, and the Throwable catch logs it, so no event is sent.
            if (action.equals(EventKeys.EVENT_TASK_GETBOOK_RESULT)) {
                property.put("retry_times", retry_times);
            }
            property.put("is_success", isGetBookSuccess);
            // A null sdkId leaves toufang_source out, because JSONObject.put with null removes the
            // key.
            property.put(EventKeys.TOUFANG_SOURCE, sdkId);
            // bookInfo
            JSONArray bookInfo = new JSONArray();


            JSONObject bookData = new JSONObject();
            // bookId is put as given; an empty id is still sent, and a null one leaves the book
            // object empty.
            bookData.put("bookid", bookId);
            bookInfo.put(bookData);
            property.put(EventKeys.BOOK_INFO, bookInfo);


            track(action, property);
        } catch (Throwable e) {
            LOG.E("TAG", e.getMessage());
        }
    }


    public static void flush() {
        // Asks the SDK to send cached events without waiting. flushSync below is the SDK's
        // synchronous counterpart.
        SensorsDataAPI.sharedInstance().flush();
    }

    public static void flushSync() {
        SensorsDataAPI.sharedInstance().flushSync();
    }

    /**
     * A null or empty value is written as "none" rather than dropped, so the key is always present
     * whenever json is non-null and key is non-empty.
     */
    public static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (json == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        json.put(key, TextUtils.isEmpty(value) ? "none" : value);
    }

    /**
     * 按钮点击事件
     *
     * @param page     页面
     * @param position 内容
     * @param block    值
     */
    public static void trackButtonClick(String page, String position, String block) {
        try {
            // Uses the keys screenName, content and value rather than EventKeys names, so track
            // still adds the page keys alongside them. Empty arguments are left out.
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(page))
                json.put("screenName", page);
            if (!TextUtils.isEmpty(position))
                json.put("content", position);
            if (!TextUtils.isEmpty(block))
                json.put("value", block);
            SensorsTracker.track("buttonClick", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入书架
     *
     * @param bookId   书id
     * @param bookName 书名字
     * @param addType  加入方式
     */
    public static void trackAddBookShelf(String bookId, String bookName, String addType) {
        try {
            JSONObject properties = new JSONObject();
            // A null argument makes JSONObject.put remove that key, so it is absent from the
            // event.
            properties.put("book_id", bookId);
            properties.put("book_name", bookName);
            properties.put("add_way", addType);
            SensorsTracker.track("addBookShelf", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 书籍曝光
     *
     * @param bookId     书id
     * @param bookName   书名字
     * @param authorName 作者名
     * @param source     曝光来源
     */
    public static void trackBookShow(String bookId, String bookName, String authorName, String source) {
        try {
            // Same null rule as trackAddBookShelf: a null argument leaves its key out of the
            // event.
            JSONObject property = new JSONObject();
            property.put("book_show_source", source);
            property.put("author_name", authorName);
            property.put("book_name", bookName);
            property.put("book_id", bookId);
            SensorsTracker.track("bookShow", property);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackDragReadingProgress(int pageKey) {
        try {
            JSONObject property = new JSONObject();
            // page, position, block and page_type are fixed here, so track fills only the three
            // from_page keys from the stored state.
            property.put(EventKeys.POINT_ID, "1000");
            property.put(EventKeys.PAGE, EventKeys.PAGE_READER);
            property.put(EventKeys.POSITION, EventKeys.NONE);
            property.put(EventKeys.BLOCK, EventKeys.NONE);
            property.put(EventKeys.PAGE_TYPE, EventKeys.PAGE_TYPE_READING);
            // track does not replace this int page_key, because coercing it to text gives a
            // non-empty value.
            property.put(EventKeys.PAGE_KEY, pageKey);
            SensorsTracker.track("drag_reading_progress", property);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 阅读器点击双击内容
     */
    public static void trackClickDoubleReadingContent(int pageKey, String contentTitle, String content, String progress, int chapterId, float percent) {
        try {
            JSONObject property = new JSONObject();
            property.put(EventKeys.POINT_ID, "916");
            property.put(EventKeys.PAGE, EventKeys.PAGE_READER);
            property.put(EventKeys.POSITION, EventKeys.NONE);
            property.put(EventKeys.BLOCK, EventKeys.NONE);
            property.put(EventKeys.CHAPTER, contentTitle);
            property.put(EventKeys.PAGE_TYPE, EventKeys.PAGE_TYPE_READING);
            // Float concatenation produces the text: 0.5f gives "50.0%". Only exactly -1f yields
            // NONE.
            property.put(EventKeys.PROGRESS, percent == -1f ? EventKeys.NONE : percent * 100 + "%");
            property.put(EventKeys.TG, progress);

            property.put(EventKeys.PAGE_KEY, pageKey);
            // Both page_key and cid are sent as ints, so track keeps them rather than filling them
            // from pageBundle.
            property.put(EventKeys.CID, chapterId);

            JSONArray arrayObject = new JSONArray();
            JSONObject contentJson = new JSONObject();

            contentJson.put(EventKeys.CONTENT, content);
            contentJson.put(EventKeys.CONTENT_TYPE, "text");
            contentJson.put(EventKeys.CONTENT_ID, EventKeys.NONE);
            contentJson.put(EventKeys.CONTENT_NUMBER, EventKeys.NONE);
            arrayObject.put(contentJson);
            // Sent as the array's JSON text, for example
            // [{"content":"...","content_type":"text",...}], not as a nested array.
            property.put(EventKeys.CONTENTS, arrayObject.toString());

            SensorsTracker.track("click_double_reading_content", property);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void trackReadingContentClick(int book_id, String field) {

        try {
            JSONObject json = new JSONObject();
            // book_id is stored as the int page_key. field becomes the content of one entry whose
            // content_type is "button".
            json.put(EventKeys.POINT_ID, "1001");
            json.put(EventKeys.PAGE, EventKeys.PAGE_READER);
            json.put(EventKeys.POSITION, EventKeys.NONE);
            json.put(EventKeys.BLOCK, "none");
            json.put(EventKeys.PAGE_TYPE, EventKeys.PAGE_TYPE_READING);
            json.put(EventKeys.PAGE_KEY, book_id);

            JSONArray arrayObject = new JSONArray();
            JSONObject contentJson = new JSONObject();

            contentJson.put(EventKeys.CONTENT, field);
            contentJson.put(EventKeys.CONTENT_TYPE, EventKeys.BUTTON);
            contentJson.put(EventKeys.CONTENT_ID, "none");
            contentJson.put(EventKeys.CONTENT_NUMBER, "none");
            arrayObject.put(contentJson);
            json.put(EventKeys.CONTENTS, arrayObject.toString());
            SensorsTracker.track("click_reading_content", json);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void trackTtsPlayClick(String bookId, String content, String contentType, String contentNumber) {

        try {
            JSONObject property = new JSONObject();

            // No page_type or page_key is set here, so track fills both from the current page
            // state.
            property.put(EventKeys.PAGE, "TTS播放页");
            // A null contentNumber makes JSONObject.put remove position, so it is absent from the
            // event.
            property.put(EventKeys.POSITION, contentNumber);

            JSONArray arrayObject = new JSONArray();
            JSONObject contentJson = new JSONObject();
            // An empty content or contentType is written as "none" through putIfNotEmpty.
            putIfNotEmpty(contentJson, EventKeys.CONTENT, content);
            putIfNotEmpty(contentJson, EventKeys.CONTENT_TYPE, contentType);
            contentJson.put(EventKeys.CONTENT_ID, EventKeys.NONE);
            contentJson.put(EventKeys.CONTENT_NUMBER, EventKeys.NONE);
            arrayObject.put(contentJson);
            // Unlike the reader click events, contents is put here as the JSONArray itself rather
            // than its string form.
            property.put(EventKeys.CONTENTS, arrayObject);

            // bookInfo
            JSONArray bookInfo = new JSONArray();

            JSONObject bookData = new JSONObject();
            // bookInfo always carries one object; book_id is "none" when bookId is empty.
            putIfNotEmpty(bookData, EventKeys.BOOK_ID, bookId);
            bookInfo.put(bookData);
            property.put(EventKeys.BOOK_INFO, bookInfo);

            SensorsTracker.track("click_ttsplay_content", property);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
