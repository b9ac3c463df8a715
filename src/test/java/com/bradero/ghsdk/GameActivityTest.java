/*
 * Launches GameActivity under Robolectric and checks what startup leaves: the log line naming the
 * OBB data file, the usingSDK flag, screen size, where the ad id can be read, and the user agent.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradero.game.GameBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void deviceStorage() {
        // Every launch looks for the OBB directory in shared storage, so each test adds it first.
        ShadowEnvironment.addExternalDir("primary");
    }

    private static GameActivity launch() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Each message is followed by a newline, so one logged message compares equal to "message\n".
     */
    private static String gameLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameActivity")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void dataFileIsTheObbInTheObbDirectory() throws Exception {
        File obbDir = launch().getObbDir();
        File fallback = new File(obbDir, "main.1.com.bradero.fabulous1.obb");
        // The exact match requires launch to log only this one line under the GameActivity tag.
        assertEquals("OBB File does not exist at location: " + fallback.getPath() + "\n", gameLog());
        assertTrue(GameBaseActivity.usingSDK);

        File obb = new File(obbDir, "main.24820401.com.bradero.fabulous1.obb");
        // createNewFile is true only if the file was new; the finally block deletes it so no later
        // launch finds it.
        assertTrue(obb.createNewFile());
        try {
            ShadowLog.clear();
            launch();
            assertEquals("Using data file at location: " + obb.getPath() + "\n", gameLog());
        } finally {
            obb.delete();
        }
    }

    @Test
    public void normalScreenIsNotLarge() {
        launch();
        assertFalse(GameBaseActivity.isLargeScreen());
    }

    /**
     * With the "large" qualifier Robolectric runs the activity in a large-screen configuration.
     */
    @Test
    @Config(qualifiers = "large")
    public void largeScreenIsLarge() {
        launch();
        assertTrue(GameBaseActivity.isLargeScreen());
    }

    @Test
    public void adIdOnlyOffTheMainThread() throws Exception {
        launch();
        // On the main thread the expected ad id is the empty string; only the executor thread gets
        // a real id.
        assertEquals("", Platform.getAdId());
        Callable<String> adId = Platform::getAdId;
        assertFalse(Executors.newSingleThreadExecutor().submit(adId).get().isEmpty());
    }

    @Test
    public void userAgentIsTheHttpAgentProperty() {
        // getDefaultUserAgentString must return the http.agent system property as it stands.
        System.setProperty("http.agent", "fabulous1-test-agent");
        assertEquals("fabulous1-test-agent", GameBaseActivity.getDefaultUserAgentString());
    }
}
