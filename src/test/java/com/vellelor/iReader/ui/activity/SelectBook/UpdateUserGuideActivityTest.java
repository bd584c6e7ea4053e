/*
 * Checks that the update guide ignores Back and closes only through its start button, and that the
 * quiet wake-up activity has finished by the end of setup.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import static org.junit.Assert.*;

import com.syhzx.qbFree.R;
import com.telrono.advlib.ui.front.AwakenQuietlyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserGuideActivityTest {

    @Test
    public void guideIgnoresBackAndItsStartButtonClosesIt() {
        UpdateUserGuideActivity guide = Robolectric.buildActivity(UpdateUserGuideActivity.class).setup().get();
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // performClick returns true only when a click listener is attached, so this also checks
        // the button is wired.
        assertTrue(guide.findViewById(R.id.btn_start).performClick());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void wakeUpActivityEndsItselfThroughTheWrapper() {
        // The activity is already finishing once setup() returns, so it ends itself during its own
        // start-up.
        assertTrue(Robolectric.buildActivity(AwakenQuietlyActivity.class).setup().get().isFinishing());
    }
}
