/*
 * Decides at startup whether to ask the server for a promoted book, and acts on the answer.
 * triggerRequest posts a delayed message to a main-looper handler, which calls onRequest.
 * onRequest applies limits stored in SPHelperTemp: a success flag, a seven-day deadline and a
 * per-day hot-boot count. It then calls requestPreference. A server answer that has both a source
 * and a detail goes to handleExtension, which adds a book, searches, opens a page or jumps to the
 * main page depending on the source. Otherwise fetchBookId tries the SDK channel and then the
 * ad-channel maps, and falls back to scheduleRetry, which posts the same handler message again.
 */
package app.placement;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.analytics.SensorsTracker;
import app.broadcast.ActionReporter;

import com.vellelor.iReader.ui.activity.SelectBook.SelectBookOldActivity;
import com.vellelor.iReader.ui.activity.toufang.UserPreferenceCategoryBean;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import bookshelf.BookShelfAdder;
import channel.ChannelResolver;
import launcher.ActivityLauncher;
import preference.PreferenceSelector;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 投放书籍请求流程封装
 */
public class PlacementManager {
    /**
     * 投放启动日志TAG
     */
    private static final String TAG = "toufang";
    /**
     * Number of hot-boot requests sent on the date stored under COLD_HOT_BOOT_KEY. onRequest
     * resets it when the date changes and stops sending once it reaches 4.
     */
    private static final String HOT_BOOT_TIMES_KEY = "request_times_hot_boot_key";
    /**
     * 投放启动的请求次数
     */
    private static final String SELECT_USER_TIMES_KEY = "request_times_select_user_key";
    /**
     * 当前启动来源，投放启动
     */
    public static final int START_FROM_PLACEMENT = 1;
    /**
     * 当前启动来源，冷启动
     */
    public static final int START_FROM_COLD_BOOT = 2;
    /**
     * 当前启动来源，热启动
     */
    public static final int START_FROM_HOT_BOOT = 3;
    /**
     * 默认启动来源
     */
    private static final int DEFAULT_START_SOURCE = START_FROM_PLACEMENT;
    /**
     * 是否发送过请求 值，true 代表请求成功过，不需要在发起请求
     */
    public static final String IS_REQUEST_SUCCESS_KEY = "is_request_success";
    /**
     * Public static flag; triggerRequest clears it on every placement start.
     */
    public static boolean requestAllowed = false;
    /**
     * Epoch-millisecond deadline for placement and hot-boot requests. The default 0 means it is
     * unset, and when it is unset the check in onRequest blocks every non-cold request.
     */
    private static final String MAX_REQUEST_TIME_KEY = "max_request_time";
    private static PlacementManager instance;
    /**
     * Refreshed on each onRequest; fetchBookId reads it as a decimal integer.
     */
    private static String channel;
    /**
     * Holds the DATE.getDateYMD string of the day the hot-boot counter was last reset.
     */
    private static final String COLD_HOT_BOOT_KEY = "cold_hot_boot";
    /**
     * Created on the first requestPreference call and reused afterwards, shared through this
     * static field.
     */
    private static PreferenceCategoryRequest preferenceRequester;
    public static final String BOOK_ID_SOURCE_KEY = "open_toufang_book_id_source";
    /**
     * 服务端偏好接口发起请求次数
     */
    private int requestTimes;

    /**
     * True only for a nonzero id equal to the stored one. For example, 123 with 123 stored gives
     * true, and 0 always gives false, even when nothing is stored.
     */
    private boolean isDuplicateSource(int id) {
        return id != 0 && id == SPHelperTemp.getInstance().getInt(BOOK_ID_SOURCE_KEY, 0);
    }

    /**
     * Message what 1 carries the start source in arg1. Both triggerRequest and scheduleRetry post
     * it, so every retry passes through all of onRequest's checks again.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int startSource = msg.arg1;
                onRequest(startSource);
            }
        }
    };

    public static PlacementManager getInstance() {
        if (instance == null) {
            instance = new PlacementManager();
        }
        return instance;
    }

    /**
     * For a placement start, the seven-day deadline is set before the message is posted so that
     * onRequest's deadline check can pass. Hot boots depend on a deadline set this way.
     */
    public void triggerRequest(int startSource) {
        if (startSource == START_FROM_PLACEMENT) {
            //初始化 最大请求时间
            initMaxRequestTime();
            requestAllowed = false;
        }
        Message message = handler.obtainMessage(1);
        message.arg1 = startSource;
        // The request runs 500 ms later on the main thread, not within this call.
        handler.sendMessageDelayed(message, 500);
    }


    public String getChannel() {
        return ChannelResolver.getChannel(APP.getAppContext());
    }

