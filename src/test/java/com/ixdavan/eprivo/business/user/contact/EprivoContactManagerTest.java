package com.ixdavan.eprivo.business.user.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.AddressBook;
import io.realm.Realm;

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

    private static void row(ContentProvider contacts, long id, String name, String kind, String value) {
        ContentValues row = new ContentValues();
        row.put(Data.CONTACT_ID, id);
        row.put(Data.DISPLAY_NAME, name);
        row.put(Data.MIMETYPE, kind);
        row.put(Data.DATA1, value);
        contacts.insert(Data.CONTENT_URI, row);
    }

    @Test
    public void theDeviceContactsWithAnAddressAreImported() {
        AddressBook contacts = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        row(contacts, 1, "Ann Lee", Email.CONTENT_ITEM_TYPE, "Ann.Lee@mail.example");
        row(contacts, 1, "Ann Lee", Phone.CONTENT_ITEM_TYPE, "+15550100007");
        row(contacts, 2, "Bo Chan", Email.CONTENT_ITEM_TYPE, "bo@mail.example");
        row(contacts, 3, "Cy Dorn", Phone.CONTENT_ITEM_TYPE, "+15550100008");

        EprivoContactManager manager = new EprivoContactManager();
        // a signed-in user, whose store the import fills
        manager.mUserManager.getUserData().setEprivoID("me@mail.example");
        manager.mUserManager.persistUserData();

        assertEquals(3, manager.loadDeviceContactsCountSync());
        assertEquals(2, manager.loadDeviceContactsWithEmailSync().size());
        try (Realm realm = RealmHelper.getRealmInstance()) {
            manager.syncDeviceContactsWithEprivoContactsSync(realm);

            EprivoContactEntry ann = manager.getEprivoContact(realm, "ann.lee@mail.example");
            assertEquals("Ann Lee", ann.getFullName());
            assertEquals(1, ann.getSource());
            assertEquals("Bo Chan", manager.getEprivoContact(realm, "bo@mail.example").getFullName());
        }
    }
}
