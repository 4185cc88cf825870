package com.ixdavan.eprivo.business.network.mail.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.business.network.SignedInUser;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecallMessageManagerTest {

    private static final String ALICE = "alice@mail.example";
    private static final String BOB = "bob@mail.example";

    @Rule
    public final SignedInUser mUser = new SignedInUser();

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
     * The keys of Alice's private messages (J16) and a recall (J17): each sender request is kept
     * under a new pool key index; Bob gets the session keys of a message to him, is refused those of
     * a message to Carol, and once Alice recalls a message (the key server accepts it and the
     * message waits for its copies to be replaced) he is told it expired and gets no key.
     */
    @Test
    public void theKeysGoToTheRecipientUntilTheMessageIsRecalled() throws Exception {
        mUser.signIn(ALICE, "Alice-pass-1");
        SenderKeyResponseParameters toBob = PrivateMailTests.sendKeys(ALICE, BOB, "token-1");
        SenderKeyResponseParameters toCarol = PrivateMailTests.sendKeys(ALICE, "carol@mail.example", "token-2");
        SenderKeyResponseParameters recalled = PrivateMailTests.sendKeys(ALICE, BOB, "token-3");
        assertTrue(toBob.getSuccess());
        EprivoSMTPMessage message = storeSentTo(BOB, "token-3");
        // started at sign-in, as the session manager starts it
        RecallMessageManager manager = new RecallMessageManager();
        manager.start();
        manager.recallMessages(Collections.<ISMTPMessage>singletonList(message));
        String objectId = message.getObjectId();
        SignedInUser.waitUntil(() -> SMTPStatus.PENDING_MARK_AS_RECALL.getName().equals(
                RealmHelper.getRealmInstance().where(EprivoSMTPMessage.class).equalTo("objectId", objectId).findFirst().getStatus()));

        mUser.signIn(BOB, "Bob-pass-1");
        GetParamsForReadResponse bobsKey = PrivateMailTests.readKeys(BOB, ALICE, toBob);
        assertTrue(bobsKey.isAuthorizedToView());
        assertEquals(toBob.getSessionKeyPrime1(), bobsKey.getSessionKeyPrime1());
        GetParamsForReadResponse carolsKey = PrivateMailTests.readKeys(BOB, ALICE, toCarol);
        assertFalse(carolsKey.isAuthorizedToView());
        assertNull(carolsKey.getSessionKeyPrime1());
        GetParamsForReadResponse recalledKey = PrivateMailTests.readKeys(BOB, ALICE, recalled);
        assertTrue(recalledKey.isMessageExpired());
        assertNull(recalledKey.getSessionKeyPrime1());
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
        SignedInUser.waitUntil(() -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof SubscriptionExpirationDialogFragment));
        assertEquals(SMTPStatus.SENT.getName(), message.getStatus());
        host.removeDialog(); // closed here, not while the next test runs
        MailHost.settle();
    }

    /**
     * Bob's next user sync lists a message that Alice recalled as expired; his recall run, which
     * finds no copy of it left, reports it gone, so the sync after no longer lists it.
     */
    @Test
    public void theRecallRunReportsTheExpiredMessagesItHandled() throws Exception {
        mUser.signIn(ALICE, "Alice-pass-1");
        PrivateMailTests.sendKeys(ALICE, BOB, "token-4");
        assertTrue(RemoteServicesManager.getInstance().requestRecallFromServiceSync(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("token-4", Collections.emptyList())).getSuccess());
        assertEquals(Collections.singletonList("token-4"), mUser.signIn(BOB, "Bob-pass-1").getExpiredMessageIds());

        RecallMessageManager manager = new RecallMessageManager();
        manager.start();
        SignedInUser.waitUntil(() -> !manager.isRunning());

        assertTrue(RemoteServicesManager.getInstance().syncUserSettingsSync(false, true).getExpiredMessageIDs().isEmpty());
    }
}
