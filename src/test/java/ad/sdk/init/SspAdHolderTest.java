/*
 * Checks that SspAdHolder.init, run on a fresh Robolectric application, stores the built-in app id
 * under "sp_key_zy_appid" when none was stored before.
 */
package ad.sdk.init;

import static org.junit.Assert.assertEquals;

import com.torbedor.iReader.DB.SPHelperTemp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SspAdHolderTest {

    @Test
    public void initSavesTheBuiltInAppIdWhenNoneIsStored() {
        SspAdHolder.init(RuntimeEnvironment.getApplication());
        assertEquals("YOUR_SSP_APP_ID", SPHelperTemp.getInstance().getString("sp_key_zy_appid", ""));
    }
}
