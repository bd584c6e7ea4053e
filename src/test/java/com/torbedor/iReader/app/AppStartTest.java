package com.torbedor.iReader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.torbedor.iReader.app.identity.oaid.OAIDHelper;
import com.torbedor.iReader.idea.ActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import res.ResourcesWrapper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSwapsInTheAppsResourcesAndKeepsTheInflaterUsable() {
        IreaderApplication app = (IreaderApplication) RuntimeEnvironment.getApplication();
        assertSame(app, IreaderApplication.getInstance());
        assertTrue(IreaderApplication.isMainProcess);
        assertTrue(APP.mCalledOnCreate);

        Resources res = app.getResources();
        // The app's Resources is a ResourcesWrapper built over the original assets, and the same
        // instance backs getAssets and the theme, so resource lookups from any of them agree.
        assertTrue(res instanceof ResourcesWrapper);
        assertSame(app.mOrgResources.getAssets(), ((ResourcesWrapper) res).getOriginalAssets());
        assertSame(res.getAssets(), app.getAssets());
        assertSame(res, app.getTheme().getResources());
        // No PluginRely log entry may carry a throwable whose message mentions mNowResources being
        // null, which would mean the resources were swapped in too late.
        assertTrue(ShadowLog.getLogsForTag("PluginRely").stream().noneMatch(l -> l.throwable != null
                && String.valueOf(l.throwable.getMessage()).contains("mNowResources is null")));

        LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflater is tied to the app itself, and inflating a platform layout through it
        // checks it still works with the wrapped resources.
        assertSame(app, inflater.getContext());
        View view = inflater.inflate(android.R.layout.simple_list_item_1, null);
        assertNotNull(view);
    }

    @Test
    public void startActivityIsBroadcastAndServiceIntentsAreRewritten() {
        IreaderApplication app = (IreaderApplication) RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        ActionManager.registerBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("startActivity"));

        // Rather than starting an activity, the app sends it out as a "startActivity" broadcast;
        // the extras survive and hasComponent is written as false, since the default of true would
        // otherwise be read.
        app.startActivity(new Intent("some.action").putExtra("BookId", 7).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The broadcast reaches the receiver only after the main looper is idled, so the count is
        // checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(7, received.get(0).getIntExtra("BookId", 0));
        assertFalse(received.get(0).getBooleanExtra("hasComponent", true));

        app.startService(new Intent("some.service"));
        // A service Intent given only an action comes out with the app's own package set on it; a
        // null Intent returns null instead of throwing.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getPackage());
        assertNull(app.startService(null));
    }

    @Test
    public void oaidStartEndsInItsCertificateReport() throws Exception {
        StandInServer.start();
        // Clearing the log first keeps entries from earlier work from satisfying the wait below.
        ShadowLog.clear();
        OAIDHelper.startInit(true, null);
        String report = OAIDHelper.OAID_TAG + "SDK证书,获取本地证书存储路径失败";
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds of wall-clock time without idling the looper, until the
        // certificate-failure report is logged; the OAID then stays empty.
        while (System.currentTimeMillis() < end
                && ShadowLog.getLogsForTag("PluginRely").stream().noneMatch(l -> report.equals(l.msg))) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogsForTag("PluginRely").stream().anyMatch(l -> report.equals(l.msg)));
        assertEquals("", OAIDHelper.getOaid());
    }
}
