package com.ixdavan.eprivo.business.network.mail.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.PrivateMailTests;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;

import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecallMessageManagerTest {

    private static final String ALICE = "alice@mail.example";
    private static final String BOB = "bob@mail.example";

    private final PrivateMailTests mMail = new PrivateMailTests();

    @Before
    public void setUp() throws Exception {
        mMail.start();
    }

    @After
    public void tearDown() {
        mMail.stop();
    }

    /** Alice's sent private message to Bob, stored as the outbox leaves it. */
    private static EprivoSMTPMessage storeSentTo(String recipient, String token) {
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoContactEntry contact = new EprivoContactEntry();
        contact.setEprivoID(recipient);
        contact.setSyncState(EprivoContactEntry.SyncState.SYNCED);
        EprivoSMTPMessage message = new EprivoSMTPMessage();
        message.setObjectId("sent-" + token);
        message.setMessageIdToken(token);
        message.setFragmentACarrierId(ALICE);
        message.setStatus(SMTPStatus.SENT.getName());
        message.setToRecipients(new RealmList<>(realm.copyToRealmOrUpdate(contact)));
        message = realm.copyToRealmOrUpdate(message);
        realm.commitTransaction();
        return message;
    }

    /**
     * The sender recalls a sent private message: the key server accepts the recall and the message
     * waits for its copies to be replaced; the recipient is then told the message expired and gets
     * no key.
     */
    @Test
    public void aRecalledMessageGivesTheRecipientNoKey() throws Exception {
        PrivateMailTests.signIn(ALICE, "Alice-pass-1");
        SenderKeyResponseParameters sent = PrivateMailTests.sendKeys(ALICE, BOB, "token-1");
        EprivoSMTPMessage message = storeSentTo(BOB, "token-1");
        // started at sign-in, as the session manager starts it
        RecallMessageManager manager = new RecallMessageManager();
        manager.start();
        manager.recallMessages(Collections.<ISMTPMessage>singletonList(message));
        String objectId = message.getObjectId();
        LocalMailServer.await(() -> SMTPStatus.PENDING_MARK_AS_RECALL.getName().equals(
                RealmHelper.getRealmInstance().where(EprivoSMTPMessage.class).equalTo("objectId", objectId).findFirst().getStatus()));

        PrivateMailTests.signIn(BOB, "Bob-pass-1");
        GetParamsForReadResponse key = PrivateMailTests.readKeys(BOB, ALICE, sent);
        assertTrue(key.isMessageExpired());
        assertNull(key.getSessionKeyPrime1());
    }

    /**
     * Recall needs the privacy features of a licence, which the service reports expired: the
     * message's recall action opens the subscription offer and the message stays sent.
     */
    @Test
    public void theRecallActionIsRefusedWithAnExpiredLicence() {
        MailHost.signIn(ALICE);
        EprivoSMTPMessage message = storeSentTo(BOB, "token-2");
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", message.getObjectId());
        MailHost host = MailHost.show(fragment);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a second past the last action

        fragment.onActionClicked(MessageAction.RECALL, message);
        LocalMailServer.await(() -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof SubscriptionExpirationDialogFragment));
        assertEquals(SMTPStatus.SENT.getName(), message.getStatus());
    }
}
