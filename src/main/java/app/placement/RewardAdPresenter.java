package app.placement;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Baidu, GDT and Kuaishou channel-to-book maps. Each is kept in the settings as a JSON
 * object from channel id to book id.
 */
public class RewardAdPresenter {

    public static final RewardAdPresenter INSTANCE = new RewardAdPresenter();

    public static final String KEY_BD_BOOKS = "placement_bd_books";
    public static final String KEY_GDT_BOOKS = "placement_gdt_books";
    public static final String KEY_KS_BOOKS = "placement_ks_books";

    public Map<String, String> getBdBooks() {
        return read(KEY_BD_BOOKS);
    }

    public Map<String, String> getGdtBooks() {
        return read(KEY_GDT_BOOKS);
    }

    public Map<String, String> getKsBooks() {
        return read(KEY_KS_BOOKS);
    }

    /**
     * Entries without a book id are left out; a missing or broken setting gives an empty map.
     */
    private static Map<String, String> read(String key) {
        Map<String, String> books = new HashMap<>();
        try {
            JSONObject json = new JSONObject(SPHelperTemp.getInstance().getString(key, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String channel = it.next();
                if (!json.isNull(channel)) {
                    books.put(channel, json.getString(channel));
                }
            }
        } catch (Exception e) {
            LOG.E("toufang", key + ": " + e);
        }
        return books;
    }
}
