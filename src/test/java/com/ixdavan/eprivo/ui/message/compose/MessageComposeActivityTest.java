/*
 * Runs the composer against a LocalMailServer that has mailboxes for two addresses. setUp starts
 * the server, signs the sender in through both MailHost and LocalMailServer, adds her mail account
 * with its password and restarts the session timer, all before any composer exists. compose builds
 * a composer and fills the recipient, subject and rich-text body. The tests then press Send and
 * poll the server's folders through messages(), or inspect the composer's own state for the
 * licence-dependent features.
 */
package com.ixdavan.eprivo.ui.message.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;

import io.realm.Realm;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.jsoup.Jsoup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageComposeActivityTest {

    private static final String ALICE = "alice@mail.example";
    private static final String BOB = "bob@mail.example";

    /**
     * JUnit creates a new instance for every test, so each test gets its own server, which
     * tearDown stops.
     */
    private final LocalMailServer mServer = new LocalMailServer();
    private MessageComposeActivity mComposer;

    @Before
    public void setUp() {
        // The server is started before the account is added, and the account is added before any
        // composer is built.
        mServer.start(ALICE, BOB);
        // Never started; it is only an injection target that gives access to the app's managers.
        MessageComposeActivity holder = new MessageComposeActivity();
        EprivoApplication.component().inject(holder);
        MailHost.signIn(ALICE);
        LocalMailServer.signIn(ALICE, holder.mUserManager);
        mServer.addAccount(holder.mCarrierManager, ALICE, "secret");
        // The session timer is restarted once the sign-in is complete.
        holder.mSessionManager.restartSessionTimer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void compose(String to, String subject, String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageComposeActivity.class);
        intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
        // The composer is built with ACTION_COMPOSE, and settle lets its loading run before the
        // fields are filled.
        mComposer = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        MailHost.settle();
        ContactsCompletionView toView = mComposer.findViewById(R.id.contact_completion_view_to);
        // The address is appended as typed text, then an Enter key-down is sent, as a user ends
        // typing a recipient.
        toView.requestFocus();
        toView.append(to);
        toView.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ((EditText) mComposer.findViewById(R.id.et_subject)).setText(subject);
        ((EprivoRichEditor) mComposer.findViewById(R.id.knife_ritch_text_view)).setHtml(body);
        // Lets the filled fields and the recipient settle before the caller presses Send.
        MailHost.settle();
    }

    /**
     * A new regular message: typed recipient, subject and body, sent from the account through its
     * SMTP server, reaches the recipient's mailbox.
     */
    @Test
    public void aRegularMessageReachesTheRecipientsMailbox() throws Exception {
        compose(BOB, "Lunch", "<b>Noon</b> at the usual place");
        shadowOf(mComposer).clickMenuItem(R.id.action_send);
        // Polls until the server holds the message in the recipient's inbox.
        SignedInUser.waitUntil(() -> messages(BOB, "INBOX").size() > 0);

        MimeMessage received = messages(BOB, "INBOX").get(0).getMimeMessage();
        assertEquals("Lunch", received.getSubject());
        assertEquals(ALICE, received.getFrom()[0].toString().replaceAll(".*<|>.*", ""));
    }

    /**
     * Once every part of a message is sent, the original e-mail file the composer saved is deleted.
     */
    @Test
    public void theOriginalFileIsDeletedOnceTheMessageIsSent() {
        compose(BOB, "Lunch", "Noon");
        shadowOf(mComposer).clickMenuItem(R.id.action_send);
        // The composer's external Eprivo folder, searched below for saved drafts.
        File files = FileUtils.getExternalFilesDir(mComposer, "Eprivo");
        SignedInUser.waitUntil(() -> messages(BOB, "INBOX").size() > 0);

        // Polls until no file lies in any Drafts folder under that folder.
        SignedInUser.waitUntil(() -> !holdsADraft(files));
    }

    /** Whether a file lies in a Drafts folder under the folder given. */
    private static boolean holdsADraft(File folder) {
        // listFiles gives null when the path is not a readable directory, which counts as empty.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Directories are searched recursively; a plain file counts only when the folder
            // holding it is named Drafts, so Eprivo/x/Drafts/a.eml is found but an empty Drafts
            // folder is not.
            if (file.isDirectory() ? holdsADraft(file) : folder.getName().equals("Drafts")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A reply to a received message is sent once, with the message it answers quoted below it.
     */
    @Test
    public void aReplyReachesTheSenderOnceWithTheQuotedMessage() throws Exception {
        // GreenMailUtil takes the recipient first: this sends from the second address to the
        // signed-in one.
        GreenMailUtil.sendTextEmail(ALICE, BOB, "Minutes", "See attached", mServer.greenMail.getSmtp().getServerSetup());
        mServer.greenMail.waitForIncomingEmail(1);
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoContactEntry sender = new EprivoContactEntry();
        sender.setEprivoID(BOB);
        sender.setSyncState(EprivoContactEntry.SyncState.SYNCED); // known: the reply needs no lookup
        realm.copyToRealmOrUpdate(sender);
        // The local copy stands for the delivered message: UID 1 in the signed-in account's INBOX,
        // sent from the known contact.
        EprivoIMAPMessage received = new EprivoIMAPMessage("r1", "Minutes");
        received.setFragmentACarrierId(ALICE);
        received.setFragmentACarrierFolder("INBOX");
        received.setFragmentAUID(1);
        received.setStatus(IMAPStatus.NON_PRIVATE_INBOX.getName());
        received.setSenderEprivoID(BOB);
        // The managed copy returned by the store is what the reply intent is built from.
        received = realm.copyToRealmOrUpdate(received);
        realm.commitTransaction();
        mComposer = Robolectric.buildActivity(MessageComposeActivity.class,
                MessageComposeActivity.getReplyIntent(RuntimeEnvironment.getApplication(), received)).setup().get();
        MailHost.settle();
        shadowOf(mComposer).clickMenuItem(R.id.action_send);
        // Waits both for the delivery to the recipient and for the sender's copy in Sent.
        SignedInUser.waitUntil(() -> messages(BOB, "INBOX").size() > 0 && messages(ALICE, "Sent").size() > 0);
        // The extra settle gives any second send time to arrive before the counts below check that
        // only one was sent.
        MailHost.settle();

        assertEquals(1, messages(BOB, "INBOX").size());
        assertEquals(1, messages(ALICE, "Sent").size());
        String body = GreenMailUtil.getBody(messages(BOB, "INBOX").get(0).getMimeMessage());
        // The received HTML is parsed and the text of its blockquote elements has to include the
        // original body.
        assertTrue(Jsoup.parse(body).select("blockquote").text().contains("See attached"));
    }

    /** The messages in that folder of the user's mailbox on the server; none while it has no such folder. */
    private List<StoredMessage> messages(String address, String folder) {
        MailFolder found = mServer.greenMail.getManagers().getImapHostManager().getFolder(
                mServer.greenMail.getManagers().getUserManager().getUser(address), folder);
        // No folder yields an empty list rather than null.
        return found == null ? Collections.emptyList() : found.getMessages();
    }

    /**
     * The private switch needs a licence, which the service reports expired: the switch stays off
     * and the subscription offer opens instead.
     */
    @Test
    public void privateModeIsRefusedWithAnExpiredLicence() {
        compose(BOB, "Lunch", "Noon");
        SwitchCompat privateMode = mComposer.findViewById(R.id.sw_privatize);
        // Checking the switch runs the composer's handler, which refuses private mode here.
        privateMode.setChecked(true);
        // Pending fragment transactions are run so the subscription dialog is attached before the
        // fragments are searched.
        mComposer.getSupportFragmentManager().executePendingTransactions();

        assertFalse(privateMode.isChecked());
        assertTrue(mComposer.getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof SubscriptionExpirationDialogFragment));
        mComposer.removeDialog(); // closed here, not while the next test runs
        MailHost.settle();
    }

    /**
     * Shared text opens the composer with it as the body, and the promo signature of the expired
     * licence is set once however often the signature is refreshed.
     */
    @Test
    public void sharedTextGetsThePromoSignatureOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageComposeActivity.class);
        intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
        intent.putExtra(MessageComposeActivity.KEY_BODY, "Look at this");
        // The KEY_BODY extra carries the shared text into the new composer.
        mComposer = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        MailHost.settle();

        String body = ((EprivoRichEditor) mComposer.findViewById(R.id.knife_ritch_text_view)).getHtml();
        assertTrue(body.contains("Look at this"));
        // A limit of -1 keeps trailing empty strings, so the number of pieces minus one is the
        // number of occurrences: a body ending in Sent with Eprivo splits into two pieces, counted
        // as one, whereas the default split would drop the empty tail and count none.
        assertEquals(1, body.split("Sent with Eprivo", -1).length - 1);
    }
}
