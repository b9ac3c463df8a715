/*
 * Checks that Platform.initialize stores the app set id only once the main looper runs the work it
 * posted. Right after initialize the id is still empty; after idle it is filled.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void appSetIdArrivesWhenTheMainLooperRuns() throws Exception {
        // The id is static: clear what an earlier test in this run left
        Field appSetId = Platform.class.getDeclaredField("_appSetId");
        appSetId.setAccessible(true);
        appSetId.set(null, "");

        Platform.initialize(RuntimeEnvironment.getApplication());
        assertEquals("", Platform.getAppSetId());
        // The stub hands back an already completed task, and its listener still runs only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Platform.getAppSetId().isEmpty());
    }
}
