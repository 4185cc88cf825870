/*
 * Robolectric tests of how a received message's content shows in the conversation fragment. Two
 * tests start a LocalMailServer for alice, sign in through MailHost and register the account with
 * the carrier manager taken by reflection from a freshly injected fragment. They then put a mail
 * in the server's inbox. showReceived stores a matching Realm record at INBOX uid 1 and shows its
 * conversation, laid out so the first row binds. The tests then poll with waitUntil, settling
 * MailHost each round, until the message page has loaded and reported what it found. The third
 * test builds the host activity directly and checks that a trust-sender dialog does not survive
 * recreation.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;

import device.DeviceWebView;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests that start a local mail server stop it in a finally block, so a failed wait does not leave
 * the server running for the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageContentViewTest {

    /**
     * An outside mail's tracking picture and tracked link, found by the anonymizer script run in
     * the message's page, show in its tracking warning panel.
     */
    @Test
    public void theTrackingWarningShowsWhatThePageScriptFound() throws Exception {
        // The server starts with alice's mailbox, which the mail below is sent to.
        LocalMailServer server = new LocalMailServer().start("alice@mail.example");
        try {
            MailHost.signIn("alice@mail.example");
            // This fragment is never shown; it is injected only so its carrier manager can be read
            // by reflection.
            EprivoMessageConversationFragment holder = new EprivoMessageConversationFragment();
            EprivoApplication.component().inject(holder);
            // Registers alice, password "secret", with the app's carrier manager so the app can
            // fetch from this server.
            server.addAccount(ReflectionHelpers.getField(holder, "mCarrierManager"), "alice@mail.example", "secret");
            // The HTML body carries a link whose query has a utm_source parameter and a 1×1 image
            // from another host, the two items the warning panel is expected to flag.
            GreenMailUtil.sendMessageBody("alice@mail.example", "news@shop.example", "Deals", "<p>Deals</p>"
                            + "<a href='http://shop.example/deals?utm_source=mail'>See</a><img src='http://tracker.example/pixel.gif' width=1 height=1>",
                    "text/html", server.greenMail.getSmtp().getServerSetup());
            // Waits for delivery so the mail exists at uid 1 before showReceived points the Realm
            // record at it.
            server.greenMail.waitForIncomingEmail(1);
            EprivoMessageConversationFragment fragment = showReceived("Deals");
            // The container is filled only after the page reports its findings, so the loop waits
            // for at least one child rather than just for the view.
            SignedInUser.waitUntil(() -> {
                MailHost.settle();
                ViewGroup shown = fragment.getView().findViewById(R.id.ll_privacy_warning_container);
                return shown != null && shown.getChildCount() > 0;
            });

            ViewGroup warning = fragment.getView().findViewById(R.id.ll_privacy_warning_container);
            assertEquals(View.VISIBLE, warning.getVisibility());
            // The general warning icon and the tracking icon must both be visible, not just the
            // container.
            assertEquals(View.VISIBLE, warning.findViewById(R.id.ic_privacyWarning).getVisibility());
            assertEquals(View.VISIBLE, warning.findViewById(R.id.ic_privacy_tracking_warning).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** Stores alice's inbox mail (uid 1) as received and shows its conversation, laid out. */
    private static EprivoMessageConversationFragment showReceived(String subject) {
        // Writes the record that the conversation fragment looks up by id "r1".
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoIMAPMessage received = new EprivoIMAPMessage("r1", subject);
        // Carrier id, folder and uid together point at the first inbox mail on alice's account, so
        // the app fetches that body from the server.
        received.setFragmentACarrierId("alice@mail.example");
        received.setFragmentACarrierFolder("INBOX");
        received.setFragmentAUID(1);
        received.setStatus(IMAPStatus.NON_PRIVATE_INBOX.getName());
        // copyToRealmOrUpdate replaces any record already stored under the same primary key, so
        // repeated calls leave one record.
        realm.copyToRealmOrUpdate(received);
        realm.commitTransaction();

        // Opens the "All Received" conversation for the record stored above.
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Received", "r1");
        MailHost.show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_message_content_list);
        // Measuring and laying out at 1000×4000 makes the RecyclerView create and bind its rows;
        // without a layout pass it has no children and page finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return fragment;
    }

    /** The page of the message shown first in the list. */
    private static EprivoWebView page(RecyclerView list) {
        // Returns null while the first row or its content is not yet there, so callers can keep
        // polling instead of failing.
        MessageContentView content = ReflectionHelpers.getField(list.getChildAt(0), "mContent");
        return content == null ? null : ReflectionHelpers.getField(content, "mMessageBodyWebView");
    }

    /**
     * A picture of the mail shown by its content id (here one with a quote in it, as a quoted
     * local part has) offers its actions when tapped in the message's page.
     */
    @Test
    public void tappingAPictureOfTheMailOffersItsActions() throws Exception {
        LocalMailServer server = new LocalMailServer().start("alice@mail.example");
        try {
            MailHost.signIn("alice@mail.example");
            EprivoMessageConversationFragment holder = new EprivoMessageConversationFragment();
            EprivoApplication.component().inject(holder);
            server.addAccount(ReflectionHelpers.getField(holder, "mCarrierManager"), "alice@mail.example", "secret");
            // Delivered straight into alice's mailbox, bypassing SMTP, as a multipart/related mail
            // whose img points at a content id with a quoted local part, matched by the image
            // part's Content-ID header.
            server.greenMail.getUserManager().getUser("alice@mail.example").deliver(GreenMailUtil.newMimeMessage(
                    "From: bob@mail.example\r\nTo: alice@mail.example\r\nSubject: Team\r\nMIME-Version: 1.0\r\n"
                            + "Content-Type: multipart/related; boundary=b\r\n\r\n--b\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n"
                            + "<p>Our team</p><img id='photo' src='cid:\"team\"@mail.example'>\r\n--b\r\n"
                            + "Content-Type: image/png; name=team.png\r\nContent-ID: <\"team\"@mail.example>\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\r\n--b--\r\n"));
            EprivoMessageConversationFragment fragment = showReceived("Team");
            MailHost host = (MailHost) fragment.getActivity();
            RecyclerView list = fragment.getView().findViewById(R.id.rv_message_content_list);
            // Waits until the page text has "Our team", so the body is loaded in the web view
            // before the picture is clicked.
            SignedInUser.waitUntil(() -> {
                MailHost.settle();
                String text = page(list) == null ? null : DeviceWebView.of(page(list)).text();
                return text != null && text.contains("Our team");
            });

            // Clicks the element with id "photo", the img in the mail body.
            DeviceWebView.of(page(list)).click("photo");
            // Passes once the message options bottom sheet appears among the host's fragments.
            SignedInUser.waitUntil(() -> {
                MailHost.settle();
                for (Fragment shown : host.getSupportFragmentManager().getFragments()) {
                    if (shown instanceof MessageOptionsBottomsheetDialogFragment) return true;
                }
                return false;
            });
        } finally {
            server.stop();
        }
    }

    /**
     * The trust-sender dialog open when the screen turns closes: the system makes it anew, without
     * the privacy report it lists and the listener that saves the choice.
     */
    @Test
    public void theTrustSenderDialogClosesWhenTheScreenTurns() {
        MailHost.signIn();
        // setup() runs the activity through its create, start and resume steps, so it can show a
        // dialog.
        ActivityController<MailHost> controller = Robolectric.buildActivity(MailHost.class).setup();
        // The dialog gets the sender, an empty privacy report and an empty list.
        controller.get().showDialog(TrustSenderDialogFragment.newInstance("bob@mail.example", new PrivacyReport(), new ArrayList<>()));
        MailHost.settle();

        // Recreation stands for a screen turn; the system rebuilds the activity and its fragments.
        controller.recreate();
        MailHost.settle();

        // Passes only if no fragment after recreation is the trust-sender dialog.
        for (Fragment shown : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof TrustSenderDialogFragment);
        }
    }
}
