package com.ixdavan.eprivo.business.user.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EprivoContactManagerTest {

    @Test
    public void storedContactsBecomeRecipientsOncePerAddress() {
        EprivoContactEntry older = entry("ann@mail.example", "Ann", 1L, EprivoContactEntry.SyncState.SYNCED);
        EprivoContactEntry newer = entry("Ann@Mail.example", "Ann Lee", 2L, EprivoContactEntry.SyncState.SYNCED);
        EprivoContactEntry outsider = entry("bob@mail.example", "Bob", 1L, EprivoContactEntry.SyncState.SYNCED_NOT_FOUND);

        List<Contact> contacts = new EprivoContactManager().toContactListFromEprivoContacts(Arrays.asList(older, newer, outsider), true, true);

        assertEquals(2, contacts.size());
        assertEquals("Ann Lee", contacts.get(0).getName());
        assertEquals(5, contacts.get(0).getState());
        assertFalse(contacts.get(0).isNonEprivo());
        assertTrue(contacts.get(1).isNonEprivo());

        // the invitees travel as JSON and read back the same
        List<Contact> invitees = Contact.fromJson(Contact.toJson(contacts.subList(1, 2)));
        assertEquals(contacts.get(1), invitees.get(0));
        assertEquals(3, invitees.get(0).getState());
    }

    private static EprivoContactEntry entry(String address, String name, long version, int syncState) {
        EprivoContactEntry entry = new EprivoContactEntry();
        entry.setEprivoID(address);
        entry.setFirstName(name);
        entry.setNameLastUpdated(version);
        entry.setSyncState(syncState);
        return entry;
    }
}
