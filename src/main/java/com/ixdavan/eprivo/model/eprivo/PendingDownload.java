/*
 * Persists one queued download as a Realm object whose primary key is passed in by the caller and
 * can be built with the static getKey from folder, uid and message token. The full constructor
 * fills every field, sets notes to an empty string and stamps lastModifiedDate with the current
 * time. carrierId, folder, uid, version, flags and receivedDate have getters but no setters here.
 * Notes, data, autoFetchContent, the sent and assistant flags and lastModifiedDate can still be
 * changed afterwards.
 */
package com.ixdavan.eprivo.model.eprivo;

import com.ixdavan.eprivo.utils.RegexUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Locale;

public class PendingDownload extends RealmObject {

    // attributes
    @PrimaryKey private String key;
    private String carrierId;
    private String folder;
    private long uid;
    private String version;
    private int flags;
    /**
     * Held by reference: the constructor and setData store the given array itself, so later writes
     * to it by the caller show through.
     */
    private byte[] data;
    private String notes;
    private String messageIdToken;
    private Date receivedDate; // when the mail was received
    private boolean autoFetchContent;
    private boolean isSent;
    private Date lastModifiedDate; // when the record was modified
    private boolean isAssistant;

    // region Constructors
    public PendingDownload() {}

    /**
     * Neither derives nor checks key; passing the result of getKey(folder, uid, messageIdToken)
     * keeps it consistent with the other fields.
     */
    public PendingDownload(String carrierId, String key, String messageIdToken,
                           String folder, long uid, String version, byte[] data, Date receivedDate, int flags,
                           boolean autoFetchContent, boolean isSent, boolean isAssistant) {

        this.carrierId = carrierId;
        this.key = key;
        this.messageIdToken = messageIdToken;
        this.folder = folder;
        this.uid = uid;
        this.version = version;
        this.data = data;
        this.receivedDate = receivedDate;
        this.flags = flags;
        this.autoFetchContent = autoFetchContent;
        this.isSent = isSent;
        // Empty rather than null, so toString prints Notes: followed by nothing.
        this.notes = "";
        this.isAssistant = isAssistant;
        // Only set here and the setters leave it untouched, so callers that change the record must
        // call setLastModifiedDate themselves.
        this.lastModifiedDate = new Date();
    }
    //endregion

    // region getters & setters
    public String getMessageIdToken() {
        return messageIdToken;
    }

    public void setMessageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    public boolean isAutoFetchContent() {
        return autoFetchContent;
    }

    public void setAutoFetchContent(boolean autoFetchContent) {
        this.autoFetchContent = autoFetchContent;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public int getFlags() {
        return flags;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getFolder() {
        return folder;
    }

    public long getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public static String getKey(String folder, long uid, String messageToken) {
        // Lowercases with Locale.US so the key does not vary with the device locale, then swaps
        // spaces for underscores: folder Sent Items, uid 42 and token ab give sent_items42_ab. A
        // null folder throws NullPointerException.
        return folder.toLowerCase(Locale.US).replace(" ","_")+uid+"_"+messageToken;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public boolean isAssistant() {
        return isAssistant;
    }

    public void setAssistant(boolean assistant) {
        isAssistant = assistant;
    }
    // endregion


    @Override
    public String toString() {
        // Shows carrierId only after RegexUtils.emailToHiddenForm, not as stored.
        return RegexUtils.emailToHiddenForm(carrierId)+" "+ folder + " "+ uid + " "+ version + " Notes: "+ notes + " flags: "+getFlags()+" isAssitant "+isAssistant;
    }
}
