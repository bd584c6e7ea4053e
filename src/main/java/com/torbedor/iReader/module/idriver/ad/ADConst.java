/*
 * Collects the string keys and numeric codes that the ad and reader code share: ad position names,
 * command names, parameter keys, result messages with their int codes, and stored-value keys. The
 * class has no state and no methods. Every member is a public static final compile-time constant,
 * so Java copies each value into the classes that use it, and a changed value only takes effect
 * once those classes are rebuilt. Several constants hold the same string, so whoever receives that
 * string cannot tell which name produced it; those pairs are noted where they occur.
 */
package com.torbedor.iReader.module.idriver.ad;

public class ADConst {
    /**
     * Position values mix upper case, as here, with lower case, as in the next three, so any
     * exact-match lookup must keep the case as written.
     */
    public static final String POS_SPLASH = "SCREEN";
    public static final String POS_SIGN_PAGE = "video_sign";
    public static final String POS_BOOK_PAGE = "video_book";
    public static final String POS_BOOK_SHELF = "video_bookshelf";
    public static final String POS_BOOK_CHAP_END = "VIDEO_CHAPTEREND";
    public static final String POS_LOCAL_BOOK_CHAP_END = "LOCALBOOK_CHAPTEREND";
    public static final String POS_PAGES = "PAGES";
    public static final String POS_VIDEO_PAGES_PAY = "VIDEO_PAGES_PAY";
    public static final String POS_BOOK_CHAP_END_FREE = "VIDEO_CHAPTEREND_FREE";
    public static final String POS_ALL = "POS_ALL";
    /**
     * A parameter key, not a position, although it sits among the POS_ values.
     */
    public static final String PARAM_CHAP_END_VIDEO_SWITCH = "chap_end_video_switch";
    public static final String POS_VIDEO_CHAPTEREND_PAY = "VIDEO_CHAPTEREND_PAY";        //付费阅读章尾，看视频免费阅读下一章
    public static final String POS_VIDEO_EXIT_WINDOW = "VIDEO_EXITWINDOW";        //退出阅读器挽留窗
    /**
     * This is the one-character string "1", not an int, so it has to be compared as text.
     */
    public static final String REWARD_POS_ACTION_SHOW = "1";

    public static final String POS_CHAPTERREWARD_VIDEO = "CHAPTERREWARD_VIDEO";
    public static final String POS_READ_PAGES = "READ_PAGES";
    public static final String POS_FIRSTSCREEN_PAGES = "FIRSTSCREEN_PAGES";
    /**
     * The token is REST_PAGE_REMIND, so anything that compares raw text must use that exact
     * spelling.
     */
    public static final String POS_RESET_PAGE_REMIND = "REST_PAGE_REMIND";
    public static final String POS_READ_BOTTOM = "READ_END";         //阅读器底部的大横幅
    public static final String POS_PAGE_BOTTOM = "INSERTCONTENT_BOTTOM";                     //阅读器翻页广告
    public static final String POS_PAGE_TOP = "INSERTCONTENT_TOP";                            //阅读器翻页广告
    public static final String POS_PAGE_WORD_LINK = "READ_TEXT";                     //阅读器内容词链广告
    public static final String POS_DELAYED_SCREEN = "DELAYED_SCREEN";
    public static final String POS_PARAGRAPHS = "READ_CPT_TEXT";
    public static final String POS_CHAPTER_START = "READ_CPT_TOP";
    public static final String POS_CHAPTER_END = "READ_CPT_END";

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, computed in int arithmetic. That is below
     * Integer.MAX_VALUE (2,147,483,647), but 25 days (2,160,000,000 ms) would overflow, so longer
     * spans need long arithmetic.
     */
    public static final int MILLISECOND_THREE_DAY = 3 * 24 * 60 * 60 * 1000;
    /**
     * This spans one day, not three: 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final int MILLISECOND_THREE_DAY_TEST = 1 * 24 * 60 * 60 * 1000;

    //页面RN的command key
    //获取内容页
    public static final String COMMAND_GET_HTML = "get_html";
    /**
     * Every COMMAND_ string from here on is different from the others, so each one can identify an
     * action by itself.
     */
    public static final String COMMAND_IS_LOAD_AD = "is_load_ad";
    public static final String COMMAND_IS_SHOW_AD = "is_show_ad";
    public static final String COMMAND_CLICK_AD = "click_ad";
    public static final String COMMAND_CLOSE_AD = "close_ad";
    public static final String COMMAND_SHOW_AD = "show_ad";
    public static final String COMMAND_ADD_CHILD = "add_child";
    public static final String COMMAND_INIT_AD_IMGS = "init_ad_imgs";
    public static final String COMMAND_CHAP_END_ISSHOWN = "chap_end_isshown";
    public static final String COMMAND_NOTIFY_INDEX = "notify_index";
    public static final String COMMAND_GET_CLOSE_AD_RECT = "get_close_ad_rect";
    public static final String COMMAND_EXPOSE_BANNER = "expose_banner";
    public static final String COMMAND_LOAD_BANNER = "load_banner";
    public static final String COMMAND_CLICK_BANNER = "click_banner";

