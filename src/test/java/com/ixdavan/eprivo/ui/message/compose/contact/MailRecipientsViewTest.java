/*
 * Tests the composer's recipient field on its own inside a bare activity. Each entry is appended
 * to the "to" field and committed with an Enter key, and the resulting Contact objects are read
 * back from the field. The send mode, set before typing, decides how an entry is resolved. In
 * private mode, contacts stored in Realm beforehand supply names and states. The @Before method
 * gives every test a fresh signed-in user and a new view.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.ui.message.MailHost;

import io.realm.Realm;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailRecipientsViewTest {

    /**
     * Built anew for every test, so recipients never carry over between tests.
     */
    private MailRecipientsView mRecipients;
    /**
     * The "to" token field; it is focused so that typed text and key events go to it.
     */
    private ContactsCompletionView mTo;

    @Before
    public void openComposerRecipients() {
        MailHost.signIn();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the view is constructed, so the view inflates its layout with
        // this theme.
        activity.setTheme(R.style.EprivoTheme);
        mRecipients = new MailRecipientsView(activity);
        activity.setContentView(mRecipients);
        MailHost.settle();
        mTo = mRecipients.findViewById(R.id.contact_completion_view_to);
        mTo.requestFocus();
    }

    /**
     * Enter makes the field turn the pending text into a recipient or reject it. settle runs
     * afterwards so the outcome is in place before the next entry is typed.
     */
    private void type(String text) {
        mTo.append(text);
        mTo.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MailHost.settle();
    }

    /**
     * Each entry is written and committed in its own transaction so it is already stored before
     * the view looks the address up.
     */
    private static void storeContact(String address, String name, int syncState) {
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoContactEntry entry = new EprivoContactEntry();
        entry.setEprivoID(address);
        entry.setFullName(name, 1);
        entry.setSyncState(syncState);
        realm.copyToRealmOrUpdate(entry);
        realm.commitTransaction();
    }

    /**
     * In a regular message a typed address becomes a recipient; text that is no address is
     * refused.
     */
    @Test
    public void typedAddressesBecomeRecipients() {
        mRecipients.setSendMode(SendMode.NOT_PRIVATE);
        type("bob@example.org");
        // Not an address, so it is refused and only the first entry becomes a recipient.
        type("bob");

        List<Contact> recipients = mTo.getObjects();
        assertEquals(1, recipients.size());
        assertEquals("bob@example.org", recipients.get(0).getEmail());
        assertTrue(mTo.hasValidRecipientToSend());
    }

    /**
     * In a private message a user of the service is known by name; anyone else is invited, and
     * needs a phone number while the code goes by SMS.
     */
    @Test
    public void privateRecipientsAreUsersOrInvitees() {
        // One entry is synced and has a full name; the other is marked to be invited and has an
        // empty name.
        storeContact("alice@example.org", "Alice Lee", EprivoContactEntry.SyncState.SYNCED);
        storeContact("carl@example.org", "", EprivoContactEntry.SyncState.TO_BE_INVITED);
        mRecipients.setSendMode(SendMode.PRIVATE);
        // With a phone number required, the invitee is the contact getContactsWithState must
        // report under state 6.
        mRecipients.requirePhoneNumber(true);
        type("alice@example.org");
        type("carl@example.org");

        List<Contact> recipients = mTo.getObjects();
        assertEquals("Alice Lee", recipients.get(0).getName());
        // The stored user resolves with its stored name and state 5, the invitee gets state 6, and
        // exactly one contact is in state 6 when an empty list is passed.
        assertEquals(5, recipients.get(0).getState());
        assertEquals(6, recipients.get(1).getState());
        assertEquals(1, mRecipients.getContactsWithState(6, java.util.Collections.emptyList()).size());
    }
}
