// Stand-in for tamir7 Contacts' Contact (not served): one contact of the device with its e-mail
// addresses and phone numbers.
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    /**
     * Only Email exists in this stub; the library's enum names every field it reads.
     */
    public enum Field {
        Email
    }

    private final Long id;
    private final String displayName;
    private final String photoUri;
    private final List<Email> emails = new ArrayList<>();
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    Contact(Long id, String displayName, String photoUri) {
        this.id = id;
        this.displayName = displayName;
        this.photoUri = photoUri;
    }

    public Long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
