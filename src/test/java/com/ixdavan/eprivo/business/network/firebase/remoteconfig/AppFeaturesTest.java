/*
 * Builds one AppFeatures from a JSON literal and checks isDevModeEnabled by its two routes. The
 * second argument is the version, which is matched against the versionsEnabled regular expression.
 * The first argument is compared with the whitelisted address after EprivoUtils.getStorageName.
 * Each test passes an empty or non-matching value for the route it is not testing, so only one
 * route can answer.
 */
package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Developer mode from the remote "features" value: a version pattern or a whitelisted user, who is
 * matched by the storage prefix the app keeps for the signed-in address.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFeaturesTest {

    /**
     * The backslashes are escaped once for Java and once for JSON, so AppFeatures receives the
     * pattern 1\.1\..* with literal dots.
     */
    private final AppFeatures mFeatures = AppFeatures.fromJSON("{\"developerFeatures\":{"
            + "\"versionsEnabled\":\"1\\\\.1\\\\..*\",\"whitelistedUsers\":[\"Dev.Tester@mail.example\"]}}");

    @Test
    public void versionMustMatchTheWholePattern() {
        assertTrue(mFeatures.isDevModeEnabled("", "1.1.37"));
        assertFalse(mFeatures.isDevModeEnabled("", "1.2.0"));
        // 21.1.37 contains 1.1.37 and still fails, so a search anywhere in the string would pass
        // where a match of the whole version is required.
        assertFalse(mFeatures.isDevModeEnabled("", "21.1.37"));
    }

    @Test
    public void whitelistedUserIsFoundByTheStoragePrefix() {
        // The whitelist entry has capitals and the looked-up address does not, yet it matches;
        // version 2.0 fits no pattern, so only the user route can enable it.
        assertTrue(mFeatures.isDevModeEnabled(EprivoUtils.getStorageName("dev.tester@mail.example"), "2.0"));
        assertFalse(mFeatures.isDevModeEnabled(EprivoUtils.getStorageName("other@mail.example"), "2.0"));
        // A whitelisted user on a matching version gets no logging, so logging does not follow
        // from developer mode.
        assertFalse(mFeatures.isLoggingEnabled(EprivoUtils.getStorageName("dev.tester@mail.example"), "1.1.37"));
    }
}
