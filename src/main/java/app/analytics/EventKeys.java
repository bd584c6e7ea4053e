/*
 * Constant property keys, page names and event names shared by the analytics code, so callers and
 * SensorsTracker build event properties from the same strings. Most values are snake_case property
 * or event keys, a few page names are Chinese display strings, and BOOK_INFO and POINT_ID are
 * camelCase. Besides being filled in by track, the six page and from_page keys are also compared
 * by SensorsTracker.isSamePage and copied by shiftPageState, so together they decide when the
 * stored page state changes.
 */
package app.analytics;

/**
 * Shared property keys and fixed values for analytics events. PAGE, PAGE_TYPE and PAGE_KEY and
 * their FROM_ counterparts are the six keys that SensorsTracker.track fills from the current page
 * state. Changing any of those strings changes what gets filled in.
 */
public class EventKeys {
    /**
     * Placeholder for fields with no real value, such as CONTENT_ID and CONTENT_NUMBER in the
     * reader click events, or PROGRESS when no percent is known. SensorsTracker.putIfNotEmpty and
     * trackReadingContentClick write the literal "none" instead of this constant, so changing it
     * here changes only some of the placeholders.
     */
    public static final String NONE = "none";
    public static final String OTHER = "other";
    /**
     * 进入阅读偏好页事件
     */
    public static final String EVENT_ENTER_READING_PREFERENCE_PAGE = "enter_readingpreference_page";

    /**
     * 来源页面
     */
    public static final String FROM_PAGE = "from_page";

    /**
     * 来源页面类型
     */
    public static final String FROM_PAGE_TYPE = "from_page_type";

    /**
     * 来源页面ID
     */
    public static final String FROM_PAGE_KEY = "from_page_key";

    /**
     * 页面
     */
    public static final String PAGE = "page";

    /**
     * Stored in SensorsTracker.pageBundle and copied into the next bundle's FROM_PAGE_TYPE by
     * shiftPageState. The reader events set it to PAGE_TYPE_READING.
     */
    public static final String PAGE_TYPE = "page_type";

    /**
     * The reader events put an int key here. shiftPageState copies the outgoing value into
     * FROM_PAGE_KEY.
     */
    public static final String PAGE_KEY = "page_key";

    /**
     * 阅读器页码
     */
    public static final String PAGE_NUMBER = "page_number";

    public static final String AGREEMENT = "agreement";


    /**
     * 一级页面 - 书架
     */
    public static final String PAGE_BOOKSHELF = "书架";

    /**
     * 一级页面ID - 书架
     */
    public static final String PAGE_ID_BOOKSHELF = "bookshelf";

    /**
     * 一级页面 - 书单
     */
    public static final String PAGE_BOOK_LIST = "书单";

    /**
     * 一级页面 - 我的
     */
    public static final String PAGE_MINE = "我的";

    /**
     * 一级页面ID - 我的
     */
    public static final String PAGE_ID_MINE = "mine";

    /**
     * 一级页面 - 弹窗
     */
    public static final String PAGE_POPUP = "弹窗";

    public static final String PAGE_RAPID_GOLD = "RapidGold";

    /**
     * 一级页面 - 后台阅读
     */
    public static final String PAGE_BACKGROUND_READING = "BackgroundreadingPage";

    /**
     * 一级页面ID - 弹窗
     */
    public static final String PAGE_ID_POPUP = "popup_window";

    /**
     * 一级页面 - 阅读器
     */
    public static final String PAGE_READER = "阅读器";

    /**
     * 用户隐私协议
     */
    public static final String PAGE_PRIVACY_AGREEMENT = "隐私协议";

    /**
     * 页面类型 - 阅读器
     */
    public static final String PAGE_TYPE_READING = "reading";

    /**
     * 弹窗名称
     */
    public static final String WINDOW_NAME = "window_name";

    /**
     * 点击区域
     */
    public static final String CLICK_AREA = "click_area";

    // 运营位
    public static final String BLOCK = "block";

    // 底部导航拦
    public static final String BOTTOM = "底部";

    /**
     * trackOpenSuccess sets it to the same literal as WINDOW_NAME, the reader events set it to
     * NONE, and trackTtsPlayClick sets it to the content number.
     */
    public static final String POSITION = "position";

    /**
     * 书籍类型
     */
    public static final String BOOK_TYPE = "book_type";

    /**
     * 书ID
     */
    public static final String BOOK_ID = "book_id";

