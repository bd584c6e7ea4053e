package za;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.HttpChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import account.BaseAccountRequest;
import http.HttpEvent;
import http.HttpListener;
import sp.HttpEventListener;

/**
 * The reading categories and their selection, kept here as a mask of the selected ids and sent
 * to the preference server.
 */
public class CategoryRepository {

    public static final String KEY_CATEGORY = "preference_category";

    private static final int[] IDS = {1, 2, 4, 8, 16};

    /**
     * One category a flag, selected as last kept.
     */
    public static ArrayList<Category> loadCategories() {
        int mask = SPHelperTemp.getInstance().getInt(KEY_CATEGORY, 0);
        ArrayList<Category> list = new ArrayList<>();
        for (int id : IDS) {
            list.add(new Category(id, (mask & id) != 0));
        }
        return list;
    }

    /**
     * Keeps the selection, then sends it; the listener, if any, gets 5 with the answer once the
     * server took it, otherwise 0.
     */
    public static void saveCategories(List<Category> categories, final HttpEventListener listener) {
        int mask = 0;
        for (Category category : categories) {
            if (category.isSelected()) {
                mask |= category.getId();
            }
        }
        SPHelperTemp.getInstance().setInt(KEY_CATEGORY, mask);

        HashMap<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(mask));
        BaseAccountRequest.addBaseParams(params);
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener(new HttpListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int what, Object data) {
                boolean saved = false;
                if (what == HttpChannel.EVENT_FINISHED) {
                    try {
                        saved = new JSONObject((String) data).optInt("code", -1) == 0;
                    } catch (Exception e) {
                        saved = false;
                    }
                }
                if (listener != null) {
                    listener.onHttpEvent(saved ? HttpChannel.EVENT_FINISHED : HttpChannel.EVENT_FAILED, data);
                }
            }
        });
        channel.getUrlString(URL.appendURLParam(URL.URL_PREFERENCE_CATEGORY + Util.getUrledParamStr(params)));
    }
}