    public static final String CUSTOM_VIEW_SKIP = "custom_view_skip";

    public static final String COMMAND_ON_RESUME = "on_resume";
    public static final String COMMAND_ON_PAUSE = "on_pause";
    public static final String COMMAND_ON_THEME_CHANGE = "on_theme_change";
    public static final String COMMAND_GET_CLICK_RANDOM = "command_get_click_random";
    public static final String COMMAND_DISABLE_TURN_PAGE = "disable_turn_page";      //阅读页面禁止滑动
    public static final String COMMAND_ENABLE_TURN_PAGE = "enable_turn_page";        //阅读页面可以滑动
    public static final String COMMAND_READ_CONFIG_CHANGED = "read_config_changed";  //阅读器配置更改
    public static final String COMMAND_CHAP_END_COIN_REWARD_GET_HTML = "chap_end_coin_reward_get_html";
    public static final String COMMAND_PAGE_CHANGED = "notice_read_page_changed";
    public static final String COMMAND_PAGE_RESET = "notice_read_page_reset";  //阅读页重置
    public static final String COMMAND_SET_FORCE_TRANSFER_EVENT = "set_force_transfer_event";
    public static final String COMMAND_PARAM_KEY = "key";
    public static final String COMMAND_EVENT_REPORT = "commend_event_report";
    public static final String COMMAND_EVENT_REPORT_TYPE = "commend_event_report_type";
    /**
     * Holds fromLogo, the same value as FROM_LOGO further down, so both names address one key.
     */
    public static final String COMMAND_PARAM_LOGO_URL = "fromLogo";
    /**
     * Holds adSource, the same value as AD_SOURCE further down.
     */
    public static final String COMMAND_PARAM_ADSOURCE = "adSource";
    public static final String COMMAND_PARAM_FORBID_PRESS = "forbid_press";//是否屏蔽长按
    public static final String COMMAND_PARAM_IMAGEURL = "imageUrl";
    public static final String COMMAND_PARAM_POSITION = "position";
    public static final String COMMAND_EYE_OPEN_SCREEN = "POLYEYESSCREEN";
    public static final String COMMAND_POLY_EYE_ACTION = "action";

