// Stand-in for tamir7 Contacts (com.github.tamir7.contacts, not served): queries over the device's
// contacts provider (ContactsContract).
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {

    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts.initialize(Context) was not called");
        }
        return new Query(context);
    }
}
