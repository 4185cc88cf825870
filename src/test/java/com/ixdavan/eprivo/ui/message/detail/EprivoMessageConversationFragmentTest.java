/*
 * Covers the conversation screen for one message. Messages are stored through MailHost, and the
 * fragment is created from a mailbox name and an object id and shown in a MailHost activity. The
 * tests then check the thread order and expansion, the more-actions sheet, printing, and a flag
 * that must reach a local GreenMail IMAP server. Where rows are inspected, the RecyclerView is
 * measured and laid out by hand at a fixed size so that its rows exist as children.
 */
package com.ixdavan.eprivo.ui.message.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;

import io.realm.Realm;
import io.realm.RealmList;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EprivoMessageConversationFragmentTest {

    /**
     * A reply opens with the message it answers: oldest first, the opened reply expanded, its
     * subject as the title.
     */
    @Test
    public void aMessageOpensWithTheMessagesItAnswers() {
        MailHost.signIn();
        EprivoSMTPMessage first = MailHost.storeSent("m1", "Hello", 1);
        EprivoSMTPMessage reply = MailHost.storeSent("m2", "Re: Hello", 2);
        Realm realm = RealmHelper.getRealmInstance();
        // A managed Realm object can only be changed inside a write transaction, so the reference
        // from the reply to the first message is set between begin and commit.
        realm.beginTransaction();
        reply.setReferencesSMTPMessages(new RealmList<>(first));
        realm.commitTransaction();

        // Opens the reply, so the referenced message must be pulled into the thread ahead of it.
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", "m2");
        MailHost host = MailHost.show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_message_content_list);
        // A fixed 1000 by 4000 size is tall enough for both messages to be laid out, so
        // getChildCount counts them both.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        MailHost.settle();

        assertEquals("Re: Hello", host.getTitle().toString());
        // Two rows in thread order: the answered message first and collapsed, then the opened
        // reply expanded.
        assertEquals(2, list.getChildCount());
        MessageContentContainerView answered = (MessageContentContainerView) list.getChildAt(0);
        MessageContentContainerView opened = (MessageContentContainerView) list.getChildAt(1);
        assertEquals("m1", answered.getEprivoMessage().getObjectId());
        assertFalse(answered.isExpanded());
        assertEquals("m2", opened.getEprivoMessage().getObjectId());
        assertTrue(opened.isExpanded());
    }

    /**
     * The more-actions button opens the message's other actions in a sheet; the one picked is
     * carried out on the message.
     */
    @Test
    public void moreActionsOpenInASheet() {
        MailHost.signIn();
        EprivoSMTPMessage message = MailHost.storeSent("m1", "Hello", 1);
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", "m1");
        MailHost host = MailHost.show(fragment);

        // OTHER is given exactly two related actions, so the sheet must show two option rows in
        // this order.
        MessageAction.OTHER.setRelatedActions(Arrays.asList(MessageAction.PRINT, MessageAction.REPLY));
        fragment.onActionClicked(MessageAction.OTHER, message);
        MailHost.settle();
        // The sheet is found by scanning the host's fragments; if none is shown, sheet stays null
        // and the lookup below fails.
        MessageOptionsBottomsheetDialogFragment sheet = null;
        for (Fragment shown : host.getSupportFragmentManager().getFragments()) {
            if (shown instanceof MessageOptionsBottomsheetDialogFragment) {
                sheet = (MessageOptionsBottomsheetDialogFragment) shown;
            }
        }
        ViewGroup options = sheet.getView().findViewById(R.id.ll_message_options);
        assertEquals(2, options.getChildCount());
        // The second option is REPLY, and clicking it must start the composer, which is checked
        // through the next started activity's class name.
        options.getChildAt(1).performClick();
        MailHost.settle();

        assertEquals(MessageComposeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Printing a message hands it, once its page is laid out, to the device's print service as a job named by its subject. */
    @Test
    public void printStartsAJobForTheMessage() {
        MailHost.signIn();
        MailHost.storeSent("m1", "Hello", 1);
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", "m1");
        MailHost host = MailHost.show(fragment);
        // A raw message with headers and an HTML body is parsed with HTML kept and attachments not
        // saved; its Subject header becomes the print job's label.
        ParsedEprivoMessage parsed = ParsedEprivoMessage.from(null, ("From: bob@mail.example\r\nTo: alice@mail.example\r\nSubject: Hello\r\n"
                + "Content-Type: text/html; charset=UTF-8\r\n\r\n<p>See you at noon</p>\r\n").getBytes(StandardCharsets.UTF_8),
                ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.NO_SAVE);

        // The job is checked only after settle, because the page is laid out before it is handed
        // to the print service.
        fragment.createWebPrintJob(parsed);
        MailHost.settle();

        List<PrintJob> jobs = ((PrintManager) host.getSystemService(Context.PRINT_SERVICE)).getPrintJobs();
        assertEquals(1, jobs.size());
        assertEquals("Hello", jobs.get(0).getInfo().getLabel());
    }

    /**
     * Flagging a received message from its actions sets the flag on the message in the account's
     * mailbox on the mail server.
     */
    @Test
    public void aFlagReachesTheMailServer() throws Exception {
        // The local server is stopped in the finally block, so it shuts down even when an
        // assertion or the wait fails.
        LocalMailServer server = new LocalMailServer().start("alice@mail.example");
        try {
            MailHost.signIn("alice@mail.example");
            // A throwaway injected fragment exposes its private carrier manager through
            // reflection, so the server account is registered through the app's injected carrier
            // manager.
            EprivoMessageConversationFragment holder = new EprivoMessageConversationFragment();
            EprivoApplication.component().inject(holder);
            server.addAccount(ReflectionHelpers.getField(holder, "mCarrierManager"), "alice@mail.example", "secret");
            // waitForIncomingEmail blocks until delivery, so the mail is in the new inbox before
            // the local record below refers to it by folder INBOX and UID 1.
            GreenMailUtil.sendTextEmail("alice@mail.example", "bob@mail.example", "Minutes", "See attached", server.greenMail.getSmtp().getServerSetup());
            server.greenMail.waitForIncomingEmail(1);

            Realm realm = RealmHelper.getRealmInstance();
            realm.beginTransaction();
            // Points the local record at that server message by carrier id, folder and UID, with
            // the non-private inbox status.
            EprivoIMAPMessage received = new EprivoIMAPMessage("r1", "Minutes");
            received.setFragmentACarrierId("alice@mail.example");
            received.setFragmentACarrierFolder("INBOX");
            received.setFragmentAUID(1);
            received.setStatus(IMAPStatus.NON_PRIVATE_INBOX.getName());
            // Reassigned to the managed copy that copyToRealmOrUpdate returns, so the action is
            // given the Realm-backed object.
            received = realm.copyToRealmOrUpdate(received);
            realm.commitTransaction();

            EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Received", "r1");
            MailHost.show(fragment);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a second past the last action
            fragment.onActionClicked(MessageAction.FLAG, received);

            // The flag reaches the server asynchronously, so the server's inbox is polled until
            // its first message carries FLAGGED. Checked lookup exceptions are rethrown as
            // AssertionError because the lambda cannot throw them.
            SignedInUser.waitUntil(() -> {
                try {
                    return server.greenMail.getManagers().getImapHostManager().getInbox(
                            server.greenMail.getManagers().getUserManager().getUser("alice@mail.example"))
                            .getMessages().get(0).getFlags().contains(Flags.Flag.FLAGGED);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            server.stop();
        }
    }
}
