/*
 * Tests folder discovery against a local mail server started for Bob, with a "Sent" mailbox added
 * beside the inbox. Each test adds an account to the manager's carrier manager, then runs the
 * sync-all-folders task through a helper that blocks until the task's callback fires. The tests
 * then check the manager's folder state pool, the order of its folder list, the app's folders
 * being created on the server, or the auth error on the account. In setUp, Bob's user exists only
 * once the server has started, and the manager is signed in before any account is added.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.libmailcore.MailException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderSyncStateManagerTest {

    private static final String BOB = "bob@example.com";
    /**
     * A fresh server per test: setUp starts it and tearDown stops it, so no mailbox outlives a
     * test.
     */
    private final LocalMailServer mServer = new LocalMailServer();
    private FolderSyncStateManager mManager;

    @Before
    public void setUp() throws Exception {
        mServer.start(BOB);
        GreenMailUser bob = mServer.greenMail.getManagers().getUserManager().getUser(BOB);
        // Without this mailbox the server would list only the inbox, and there would be no sent
        // folder to detect or order against.
        mServer.greenMail.getManagers().getImapHostManager().createMailbox(bob, "Sent");
        mManager = new FolderSyncStateManager();
        LocalMailServer.signIn(BOB, mManager.mUserManager);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Gives the error handed to the callback, or null when the sync succeeded. One-element arrays
     * are used because the anonymous subscriber can only capture final locals, but it may still
     * write into their element.
     */
    private Throwable syncFolders(Carrier carrier) {
        Throwable[] error = {null};
        boolean[] done = {false};
        mManager.getSyncAllFoldersTask(carrier).execute(new CallbackSubscriber<Carrier>() {
            @Override
            public void onResult(Carrier result, Throwable e) {
                error[0] = e;
                done[0] = true;
            }
        });
        // Without this wait the error would be read before the callback had set it.
        SignedInUser.waitUntil(() -> done[0]);
        return error[0];
    }

    /**
     * True only if every path exists as a folder of Bob's on the server; an empty list gives true.
     */
    private boolean onServer(List<String> paths) {
        GreenMailUser bob = mServer.greenMail.getManagers().getUserManager().getUser(BOB);
        for (String path : paths) {
            if (mServer.greenMail.getManagers().getImapHostManager().getFolder(bob, path) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The folder list: the server's folders become the account's folder states, and the app's
     * own folders that the server lacks are created on it.
     */
    @Test
    public void theServersFoldersAreListedAndTheAppsFoldersCreated() throws Exception {
        assertNull(syncFolders(mServer.addAccount(mManager.mCarrierManager, BOB, "secret")));

        assertTrue(mManager.getFolderSyncStatePool(BOB).keySet().containsAll(Arrays.asList("INBOX", "Sent")));
        assertTrue(mManager.isSentFolder(BOB, "Sent"));
        assertEquals("Eprivo.Private-Messages", mManager.getDefaultEprivoFolders(BOB).get(0));
        // This is polled rather than asserted once, since the test allows the app's folders to
        // appear on the server after the callback.
        SignedInUser.waitUntil(() -> onServer(mManager.getDefaultEprivoFolders(BOB)));
    }

    /**
     * A later listing finds the app's folders on the server: the private archive is listed once,
     * after the inbox folders and before the sent folder.
     */
    @Test
    public void thePrivateArchiveIsListedOnceBeforeTheSentFolder() throws Exception {
        Carrier carrier = mServer.addAccount(mManager.mCarrierManager, BOB, "secret");
        assertNull(syncFolders(carrier));
        SignedInUser.waitUntil(() -> onServer(mManager.getDefaultEprivoFolders(BOB)));
        // This second listing runs once the app's folders exist on the server, so it finds them
        // rather than creating them.
        assertNull(syncFolders(carrier));

        List<String> folders = mManager.getFolders(BOB);
        String archive = mManager.getDefaultEprivoFolders(BOB).get(1);
        // A count of one catches the archive being listed both as a server folder and as an app
        // folder.
        assertEquals(1, Collections.frequency(folders, archive));
        assertTrue(folders.indexOf(archive) < folders.indexOf("Sent"));
    }

    /**
     * A wrong password fails the listing with the authentication code, which marks the account
     * with an auth error.
     */
    @Test
    public void aWrongPasswordMarksTheAccountWithAnAuthError() {
        Throwable error = syncFolders(mServer.addAccount(mManager.mCarrierManager, BOB, "wrong"));

        // The cast assumes the failure is a MailException; a null error here would throw rather
        // than fail the assertion.
        assertEquals(5, ((MailException) error).errorCode());
        assertEquals(MessageError.AUTH_ERROR, mManager.mCarrierManager.getCarrier(BOB).getMessageError().getType());
    }
}
