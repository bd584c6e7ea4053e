/*
 * Static helpers turn typed reader and ad-layout calls into Bundle messages with fixed string keys
 * such as param_ad_id, param_position and transact_command, and unpack the replies. An AdProxy
 * from ProxyFactory answers position switches, strategy loading and the chapter-end HTML request.
 * getAdPosManager turns that proxy into an IAdPosManager for one position, which the per-ad
 * helpers then address by ad id. An IAdView receives theme, chapter and close-rect messages. Each
 * helper that takes a proxy, manager or view checks it for null first and then returns null or
 * false, or does nothing. No state is kept between calls.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.NetProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

public class AdUtil {

    // 1. 创建广告内容
    /**
     * 创建广告内容获取对应的广告位管理类
     * @param adProxy
     * @param activity
     * @param adPosition
     * @return
     */
    public static IAdPosManager getAdPosManager(AdProxy adProxy, Activity activity, String adPosition,
                                                Handler handler) {
        // Without a proxy no manager exists and null is returned; otherwise a fresh empty Bundle
        // is passed as extras, so the proxy sees only the activity, adPosition and handler.
        if (adProxy != null) {
            return adProxy.getAdPosManager(activity, adPosition, new Bundle(), handler);
        }
        return null;
    }

    // 2. 获取广告内容
    /**
     * 获取广告视图
     * @param adPosManager
     * @param activity
     * @param adId
     * @param bundle
     * @return
     */
    public static View getAdView(IAdPosManager adPosManager, Activity activity, int adId, Bundle bundle) {
        if (adPosManager != null) {
            // The caller's bundle is copied rather than modified. param_ad_id is written after
            // putAll, so adId wins over any id the caller supplied: a bundle holding param_ad_id 3
            // with adId 5 reaches the manager as 5.
            Bundle bundleTemp = new Bundle();
            if (bundle != null) {
                bundleTemp.putAll(bundle);
            }
            bundleTemp.putInt("param_ad_id", adId);
            return adPosManager.getAdView(activity, bundleTemp);
        }
        return null;
    }

    /**
     * 获取是否是视频类型广告
     * @param adPosManager
     * @param activity
     * @param adId
     * @return
     */
    public static boolean isVideoAd(IAdPosManager adPosManager, Activity activity, int adId) {
        if (adPosManager != null) {
            // Unlike getAdView, only the ad id is sent here, so the manager answers from the id
            // alone; a null manager reports false.
            Bundle bundleTemp = new Bundle();
            bundleTemp.putInt("param_ad_id", adId);
            return adPosManager.isVideoAd(activity, bundleTemp); // 是否视频广告
        }
        return false;
    }

    // 3. 是否某个广告位可用
    public static boolean isShowAd(AdProxy adProxy, String posId){
        if (adProxy == null ) {
            return false;
        }

        // isShowAd and isSwitchAd send the same query, with the position string under
        // param_position to AdProxy.isShowAd, and both answer false when the proxy is null.
        Bundle bundle = new Bundle();
        bundle.putString("param_position", posId);
        return adProxy.isShowAd(bundle);
    }

    /**
     * 查询广告开关是否开启
     * @param iAdProxy
     * @param cmd
     */
    public static boolean isSwitchAd(AdProxy iAdProxy, String cmd)
    {
        // Defaults to off, so a missing proxy reads as a closed switch.
        boolean mIsOn = false;
        if (iAdProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("param_position", cmd);
            mIsOn = iAdProxy.isShowAd(bundle);
        }
        return mIsOn;
    }

    /**
     * 获取广告隐藏按钮的位置
     * @param idriverViewManager
     * @param rect
     * @return
     */
    public static RectF getCloseADRect(IAdView idriverViewManager,
            RectF rect) {
        if (idriverViewManager != null) {
            Bundle bundle = new Bundle();
            // The rect goes out and comes back under the same ad_rect key through the
            // get_close_ad_rect command. The result is null when the view, the reply or the
            // reply's rect is missing, and in the last case the log prints the literal null.
            bundle.putString("transact_command",
                    "get_close_ad_rect");
            bundle.putParcelable("ad_rect", rect);
            bundle = idriverViewManager.transact(bundle, null);
            if (bundle != null) {
                RectF boundsTemp = bundle
                        .getParcelable("ad_rect");
                LOG.D("closeRect",
                        boundsTemp == null ? "null"
                                : boundsTemp.toShortString());
                return boundsTemp;
            }
        }
        return null;
    }

    /**
     * 从追加了公共参数的地址中取出指定参数的值
     * @param key
     * @return
     */
    public static String getUrlParams(String key) {
        // NetProxy appends its common parameters to a placeholder http URL, and the query string
        // of the result is parsed to read one of them; a key that was not appended yields null.
        return Uri.parse(ProxyFactory.createProxy(NetProxy.class).appendURLParamNoSign("http://host.example"))
                .getQueryParameter(key);
    }
    
    // 6. 更新广告数据 
    /**
     * 刷新广告数据
     */
    public static void updateAdSchedule() {
    	// POS_ALL requests the strategy for all positions in one load, tied to the current
    	// account's user name; if the factory returns no proxy, nothing is refreshed.
    	AdProxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            adProxy.loadAdStrategy("POS_ALL", Account.getInstance().getUserName());
        }
    }

    // 7. 是否需要获取广告
    /**
     * 是否需要获取广告，在文本来到某个位置时，需要插入的广告位置
     * @param adPosManager 广告管理类
     * @param chapIndex 章节位置
     * @param chapterName 章节名
     * @param pageIndex 页索引（相对于此章节）
     * @param pageCount 此章节的总页面数
     * @param isChapterLastPage 是否是章节最后一页
     * @param isNextFlip 是否是向后翻页的
     * @return
     */
    public static List<Integer> adPosNeedShowAd(IAdPosManager adPosManager, int chapIndex,
            String chapterName, int pageIndex, int pageCount, boolean isChapterLastPage,
            boolean isNextFlip) {
        List<Integer> posIds = null;
        if (adPosManager != null) {
            // The page position goes out as six values, and the reply carries a list under
            // param_ad_id rather than the single int that the one-ad helpers store under that key.
            // The result is null when the manager, the reply or that list is missing.
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", chapIndex);
            bundle.putString("chapter_name", chapterName);
            bundle.putInt("page_index", pageIndex);
            bundle.putInt("page_count", pageCount);
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage);
            bundle.putBoolean("is_next_flip", isNextFlip); // 是否是向后翻页的
            Bundle bdl = adPosManager.needShowAd(bundle);
            if (bdl != null) {
                posIds = bdl.getIntegerArrayList("param_ad_id");
            }
        }
        return posIds;
    }
    
    // 8. 通知广告有效曝光
    /**
     * 广告有效曝光，回调
     * @param adPosManager
     * @param activity
     * @param adId
     */
    public static void notifyAdShow(IAdPosManager adPosManager, Activity activity, int adId) {
        if (adPosManager != null) {
            // Reports an exposure for the given id; nothing is sent when the manager is null.
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            adPosManager.onAdShow(activity, bundle);
        }
    }
    
    // 9. 通知广告已经消失
    /**
     * 广告不再展示，此时可进行一些操作，释放资源等
     * @param adPosManager
     * @param activity
     * @param adId
     */
    public static void notifyAdDismiss(IAdPosManager adPosManager, Activity activity, int adId) {
        if (adPosManager != null) {
            // Mirrors notifyAdShow with the same single-key bundle but calls onAdDismiss instead.
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            adPosManager.onAdDismiss(activity, bundle);
        }
    }
    
    // 10. 视频广告渲染
    /**
     * 视频广告渲染
     * @param adPosManager
     * @param activity
     * @param adId
     * @return
     */
    public static VideoDrawingCacheEntity getAdVideoDrawingCache(IAdPosManager adPosManager, Activity activity, int adId) {
        if (adPosManager != null) {
            // The entity comes straight from the manager and may be null, either because the
            // manager is missing or because the manager returns none.
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            return adPosManager.getAdVideoDrawingCache(activity, bundle);
        }
        return null;
    }

    // 11. 页面信息通知
    /**
     * 通知章节信息
     * @param adView
     * @param chapIndex
     */
    public static void notifyChapIndex2Ad(IAdView adView, int chapIndex) {
        if (adView != null) {
            // Uses the notify_index command with only chapter_index; the reply assigned back to
            // bundle is never read, so the call is fire-and-forget.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "notify_index");
            bundle.putInt("chapter_index", chapIndex);//章节位置     
            bundle = adView.transact(bundle, null);
        }
    }

    /**
     * 设置阅读页信息
     * @param isShowGuideUi                true启动时示APP UI
     * @param bookId                       如果没有，可传空
     * @param bookName                     如果没有，可传空
     * @param chapIndex
     * @param pageMinPercentInChapter
     * @param hasPrevChapter
     * @param isAutoScrolling
     * @param enableVolumeKey              音量键翻页
     * @param isLastPageInChapter          是否章节最后一页
     * @param bookEffectMode
     * @param isFineBook                   是否是精品书
     * @param screenDuration               上屏时间
     * @param isPlayingTts                 是否正在听书
     * @param isAVG                        AVG模式
     * @return
     */
    public static Bundle getReadPageAdBundle(boolean isShowGuideUi, String bookId, String bookName,
                                                   int chapIndex, String chapterName, float pageMinPercentInChapter,
                                                   boolean hasPrevChapter, boolean isAutoScrolling, boolean enableVolumeKey,
                                                   boolean isLastPageInChapter, int bookEffectMode, boolean isFineBook,
                                                   int screenDuration, boolean isPlayingTts, boolean isFreeBook, boolean isTimeFreeBook, boolean isOpenBook, boolean isMultiThemePageOpen,
                                                   boolean isAVG, boolean isVlayout, boolean isNeedShowAd, boolean isLocal) {

        // The bundle is only built here and is never sent. String arguments are stored even when
        // null. Several keys do not match their parameter names, for example isAVG goes under
        // is_has_asset and isLastPageInChapter under param_is_last_page_in_chapter_key, so
        // receivers must read these exact strings. full_screen_next_page is not a parameter; it is
        // read from the global read config at call time.
        Bundle bundle      = new Bundle();
        bundle.putBoolean("is_show_guide_ui", isShowGuideUi);
        bundle.putString("book_id", bookId);//书ID
        bundle.putString("book_name", bookName);//书名
        bundle.putInt("chapter_index", chapIndex);//章节位置
        bundle.putString("chapter_name", chapterName);//章节名
        bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);//页面位置
        bundle.putBoolean("hasPrevChapter", hasPrevChapter);//是否有前一章节
        bundle.putBoolean("is_auto_scrolling", isAutoScrolling);// 是否处于自动阅读
        bundle.putBoolean("param_enable_volume_key", enableVolumeKey);//是否可以音量键翻页
        bundle.putBoolean("param_is_last_page_in_chapter_key", isLastPageInChapter);//是否最后一页
        bundle.putInt("book_effect_mode", bookEffectMode);//书籍效果
        bundle.putBoolean("is_finebook", isFineBook);//是否精品书
        bundle.putInt("screen_duration", screenDuration);//屏幕时长
        bundle.putBoolean("is_playing_tts", isPlayingTts);//是否正在听书
        bundle.putBoolean("is_free_book", isFreeBook);//是否免费书
        bundle.putBoolean("is_timefree_book", isTimeFreeBook);//是否限时免费书
        bundle.putBoolean("is_open_book", isOpenBook);
        bundle.putBoolean("is_has_asset", isAVG);// AVG模式
        bundle.putBoolean("is_local_book", isLocal);
        bundle.putBoolean("is_vlayout", isVlayout);
        bundle.putBoolean("is_need_show_ad", isNeedShowAd);
        bundle.putBoolean("full_screen_next_page", ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage);
        return bundle;
    }

    /**
     * 设置阅读页信息
     * @param adPosManager
     * @param bookId
     * @param bookName
     */
    public static void setExtras(IAdPosManager adPosManager, String bookId, String bookName, boolean isFineBook, boolean isFreeBook) {
        if (adPosManager != null) {
            // Sends four book attributes to a position manager. The IAdView overload below builds
            // an identical bundle for a view, so a key change must be made in both.
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookId);
            bundle.putString("book_name", bookName);
            bundle.putBoolean("is_finebook", isFineBook);//是否精品书
            bundle.putBoolean("is_free_book", isFreeBook);//是否免费书
            adPosManager.setExtras(bundle);
        }
    }

    /**
     * 设置广告界面配置信息
     * @param bookId 可以为空
     * @param bookName 可以为空
     * @param adView
     */
    public static void setExtras(IAdView adView, String bookId, String bookName, boolean isFineBook, boolean isFreeBook) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookId);
            bundle.putString("book_name", bookName);
            bundle.putBoolean("is_finebook", isFineBook);//是否精品书
            bundle.putBoolean("is_free_book", isFreeBook);//是否免费书
            adView.setExtras(bundle);
        }
    }

    /**
     * 通知广告界面，页面主题变化
     * @param adView
     * @param color
     * @param isDarkMode 是否夜间模式
     */
    public static void onThemeChangeAd(IAdView adView, int color, boolean isDarkMode) {
        if (adView != null) {
            // Colour and night flag travel under fontColor and enableNight with the
            // on_theme_change command; the reply is ignored.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "on_theme_change");
            bundle.putInt("fontColor", color);
            bundle.putBoolean("enableNight", isDarkMode);
            adView.transact(bundle, null);
        }
    }

    /**
     * 通知广告下一章节名
     * @param adPosManager
     * @param adId
     * @param chapName
     */
    public static void notifyNextChapName2Ad(IAdPosManager adPosManager, int adId, String chapName){
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            // Reuses the notify_index command that notifyChapIndex2Ad sends to a view, but here it
            // goes to the manager with an ad id and chapter_name instead of chapter_index, so the
            // two requests differ only in their keys and their receiver.
            bundle.putString("transact_command", "notify_index");
            bundle.putInt("param_ad_id", adId);
            bundle.putString("chapter_name", chapName);
            adPosManager.transact(bundle, null);
        }
    }

    public static void notifyAdPause(IAdPosManager adPosManager){
        if(adPosManager != null){
            // Pause addresses the manager as a whole with no ad id and no callback, while resume
            // below names one ad and passes the callback through to transact.
            Bundle pauseBundle = new Bundle();
            pauseBundle.putString("transact_command", "on_pause");
            adPosManager.transact(pauseBundle, null);
        }
    }

    public static void notifyAdResume(IAdPosManager adPosManager, int adId, Callback callback){
        if(adPosManager != null){
            Bundle resumeBundle = new Bundle();
            resumeBundle.putString("transact_command", "on_resume");
            resumeBundle.putInt("param_ad_id", adId);
            adPosManager.transact(resumeBundle, callback);
        }
    }

    /**获取章节尾金币激励视频的HTML*/
    public static String getChapEndCoinRewardVideoHtml(AdProxy adProxy, int bookId, String bookName,
                                                       int chapterIndex, boolean isLocalBook,
                                                       boolean isFineBook, boolean isChapEndVideoSwitch) {
        String videoHtml = null;
        if (adProxy != null) {
            // Unlike the other transact helpers, this one goes to AdProxy itself rather than to a
            // manager or view, and it sends book_id as an int.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "chap_end_coin_reward_get_html");
            bundle.putInt("book_id", bookId);
            bundle.putString("book_name", bookName);
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putBoolean("is_local_book", isLocalBook);
            bundle.putBoolean("is_finebook", isFineBook);//是否精品书
            bundle.putBoolean("chap_end_video_switch", isChapEndVideoSwitch);//章节尾开关
            Bundle reply = adProxy.transact(bundle, null);
            // The HTML is read from the uppercase PARAM_HTML key and is null when the proxy, the
            // reply or that key is missing.
            if (reply != null) {
                videoHtml = reply.getString("PARAM_HTML");
            }
        }

        return videoHtml;
    }
}
