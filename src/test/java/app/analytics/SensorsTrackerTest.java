/*
 * Tests SensorsTracker against a StandInServer. Page bundles feed shiftPageState and
 * updatePageState, events go out through BEvent or track, and received flushes synchronously
 * before scanning the recorded events. The tests check super properties such as project and
 * session id, how page and from-page fields are filled in, that a repeated page is refused, and
 * what putIfNotEmpty writes for empty values.
 */
package app.analytics;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {

    private static Bundle page(String page, String type, String key) {
        Bundle bundle = new Bundle();
        bundle.putString(EventKeys.PAGE, page);
        bundle.putString(EventKeys.PAGE_TYPE, type);
        bundle.putString(EventKeys.PAGE_KEY, key);
        return bundle;
    }

    private static JSONObject received(StandInServer server, String event) throws Exception {
        // Flushing first makes queued events reach the server before its list is read; only the
        // first record with a matching event name is returned.
        SensorsTracker.flushSync();
        for (JSONObject record : server.events()) {
            if (event.equals(record.optString("event"))) {
                return record.getJSONObject("properties");
            }
        }
        throw new AssertionError(event + " not received");
    }

    @Test
    public void eventsReachTheCollectorWithSuperAndPageProperties() throws Exception {
        StandInServer server = StandInServer.start();
        SensorsTracker.shiftPageState(page("书城", "bookstore", "1"));
        BEvent.event("launchLogin.Result", Collections.singletonMap("tg", "1"));

        JSONObject properties = received(server, "launchLogin.Result");
        assertEquals("1", properties.getString("tg"));
        assertEquals("yushufang_app", properties.getString("$project"));
        assertEquals(SensorsTracker.getSessionId(), properties.getString("session_id"));
        assertEquals("书城", properties.getString(EventKeys.PAGE));
    }

    @Test
    public void trackFillsOnlyMissingPageFields() throws Exception {
        StandInServer server = StandInServer.start();
        SensorsTracker.shiftPageState(page("书架", "bookshelf", "0"));
        // After two shifts the current page is the reading page and the from-page is the
        // bookshelf, and track copies both into the event.
        SensorsTracker.shiftPageState(page("阅读页", "reading", "12"));
        JSONObject json = new JSONObject();
        json.put(EventKeys.PAGE, "TTS播放页");
        // An empty page_type counts as missing and is filled from the current page, while the page
        // name given here is kept.
        json.put(EventKeys.PAGE_TYPE, "");
        SensorsTracker.track("tts_click", json);

        JSONObject properties = received(server, "tts_click");
        assertEquals("TTS播放页", properties.getString(EventKeys.PAGE));
        assertEquals("reading", properties.getString(EventKeys.PAGE_TYPE));
        assertEquals("12", properties.getString(EventKeys.PAGE_KEY));
        assertEquals("书架", properties.getString(EventKeys.FROM_PAGE));
        assertEquals("bookshelf", properties.getString(EventKeys.FROM_PAGE_TYPE));
    }

    @Test
    public void shiftPageStateTakesOnlyANewPage() {
        SensorsTracker.shiftPageState(page("书架", "bookshelf", "0"));
        Bundle first = page("书城", "bookstore", "1");
        assertTrue(SensorsTracker.shiftPageState(first));
        // A copy with equal fields is refused and the held bundle stays the first instance, so a
        // new page is judged by its contents, not by bundle identity.
        assertFalse(SensorsTracker.shiftPageState(new Bundle(first)));
        assertSame(first, SensorsTracker.pageBundle);

        Bundle next = page("详情", "detail", "12");
        // updatePageState overwrites the caller's from-page with the current page, writing into
        // the passed bundle itself.
        next.putString(EventKeys.FROM_PAGE, "caller's");
        assertTrue(SensorsTracker.updatePageState(next));
        assertSame(next, SensorsTracker.pageBundle);
        assertEquals("书城", next.getString(EventKeys.FROM_PAGE));
        assertEquals("1", next.getString(EventKeys.FROM_PAGE_KEY));
    }

    @Test
    public void putIfNotEmptyWritesNoneForEmptyValues() throws Exception {
        JSONObject json = new JSONObject();
        SensorsTracker.putIfNotEmpty(json, "a", null);
        SensorsTracker.putIfNotEmpty(json, "b", "");
        SensorsTracker.putIfNotEmpty(json, "c", "x");
        // Null and empty values become "none", while an empty key and a null object write nothing,
        // so exactly three keys remain.
        SensorsTracker.putIfNotEmpty(json, "", "y");
        SensorsTracker.putIfNotEmpty(null, "d", "z");
        assertEquals("{\"a\":\"none\",\"b\":\"none\",\"c\":\"x\"}", json.toString());
    }
}
