// The device's address book (a phone's contacts app): ContactsContract's data rows (a contact's
// name with one e-mail address or phone number each) in an in-memory table, served at
// ContactsContract's authority; the start puts the people of stubs/device/contacts.tsv in it.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.Robolectric;

public class AddressBook extends ContentProvider {

    static final Path PEOPLE = Paths.get("stubs/device/contacts.tsv");

    private SQLiteDatabase mDatabase;

    /** Puts the address book on the device, with the people of the file (lines of name, address, phone). */
    public static void install() throws IOException {
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        long id = 0;
        for (String line : Files.readAllLines(PEOPLE)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] person = line.split("\t");
            book.add(++id, person[0], Email.CONTENT_ITEM_TYPE, person[1]);
            if (person.length > 2) book.add(id, person[0], Phone.CONTENT_ITEM_TYPE, person[2]);
        }
    }

    private void add(long id, String name, String kind, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.CONTACT_ID, id);
        values.put(Data.DISPLAY_NAME, name);
        values.put(Data.MIMETYPE, kind);
        values.put(Data.DATA1, value);
        insert(Data.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE data (" + Data.CONTACT_ID + " INTEGER, " + Data.DISPLAY_NAME + " TEXT, "
                + Data.PHOTO_URI + " TEXT, " + Data.MIMETYPE + " TEXT, " + Data.DATA1 + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI reads the one table, so the Contacts, Phone and Email URIs all give the same
        // rows, whereas the contacts provider answers each with its own view.
        return mDatabase.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mDatabase.insert("data", null, values);
        return uri;
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Deletes and updates change nothing and report 0 rows, unlike the contacts provider.
     */
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
