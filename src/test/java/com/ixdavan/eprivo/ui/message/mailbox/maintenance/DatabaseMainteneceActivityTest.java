/*
 * Checks the maintenance screen's hold-and-release timing against a test clock. The Rx computation
 * scheduler is swapped for a TestScheduler before the screen is built, so its countdown moves only
 * when tick advances it. The hook is reset after each test.
 */
package com.ixdavan.eprivo.ui.message.mailbox.maintenance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.ui.setting.SettingsTests;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMainteneceActivityTest {

    private final TestScheduler mClock = new TestScheduler();

    @After
    public void resetClock() {
        // Restores the default schedulers so the TestScheduler does not leak into later tests.
        RxJavaHooks.reset();
    }

    /** A second passes on the screen's clock, and the main thread handles what it brought. */
    private void tick() {
        mClock.advanceTimeBy(1, TimeUnit.SECONDS);
        SettingsTests.idle();
    }

    /**
     * After a downgrade the maintenance screen holds the user while the mail is fetched again:
     * back does nothing, and when no mail has come after half a minute it lets the user go.
     */
    @Test
    public void theMaintenanceScreenHoldsTheUserUntilItsTimeout() {
        // Must run before the activity is built, or its timer would be scheduled on the real
        // computation scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> mClock);
        SettingsTests.signIn();
        DatabaseMainteneceActivity maintenance = Robolectric.buildActivity(DatabaseMainteneceActivity.class).setup().get();

        SettingsTests.idle();
        maintenance.onBackPressed();
        // Thirty-one ticks put the clock at 31 seconds, still short of the release; the 32nd tick
        // below is the first that finishes the screen.
        for (int second = 1; second <= 31; second++) {
            tick();
        }
        assertFalse(maintenance.isFinishing());

        tick();
        assertTrue(maintenance.isFinishing());
    }
}
