/*
 * Carries the parameters of one message between client and service, serialized with Gson. Fields
 * with @SerializedName use that JSON key, and the others use their Java field name. The
 * constructor is the only place that fills in defaults: the private-archive flag becomes false and
 * the scheme becomes PrivacyScheme.LEGACY when they are null. The two session key primes are
 * copied out of an AesKeyObject, so the object itself is not kept. The setters store any value,
 * including null, without applying those defaults.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.google.gson.annotations.SerializedName;

public class EprivoMessageParameters {

    protected String addressedTo;

    /**
     * Read and written as "receivedBlob" in JSON, not "blob".
     */
    @SerializedName("receivedBlob")
    protected String blob;

    @SerializedName("messageIDToken")
    protected String messageIdToken;

    /**
     * The JSON key "metadataKeyIndex" differs in case from the field and its
     * getMetadatakeyIndex/setMetadatakeyIndex accessors, so renaming the field does not change the
     * wire name.
     */
    @SerializedName("metadataKeyIndex")
    protected String metadatakeyIndex;

    @SerializedName("poolKeyIndex")
    protected String poolKeyIndex;

    protected String senderCarrierA;

    protected String senderCarrierB;

    protected String senderEprivoID;

    /**
     * A primitive with no annotation, so it is never null and Gson uses the key
     * "isSentFolderMessage".
     */
    private boolean isSentFolderMessage;

    @SerializedName("isPrivateArchive")
    protected Boolean isPrivateArchive;

    @SerializedName("scheme")
    protected PrivacyScheme scheme;

    /**
     * Boxed and not defaulted by the constructor, so it stays null when the caller passes null.
     */
    @SerializedName("requestToRead")
    protected Boolean isRequestToRead;

    /**
     * Both primes are null when no AesKeyObject was given. SenderKeyRequestParameters uses empty
     * strings in that case instead.
     */
    protected String sessionKeyPrime1;
    protected String sessionKeyPrime2;

    /**
     * The isPrivateAchive parameter fills isPrivateArchive, and metadataKeyIndex fills
     * metadatakeyIndex. sessionKeyData is read only here and is not stored.
     */
    public EprivoMessageParameters(Boolean isRequestToRead, String messageIdToken, String addressedTo, String poolKeyIndex, String metadataKeyIndex, String blob, String senderCarrierA, String senderCarrierB, String senderEprivoID, boolean isSentFolderMessage, Boolean isPrivateAchive, AesKeyObject sessionKeyData, PrivacyScheme scheme) {
        this.messageIdToken = messageIdToken;
        this.addressedTo = addressedTo;
        this.poolKeyIndex = poolKeyIndex;
        this.metadatakeyIndex = metadataKeyIndex;
        this.blob = blob;
        this.senderCarrierA = senderCarrierA;
        this.senderCarrierB = senderCarrierB;
        this.senderEprivoID = senderEprivoID;
        this.isSentFolderMessage = isSentFolderMessage;
        // A null argument is stored as false, so a new instance never holds null here.
        // setPrivateArchive(null) can still store null later.
        this.isPrivateArchive = isPrivateAchive == null ? false : isPrivateAchive;
        // A null scheme falls back to PrivacyScheme.LEGACY, so callers that have no scheme get
        // that one.
        this.scheme = scheme == null ? PrivacyScheme.LEGACY : scheme;
        this.isRequestToRead = isRequestToRead;

        // Each prime is read separately from the same AesKeyObject. A null object gives null for
        // both primes rather than an exception.
        this.sessionKeyPrime1 = sessionKeyData != null ? sessionKeyData.getSessionKeyPrime1() : null;
        this.sessionKeyPrime2 = sessionKeyData != null ? sessionKeyData.getSessionKeyPrime2() : null;
    }

    public String getAddressedTo() {
        return this.addressedTo;
    }

    public void setAddressedTo(String addressedTo) {
        this.addressedTo = addressedTo;
    }

    public String getBlob() {
        return this.blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    public String getMessageIdToken() {
        return this.messageIdToken;
    }

    public void setMessageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    public String getMetadatakeyIndex() {
        return this.metadatakeyIndex;
    }

    public void setMetadatakeyIndex(String metadatakeyIndex) {
        this.metadatakeyIndex = metadatakeyIndex;
    }

    public String getPoolKeyIndex() {
        return this.poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public Boolean getPrivateArchive() {
        return this.isPrivateArchive;
    }

    public void setPrivateArchive(Boolean privateArchive) {
        this.isPrivateArchive = privateArchive;
    }

    public Boolean getRequestToRead() {
        return this.isRequestToRead;
    }

    public void setRequestToRead(Boolean requestToRead) {
        this.isRequestToRead = requestToRead;
    }

    public PrivacyScheme getScheme() {
        return this.scheme;
    }

    /**
     * Stores null as given, because the LEGACY fallback exists only in the constructor.
     */
    public void setScheme(PrivacyScheme scheme) {
        this.scheme = scheme;
    }

    public String getSenderCarrierA() {
        return this.senderCarrierA;
    }

    public void setSenderCarrierA(String senderCarrierA) {
        this.senderCarrierA = senderCarrierA;
    }

    public String getSenderCarrierB() {
        return this.senderCarrierB;
    }

    public void setSenderCarrierB(String senderCarrierB) {
        this.senderCarrierB = senderCarrierB;
    }

    public String getSenderEprivoID() {
        return this.senderEprivoID;
    }

    public void setSenderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }

    public boolean isSentFolderMessage() {
        return this.isSentFolderMessage;
    }

    public void setSentFolderMessage(boolean sentFolderMessage) {
        this.isSentFolderMessage = sentFolderMessage;
    }

    public String getSessionKeyPrime1() {
        return sessionKeyPrime1;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return sessionKeyPrime2;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }
}
