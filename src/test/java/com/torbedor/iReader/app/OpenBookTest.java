/*
 * Checks how the Application's handler reacts to message 110 carrying a book Bundle. It opens the
 * TXT reader with the book's extras, or drops the message. send110 posts the message, idles the
 * main looper and returns the next started activity, or null when nothing was started. setUp
 * clears the current activity so an activity left from another test does not decide whether the
 * message is dropped.
 */
package com.torbedor.iReader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import guard.ReadingGuard;

@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

    private IreaderApplication app;

    @Before
    public void setUp() {
        app = (IreaderApplication) RuntimeEnvironment.getApplication();
        APP.setCurrActivity(null);
    }

    /**
     * The Bundle becomes the message data; a null return means the handler started no activity.
     */
    private Intent send110(Bundle data) {
        Message msg = app.getHandler().obtainMessage(110);
        msg.setData(data);
        app.getHandler().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void message110OpensTheReaderOnTheBook() {
        Bundle data = new Bundle();
        data.putInt("BookId", 12);
        data.putString("BookPathName", "/books/12.txt");
        data.putInt("ChapID", 3);
        data.putString(Activity_BookBrowser_TXT.KEY_CHAPTER_ID, "c3");
        data.putString("fromTouFang", "bd");
        Intent intent = send110(data);

        assertEquals(Activity_BookBrowser_TXT.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("ChapID", 0));
        assertEquals("c3", intent.getStringExtra(Activity_BookBrowser_TXT.KEY_CHAPTER_ID));
        assertEquals("bd", intent.getStringExtra("fromTouFang"));
        // A fixed position string is added next to the extras passed through, and isOpeningBook is
        // false again once the start is recorded.
        assertEquals("0:1:0", intent.getStringExtra("position"));
        assertFalse(Activity_BookBrowser_TXT.isOpeningBook);

        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        assertEquals(12, reader.getBookId());
        // Built from the recorded Intent, the reader reads its book id from it and registers
        // itself as the current activity.
        assertSame(reader, APP.getCurrActivity());
    }

    @Test
    public void message110IsDroppedWhileGuardedOrReadingWithoutChapter() {
        Bundle data = new Bundle();
        data.putInt("BookId", 12);
        // The guard's private static flag is set through reflection and reset in finally, so a
        // failed assertion cannot leave the guard locked for later tests.
        ReflectionHelpers.setStaticField(ReadingGuard.class, "sLocked", true);
        try {
            assertNull(send110(data));
        } finally {
            ReflectionHelpers.setStaticField(ReadingGuard.class, "sLocked", false);
        }
        // With no fromTouFang in the data, the Intent carries "none".
        assertEquals("none", send110(data).getStringExtra("fromTouFang"));

        // Once a reader is running, a message without a chapter id is dropped, while the same data
        // with KEY_CHAPTER_ID set still opens the reader.
        Robolectric.buildActivity(Activity_BookBrowser_TXT.class).setup();
        assertNull(send110(data));
        data.putString(Activity_BookBrowser_TXT.KEY_CHAPTER_ID, "c1");
        assertNotNull(send110(data));
    }
}
