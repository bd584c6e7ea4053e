/*
 * Holds the chapter-end ad state for one book: which ad ids belong to each chapter index, a
 * staging map of pending assignments, and a click count per ad id. loadFromFile reads the two
 * saved maps on a background thread, then sets loaded and, if notifyOnLoad is already set, sends
 * empty message 411 to the current handler. update copies pending assignments for a range of
 * chapter indices into chapterAdvs and then empties the pending map. saveAll writes both maps back
 * in AdvHashMap's "key:value|" text form, and loadAdvItems turns a chapter's ids into AdvItems by
 * reading one JSON file per id.
 */
package com.torbedor.iReader.chapadv;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;

import advert.AdvItem;
import advert.AdvUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 章末广告的数据
 */
public class ChapterAdvData {
    /** chapterIndex -> id1,id2,id3,... */
    private AdvHashMap<String, String> chapterAdvs = new AdvHashMap<>();
    /** chapterIndex -> id */
    private HashMap<String, String> pendingAdvs = new HashMap<>();
    /** DVId -> number of clicks*/
    private AdvHashMap<String, String> clickCounts = new AdvHashMap<>();

    /**
     * Set to true at the end of the background load, whether or not the ad directory existed;
     * volatile so other threads see the change.
     */
    private volatile boolean loaded = false;
    /**
     * Read by the loader thread only after both files are parsed, so it has an effect only if set
     * before loading reaches that point.
     */
    private volatile boolean notifyOnLoad = false; // 数据加载后是否需要告诉adapter，更新chapterend

    public int getChapterAdvCount() {
        return chapterAdvs.size();
    }

    public boolean hasChapterAdv(int chapIndex) {
        return chapterAdvs.containsKey(String.valueOf(chapIndex));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Map<String, String> getPendingAdvs() {
        return pendingAdvs;
    }

    /**
     * A missing key counts as "0" and an unparseable stored value returns 0, so a stored "3" gives
     * 3 and a stored "x" gives 0.
     */
    public int getClickCount(String dvId) {
        try {
            String ct = "0";
            if (clickCounts.containsKey(dvId)) {
                ct = clickCounts.get(dvId);
            }
            return Integer.parseInt(ct);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An absent id starts at 1, and "4" becomes "5"; if the stored value does not parse, ct stays
     * 1 and overwrites it.
     */
    public void incrementClickCount(String dvId) {
        int ct = 1;
        if (clickCounts.containsKey(dvId)) {
            try {
                ct = Integer.parseInt(clickCounts.get(dvId)) + 1;
            } catch (Exception e) {
            }
        }
        clickCounts.put(dvId, String.valueOf(ct));
    }

    public void removeClickCount(String dvID) {
        if (clickCounts.containsKey(dvID)) {
            clickCounts.remove(dvID);
        }
    }

    public void setNotifyOnLoad(boolean notifyOnLoad) {
        this.notifyOnLoad = notifyOnLoad;
    }

    /**
     * 把广告数据写到文件里
     */
    public void saveAll(String bookId) {
        // In saveMap an empty map deletes its file instead of writing it, so cleared data does not
        // come back on the next load.
        String file = AdvUtil.getChapterAdvFile(bookId);
        saveMap(chapterAdvs, file);

        file = AdvUtil.getClickCountFile(bookId);
        saveMap(clickCounts, file);
    }

    /**
     * 从文件中加载广告数据，异步加载
     */
    public void loadFromFile(final String bookId) {
        // The parsed entries are put into the existing maps rather than replacing them, so keys
        // added before loading stay unless the file holds the same key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cachePath = new File(AdvUtil.getAdvDir(bookId));
                if (cachePath.exists()) {
                    String file = AdvUtil.getChapterAdvFile(bookId);
                    String content = FILE.read(file);
                    if (!TextUtils.isEmpty(content)) {
                        chapterAdvs.parseContent(content);
                    }

                    file = AdvUtil.getClickCountFile(bookId);
                    content = FILE.read(file);
                    if (!TextUtils.isEmpty(content)) {
                        clickCounts.parseContent(content);
                    }
                    if (notifyOnLoad) {
                        APP.getCurrHandler().sendEmptyMessage(411);
                    }
                } else {
                    // With no directory the parse is skipped, but it is created so later saves
                    // have somewhere to write, and loaded is still set.
                    cachePath.mkdirs();
                }
                loaded = true;
            }
        }).start();
    }

