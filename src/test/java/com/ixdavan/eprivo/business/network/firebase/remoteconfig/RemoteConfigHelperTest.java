/*
 * Runs a forced remote-config fetch and then reads the feature flags and review parameters through
 * RemoteConfigHelper's static getters, expecting the defaults. The fetch finishes asynchronously,
 * so the test waits and drains the main looper before it reads anything.
 */
package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    /** The app's start set the defaults; a fetch finds nothing newer, so they stay. */
    @Test
    public void theAppRunsOnItsDefaultFeatureFlags() throws Exception {
        RemoteConfigHelper.fetch(true);
        // Gives the asynchronous fetch time to finish, then idles the paused Robolectric main
        // looper so callbacks posted to it run before the getters are read; without this the
        // defaults could be read before the fetch completes.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        AppFeatures features = RemoteConfigHelper.getAppFeatures();
        assertTrue(features.isNotPrivateInbox());
        assertFalse(features.isSenderApproval());
        assertFalse(features.isDevModeEnabled("alice", "1.1.37"));
        assertEquals(10, RemoteConfigHelper.getReviewParams().getPrivateSent());
        assertEquals(-1, RemoteConfigHelper.getReviewParams().getTotalSent());
        assertFalse(RemoteConfigHelper.isShowAppReviewPrompt());
    }
}
