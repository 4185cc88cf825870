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

import javax.mail.internet.MimeMessage;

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

    private final LocalMailServer mServer = new LocalMailServer();
    private MessageComposeActivity mComposer;

    @Before
    public void setUp() {
        mServer.start(ALICE, BOB);
        MessageComposeActivity holder = new MessageComposeActivity();
        EprivoApplication.component().inject(holder);
        MailHost.signIn(ALICE);
        LocalMailServer.signIn(ALICE, holder.mUserManager);
        mServer.addAccount(holder.mCarrierManager, ALICE, "secret");
        holder.mSessionManager.restartSessionTimer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void compose(String to, String subject, String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageComposeActivity.class);
        intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
        mComposer = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        MailHost.settle();
        ContactsCompletionView toView = mComposer.findViewById(R.id.contact_completion_view_to);
        toView.requestFocus();
        toView.append(to);
        toView.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ((EditText) mComposer.findViewById(R.id.et_subject)).setText(subject);
        ((EprivoRichEditor) mComposer.findViewById(R.id.knife_ritch_text_view)).setHtml(body);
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
        SignedInUser.waitUntil(() -> mServer.greenMail.getReceivedMessagesForDomain(BOB).length > 0);

        MimeMessage received = mServer.greenMail.getReceivedMessagesForDomain(BOB)[0];
        assertEquals("Lunch", received.getSubject());
        assertEquals(ALICE, received.getFrom()[0].toString().replaceAll(".*<|>.*", ""));
    }

    /**
     * The private switch needs a licence, which the service reports expired: the switch stays off
     * and the subscription offer opens instead.
     */
    @Test
    public void privateModeIsRefusedWithAnExpiredLicence() {
        compose(BOB, "Lunch", "Noon");
        SwitchCompat privateMode = mComposer.findViewById(R.id.sw_privatize);
        privateMode.setChecked(true);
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
        mComposer = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        MailHost.settle();

        String body = ((EprivoRichEditor) mComposer.findViewById(R.id.knife_ritch_text_view)).getHtml();
        assertTrue(body.contains("Look at this"));
        assertEquals(1, body.split("Sent with Eprivo", -1).length - 1);
    }
}