    public void onRequest(int startSource) {
        LOG.D(TAG, "请求from--->" + getStartTypeName(startSource));

        // If channel resolution throws, the exception is printed and channel keeps whatever value
        // it held before.
        try {
            channel = getInstance().getChannel();
            LOG.E(TAG, " HumeSDK频道--->" + channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //冷启动请求都发
        if (startSource == START_FROM_COLD_BOOT) {
            // Cold boots skip the success flag, the deadline and all counters.
            requestPreference(startSource);
        } else {
            boolean successReq = SPHelperTemp.getInstance().getBoolean(IS_REQUEST_SUCCESS_KEY, false);
            long maxRequestTime = SPHelperTemp.getInstance().getLong(MAX_REQUEST_TIME_KEY, 0);
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // successReq true 代表请求成功过，不再发起请求
            // maxRequestTime 代表当次用户启动+7天 若超过7天就不需要发了
            // 当天日期和sp里记录的不一样就覆盖成新的
            // 同一天内 热启动最多发4次，超过不再发起请求
            if (!successReq && maxRequestTime > currentTime) {
                String dateCache = SPHelperTemp.getInstance().getString(COLD_HOT_BOOT_KEY, "");
                // A new calendar day resets the hot-boot count to 0 and records that day.
                if (!DATE.getDateYMD().equals(dateCache)) {
                    SPHelperTemp.getInstance().setInt(HOT_BOOT_TIMES_KEY, 0);
                    SPHelperTemp.getInstance().setString(COLD_HOT_BOOT_KEY, DATE.getDateYMD());
                }
                if (startSource == START_FROM_PLACEMENT) {
                    // 直接发请求
                    int placementRequestTimes = SPHelperTemp.getInstance().getInt(SELECT_USER_TIMES_KEY, 0);
                    // The placement count is only stored here, not capped; scheduleRetry reads it
                    // to choose a delay or give up.
                    SPHelperTemp.getInstance().setInt(SELECT_USER_TIMES_KEY, placementRequestTimes + 1);
                    requestPreference(startSource);
                } else if (startSource == START_FROM_HOT_BOOT) {
                    int afterColdBootRequestTime = SPHelperTemp.getInstance().getInt(HOT_BOOT_TIMES_KEY, 0);
                    LOG.D(TAG, "热启动请求数" + afterColdBootRequestTime);
                    // Counts 0 to 3 send, so at most four hot-boot requests go out per day. The
                    // count is raised before sending, so failed attempts count too.
                    if (afterColdBootRequestTime < 4) {
                        SPHelperTemp.getInstance().setInt(HOT_BOOT_TIMES_KEY, afterColdBootRequestTime + 1);
                        requestPreference(startSource);
                    }
                }
            }
        }
    }

    /**
     * The callback keeps startSource. Cold boots never set the success flag, so later placement
     * and hot starts still run after a cold-boot success. An empty answer or a failure goes to
     * fetchBookId instead.
     */
    private void requestPreference(int startSource) {
        if (preferenceRequester == null) {
            preferenceRequester = new PreferenceCategoryRequest();
        }
        LOG.D(TAG, "发起请求 from ：" + startSource);
        preferenceRequester.requestPreferences(new PreferenceCategoryRequest.PreferenceCallback() {
            @Override
            public void onSuccess(UserPreferenceCategoryBean bean) {
                if (bean != null && bean.getExtension() != null && bean.getExtension().getSource() != null && bean.getExtension().getDetail() != null) {
                    if (startSource == START_FROM_PLACEMENT || startSource == START_FROM_HOT_BOOT) {
                        //有非法或者是正常数据，都不请求了
                        SPHelperTemp.getInstance().setBoolean(IS_REQUEST_SUCCESS_KEY, true);
                    }
                    handleExtension(bean.getExtension());
                } else {
                    LOG.D(TAG, "发起请求 请求数据为空 ：" + startSource);
                    fetchBookId(startSource);
                }
            }

            @Override
            public void onFailed() {
                LOG.D(TAG, "发起请求 请求失败 ");
                fetchBookId(startSource);
            }
        });
    }


    /**
     * 处理服务器返回的大字段
     */
    private void handleExtension(UserPreferenceCategoryBean.PreferenceExtension extension) {
        // With no current activity nothing happens, not even the finish of SelectBookOldActivity.
        // Each handled source ends by finishing that activity, except in the bk branch when the
        // book is a duplicate, where the method returns early.
        Activity currentActivity = APP.getCurrActivity();
        if (currentActivity == null) {
            return;
        }
        if (extension == null || extension.getSource() == null || extension.getDetail() == null) {
            if (currentActivity instanceof SelectBookOldActivity) {
                currentActivity.finish();
            }
            return;
        }
        LOG.D(TAG, "switch -> " + extension.getSource());
        switch (extension.getSource()) {
            case "bk":
                String dataString = extension.getDetail();
                try {
                    JSONObject dataJson = new JSONObject(dataString);
                    // getJSONObject and getInt throw when a key is missing. The catch skips the
                    // rest of the bk branch, but the activity finish after the switch still runs.
                    JSONObject bookJson =
                            dataJson.getJSONObject("Data").getJSONObject("DownloadInfo");
                    int bookID = bookJson.getInt("FileId");
                    LOG.D(TAG, "正常投放书的BookId----->" + bookID);
                    if (isDuplicateSource(bookID)) {
                        return;
                    }
                    // The book is added, tracked and reported before deciding how to show it.
                    // requestTimes here is the same field that scheduleRetry updates.
                    PluginRely.addToBookShelf(bookID, true);
                    String bookName = Util.getLegalFileName(bookJson.optString("FileName"));
                    SensorsTracker.trackAddBookShelf(String.valueOf(bookID), bookName,
                            "定向推广添加");
                    ActionReporter.report(6);
                    String channelTag = FlowBidItem.INSTANCE.getChannelTag();
                    SensorsTracker.trackGetBookResult("task_general_getbook_result", String.valueOf(bookID), true, requestTimes, channelTag);
                    // 在阅读页时，非当前阅读的书才弹窗
                    if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                        int currentBookId = ((Activity_BookBrowser_TXT) APP.getCurrActivity()).getBookId();
                        LOG.D(TAG, "currentBookId：" + currentBookId + "bookID：" + bookID);
                        if (currentBookId == bookID) {
                            LOG.D(TAG, "同一本书 无需操作");
                        } else {
                            LOG.D(TAG, "需要弹窗");
                            new ConfirmDialog().show(dataString, bookID, APP.getCurrActivity());
                        }
                    } else {
                        LOG.D(TAG, "invokeJavascriptActionDoCommend");
                        PluginRely.invokeJavascriptActionDoCommend(dataString,
                                FlowBidItem.INSTANCE.getChannelTag());
                        LOG.D(TAG, "invokeJavascriptActionDoCommend end");
                    }
                    if (!GuideUtil.hasShowGuide()) {
                        int category = extension.getCategory();
                        // Category 3 is passed as 2, category 1 stays 1, and any other category
                        // selects nothing. This runs only while the guide has not been shown.
                        if (category == 1 || category == 3) {
                            selectPreference(category == 3 ? 2 : category);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "search":
                String keyword = extension.getDetail();
                LOG.D(TAG, "search" + keyword);
                PluginManager.installAssetPlugin("pluginweb_search");
                PluginFactory.launchSearchPlugin(currentActivity, keyword, 7, "");
                break;
            case "act":
                final String target = extension.getDetail();
                LOG.D(TAG, "startActivityOrFragment -> " + target);
                // Launching the target waits 2000 ms on the application handler and uses the
                // activity captured at the start of this method.
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityLauncher.startActivityOrFragment(currentActivity, target, false);
                    }
                }, 2000);
                break;
            case "free":
                LOG.D(TAG, "isFree " + FreeControl.getInstance().isCurrentFreeMode() + ", currentMode=" + FreeControl.getInstance().getCurrentMode());
                // Jumps only when free mode is currently on; otherwise this source does nothing
                // but the final finish.
                if (FreeControl.getInstance().isCurrentFreeMode()) {
                    PluginRely.jumpToMainPage(currentActivity, 2);
                }
                break;
            default:
                break;
        }
        if (currentActivity instanceof SelectBookOldActivity) {
            currentActivity.finish();
        }
    }

    /**
     * The selection runs 500 ms later on the application handler, so the log line below is written
     * before it takes effect.
     */
    private void selectPreference(final int category) {
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferenceSelector.getInstance().select(category);
            }
        }, 500);
        LOG.D(TAG, "偏好选择--->" + category);
    }

    /**
     * 首次设置最大请求时间：当前时间+7天
     */
    private void initMaxRequestTime() {
        // Written only while unset, so the window is fixed by the first placement start and later
        // placement starts do not extend it.
        if (SPHelperTemp.getInstance().getLong(MAX_REQUEST_TIME_KEY, 0) == 0) {
            long newMaxTime = Calendar.getInstance().getTimeInMillis() + DateUtils.WEEK_IN_MILLIS;
            SPHelperTemp.getInstance().setLong(MAX_REQUEST_TIME_KEY, newMaxTime);
        }
    }

    /**
     * 请求失败后重试：依次延迟1s、10s、20s，最多3次
     *
     */
    private void scheduleRetry(int startSource) {
        Message message = handler.obtainMessage(1);
        message.arg1 = startSource;
        // Stays 0 for a count of 0 or less, so such a retry is posted without delay.
        int delayTime = 0;
        // 根据请求来源更新请求次数
        switch (startSource) {
            case START_FROM_PLACEMENT:
                requestTimes = SPHelperTemp.getInstance().getInt(SELECT_USER_TIMES_KEY, 0);
                break;
            case START_FROM_COLD_BOOT:
                requestTimes++;
                break;
            case START_FROM_HOT_BOOT:
                requestTimes = SPHelperTemp.getInstance().getInt(HOT_BOOT_TIMES_KEY, 0);
                break;
            default:
                break;
        }
        LOG.D(TAG, "启动重试次数：" + requestTimes);
        // 请求次数小于4次才重试
        if (requestTimes < 4) {
            switch (requestTimes) {
                case 1:
                    delayTime = 1000;
                    break;
                case 2:
                    delayTime = 10000;
                    break;
                case 3:
                    delayTime = 20 * 1000;
                    break;
            }
            handler.sendMessageDelayed(message, delayTime);
        } else {
            SensorsTracker.trackGetBookResult("task_general_getbook_result", "-1", false, requestTimes, "tt");
        }
    }

    /**
     * 1.HumeSDK 渠道书
     * 2.其他渠道（bd gdt ks）
     * 3.都没有时重试
     */
    private void fetchBookId(int startSource) {
        // A non-empty channel is parsed as a decimal integer, and if it is above zero, the channel
        // text itself is used as the book id.
        if (!TextUtils.isEmpty(channel) && Integer.parseInt(channel) > 0) {
            onSdkBookResult(channel, "sdk");
            return;
        }

        RewardAdPresenter adPresenter = RewardAdPresenter.INSTANCE;
        // The maps are tried in the order bd, gdt, ks, keyed by Device.getChannelId(). The first key
        // found ends the search, even if its value is empty.
        if (adPresenter.getBdBooks().containsKey(Device.getChannelId())) {
            String bookId = String.valueOf(adPresenter.getBdBooks().get(Device.getChannelId()));
            if (!TextUtils.isEmpty(bookId)) {
                onOtherChannelBook(bookId, "bd");
            }
            return;
        }
        if (adPresenter.getGdtBooks().containsKey(Device.getChannelId())) {
            String bookId = String.valueOf(adPresenter.getGdtBooks().get(Device.getChannelId()));
            if (!TextUtils.isEmpty(bookId)) {
                onOtherChannelBook(bookId, "gdt");
            }
            return;
        }
        if (adPresenter.getKsBooks().containsKey(Device.getChannelId())) {
            String bookId = String.valueOf(adPresenter.getKsBooks().get(Device.getChannelId()));
            if (!TextUtils.isEmpty(bookId)) {
                onOtherChannelBook(bookId, "ks");
            }
            return;
        }

        // Reached only when the channel is not positive and no map has the channel id as a key.
        scheduleRetry(startSource);
    }

    /**
     * Without a current activity this returns before the success flag is set, so a later start can
     * request again.
     */
    private void onBookFound(String bookID, String fetchType) {
        try {
            if (APP.getCurrActivity() == null) {
                return;
            }
            // The flag is set before the id is parsed and before the duplicate check. A duplicate
            // id, or one that fails to parse, still stops later placement and hot-boot requests.
            SPHelperTemp.getInstance().setBoolean(IS_REQUEST_SUCCESS_KEY, true);
            int id = Integer.parseInt(bookID);
            if (isDuplicateSource(id)) {
                return;
            }
            BookShelfAdder.add(id, 1, fetchType);
            SensorsTracker.trackAddBookShelf(bookID, "", "toufang");
            ActionReporter.report(6);
            PluginRely.addToBookShelf(id, true);
            if (APP.getCurrActivity() instanceof SelectBookOldActivity) {
                APP.getCurrActivity().finish();
            }
            if (!GuideUtil.hasShowGuide()) {
                // Always passes category 1, unlike the category mapping in handleExtension.
                selectPreference(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void onSdkBookResult(String bookId, String source) {
        // Reports -1 as the request count, since no retry counter applies to SDK results.
        SensorsTracker.trackGetBookResult("task_general_sdk_getbook_result", bookId, true, -1, source);
        LOG.D(TAG, "SDK投放书的BookId----->" + bookId);
        onBookFound(bookId, source);
    }

    private void onOtherChannelBook(String bookId, String source) {
        LOG.D(TAG, "other投放Channel----->" + Device.getChannelId());
        LOG.D(TAG, "other投放书的BookId----->" + bookId);
        LOG.D(TAG, "other投放书的来源----->" + source);
        SensorsTracker.trackGetBookResult("task_general_getbook_result", bookId, true, -1, source);
        onBookFound(bookId, source);
    }

    /**
     * Used only for the log line in onRequest; unknown sources give an empty string.
     */
    private String getStartTypeName(int startType) {
        switch (startType) {
            case START_FROM_PLACEMENT:
                return "投放启动";
            case START_FROM_COLD_BOOT:
                return "冷启动";
            case START_FROM_HOT_BOOT:
                return "热启动";
            default:
                return "";
        }
    }
}
