package com.ixdavan.eprivo.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.ui.message.MailHost;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherContactsListFragmentTest {

    /**
     * The device's address book: its data rows in an in-memory table that the queries read.
     */
    public static class DeviceContacts extends ContentProvider {
        private SQLiteDatabase mDatabase;

        @Override
        public boolean onCreate() {
            mDatabase = SQLiteDatabase.create(null);
            mDatabase.execSQL("CREATE TABLE data (" + Data.CONTACT_ID + " INTEGER, " + Data.DISPLAY_NAME + " TEXT, "
                    + Data.PHOTO_URI + " TEXT, " + Data.MIMETYPE + " TEXT, " + Data.DATA1 + " TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return mDatabase.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mDatabase.insert("data", null, values);
            return uri;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private static void addDeviceContact(DeviceContacts contacts, long id, String name, String address) {
        ContentValues values = new ContentValues();
        values.put(Data.CONTACT_ID, id);
        values.put(Data.DISPLAY_NAME, name);
        values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        values.put(Data.DATA1, address);
        contacts.insert(Data.CONTENT_URI, values);
    }

    /**
     * The tab lists the device's contacts that are not users of the service; a tap selects one for
     * the message or invitation.
     */
    @Test
    public void deviceContactsOutsideTheServiceAreListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        DeviceContacts contacts = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        addDeviceContact(contacts, 1, "Alice Lee", "alice@example.org");
        addDeviceContact(contacts, 2, "Dana Park", "dana@example.org");
        MailHost.signIn();
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoContactEntry alice = new EprivoContactEntry();
        alice.setEprivoID("alice@example.org");
        alice.setSyncState(EprivoContactEntry.SyncState.SYNCED);
        realm.copyToRealmOrUpdate(alice);
        realm.commitTransaction();

        OtherContactsListFragment fragment = OtherContactsListFragment.newInstance();
        MailHost.show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        MailHost.settle();

        assertEquals(1, list.getChildCount());
        assertEquals("Dana Park", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        MailHost.settle();
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, fragment.mEprivoContactManager.getSelectedContactsCache().size());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ic_item_action).getVisibility());
    }
}