    /**
     * Its value, transact_command, matches none of the COMMAND_ strings above.
     */
    public static final String COMMAND = "transact_command";
    public static final String PARAM_BOOK_NAME = "book_name";
    public static final String PARAM_CHAPTER_NAME = "chapter_name";
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_CHAPTER_INDEX = "chapter_index";
    public static final String PARAM_CURR_CHAPTER_INDEX = "curr_chapter_index";
    public static final String PARAM_POS_FOR_SO = "pos_for_so";
    public static final String PARAM_IS_SHOW_GUIDE_UI = "is_show_guide_ui";
    public static final String PARAM_PAGE_INDEX = "page_index";
    /**
     * PARAM_HTML and PARAM_SKIP_TIME use their own upper-case names as values, unlike the
     * lower-case keys around them.
     */
    public static final String PARAM_HTML = "PARAM_HTML";
    public static final String PARAM_ENABLE_NIGHT = "enableNight";
    public static final String PARAM_FONT_COLOR = "fontColor";
    public static final String PARAM_IS_OPEN_BOOK = "is_open_book";
    public static final String PARAM_SKIP_TIME = "PARAM_SKIP_TIME";
    public static final String PARAM_IS_LOCAL_BOOK = "is_local_book";
    public static final String MSG = "msg";
    /**
     * These are Chinese message texts for the API_ codes below, paired by name: a successful
     * request with no ad filled, a successful request whose data failed to parse, a successful
     * request that ran past its timeout, a network error, and a resource error.
     */
    public static final String API_NO_FILL_STR = "请求成功，但没有广告填充";
    public static final String API_JSON_ERR_STR = "请求成功，但是数据解析异常";
    public static final String API_TIMEOUT_STR = "请求成功，但超时时间已到，不符合显示条件";
    public static final String API_NET_ERR_STR = "网络错误";
    public static final String API_ERROR_STR = "资源错误";
    /**
     * The API codes are 100 and 101 for a successful request with no fill or unparsable data, and
     * 200 to 202 for network, timeout and resource errors; the 200s are declared out of numeric
     * order.
     */
    public static final int API_NO_FILL = 100;
    public static final int API_JSON_ERR = 101;
    public static final int API_ERROR = 202;
    public static final int API_NET_ERR = 200;
    public static final int API_TIMEOUT = 201;
    /**
     * These are messages for the AD_ERROR_ codes below: missing resources, native template render
     * failure, unknown error, resource load timeout, unsupported ad type, and no ad.
     */
    public static final String AD_ERROR_LOST_RESOURCES_STR = "资源缺失";
    public static final String AD_ERROR_RENDER_FAIL_STR = "原生模板广告渲染失败";
    /**
     * Same text as AD_ERROR_RENDER_FAIL_STR, so the message alone cannot tell code 204 from 205.
     */
    public static final String AD_ERROR_NO_NATIVE_EXPRES_STR = "原生模板广告渲染失败";
    public static final String AD_ERROR_UNKNOWN_STR = "未知错误";

    public static final String AD_ERROR_RESOURCES_LOAD_TIMEOUT_STR = "资源加载超时";
    public static final String AD_ERROR_UNSUPPORTED_AD_STR = "不支持此类型广告";
    public static final String AD_ERROR_NO_AD_STR = "无广告";
    /**
     * The AD_ERROR_ codes run from 203 to 209 with no gaps, right after API_ERROR = 202, so none
     * of them repeats an API_ code.
     */
    public static final int AD_ERROR_LOST_RESOURCES = 203;
    public static final int AD_ERROR_RENDER_FAIL = 204;
    public static final int AD_ERROR_NO_NATIVE_EXPRES = 205;
    public static final int AD_ERROR_UNKNOWN = 206;
    public static final int AD_ERROR_RESOURCES_LOAD_TIMEOUT = 207;
    public static final int AD_ERROR_UNSUPPORTED_AD = 208;
    public static final int AD_ERROR_NO_AD = 209;
    /**
     * Negative, so it cannot collide with any of the positive API_ or AD_ERROR_ codes above.
     */
    public static final int CLICK_AD_CLOSE = -3;


