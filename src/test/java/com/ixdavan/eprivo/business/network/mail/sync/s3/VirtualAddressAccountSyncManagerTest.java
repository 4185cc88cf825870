package com.ixdavan.eprivo.business.network.mail.sync.s3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.s3.S3ChangeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.mail.internet.MimeMessage;

import device.MailServer;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class VirtualAddressAccountSyncManagerTest {

    private static final String ADDRESS = "alice.private@eprivovip.com";

    @Rule
    public final SignedInUser mUser = new SignedInUser();
    private MailServer mMail;

    @Before
    public void setUp() {
        mMail = new MailServer(mUser.backend, 0);
        mMail.start();
    }

    @After
    public void tearDown() {
        mMail.stop();
    }

    private static EprivoIMAPMessage stored(String subject) {
        Realm realm = RealmHelper.getRealmInstance();
        EprivoIMAPMessage message = realm.where(EprivoIMAPMessage.class).equalTo("subject", subject).findFirst();
        return message == null ? null : realm.copyFromRealm(message);
    }

    /** Signs in alice, whose account holds the virtual address, and gives the sync of its accounts. */
    private VirtualAddressAccountSyncManager signInWithTheAddress() throws Exception {
        UserAccount virtualAddress = new UserAccount();
        virtualAddress.setEprivoID(ADDRESS);
        RemoteServicesManager.getInstance().linkAccount(mUser.signIn("alice@mail.example", "Alice-pass-1"), virtualAddress);
        RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
        new RealmStore.RealmInitializer();
        VirtualAddressAccountSyncManager sync = new VirtualAddressAccountSyncManager();
        sync.mCarrierManager.recreateCarriers();
        return sync;
    }

    /**
     * Mail that reaches the service for a virtual address is kept sealed for the owner's key: the
     * sync lists it into the address's inbox, then fetches and decrypts its content.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aSyncStoresAndDecryptsTheMailDeliveredToAVirtualAddress() throws Exception {
        VirtualAddressAccountSyncManager sync = signInWithTheAddress();
        GreenMailUtil.sendTextEmail(ADDRESS, "bob@mail.example", "Plans", "See you at eight.", mMail.getSmtp().getServerSetup());

        sync.sync(MessageSyncTrigger.Type.USER, null);

        SignedInUser.waitUntil(() -> stored("Plans") != null && stored("Plans").isFragmentAValid());
        EprivoIMAPMessage message = stored("Plans");
        assertEquals(ADDRESS, message.getFragmentACarrierId());
        assertEquals("", message.getFragmentACarrierFolder());
        assertEquals("bob@mail.example", message.getSenderCarrierA());
        assertTrue(new String(Files.readAllBytes(Paths.get(message.getFragmentAPath())), StandardCharsets.UTF_8).contains("See you at eight."));
    }

    /** Signs in alice with the virtual address, replays a flag change and then a mark-all-read of the given folder onto its new message, and gives that message's flags. */
    private int flagsAfterMarkAllRead(String folderKey) throws Exception {
        VirtualAddressAccountSyncManager sync = signInWithTheAddress();
        long sent = System.currentTimeMillis() - 3600000;
        // as the flag sync hands the changes on
        sync.mVirtualAddressManager.setCachedChangeSet(S3ChangeSet.fromJSON("{\"s\":["
                + "{\"m\":" + (sent + 60000) + ",\"c\":{\"token-7\":{\"m\":\"INBOX\",\"f\":4}}},"
                + "{\"m\":" + (sent + 120000) + ",\"f\":{\"" + folderKey + "\":{\"p\":\"" + folderKey + "\",\"r\":true}}}]}"));
        MimeMessage mail = GreenMailUtil.createTextEmail(ADDRESS, "bob@mail.example", "Minutes " + folderKey, "The minutes of Monday.", mMail.getSmtp().getServerSetup());
        mail.setHeader("X-Eprivo-Token", "token-7");
        mail.setHeader("X-Eprivo-Mv", String.valueOf(sent));
        GreenMailUtil.sendMimeMessage(mail);

        sync.sync(MessageSyncTrigger.Type.USER, null);

        SignedInUser.waitUntil(() -> stored("Minutes " + folderKey) != null && stored("Minutes " + folderKey).isFragmentAValid());
        return stored("Minutes " + folderKey).getMessageFlags(); // the store outlives a test
    }

    /**
     * A message's flags replay the flag changes made on other devices since it was sent: flagged,
     * then its folder marked all read, makes it flagged and read.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aSyncedMessageKeepsItsFlagWhenItsFolderWasMarkedRead() throws Exception {
        assertEquals(5, flagsAfterMarkAllRead(ADDRESS + "INBOX"));
    }

    /** Another folder marked all read leaves the message flagged and unread. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void anotherFolderMarkedReadLeavesASyncedMessageUnread() throws Exception {
        assertEquals(4, flagsAfterMarkAllRead(ADDRESS + "Junk"));
    }
}
