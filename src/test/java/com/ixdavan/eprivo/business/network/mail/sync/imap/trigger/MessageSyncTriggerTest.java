package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import static org.junit.Assert.assertEquals;

import com.ixdavan.eprivo.business.network.mail.LocalMailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncTriggerTest {

    private static final String BOB = "bob@example.com";
    private static final String CAROL = "carol@example.com";
    private final LocalMailServer mServer = new LocalMailServer();
    private final List<Map<String, List<String>>> mIdleEvents = new ArrayList<>();
    private MessageSyncTrigger mTrigger;

    @Before
    public void setUp() {
        mServer.start(BOB, CAROL);
        mTrigger = new MessageSyncTrigger(true, true);
        LocalMailServer.signIn(BOB, mTrigger.mUserManager);
        mTrigger.setMessageSyncEventListener((type, folders) -> {
            if (type == MessageSyncTrigger.Type.IDLE) {
                mIdleEvents.add(folders);
            }
        });
    }

    @After
    public void tearDown() {
        mTrigger.stop();
        mServer.stop();
    }

    /** A trigger for all carriers, given as no list, fires its event. */
    @Test
    public void aTriggerForAllCarriersFiresItsEvent() {
        mTrigger.triggerEvent(MessageSyncTrigger.Type.IDLE, null);

        assertEquals(1, mIdleEvents.size());
    }
}