    public static final String PARAM_IS_REQUEST_SUCCESS = "is_request_success";
    public static final String PARAM_IS_NAVIGATION_SUCCESS = "isNavigationSuccess";
    public static final String PARAM_IS_LOAD_AD = "param_is_load_ad";
    public static final String PARAM_IS_SHOW_AD = "param_is_show_ad";
    public static final String PARAM_AD_RECT = "ad_rect";
    public static final String PARAM_AD_WEBP_PATH = "webp_path";
    /**
     * Its value hasPrevChapter differs from PARAM_HAS_PREV_CHAP (hasPrevChap) below, so these are
     * two separate keys.
     */
    public static final String PARAM_HAS_PREV_CHAPTER = "hasPrevChapter";
    /**
     * Same value as PARAM_IS_FREE_BOOK below, is_free_book, so a write under one name is read
     * under the other.
     */
    public static final String PARAM_IS_FREE = "is_free_book";
    public static final String PARAM_IS_TIMEFREE = "is_timefree_book";                    //标记 限时免费的书
    public static final String PARAM_IS_FINEBOOK = "is_finebook";                            //标记 精品书
    public static final String PARAM_IS_NEED_SHOW_AD = "is_need_show_ad";
    public static final String PARAM_IS_HAS_ASSET = "is_has_asset";
    public static final String PARAM_IS_CHAPTER_LAST_PAGE = "is_chapter_last_page";
    public static final String PARAM_BOOK_VIEW_ID = "book_view_id";
    public static final String PARAM_BOOK_CONTAINER_ID = "book_container_id";
    public static final String PARAM_IS_PLAYING_TTS = "is_playing_tts";
    public static final String PARAM_IS_AUTO_SCROLLING = "is_auto_scrolling";
    public static final String PARAM_POSITION = "param_position";
    public static final String PARAM_AD_ID = "param_ad_id";
    public static final String PARAM_ADD_CHILD_SUCCESS = "add_child_success";
    public static final String PARAM_OLD_PAGE_INDEX = "old_page_index";
    public static final String PARAM_NEW_PAGE_INDEX = "new_page_index";
    public static final String PARAM_OLD_CHAPTER_INDEX = "old_chapter_index";
    public static final String PARAM_NEW_CHAPTER_INDEX = "new_chapter_index";
    public static final String PARAM_IS_TOKENEXPIRETIME = "is_tokenExpireTime";
    public static final String PARAM_ACTION = "param_action";
    public static final String PARAM_AD_CAN_CLICK = "param_ad_can_click";
    public static final String PARAM_AD_NOT_CLICK = "param_ad_not_click";
    public static final String PARAM_HAS_PREV_CHAP = "hasPrevChap";
    /**
     * The param_ prefix in the value keeps this key apart from the chap_end_isshown command
     * string.
     */
    public static final String PARAM_CHAP_END_ISSHOWN = "param_chap_end_isshown";
    public static final String PARAM_CLICK_RANDOM = "param_click_random";
    public static final String PARAM_TRANSFER_EVENT = "param_transfer_event";
    /**
     * Equal to PARAM_IS_FREE above; either name addresses the same entry.
     */
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";
    public static final String PARAM_ENABLE_VOLUME_KEY = "param_enable_volume_key";
    public static final String PARAM_FULL_SCREEN_NEXT_PAGE = "full_screen_next_page";
    public static final String PARAM_BOOK_EFFECT_MODE = "book_effect_mode";
    public static final String PARAM_IS_VLAYOUT = "is_vlayout";
    public static final String PAGE_TYPE_TAG = "insert_page_tag";
    public static final String ACTION_FETCH_POLY_EYE_DATA = "fetchData";
    public static final String ACTION_HANDLE_POLY_EYE_JUMP = "JUMP";
    public static final String PARAM_IS_NEXT_FLIP = "is_next_flip";
    public static final String PARAM_POSITION_ID = "position_id";
    public static final String PARAM_IS_LAST_PAGE_IN_CHAPTER_KEY = "param_is_last_page_in_chapter_key";
    public static final String PARAM_PAGE_COUNT = "page_count";
    /**
     * The key text is pageMinPercentInChapter, so any code that reads raw keys must use that
     * spelling.
     */
    public static final String PARAM_PAGE_PERCENT_IN_CHAPTER = "pageMinPercentInChapter";
    public static final String PARAM_SCREEN_DURATION = "screen_duration";
    public static final String AD_POS = "ad_pos";


