/*
 * Runs the first user sync for a newly added account and watches two effects. A Realm message with
 * objectId default_id_system_001 appears. The account's system folder on GreenMail, named by
 * CarrierManager.getEprivoSystemsFolderName, holds exactly one message. The sync manager's own
 * CarrierManager is reached by reflection, so the account is added where the sync looks for it.
 */
package com.ixdavan.eprivo.business.network.mail.settings;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncSettingsTaskTest {

    private static final String ALICE = "alice@mail.example";

    @Rule
    public final SignedInUser mUser = new SignedInUser();
    private final LocalMailServer mServer = new LocalMailServer();

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The first sync after sign-in stores the settings (none stored on the account yet) as a
     * message of the account's system folder.
     */
    @Test
    public void theFirstSyncStoresTheSettingsOnTheAccount() {
        mUser.signIn(ALICE, "Alice-pass-1");
        mServer.start(ALICE);
        EprivoMessagesSyncManager sync = new EprivoMessagesSyncManager();
        // mCarrierManager is read by reflection, so the recreateCarriers call inside addAccount
        // refreshes the very instance the sync uses.
        CarrierManager carriers = ReflectionHelpers.getField(sync, "mCarrierManager");
        mServer.addAccount(carriers, ALICE, "secret");
        // Looked up once; each poll below finds the folder through it.
        ImapHostManager imap = mServer.greenMail.getManagers().getImapHostManager();

        sync.triggerSync(MessageSyncTrigger.Type.USER);

        // Polls until the settings message is in Realm under its fixed objectId.
        SignedInUser.waitUntil(() -> RealmHelper.getRealmInstance().where(EprivoIMAPMessage.class)
                .equalTo("objectId", "default_id_system_001").findFirst() != null);
        // The folder may not exist yet, so null counts as not done; a count of exactly one means
        // the settings were written once, not twice.
        SignedInUser.waitUntil(() -> {
            MailFolder folder = imap.getFolder(mServer.greenMail.getManagers().getUserManager().getUser(ALICE),
                    carriers.getEprivoSystemsFolderName(ALICE));
            return folder != null && folder.getMessageCount() == 1;
        });
    }
}
