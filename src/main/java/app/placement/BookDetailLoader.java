/*
 * Loads one book's details and then the text of its first chapter, using two chained HTTP
 * requests, and hands the result to the single registered callback. requestBookDetail asks for the
 * detail JSON by bid. Its listener passes the response text to parseDetail, which fills a
 * BookDetailBean and hands it to fetchFirstChapter. That method downloads firstUrl and stores the
 * text in the same bean before calling back. The callback gets null when either request reports
 * event -1 or 0, or when there is no first-chapter URL. Set it before requesting, because the
 * listeners read the field only when events arrive.
 */
package app.placement;

import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.toufang.BookDetailBean;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class BookDetailLoader {
    /**
     * Read at event time, not at request time; while it is null, every result and failure is
     * dropped without notice.
     */
    private BookDetailCallback callback;

    public void requestBookDetail(int bid) {
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public void onHttpEvent(int eventType, Object arg1, Object... obj) {
                // Event 5 with a String payload goes to parseDetail. Event 5 with any other
                // payload falls through to the null callback, as do -1 and 0. Every other event
                // type returns without action.
                if (eventType != -1 && eventType != 0) {
                    if (eventType != 5) {
                        return;
                    }
                    if (arg1 instanceof String) {
                        parseDetail((String) arg1);
                        return;
                    }
                }
                if (callback != null) callback.onDetailLoaded(null);
            }
        };
        // The bid is appended to the detail URL as a query parameter before the shared parameters
        // are added.
        String url = PluginRely.appendURLParam(URL.URL_BOOK_DETAIL_URL + "bid=" + bid);
        PluginRely.getUrlString(false, url, listener, null);
    }

    private void parseDetail(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.optJSONObject("body");
            // body and chaperInfo are used without a null check, so a response missing either
            // throws here. The catch below only logs it, and no callback fires on that path.
            JSONObject chapterObj = body.optJSONObject("chaperInfo");
            JSONObject bookInfo = body.optJSONObject("bookInfo");
            JSONObject firstChapter = chapterObj.optJSONObject("firstChapter");

            // 构建详情对象
            BookDetailBean detail = new BookDetailBean();
            // Without bookInfo, the bean keeps its default fields but the chapter fetch still goes
            // ahead.
            if (bookInfo != null){
                detail.bookName = bookInfo.optString("bookName");
                detail.bookId = bookInfo.optString("bookId");
                detail.bookDesc = bookInfo.optString("desc");
                detail.bookPic = bookInfo.optString("picUrl");
                detail.author = bookInfo.optString("author");

                JSONObject popularityInfo = bookInfo.optJSONObject("attribute");
                if (popularityInfo != null){
                    detail.popularity = popularityInfo.optString("popularity");
                    detail.star = popularityInfo.optString("star");
                }
                JSONObject discountPriceInfo = bookInfo.optJSONObject("priceInfo");
                if (discountPriceInfo != null){
                    detail.price = discountPriceInfo.optString("activePrice");
                    detail.discount = discountPriceInfo.optString("discount");
                    detail.discountPrice = discountPriceInfo.optString("delPrice");
                }
            }
            if (firstChapter != null){
                detail.firstChapterTitle = firstChapter.optString("firstTitle");
                detail.firstUrl = firstChapter.optString("firstUrl");
            }

            // This is the only way out of a successful parse; the callback is reached only through
            // fetchFirstChapter.
            fetchFirstChapter(detail);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void fetchFirstChapter(BookDetailBean detail) {
        // An empty firstUrl, whether from a missing firstChapter object or a missing field,
        // reports null at once without a second request.
        if (detail != null && !TextUtils.isEmpty(detail.firstUrl)) {
            PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
                @Override
                public void onHttpEvent(int type, Object arg1, Object... obj) {
                    // Event 5 with a non-String payload and every unlisted event type end without
                    // any callback call.
                    switch (type) {
                        case -1:
                        case 0:
                            if (callback != null) callback.onDetailLoaded(null);
                            break;
                        case 5:
                            if (arg1 instanceof String) {
                                // The chapter text is written into the same bean built by
                                // parseDetail, so the callback receives details and content
                                // together.
                                detail.firstChapterContent = (String) arg1;
                                if (callback != null) callback.onDetailLoaded(detail);
                            }
                            break;
                    }
                }
            };
            PluginRely.getUrlString(false, detail.firstUrl, listener, null);
        } else if (callback != null) {
            callback.onDetailLoaded(null);
        }
    }

    public void setCallback(BookDetailCallback callback) {
        this.callback = callback;
    }

    public interface BookDetailCallback {
        void onDetailLoaded(BookDetailBean detail);
    }
}
