package bookshelf;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * The book shelf, kept in the settings as a JSON object from book id to its entry (type and
 * source). A book is on it once, however often it is added.
 */
public class BookShelfAdder {

    public static final String KEY_SHELF = "bookshelf_books";

    /**
     * Adds the book, or fills in the type and source of its entry; type 0 and a null source
     * leave them as they are.
     */
    public static synchronized void add(int bookId, int type, String source) {
        try {
            JSONObject shelf = new JSONObject(SPHelperTemp.getInstance().getString(KEY_SHELF, "{}"));
            JSONObject entry = shelf.optJSONObject(String.valueOf(bookId));
            if (entry == null) {
                entry = new JSONObject();
            }
            if (type != 0) {
                entry.put("type", type);
            }
            if (source != null) {
                entry.put("source", source);
            }
            shelf.put(String.valueOf(bookId), entry);
            SPHelperTemp.getInstance().setString(KEY_SHELF, shelf.toString());
        } catch (Exception e) {
            LOG.e("BookShelfAdder", e);
        }
    }
}
