/*
 * Checks when MessageSyncTrigger fires sync events and which folders it picks. The listener set up
 * before each test keeps only IDLE events, storing each one's map from carrier address to folder
 * names. The tests cover an event for all carriers, the folders a user refresh chooses, and idle
 * notifications surviving a stop and restart.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncTriggerTest {

    private static final String BOB = "bob@example.com";
    private static final String CAROL = "carol@example.com";
    private final LocalMailServer mServer = new LocalMailServer();
    /**
     * Each entry holds the folder map of one IDLE event, in the order the events arrived.
     */
    private final List<Map<String, List<String>>> mIdleEvents = new ArrayList<>();
    private MessageSyncTrigger mTrigger;

    @Before
    public void setUp() {
        mServer.start(BOB, CAROL);
        mTrigger = new MessageSyncTrigger(true, true);
        LocalMailServer.signIn(BOB, mTrigger.mUserManager);
        // Only IDLE events are recorded, so the counts in the tests ignore events of any other
        // type.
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

        // Exactly one event is expected: a null list fires a single event, not one per carrier.
        assertEquals(1, mIdleEvents.size());
    }

    /**
     * The user's refresh in an account's inbox also syncs another account that has not been
     * synced within the session time-out.
     */
    @Test
    public void aRefreshAlsoSyncsAnAccountNotSyncedForLong() {
        LocalAWSUser user = mTrigger.mUserManager.getUserData();
        // Carol is linked to the signed-in user and her details are saved, then her account is
        // added. Because she was never synced in this test, she counts as an account not synced
        // for long.
        user.setLinkedUserSettings(Collections.singletonList(new UserAccount(CAROL)));
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        mServer.addAccount(mTrigger.mCarrierManager, CAROL, "secret");
        // Selecting the inbox is the case the refresh rule covers.
        mTrigger.mFolderSyncStateManager.setLastSelectedMailbox("Inbox");

        // The trigger is never started here; the test only reads which carriers the folder map
        // contains.
        assertTrue(mTrigger.getFoldersForTrigger(MessageSyncTrigger.Type.USER).containsKey(CAROL));
    }

    /** Once stopped and started again, new mail in the inbox still fires an idle event. */
    @Test
    public void afterAStopAndStartNewMailStillFiresAnIdleEvent() {
        mServer.addAccount(mTrigger.mCarrierManager, BOB, "secret");
        mTrigger.start();
        // The test waits until the state report shows one connected carrier, so the stop comes
        // after the first start has fully set up the account.
        SignedInUser.waitUntil(() -> mTrigger.stateToString("", true).contains("active carriers: 1"));
        mTrigger.stop();
        mTrigger.start();

        // The mail is sent over SMTP only after the restart, so any idle event it causes comes
        // from the restarted trigger.
        GreenMailUtil.sendTextEmail(BOB, CAROL, "Hello", "Hi", mServer.greenMail.getSmtp().getServerSetup());

        SignedInUser.waitUntil(() -> !mIdleEvents.isEmpty());
        // The first idle event must map Bob to a list holding only INBOX.
        assertEquals(Collections.singletonList("INBOX"), mIdleEvents.get(0).get(BOB));
    }
}