    public static final String OPEN_PIC = "openPic";
    public static final String DOWN_PIC = "downPic";
    public static final String DOWN_URL = "downUrl";
    public static final String SEC_FLOOR_PIC = "secFloorPic";
    public static final String SEC_FLOOR_PICURL = "secFloorPicUrl";
    public static final String SEC_FLOOR_VIDEO_URL = "secFloorVideoUrl";
    public static final String SCREEN_STYLE = "style";
    public static final String MARK = "mark";
    /**
     * The four ACTION_ constants below repeat these four strings exactly, so the two names for
     * each value are interchangeable.
     */
    public static final String CLICK_TYPE_SEC_FLOOR = "CLICK_TYPE_SEC_FLOOR";
    public static final String CLICK_TYPE_DOWN_AD = "CLICK_TYPE_DOWN_AD";
    public static final String EXPOSE_TYPE_SEC_FLOOR = "EXPOSE_TYPE_SEC_FLOOR";
    public static final String EXPOSE_TYPE_DOWN_AD = "EXPOSE_TYPE_DOWN_AD";
    public static final String ACTION_CLICK_TYPE_SEC_FLOOR = "CLICK_TYPE_SEC_FLOOR";
    public static final String ACTION_CLICK_TYPE_DOWN_AD = "CLICK_TYPE_DOWN_AD";
    public static final String ACTION_EXPOSE_TYPE_SEC_FLOOR = "EXPOSE_TYPE_SEC_FLOOR";
    public static final String ACTION_EXPOSE_TYPE_DOWN_AD = "EXPOSE_TYPE_DOWN_AD";
    public static final String CAHEVIDEO = "cacheVideoMatrial";
    public static final String FLOATTIME = "floatTime";
    public static final String FROM = "from";
    /**
     * Same value as COMMAND_PARAM_LOGO_URL.
     */
    public static final String FROM_LOGO = "fromLogo";
    public static final String OPEN_SCREEN_URL = "openScreenPicUrl";
    public static final String LAUNCHMODE = "launchMode";
    public static final String DELAY_SCREEN_VIDEO_PATH = "delayVideoPath";
    public static final String HASLOGO = "hasLogo";

    public static final String AD_POS_PAGE_PATCH = "AD_POS_PAGE_PATCH";
    public static final String AD_POS_READ_PREFACE = "AD_POS_READ_PREFACE";

    /**
     * Same value as COMMAND_PARAM_ADSOURCE.
     */
    public static final String AD_SOURCE = "adSource";
    public static final String AD_SOURCE_VIVO = "VIVO";


    /**
     * The two account-change keys differ only in their book_store_ and book_shelf_ prefixes, so
     * they name separate entries.
     */
    public static final String STATUS_USER_ACCOUNT_CHANGE = "book_store_user_account_change_status";
    public static final String STATUS_USER_ACCOUNT_CHANGE_FOR_BK_SHELF = "book_shelf_user_account_change_status";


    public static final String POLY_IS_SKIP = "polySkip";
    public static final String POLY_SCREEN_TIME_OUT = "polyScreenTimeOut";
    public static final String POLY_IS_ENTER_AD = "polyEnterAd";

    public static final String POLY_INTERVAL_KEY = "polyInterval";
    public static final String POLY_EYE_SUPPORT = "polyEyeSupport";
    public static final String POLY_EYE_UUID = "polyEyeUUID";
    /**
     * Holds the plain lower-case word bookshelf, not a camel-case name like the POLY_ constants
     * around it.
     */
    public static final String POLY_EYE_SCENE = "bookshelf";

    public static final String LAUNCH_MINI_PROGRAM_STATUS_KEY = "launch_mini_program";    //调起小程序
    public static final String RESPONSE_MINI_PROGRAM_STATUS_KEY = "response_mini_program";

    //是否首次进入首页
    public static final String FIRST_ENTER_INDEX = "first_enter_index";
    public static final String TTS_ISPLAY = "tts_isplay";
    /**
     * tts_isplay_status begins with tts_isplay, so a prefix match on the shorter key would also
     * match this one.
     */
    public static final String TTS_ISPLAY_STATUS = "tts_isplay_status";
    public static final String JS_DATA_KEY_LOCAL_BOOK_VIDEO = "localBookVideo";
    public static final String ACTION_NO_AD_GIFT = "action_no_ad_gift";

    public static final String CLICK_U_PLUS_MAGAZINE = "click_u_plus_magazine";
    public static final String JUMP_U_PLUS_MAGAZINE = "jump_u_plus_magazine";

    /**
     * This is the only value in the class that ends in an underscore, so any text appended to it
     * follows directly after that separator.
     */
    public static final String CY_PINPAI_LAST_SHOW_AD_TIME = "cy_pp_last_show_ad_pos_";
    public static final String CY_PINPAI_POS = "bookShelfPolyEye";

    public static final String GET_WARM_INTERVAL_TIME = "get_warm_interval_time";

    public static final String SP_KEY_CSJ_APPID = "sp_key_csj_appid";

}
