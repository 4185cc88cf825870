// Stand-in for tamir7 Contacts' Query (not served): finds the contacts that match every condition
// (and at least one query of each or-group) by reading ContactsContract's data rows.
package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {

    private static final String EMAIL = CommonDataKinds.Email.CONTENT_ITEM_TYPE;
    private static final String PHONE = CommonDataKinds.Phone.CONTENT_ITEM_TYPE;

    private final Context context;
    private final List<String[]> conditions = new ArrayList<>();
    private final List<List<Query>> orGroups = new ArrayList<>();

    Query(Context context) {
        this.context = context;
    }

    /**
     * The field argument is ignored in this stub: the value is always matched against e-mail
     * addresses, unlike the library, which searches the field given.
     */
    public Query whereContains(Contact.Field field, Object value) {
        // Field.Email: a data row of the e-mail kind whose address contains the value
        conditions.add(new String[] {Data.MIMETYPE + " = ? AND " + Data.DATA1 + " LIKE ?", EMAIL,
                "%" + value + "%"});
        return this;
    }

    public Query hasPhoneNumber() {
        conditions.add(new String[] {Data.MIMETYPE + " = ?", PHONE});
        return this;
    }

    public Query or(List<Query> queries) {
        orGroups.add(queries);
        return this;
    }

    public List<Contact> find() {
        Set<Long> ids = matchingIds();
        if (ids != null && ids.isEmpty()) {
            return new ArrayList<>();
        }
        return load(ids);
    }

    /** @return the ids of the contacts that match, or null when nothing narrows the query */
    private Set<Long> matchingIds() {
        Set<Long> ids = null;
        for (String[] condition : conditions) {
            String[] args = new String[condition.length - 1];
            System.arraycopy(condition, 1, args, 0, args.length);
            ids = retain(ids, contactIds(condition[0], args));
        }
        for (List<Query> group : orGroups) {
            Set<Long> any = new HashSet<>();
            for (Query query : group) {
                Set<Long> matched = query.matchingIds();
                if (matched == null) {
                    any = null;
                    break;
                }
                any.addAll(matched);
            }
            if (any != null) {
                ids = retain(ids, any);
            }
        }
        return ids;
    }

    private static Set<Long> retain(Set<Long> ids, Set<Long> matched) {
        if (ids == null) {
            return matched;
        }
        ids.retainAll(matched);
        return ids;
    }

    private Set<Long> contactIds(String selection, String[] args) {
        Set<Long> ids = new HashSet<>();
        try (Cursor cursor = resolver().query(Data.CONTENT_URI, new String[] {Data.CONTACT_ID},
                selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    /**
     * Only the display name, photo URI, e-mail addresses and phone numbers are read here, whereas
     * the library also reads a contact's other fields.
     */
    private List<Contact> load(Set<Long> ids) {
        StringBuilder selection = new StringBuilder(Data.MIMETYPE + " IN (?, ?)");
        List<String> args = new ArrayList<>();
        args.add(EMAIL);
        args.add(PHONE);
        if (ids != null) {
            selection.append(" AND ").append(Data.CONTACT_ID).append(" IN (")
                    .append(String.join(", ", Collections.nCopies(ids.size(), "?"))).append(")");
            for (Long id : ids) {
                args.add(String.valueOf(id));
            }
        }
        String[] projection = {Data.CONTACT_ID, Data.DISPLAY_NAME, Data.PHOTO_URI, Data.MIMETYPE, Data.DATA1};
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        try (Cursor cursor = resolver().query(Data.CONTENT_URI, projection, selection.toString(),
                args.toArray(new String[0]), Data.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact(id, cursor.getString(1), cursor.getString(2));
                    contacts.put(id, contact);
                }
                String value = cursor.getString(4);
                if (EMAIL.equals(cursor.getString(3))) {
                    contact.getEmails().add(new Email(value));
                } else {
                    contact.getPhoneNumbers().add(new PhoneNumber(value));
                }
            }
        }
        return new ArrayList<>(contacts.values());
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }
}
