/*
 * Sends reading-preference page events to SensorsTracker. Both public methods build the same JSON
 * with a fixed page name, the page type and the given page key; the click event also adds the
 * chosen name as content. Any exception while building or sending is swallowed.
 */
package za;

import org.json.JSONObject;

import app.analytics.SensorsTracker;

/**
 * Analytics of the reading-preference page.
 */
public class PreferenceTracker {

    public static void trackSelection(String pageId, String name) {
        track("click_readingpreference", pageId, name);
    }

    public static void trackPageView(String pageId) {
        track("show_readingpreference", pageId, null);
    }

    private static void track(String event, String pageId, String content) {
        try {
            JSONObject json = new JSONObject();
            json.put("page", "阅读偏好");
            json.put("page_type", "readingpreference");
            json.put("page_key", pageId);
            if (content != null) {
                json.put("content", content);
            }
            SensorsTracker.track(event, json);
        } catch (Exception e) {
            // tracking never stops the page
        }
    }
}
