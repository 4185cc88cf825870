/*
 * Checks that a folder sync against a mail server backed by a backend server sets the account's
 * spam and trash folders in its mail config. It starts both servers, signs Alice in, adds her
 * account, waits for the sync callback and stops both servers in a finally block.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import static org.junit.Assert.assertEquals;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.carrier.Carrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import device.MailServer;

@RunWith(RobolectricTestRunner.class)
public class StartMailServerFoldersTest {

    private static final String ALICE = "alice@mail.example";

    /**
     * An "Other" account on the start's mail server learns its spam and trash folders from the
     * server's folder list (their special-use attributes), so "Mark as spam" has a folder to move to.
     */
    @Test
    public void theFolderListGivesTheAccountItsSpamAndTrashFolders() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(0);
        MailServer mail = new MailServer(backend, 0);
        mail.start(BackendServer.DEFAULT_SEED);
        try {
            FolderSyncStateManager manager = new FolderSyncStateManager();
            LocalMailServer.signIn(ALICE, manager.mUserManager);
            LocalMailServer.addAccount(mail, manager.mCarrierManager, ALICE, "Alice-pass-1");

            boolean[] done = {false};
            manager.getSyncAllFoldersTask(manager.mCarrierManager.getCarrier(ALICE)).execute(new CallbackSubscriber<Carrier>() {
                @Override
                public void onResult(Carrier result, Throwable e) {
                    // The flag is set whether or not an error came back, so a failed sync still
                    // ends the wait and the assertions report it.
                    done[0] = true;
                }
            });
            SignedInUser.waitUntil(() -> done[0]);

            assertEquals("Junk", manager.mCarrierManager.getCarrier(ALICE).getMailConfig().getSpamFolder());
            assertEquals("Trash", manager.mCarrierManager.getCarrier(ALICE).getMailConfig().getTrashFolder());
        } finally {
            // This stops the servers in reverse order of start, and it runs even when an assertion
            // fails.
            mail.stop();
            backend.stop();
        }
    }
}
