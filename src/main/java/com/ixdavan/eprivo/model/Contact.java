/*
 * Contacts travel as JSON through the shared Gson: toJson and fromJson handle lists, and
 * mapFromJson handles the to/cc/bcc map. mapEprivoContactState turns a stored contact's sync state
 * into a recipient state. equals and hashCode look only at the address, so sets and list lookups
 * merge contacts that differ only in name, phone or state. Gson maps fields by name, so the field
 * names are the JSON keys.
 */
package com.ixdavan.eprivo.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A recipient as the composer and the contact views show it: name, address, phone number and a
 * state. States: 0 not checked yet, 1 invalid address, 2 being checked, 3 outside the service (an
 * invitation is sent), 5 a service user, 6 data missing. Two contacts are equal when their
 * addresses are equal, ignoring case.
 */
public class Contact {

    private String name;
    private String email;
    private String phoneNumber;
    private int state;
    private int source;
    private int sentEmailCount;
    /**
     * Travels with the name through updateWith.
     */
    private long version;
    /**
     * No setter exists, so this is filled only from JSON or stays null.
     */
    private String addressDerivedFrom;

    /**
     * Serialized with the shared Gson, so a list written here reads back with fromJson.
     */
    public static String toJson(List<Contact> contacts) {
        return EprivoUtils.getGson().toJson(contacts);
    }

    /**
     * Empty or null input gives an empty list.
     */
    public static List<Contact> fromJson(String json) {
        // Unlike mapFromJson, empty input gives a new ArrayList, so callers can add to the result.
        if (!TextUtils.isEmpty(json)) {
            return EprivoUtils.getGson().fromJson(json, new TypeToken<List<Contact>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Reads the "to", "cc" and "bcc" lists of the local contacts metadata; null for empty input.
     */
    public static Map<String, List<Contact>> mapFromJson(String json) {
        // Empty input gives null here, not an empty map, so callers must check for it.
        if (!TextUtils.isEmpty(json)) {
            return EprivoUtils.getGson().fromJson(json, new TypeToken<Map<String, List<Contact>>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Maps the sync state of a stored contact to a recipient state: found in the service gives 5,
     * not found or to be invited gives 3, not checked yet gives 0.
     */
    public static int mapEprivoContactState(int syncState) {
        // Any other sync state, including unknown values, falls to 0, not checked yet.
        switch (syncState) {
            case EprivoContactEntry.SyncState.SYNCED:
                return 5;
            case EprivoContactEntry.SyncState.SYNCED_NOT_FOUND:
            case EprivoContactEntry.SyncState.TO_BE_INVITED:
                return 3;
            default:
                return 0;
        }
    }

    public Contact() {
    }

    public Contact(String name, String email, String phoneNumber, int state) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.state = state;
    }

    /**
     * Takes the name and its version from a contact with a newer name.
     */
    public void updateWith(Contact contact) {
        // Only the name and version change; the address, phone and state stay. A null name on the
        // other contact is copied as is.
        name = contact.getName();
        version = contact.getVersion();
    }

    /**
     * The name when there is one, else the address.
     */
    public String getToDisplayString() {
        return !TextUtils.isEmpty(name) ? name : email;
    }

    public boolean isNonEprivo() {
        return state == 3;
    }

    public boolean isPhoneNumberMissing() {
        return TextUtils.isEmpty(phoneNumber);
    }

    public boolean hasValidPhoneNumber() {
        // Emptiness is checked first, so validatePhone never sees a null or empty number.
        return !isPhoneNumberMissing() && RegexUtils.validatePhone(phoneNumber);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        Contact contact = (Contact) o;
        return email != null ? email.equalsIgnoreCase(contact.email) : contact.email == null;
    }

    @Override
    public int hashCode() {
        return email != null ? email.toLowerCase(Locale.US).hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSentEmailCount() {
        return sentEmailCount;
    }

    public void setSentEmailCount(int sentEmailCount) {
        this.sentEmailCount = sentEmailCount;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * The address the user entered when the contact was resolved from another one.
     */
    public String getAddressDerivedFrom() {
        return addressDerivedFrom;
    }

    /**
     * Times of the last message received from and sent to a contact, sent with the message so the
     * recipient can check them.
     */
    public static class ContactVerificationHeader {
        private long lastReceivedTS;
        private long lastSentTS;

        public ContactVerificationHeader(long lastReceivedTS, long lastSentTS) {
            this.lastReceivedTS = lastReceivedTS;
            this.lastSentTS = lastSentTS;
        }

        /**
         * Gson writes the field names as keys, so ContactVerificationHeader(10, 20) gives
         * {"lastReceivedTS":10,"lastSentTS":20}.
         */
        public String toJson() {
            return EprivoUtils.getGson().toJson(this);
        }
    }
}
