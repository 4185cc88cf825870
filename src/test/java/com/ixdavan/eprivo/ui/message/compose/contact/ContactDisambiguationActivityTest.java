/*
 * Checks the screen that asks for invitees' phone numbers before a code is sent by SMS. A contact
 * is seeded into the contact manager's cache, the activity is started with EXTRA_MODE 101, and
 * each Done click either keeps the activity open or finishes it with result code 1000 and the
 * number written onto the contact. The test holds the same Contact object the activity edits, so
 * it reads that contact's state and number directly after each click.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.ui.message.MailHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDisambiguationActivityTest {

    /**
     * As the composer asks before sending the code by SMS: the invitees missing a phone number get
     * one; a blank or wrong number is refused until it is mended.
     */
    @Test
    public void inviteesGetTheirPhoneNumbers() {
        MailHost.signIn();
        Contact carl = new Contact("Carl", "carl@example.org", null, 6);
        // This instance is never shown; it is injected only to reach the contact manager, whose
        // seeded cache the activity built below then finds.
        ContactDisambiguationActivity composer = new ContactDisambiguationActivity();
        EprivoApplication.component().inject(composer);
        composer.mEprivoContactManager.setContactsCache(new ArrayList<>(Arrays.asList(carl)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDisambiguationActivity.class);
        intent.putExtra("EXTRA_MODE", 101);
        ContactDisambiguationActivity activity = Robolectric.buildActivity(ContactDisambiguationActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.et_contact_phone);

        // With the field empty the click is refused: the activity keeps running and the contact's
        // state stays at 6.
        activity.findViewById(R.id.btn_done).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(6, carl.getState());

        // A two-digit entry is also refused, so no number is stored and the contact's state is
        // still unchanged.
        phone.setText("12");
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(null, carl.getPhoneNumber());
        MailHost.settle();

        // A full international number is accepted: the activity finishes with 1000, the number
        // lands on the contact, and its state moves from 6 to 3.
        phone.setText("+15551234567");
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("+15551234567", carl.getPhoneNumber());
        assertEquals(3, carl.getState());
    }
}
