/*
 * Calls the key service's lock and unlock directly through RemoteServicesManager, with alice
 * signed in by the SignedInUser rule. Locks are keyed by message token. One token holds at most
 * one lock at a time, other tokens are independent, and removeLockforMessage frees a token for a
 * new lock.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrivatizeReceivedMessageOperationTest {

    private static final String ALICE = "alice@mail.example";

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * The lock the operation takes before privatizing: a second lock on the same message is
     * refused with the service's message (the operation then reports the message locked), and once
     * released the message can be locked again.
     */
    @Test
    public void aSecondLockOnTheSameMessageIsRefusedUntilReleased() throws Exception {
        mUser.signIn(ALICE, "Alice-pass-1");
        RemoteServicesManager service = RemoteServicesManager.getInstance();

        assertTrue(service.lockMessage("token-1").getSuccess());
        Response second = service.lockMessage("token-1");
        assertFalse(second.getSuccess());
        // The refusal is recognised by the result text, not by a code.
        assertTrue(second.getResult().contains("locked for privatization"));
        // token-2 locks even while token-1 is held, so locks do not block one another across
        // tokens.
        assertTrue(service.lockMessage("token-2").getSuccess());

        assertTrue(service.removeLockforMessage("token-1").getSuccess());
        // Locking token-1 again works only because of the release just above.
        assertTrue(service.lockMessage("token-1").getSuccess());
    }
}
