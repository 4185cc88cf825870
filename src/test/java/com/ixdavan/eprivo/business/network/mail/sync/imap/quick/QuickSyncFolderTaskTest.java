/*
 * Checks that a quick inbox sync moves a private message before it reports its end, and that it
 * fails when the inbox has no sync state. The setup starts a local mail server with a main and an
 * assistant account, signs in the main one through the managers injected into a holder task,
 * records the assistant as the user's carrier B and initialises the store. The first test lists
 * the assistant's folders, delivers a tagged message, then runs a fresh task whose listener
 * records the move. The second test runs a task on an inbox whose folders were never listed.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IndexSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuickSyncFolderTaskTest {

    private static final String MAIN = "alice@example.com";
    private static final String ASSISTANT = "alice.b@example.com";
    private final LocalMailServer mServer = new LocalMailServer();
    private QuickSyncFolderTask mHolder;

    @Before
    public void setUp() {
        mServer.start(MAIN, ASSISTANT);
        // only its injected managers are used
        mHolder = new QuickSyncFolderTask(QuickSyncFolderTask.SyncType.MAIN_INBOX, MAIN, "INBOX", false);
        LocalMailServer.signIn(MAIN, mHolder.mUserManager);
        LocalAWSUser user = mHolder.mUserManager.getUserData();
        // The second address is set as carrier B on the signed-in user's data, and the details are
        // saved so the assistant test runs with that link in place.
        user.setCarrierB(ASSISTANT);
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        new RealmStore.RealmInitializer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * A private message in the assistant account's inbox is flagged and then moved to the private
     * folder; the inbox's sync ends only once the move is done.
     */
    @Test
    public void theAssistantsInboxSyncEndsAfterItsPrivateMessageIsMoved() throws Exception {
        // The returned carrier is what the folder listing below needs.
        Carrier carrier = mServer.addAccount(mHolder.mCarrierManager, ASSISTANT, "secret");
        boolean[] listed = {false};
        // Listing the folders comes first because, as the last test shows, an inbox that was never
        // listed has no sync state and its sync fails.
        mHolder.mFolderSyncStateManager.getSyncAllFoldersTask(carrier).execute(new CallbackSubscriber<Carrier>() {
            @Override
            public void onResult(Carrier result, Throwable e) {
                listed[0] = true;
            }
        });
        SignedInUser.waitUntil(() -> listed[0]);
        // The message goes straight into the assistant's mailbox through the mail server's user
        // manager, after the listing. Its subject tag and token header are what make it a private
        // message here.
        mServer.greenMail.getManagers().getUserManager().getUser(ASSISTANT).deliver(GreenMailUtil.newMimeMessage(
                "From: carol@example.com\r\nTo: " + ASSISTANT + "\r\nSubject: [Eprivo] Hello\r\nX-Eprivo-Token: t1\r\n\r\nHi"));

        // These are one-element arrays because the anonymous callbacks can only capture
        // effectively final locals, yet they must hand results back to the test thread.
        boolean[] moved = {false};
        boolean[] movedWhenDone = {false};
        Throwable[] error = {null};
        boolean[] done = {false};
        // This is a new task for the assistant's inbox; the holder from the setup is only used for
        // its managers.
        QuickSyncFolderTask task = new QuickSyncFolderTask(QuickSyncFolderTask.SyncType.MAIN_INBOX, ASSISTANT, "INBOX", false);
        task.setMessageFetchListener(new MessageFetchHeaderManager.MessageFetchListener() {
            @Override
            public void onNewMessagesHeaderFetched(String folder, Map<Long, IMAPMessage> result) {
            }

            @Override
            public void onEprivoMessageMoved(String sourceFolder, String destFolder, IndexSet uids, Map<Long, Long> uidManager) {
                moved[0] = true;
            }
        });
        task.execute(new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable e) {
                // The move flag is copied at the moment the sync ends, so the assertion checks the
                // order of the two events and not just that the move happens at some point.
                movedWhenDone[0] = moved[0];
                error[0] = e;
                done[0] = true;
            }
        });
        SignedInUser.waitUntil(() -> done[0]);

        assertNull(error[0]);
        assertTrue(movedWhenDone[0]);
    }

    /**
     * Before the account's folders are first listed, its inbox has no sync state: the inbox's sync
     * ends with that error once its retries are spent.
     */
    @Test
    public void anInboxWithoutASyncStateEndsItsSyncWithAnError() {
        // The account is added, but its folders are never listed, so its inbox has no sync state.
        mServer.addAccount(mHolder.mCarrierManager, MAIN, "secret");
        Throwable[] error = {null};
        new QuickSyncFolderTask(QuickSyncFolderTask.SyncType.MAIN_INBOX, MAIN, "INBOX", false).execute(new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable e) {
                error[0] = e;
            }
        });
        SignedInUser.waitUntil(() -> error[0] != null);

        // The test depends on this exact message text.
        assertEquals("FolderSyncState is null", error[0].getMessage());
    }
}
