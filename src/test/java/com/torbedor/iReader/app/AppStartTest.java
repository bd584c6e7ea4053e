package com.torbedor.iReader.app;

import static org.junit.Assert.*;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.ResourcesWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApplication() {
        IreaderApplication app = (IreaderApplication) RuntimeEnvironment.getApplication();
        assertSame(app, IreaderApplication.getInstance());
        assertTrue(APP.mCalledOnCreate);
        Resources res = app.getResources();
        assertTrue(res instanceof ResourcesWrapper);
        assertSame(res.getAssets(), app.getAssets());
        assertNotNull(app.getTheme());
        System.out.println("process " + IreaderApplication.mProcessName + " main " + IreaderApplication.isMainProcess);
    }
}