    /**
     * 书名
     */
    public static final String BOOK_NAME = "book_name";

    public static final String CHAPTER = "chapter";

    public static final String CHAPTER_ID = "chapter_id";

    /**
     * trackClickDoubleReadingContent fills it with percent * 100 followed by "%", so 0.25f gives
     * "25.0%", or with NONE when percent is exactly -1.
     */
    public static final String PROGRESS = "progress";

    public static final String TG = "tg";

    public static final String POPULARITY = "popularity";

    public static final String REVIEWS = "reviews";

    public static final String IS_HEAR = "is_hear";

    public static final String RECOMMEND = "recommend";

    public static final String DISCOUNT = "discount";


    public static final String PRICE = "price";

    public static final String DISCOUNT_PRICE = "discount_price";

    public static final String CONTENT = "content";

    /**
     * Holds a one-element array of content objects. The reader click events store the array's JSON
     * text, while trackTtsPlayClick stores the JSONArray itself.
     */
    public static final String CONTENTS = "contents";

    public static final String PUSH_TITLE = "push_title";

    public static final String PUSH_ID = "push_id";

    public static final String BUTTON = "button";

    public static final String CONTENT_NUMBER = "content_number";

    /**
     * 书籍内容ID
     */
    public static final String CONTENT_ID = "content_id";

    /**
     * 内容类型
     */
    public static final String CONTENT_TYPE = "content_type";

    /**
     * 来源
     */
    public static final String SOURCE = "source";

    public static final String STAY_TIME = "stay_time";

    /**
     * tab
     */
    public static final String TAB = "tab";

    /**
     * 书籍数量
     */
    public static final String BOOK_NUMBER = "book_number";

    public static final String GRADE = "grade";

    public static final String TAG = "tag";

    public static final String URL = "url";

    public static final String WRITER = "writer";

    public static final String TYPE = "type";

    public static final String BUTTON_TYPE = "button_type";

    /**
     * 状态
     */
    public static final String STATE = "state";

    /**
     * Key for a JSON array holding one book object. trackOpenSuccess and trackTtsPlayClick key the
     * book by BOOK_ID, and trackGetBookResult keys it by "bookid".
     */
    public static final String BOOK_INFO = "bookInfo";

    public static final String STATUS = "status";

    public static final String IS_FIRST = "is_first";

    /**
     * Carries the int chapter id in trackClickDoubleReadingContent.
     */
    public static final String CID = "cid";

    public static final String DIGEST_ID = "digest_id";

    /**
     * 阅读页安装语音朗读弹窗点击
     */
    public static final String EVENT_CLICK_INSTALL_VOICE_READING_WINDOW = "click_Readpage_InstallVoiceReading_Window";

    public static final String EVENT_POP_WINDOW = "pop_window";

    public static final String EVENT_CLICK_WINDOW = "click_window";

    public static final String EVENT_CLICK_TAB = "click_tab";

    public static final String EVENT_CLICK_READ_CONTENT = "click_read_content";

    /**
     * trackGetBookResult adds retry_times only when the action equals this name, so the SDK
     * variant below is sent without a retry count.
     */
    public static final String EVENT_TASK_GETBOOK_RESULT = "task_general_getbook_result";

    public static final String EVENT_TASK_SDK_GETBOOK_RESULT = "task_general_sdk_getbook_result";

    /**
     * 阅读内标注内容
     */
    public static final String EVENT_CLICK_MARKING_CONTENT = "click_Readpage_Marking_Content";

    /**
     * 段尾书评标注内容
     */
    public static final String EVENT_CLICK_CHAPTER_TAIL_CONTENT = "click_Readpage_Chaptertail_Content";

    /**
     * 听书按钮点击
     */
    public static final String EVENT_CLICK_LISTEN_BUTTON = "click_Listen_Button";

    /**
     * 投放来源
     */
    public static final String TOUFANG_SOURCE = "toufang_source";


    /**
     * 进入阅读页事件
     */
    public static final String EVENT_ENTER_READ_PAGE = "enter_read_page";
    /**
     * 进入听书页面事件
     */
    public static final String EVENT_ENTER_LISTEN_BOOK_PAGE = "enter_listenbook_page";

    /**
     * Each reader event sets it to a fixed numeric string, for example "1000" for
     * drag_reading_progress.
     */
    public static final String POINT_ID = "pointId";
}
