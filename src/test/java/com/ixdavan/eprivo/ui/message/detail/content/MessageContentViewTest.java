/*
 * Checks that a received outside HTML mail containing a tracked link and a tracking image raises
 * the conversation's privacy warning panel. The setup is a local GreenMail server, an account
 * added through the reflected carrier manager, SMTP delivery, and a Realm record pointing at INBOX
 * UID 1. The conversation fragment is then shown and its list laid out. The anonymizer script
 * reports from the message page asynchronously, so the test polls until the warning container has
 * children and only then checks that the panel and both icons are visible.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageContentViewTest {

    /**
     * An outside mail's tracking picture and tracked link, found by the anonymizer script run in
     * the message's page, show in its tracking warning panel.
     */
    @Test
    public void theTrackingWarningShowsWhatThePageScriptFound() throws Exception {
        // Started before signing in so the account it serves exists when the record and the
        // fragment are set up.
        LocalMailServer server = new LocalMailServer().start("alice@mail.example");
        try {
            MailHost.signIn("alice@mail.example");
            EprivoMessageConversationFragment holder = new EprivoMessageConversationFragment();
            EprivoApplication.component().inject(holder);
            // Adds the account through the carrier manager the app injects, so the fragment
            // fetches the body from this local server.
            server.addAccount(ReflectionHelpers.getField(holder, "mCarrierManager"), "alice@mail.example", "secret");
            // The HTML carries a link with a tracking query parameter and a one-pixel image from
            // another host, which are the two findings the panel must show.
            GreenMailUtil.sendMessageBody("alice@mail.example", "news@shop.example", "Deals", "<p>Deals</p>"
                            + "<a href='http://shop.example/deals?utm_source=mail'>See</a><img src='http://tracker.example/pixel.gif' width=1 height=1>",
                    "text/html", server.greenMail.getSmtp().getServerSetup());
            // Blocks until the mail has arrived, so the inbox's first message exists before the
            // record below refers to it by UID 1.
            server.greenMail.waitForIncomingEmail(1);
            Realm realm = RealmHelper.getRealmInstance();
            realm.beginTransaction();
            EprivoIMAPMessage received = new EprivoIMAPMessage("r1", "Deals");
            received.setFragmentACarrierId("alice@mail.example");
            received.setFragmentACarrierFolder("INBOX");
            received.setFragmentAUID(1);
            received.setStatus(IMAPStatus.NON_PRIVATE_INBOX.getName());
            // Stored in a committed transaction before the fragment opens, so the conversation
            // finds the record by the id "r1".
            realm.copyToRealmOrUpdate(received);
            realm.commitTransaction();

            EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Received", "r1");
            MailHost.show(fragment);
            RecyclerView list = fragment.getView().findViewById(R.id.rv_message_content_list);
            // The list is laid out at a fixed size so the message row is created and its page
            // loads and runs the script.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            // Each poll calls settle first so main-thread work started by the script has run; the
            // container can be missing early on, hence the null check.
            SignedInUser.waitUntil(() -> {
                MailHost.settle();
                ViewGroup shown = fragment.getView().findViewById(R.id.ll_privacy_warning_container);
                return shown != null && shown.getChildCount() > 0;
            });

            ViewGroup warning = fragment.getView().findViewById(R.id.ll_privacy_warning_container);
            assertEquals(View.VISIBLE, warning.getVisibility());
            assertEquals(View.VISIBLE, warning.findViewById(R.id.ic_privacyWarning).getVisibility());
            assertEquals(View.VISIBLE, warning.findViewById(R.id.ic_privacy_tracking_warning).getVisibility());
        } finally {
            // Stops the server even when the wait or an assertion fails.
            server.stop();
        }
    }
}
