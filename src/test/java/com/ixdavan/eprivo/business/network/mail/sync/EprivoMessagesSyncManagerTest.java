package com.ixdavan.eprivo.business.network.mail.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EprivoMessagesSyncManagerTest {

    private static final String BOB = "bob@example.com";
    private static final String ALICE = "alice@mail.example";

    @Rule
    public final SignedInUser mUser = new SignedInUser();
    private final LocalMailServer mServer = new LocalMailServer();
    private EprivoMessagesSyncManager mSync;

    @Before
    public void setUp() {
        mServer.start(BOB, "carol@example.com");
        mSync = new EprivoMessagesSyncManager();
        LocalMailServer.signIn(BOB, mSync.mUserManager);
        new RealmStore.RealmInitializer();
    }

    @After
    public void tearDown() {
        mSync.stop();
        mServer.stop();
    }

    private static EprivoIMAPMessage stored(String subject) {
        Realm realm = RealmHelper.getRealmInstance();
        EprivoIMAPMessage message = realm.where(EprivoIMAPMessage.class).equalTo("subject", subject).findFirst();
        return message == null ? null : realm.copyFromRealm(message);
    }

    /**
     * The user's sync (the list's refresh): the headers of the mail in the account's inbox, then a
     * summary of its body, are fetched into the store, where the list reads them, each linked to its
     * sender's contact; a message with an attachment is stored as one.
     */
    @Test
    public void aSyncFetchesTheInboxsHeadersIntoTheStore() {
        GreenMailUtil.sendTextEmail(BOB, "carol@example.com", "Lunch on Friday", "Noon at the usual place?",
                mServer.greenMail.getSmtp().getServerSetup());
        GreenMailUtil.sendAttachmentEmail(BOB, "carol@example.com", "Report", "See the report.", new byte[]{1, 2, 3, 4},
                "application/pdf", "report.pdf", "The report", mServer.greenMail.getSmtp().getServerSetup());
        mServer.addAccount(mSync.mCarrierManager, BOB, "secret");

        mSync.triggerSync(MessageSyncTrigger.Type.USER);

        // the store's readers see a write before its commit: the header's transaction is over once the sender is linked
        SignedInUser.waitUntil(() -> stored("Lunch on Friday") != null && stored("Lunch on Friday").getSender() != null);
        EprivoIMAPMessage message = stored("Lunch on Friday");
        assertEquals(BOB, message.getFragmentACarrierId());
        assertEquals("INBOX", message.getFragmentACarrierFolder());
        assertNotNull(message.getReceivedDate());
        assertEquals("carol@example.com", message.getSender().getEprivoID());
        SignedInUser.waitUntil(() -> stored("Lunch on Friday").getSummary() != null && stored("Lunch on Friday").getSummary().contains("Noon"));
        SignedInUser.waitUntil(() -> stored("Report") != null && stored("Report").isHasAttachments());
        assertFalse(stored("Lunch on Friday").isHasAttachments());
    }

    /**
     * The disk cleanup after the sync (run once a week) keeps the files of messages younger than
     * the offline storage setting, a month by default.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theCleanupAfterASyncKeepsTheFilesOfNewMessages() throws IOException {
        mUser.signIn(ALICE, "Alice-pass-1"); // the settings' sync, a step before the cleanup, needs the service
        File recent = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Eprivo/" + ALICE + "/recent.eml");
        recent.getParentFile().mkdirs();
        Files.write(recent.toPath(), "Subject: Plans".getBytes());
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoSMTPMessage message = new EprivoSMTPMessage();
        message.setObjectId("recent");
        message.setStatus(SMTPStatus.NON_PRIVATE_SENT.getName());
        message.setFragmentAPath(recent.getPath());
        realm.copyToRealmOrUpdate(message);
        realm.commitTransaction();
        mServer.greenMail.setUser(ALICE, ALICE, "secret");
        mServer.addAccount(mSync.mCarrierManager, ALICE, "secret");

        mSync.triggerSync(MessageSyncTrigger.Type.USER);

        SignedInUser.waitUntil(() -> EprivoPreferences.getInstance().getAppSetting().getStoreCleanupRunTime() != 0 && !mSync.isRunning());
        assertTrue(recent.exists());
    }

    /**
     * A listed message without a summary (privatization clears it) gets the summary of its plain
     * text from the summary fetcher, which the list starts for it.
     */
    @Test
    public void theSummaryFetcherStoresTheSummaryOfAListedMessage() {
        GreenMailUtil.sendTextEmail(BOB, "carol@example.com", "Tea on Monday", "Four at the usual place?",
                mServer.greenMail.getSmtp().getServerSetup());
        mServer.addAccount(mSync.mCarrierManager, BOB, "secret");
        mSync.triggerSync(MessageSyncTrigger.Type.USER);
        SignedInUser.waitUntil(() -> stored("Tea on Monday") != null && stored("Tea on Monday").getSummary() != null && !mSync.isRunning());
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        realm.where(EprivoIMAPMessage.class).equalTo("subject", "Tea on Monday").findFirst().clearSummary();
        realm.commitTransaction();

        new MessageSummaryFetcher().startFetchSummaries(Collections.singletonList(stored("Tea on Monday")));

        SignedInUser.waitUntil(() -> stored("Tea on Monday").getSummary() != null && stored("Tea on Monday").getSummary().contains("Four"));
    }
}
