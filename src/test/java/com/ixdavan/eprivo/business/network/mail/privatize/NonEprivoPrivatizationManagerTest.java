/*
 * Round trip of one regular mail through privatizing and un-privatizing, against a GreenMail
 * server and the services reached through the SignedInUser rule. Bob mails alice over SMTP, and a
 * user-triggered sync stores the mail in Realm as non-private inbox mail.
 * privatizeImapMessagesInBackground then moves it out of the IMAP inbox and marks it privatized.
 * unPrivatizeMessage, called with the Realm objectId, puts back a mail with the same subject and
 * body. Each step is asynchronous, so the test polls Realm or the server's folder with
 * SignedInUser.waitUntil.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.internet.MimeMessage;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NonEprivoPrivatizationManagerTest {

    private static final String ALICE = "alice@mail.example";
    private static final String BOB = "bob@example.com";

    @Rule
    public final SignedInUser mUser = new SignedInUser();
    private final LocalMailServer mServer = new LocalMailServer();

    @After
    public void tearDown() {
        // Runs even when the test fails, so the server this instance started is always stopped.
        mServer.stop();
    }

    /**
     * Returns a detached copy of the first message with the subject, or null. copyFromRealm gives
     * a snapshot that each poll reads afresh while the sync keeps writing.
     */
    private static EprivoIMAPMessage stored(String subject) {
        Realm realm = RealmHelper.getRealmInstance();
        EprivoIMAPMessage message = realm.where(EprivoIMAPMessage.class).equalTo("subject", subject).findFirst();
        return message == null ? null : realm.copyFromRealm(message);
    }

    /**
     * Reads alice's folder straight from GreenMail's IMAP store, not through the app, and converts
     * each stored message to a MimeMessage. A missing folder surfaces as an exception, which the
     * polling lambdas turn into false.
     */
    private MimeMessage[] folder(String name) throws Exception {
        return mServer.greenMail.getManagers().getImapHostManager()
                .getFolder(mServer.greenMail.getManagers().getUserManager().getUser(ALICE), name).getMessages()
                .stream().map(m -> m.getMimeMessage()).toArray(MimeMessage[]::new);
    }

    /**
     * A regular mail privatized (the code behind the licence check, as the list's action runs it)
     * leaves the inbox and is shown as privatized (the un-privatize action); un-privatized, the
     * original mail is back in the inbox.
     */
    @Test
    public void aPrivatizedMailUnPrivatizesBackToTheOriginal() throws Exception {
        mUser.signIn(ALICE, "Alice-pass-1");
        mServer.start(ALICE, BOB);
        EprivoMessagesSyncManager sync = new EprivoMessagesSyncManager();
        NonEprivoPrivatizationManager manager = new NonEprivoPrivatizationManager();
        // The account is saved through the manager's own CarrierManager, so the privatization
        // connects to this server.
        mServer.addAccount(manager.mCarrierManager, ALICE, "secret");
        // GreenMailUtil takes the recipient first: this is bob writing to alice.
        GreenMailUtil.sendTextEmail(ALICE, BOB, "Lunch on Friday", "Noon at the usual place?",
                mServer.greenMail.getSmtp().getServerSetup());
        sync.triggerSync(MessageSyncTrigger.Type.USER);
        // Waits for the message and its non-private inbox flag; stored is called twice because the
        // first call may still return null.
        SignedInUser.waitUntil(() -> stored("Lunch on Friday") != null && stored("Lunch on Friday").isNonPrivateInbox());

        manager.privatizeImapMessagesInBackground(Collections.singletonList((EprivoMessage) stored("Lunch on Friday")));
        // Privatization counts as done on the server once alice's IMAP inbox is empty.
        SignedInUser.waitUntil(() -> { try { return folder("INBOX").length == 0; } catch (Exception e) { return false; } });
        // The objectId is read after privatizing, because unPrivatizeMessage is addressed by it.
        String objectId = stored("Lunch on Friday").getObjectId();
        assertTrue(stored("Lunch on Friday").isPrivatized());

        // Holds the callback's outcome, the Throwable on error and the string done otherwise;
        // String.valueOf then puts a failure's text into the assertion message.
        AtomicReference<Object> done = new AtomicReference<>();
        manager.unPrivatizeMessage(RuntimeEnvironment.getApplication(), Collections.singletonList(objectId),
                new CallbackSubscriber<String>() {
                    @Override public void onResult(String result, Throwable error) {
                        done.set(error != null ? error : "done");
                    }
                });
        SignedInUser.waitUntil(() -> done.get() != null);
        assertEquals("done", String.valueOf(done.get()));
        // Waits for the inbox separately, so the check does not depend on the mail being back by
        // the time the callback fires.
        SignedInUser.waitUntil(() -> { try { return folder("INBOX").length == 1; } catch (Exception e) { return false; } });
        MimeMessage back = folder("INBOX")[0];
        assertEquals("Lunch on Friday", back.getSubject());
        // Trimmed because the body GreenMail returns can carry trailing line breaks.
        assertEquals("Noon at the usual place?", GreenMailUtil.getBody(back).trim());
    }
}
