package com.ixdavan.eprivo.business.network.mail.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.business.network.mail.PrivateMailTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutboxManagerTest {

    private final PrivateMailTests mMail = new PrivateMailTests();

    @Before
    public void setUp() throws Exception {
        mMail.start();
    }

    @After
    public void tearDown() {
        mMail.stop();
    }

    /**
     * The keys of a private message: the sender's request is kept under a new pool key index; the
     * recipient gets the session keys for it, a user it was not sent to is refused them.
     */
    @Test
    public void theKeysGoToTheRecipientAndNoOneElse() throws Exception {
        PrivateMailTests.signIn("alice@mail.example", "Alice-pass-1");
        SenderKeyResponseParameters toBob = PrivateMailTests.sendKeys("alice@mail.example", "bob@mail.example", "token-bob");
        SenderKeyResponseParameters toCarol = PrivateMailTests.sendKeys("alice@mail.example", "carol@mail.example", "token-carol");
        assertTrue(toBob.getSuccess());

        PrivateMailTests.signIn("bob@mail.example", "Bob-pass-1");
        GetParamsForReadResponse bobsKey = PrivateMailTests.readKeys("bob@mail.example", "alice@mail.example", toBob);
        assertTrue(bobsKey.isAuthorizedToView());
        assertEquals(toBob.getSessionKeyPrime1(), bobsKey.getSessionKeyPrime1());

        GetParamsForReadResponse carolsKey = PrivateMailTests.readKeys("bob@mail.example", "alice@mail.example", toCarol);
        assertFalse(carolsKey.isAuthorizedToView());
        assertEquals(null, carolsKey.getSessionKeyPrime1());
    }
}