    /**
     * 加载指定章节的所有广告
     * @param bookId
     * @param chapterIndex 章节下标
     */
    public List<AdvItem> loadAdvItems(String bookId, int chapterIndex) {
        // Returns null, not an empty list, when the chapter has no entry; a chapter whose files
        // are all missing returns an empty list instead.
        if (!chapterAdvs.containsKey(String.valueOf(chapterIndex))) {
            return null;
        }

        List<AdvItem> items = new ArrayList<>();
        String advIds = chapterAdvs.get(String.valueOf(chapterIndex));
        // Empty segments such as in "12,,15" or a trailing comma are skipped below.
        String[] ids = advIds.split(",");
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            String file = AdvUtil.getAdvItemFile(bookId, id);
            String content = FILE.read(file);
            // A missing or empty file, bad JSON or any exception from parsing skips only that id.
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jo = new JSONObject(content);
                    AdvItem item = AdvUtil.parseAdvItem(bookId, jo);
                    AdvUtil.initAdvItem(bookId, item);
                    items.add(item);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return items;
    }

    /**
     * chap_ad_index在[start, end]范围内的item
     */
    public void update(int start, int end) {
        // Both ends of the range are included. With pending {"3":"a"} and chapterAdvs
        // {"3":"x","4":"y"}, update(3,4) leaves {"3":"a"}; pending entries outside the range are
        // dropped by the clear below.
        for (int i = start; i <= end; i++) {
            String key = String.valueOf(i);
            if (pendingAdvs.containsKey(key)) {
                String value = pendingAdvs.get(key);
                chapterAdvs.put(key, value);
            } else if (chapterAdvs.containsKey(key)) {
                chapterAdvs.remove(key);
            }
        }

        pendingAdvs.clear();
    }

    private void saveMap(AdvHashMap map, String file) {
        if (map.size() == 0) {
            FILE.delete(file);
            return;
        }

        String content = map.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        FILE.writeFile(content.getBytes(), file);
    }

    /**
     * Keys are always String whatever T is, and the values written by this class are strings.
     */
    public class AdvHashMap<T, S> extends ConcurrentHashMap<String, S> {

        /**
         * 获取hashmap的内容，以 a:1|b:2|c:3 的方式格式化
         * @return
         */
        public String getContent() {
            // Order follows the map's key iteration, so the same data may serialize in a different
            // order; each pair ends with "|", e.g. {"3":"a,b"} gives "3:a,b|".
            StringBuilder sb = new StringBuilder();
            if (size() == 0) {
                return "";
            }
            Iterator<String> iterator = this.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                Object value = this.get(key);
                sb.append(key);
                sb.append(":");
                sb.append(value);
                sb.append("|");
            }

            return sb.toString();
        }

        /**
         * 解析格式化的AdvHashMap内容，即使 a:1|b:2|c:3 解析成HashMap
         * @param content
         */
        public void parseContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // "|" is escaped because split takes a regex. "3:a,b|4:c|" parses to
            // {"3":"a,b","4":"c"}, and the trailing empty piece is dropped by split.
            String[] kvs = content.split("\\|");
            if (kvs.length == 0) {
                return;
            }

            for (String kv : kvs) {
                if (TextUtils.isEmpty(kv)) {
                    continue;
                }
                String[] values = kv.split(":");
                // Only pieces with exactly two parts are kept, so a key or value containing ":" is
                // silently ignored.
                if (values.length == 2) {
                    this.put(values[0], (S) values[1]);
                }
            }
        }
    }
}
