/*
 * Drives the new-user placement flow end to end on Robolectric. Each test points the device id at
 * a named case on the StandInServer, then opens the preference page or calls
 * PlacementManager.triggerRequest. The test then advances the main looper by hand and polls for
 * answers arriving on HTTP threads. The place, settle and idle helpers carry that timing, with the
 * placement request going out 500 ms after the page opens. Outcomes are read from started
 * activities, SPHelperTemp keys, the shelf JSON, and the requests and events the server recorded.
 */
package app.placement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.DATE;
import com.vellelor.iReader.ui.activity.SelectBook.SelectBookOldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.analytics.SensorsTracker;
import bookshelf.BookShelfAdder;
import org.json.JSONObject;
import standin.StandInServer;
import za.CategoryRepository;

@RunWith(RobolectricTestRunner.class)
public class PreferencePlacementTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server starts for each test; requests and events are matched by device id, which
        // keeps one case's traffic apart from another's.
        server = StandInServer.start();
    }

    /**
     * Every click of the page is here: the click debounce keeps its time across tests while the
     * clock starts anew in each.
     */
    @Test
    public void cardThenConfirmLeavesAndSkipLeaves() throws Exception {
        // The placement is answered already, so only the user leaves the page.
        SPHelperTemp.getInstance().setBoolean(PlacementManager.IS_REQUEST_SUCCESS_KEY, true);
        device("chooser");
        SelectBookOldActivity host = Robolectric.buildActivity(SelectBookOldActivity.class).setup().get();
        View confirm = host.findViewById(R.id.btn_select);
        // The confirm button starts disabled, and only a category click enables it.
        assertFalse(confirm.isEnabled());
        click(host.findViewById(R.id.layout_category_girl));
        assertTrue(confirm.isEnabled());
        click(confirm);
        // The page finishes only after the 1000 ms step, while the server's copy of the category
        // arrives over HTTP and has to be polled for.
        idle(1000);
        assertTrue(host.isFinishing());
        assertEquals(PluginRely.ACTION_MAIN_PAGE, started().getAction());
        assertTrue(GuideUtil.hasShowGuide());
        // Girls is flag 2, so the mask sent for this device is "2".
        settle(() -> "2".equals(server.category("chooser")));

        device("skipper");
        host = Robolectric.buildActivity(SelectBookOldActivity.class).setup().get();
        click(host.findViewById(R.id.layout_category_skip));
        assertTrue(host.isFinishing());
        assertEquals(PluginRely.ACTION_MAIN_PAGE, started().getAction());
        // Skipping selects all five flags, 1+2+4+8+16 = 31, which is stored and sent.
        assertEquals(31, SPHelperTemp.getInstance().getInt(CategoryRepository.KEY_CATEGORY, 0));
        settle(() -> "31".equals(server.category("skipper")));
    }

    @Test
    public void bkAnswerAddsAndOpensTheBook() throws Exception {
        // The "placed-bk" answer names book 1200, which is added to the shelf, opened in the TXT
        // reader and stored as the book source.
        place("placed-bk");
        Intent reader = started();
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertEquals(1200, reader.getIntExtra("BookId", 0));
        assertEquals("tt", reader.getStringExtra("fromTouFang"));
        assertTrue(shelf().has("1200"));
        assertEquals(1200, SPHelperTemp.getInstance().getInt(PlacementManager.BOOK_ID_SOURCE_KEY, 0));
        // The guide mark and category 2 are checked only after a further 500 ms.
        idle(500);
        assertTrue(GuideUtil.hasShowGuide());
        assertEquals(2, SPHelperTemp.getInstance().getInt(CategoryRepository.KEY_CATEGORY, 0));
    }

    @Test
    public void bkAnswerWhileReadingAnotherBookAsksBeforeSwitching() throws Exception {
        device("placed-bk");
        Activity_BookBrowser_TXT reading = Robolectric.buildActivity(Activity_BookBrowser_TXT.class,
                new Intent().putExtra("BookId", 5)).setup().get();
        // With a different book open, the answer waits on a dialog. Nothing starts until its
        // positive button is pressed, which finishes the reader and opens book 1200.
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_COLD_BOOT);
        idle(500);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(started());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(reading.isFinishing());
        assertEquals(1200, started().getIntExtra("BookId", 0));
    }

    @Test
    public void duplicateBookIsLeftAlone() throws Exception {
        // A stored source of 1200 makes the same answer a duplicate: the request still counts as a
        // success, but the page stays open, nothing starts and the shelf is untouched.
        SPHelperTemp.getInstance().setInt(PlacementManager.BOOK_ID_SOURCE_KEY, 1200);
        device("placed-bk");
        SelectBookOldActivity host = Robolectric.buildActivity(SelectBookOldActivity.class).setup().get();
        idle(500);
        settle(() -> SPHelperTemp.getInstance().getBoolean(PlacementManager.IS_REQUEST_SUCCESS_KEY, false));
        assertFalse(host.isFinishing());
        assertNull(started());
        assertFalse(shelf().has("1200"));
    }

    @Test
    public void searchActAndFreeAnswers() throws Exception {
        place("placed-search");
        Intent search = started();
        assertEquals(PluginFactory.ACTION_SEARCH, search.getAction());
        assertEquals("都市修仙", search.getStringExtra("keyword"));
        assertEquals(7, search.getIntExtra("from", 0));

        place("placed-act");
        // The act answer opens its link only after a 2000 ms delay, and in a new task.
        assertNull(started());
        idle(2000);
        Intent act = started();
        assertEquals("https://act.example/newuser?id=7", act.getDataString());
        assertTrue((act.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A free answer is acted on only in free mode: paid mode starts nothing, and free mode
        // opens tab 2 of the main page.
        SPHelperTemp.getInstance().setInt(FreeControl.KEY_MODE, FreeControl.MODE_PAID);
        place("placed-free");
        assertNull(started());
        SPHelperTemp.getInstance().setInt(FreeControl.KEY_MODE, FreeControl.MODE_FREE);
        place("placed-free");
        Intent main = started();
        assertEquals(PluginRely.ACTION_MAIN_PAGE, main.getAction());
        assertEquals(2, main.getIntExtra("tab", 0));
    }

    /**
     * A refused and a failed answer fall back to the channel's book: the HumeSDK channel, then
     * the bd, gdt and ks maps.
     */
    @Test
    public void channelFallbacksInOrder() throws Exception {
        // Each channel map holds one book, and emptying a map makes the next source in line
        // answer.
        SPHelperTemp.getInstance().setString(RewardAdPresenter.KEY_BD_BOOKS, "{\"0\":301}");
        SPHelperTemp.getInstance().setString(RewardAdPresenter.KEY_GDT_BOOKS, "{\"0\":302}");
        SPHelperTemp.getInstance().setString(RewardAdPresenter.KEY_KS_BOOKS, "{\"0\":303}");
        // The HUME_CHANNEL value is itself the book added, and both refused and unavailable
        // answers fall back in the same order.
        hume("555");
        place("refused");
        assertEquals("sdk", shelf().getJSONObject("555").getString("source"));
        hume(null);
        place("unavailable");
        assertEquals("bd", shelf().getJSONObject("301").getString("source"));
        SPHelperTemp.getInstance().setString(RewardAdPresenter.KEY_BD_BOOKS, "{}");
        place("refused");
        assertEquals("gdt", shelf().getJSONObject("302").getString("source"));
        SPHelperTemp.getInstance().setString(RewardAdPresenter.KEY_GDT_BOOKS, "{}");
        place("unavailable");
        assertEquals("ks", shelf().getJSONObject("303").getString("source"));
        // Four distinct books, one from each source, and nothing is added twice.
        assertEquals(4, shelf().length());
    }

    @Test
    public void retriesAfter1s10s20sThenStops() throws Exception {
        device("retrier");
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_PLACEMENT);
        idle(500);
        // Each retry must be the next scheduled main-looper task, exactly 1000, then 10000, then
        // 20000 ms ahead; settle waits until the failed answer has scheduled it.
        for (long delay : new long[]{1000, 10000, 20000}) {
            settle(() -> nextTask() > SystemClock.uptimeMillis());
            assertEquals(delay, nextTask() - SystemClock.uptimeMillis());
            idle(delay);
        }
        settle(() -> reportedGiveUp("retrier"));
        // The first request plus three retries make four, and a further minute brings no fifth.
        assertEquals(4, requests("retrier"));
        idle(60000);
        assertEquals(4, requests("retrier"));
    }

    @Test
    public void hotBootRequestsFourTimesADay() throws Exception {
        device("hot");
        SPHelperTemp sp = SPHelperTemp.getInstance();
        // With a deadline one hour ahead, today's date and three hot-boot requests so far, the
        // trigger makes the fourth. A second trigger on the same day is refused, and a stale date
        // resets the count to 1.
        sp.setLong("max_request_time", Calendar.getInstance().getTimeInMillis() + 3600000);
        sp.setString("cold_hot_boot", DATE.getDateYMD());
        sp.setInt("request_times_hot_boot_key", 3);
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_HOT_BOOT);
        idle(500);
        assertEquals(4, sp.getInt("request_times_hot_boot_key", 0));
        settle(() -> reportedGiveUp("hot"));
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_HOT_BOOT);
        idle(500);
        assertEquals(4, sp.getInt("request_times_hot_boot_key", 0));
        sp.setString("cold_hot_boot", "2000-01-01");
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_HOT_BOOT);
        idle(500);
        assertEquals(1, sp.getInt("request_times_hot_boot_key", 0));
        // The request on the new day is the device's second, and it leaves a retry scheduled.
        settle(() -> requests("hot") == 2 && nextTask() > SystemClock.uptimeMillis());
    }

    @Test
    public void requestsStopSevenDaysAfterThePlacementStart() {
        SPHelperTemp sp = SPHelperTemp.getInstance();
        long before = Calendar.getInstance().getTimeInMillis();
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_PLACEMENT);
        long deadline = sp.getLong("max_request_time", 0);
        // The deadline lies seven days (604800000 ms) after the trigger, bounded by the clock read
        // before and after the call.
        assertTrue(deadline >= before + 604800000L && deadline <= Calendar.getInstance().getTimeInMillis() + 604800000L);
        // A deadline in the past blocks placement and hot-boot triggers alike: no counter moves
        // and the deadline is not renewed.
        sp.setLong("max_request_time", before - 1);
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_PLACEMENT);
        PlacementManager.getInstance().triggerRequest(PlacementManager.START_FROM_HOT_BOOT);
        idle(500);
        assertEquals(before - 1, sp.getLong("max_request_time", 0));
        assertEquals(0, sp.getInt("request_times_select_user_key", 0));
        assertEquals(0, sp.getInt("request_times_hot_boot_key", 0));
    }

    /**
     * Starts the preference page, whose placement request goes out 500 ms later, and waits for
     * the answer to finish the page.
     */
    private static SelectBookOldActivity place(String device) throws Exception {
        // Clearing the success flag lets the page request again after an earlier answer in the
        // same test.
        SPHelperTemp.getInstance().setBoolean(PlacementManager.IS_REQUEST_SUCCESS_KEY, false);
        device(device);
        SelectBookOldActivity host = Robolectric.buildActivity(SelectBookOldActivity.class).setup().get();
        idle(500);
        // settle polls until the answer finishes the page, and idle(0) then runs whatever the
        // answer posted.
        settle(host::isFinishing);
        idle(0);
        return host;
    }

    private static void hume(String channel) {
        Bundle meta = new Bundle();
        meta.putString("HUME_CHANNEL", channel);
        // Replaces the application's whole meta-data bundle; a null channel leaves the key with no
        // value.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
    }

    private static JSONObject shelf() throws Exception {
        return new JSONObject(SPHelperTemp.getInstance().getString(BookShelfAdder.KEY_SHELF, "{}"));
    }

    private int requests(String device) {
        int n = 0;
        for (Map<String, String> params : server.received("/promotion/newuser")) {
            // Counts only the "/promotion/newuser" requests sent with this device id.
            n += device.equals(params.get("device_id")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Whether the collector got the device's "no book after four tries" report.
     */
    private boolean reportedGiveUp(String device) {
        SensorsTracker.flushSync();
        for (JSONObject event : server.events()) {
            JSONObject p = event.optJSONObject("properties");
            // is_success defaults to true when it is absent, so only an explicit false counts.
            if ("task_general_getbook_result".equals(event.optString("event")) && p != null
                    && device.equals(p.optString("device_id")) && !p.optBoolean("is_success", true)
                    && p.optInt("retry_times") == 4) {
                return true;
            }
        }
        return false;
    }

    private static long nextTask() {
        // Time of the earliest scheduled main-looper task; compared with uptimeMillis, it gives a
        // retry's delay.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
    }

    private static void device(String id) {
        SPHelperTemp.getInstance().setString("sp_key_device_id", id);
    }

    private static void click(View view) {
        // Waiting 600 ms first gets past the click debounce, and idle(0) afterwards runs the
        // handlers the click posted.
        idle(600);
        view.performClick();
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs each task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent started() {
        // Takes the next started intent off the queue, so each call sees a new one, and null once
        // none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds, for the answers of the HTTP threads.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
