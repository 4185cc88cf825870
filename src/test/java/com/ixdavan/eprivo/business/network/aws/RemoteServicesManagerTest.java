/*
 * Signs in through the SignedInUser rule, then calls queryUserSync on the shared
 * RemoteServicesManager with a known address and an unknown one. LazyApplication delays creating
 * the app until the rule has set the endpoint, so the clients built at sign-in use that backend.
 */
package com.ixdavan.eprivo.business.network.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteServicesManagerTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * A recipient looked up by address, as the contact sync and the composer do: a user of the
     * service is found by its ID, an address nobody registered is not.
     */
    @Test
    public void aUserIsFoundByItsIdAndAnUnknownAddressIsNot() throws Exception {
        mUser.signIn("alice@mail.example", "Alice-pass-1");

        // The known address returns exactly one user carrying that ID; the unknown one returns an
        // empty list, not null.
        List<AWSUser> found = RemoteServicesManager.getInstance().queryUserSync("bob@mail.example", "A", false);
        assertEquals(1, found.size());
        assertEquals("bob@mail.example", found.get(0).getEprivoID());
        assertTrue(RemoteServicesManager.getInstance().queryUserSync("nobody@mail.example", "A", false).isEmpty());
    }
}
