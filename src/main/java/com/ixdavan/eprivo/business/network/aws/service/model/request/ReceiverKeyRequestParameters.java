/*
 * Holds the parameters for one received message in a batch pool key request, serialized with Gson
 * so that annotated fields go out under the JSON names given in @SerializedName. The constructor
 * is the only place that normalizes input: it replaces a missing private-archive flag and scheme
 * with defaults, and copies the two session key primes out of an optional AesKeyObject. After
 * construction the class is a plain bean whose setters apply no such defaults.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.google.gson.annotations.SerializedName;

/**
 * A data model class containing parameters for a pool key request for a received message from the cloud
 */
public class ReceiverKeyRequestParameters {

    /**
     * The JSON name differs in case from the field, so renaming the field keeps the payload key,
     * but changing the annotation changes it.
     */
    @SerializedName("messageIDToken")
    protected String messageIdToken;

    protected String addressedTo;

    @SerializedName("poolKeyIndex")
    protected String poolKeyIndex;

    protected String uniqueID;

    /**
     * Serialized as metadataKeyIndex, although the field spells it with a lowercase k.
     */
    @SerializedName("metadataKeyIndex")
    protected String metadatakeyIndex;

    /**
     * Sent under the key receivedBlob, which matches the receivedBlob field name in
     * SessionKeyForReceiverRequest.
     */
    @SerializedName("receivedBlob")
    protected String blob;

    protected String senderCarrierA;

    protected String senderCarrierB;

    protected String senderEprivoID;

    /**
     * Private and unannotated, so Gson serializes it under its field name isSentFolderMessage. The
     * constructor takes a primitive for it, so it is never null.
     */
    private boolean isSentFolderMessage;

    @SerializedName("isPrivateArchive")
    protected Boolean isPrivateArchive;

    @SerializedName("scheme")
    protected EprivoPrivacyScheme scheme;

    /**
     * Stored exactly as the constructor receives it, so it may be null, unlike isPrivateArchive
     * and scheme.
     */
    @SerializedName("requestToRead")
    protected Boolean isRequestToRead;

    // first part of the session key prime, taken from the AesKeyObject
    protected String sessionKeyPrime1;

    // second part of the session key prime, taken from the AesKeyObject
    protected String sessionKeyPrime2;


    public ReceiverKeyRequestParameters(Boolean isRequestToRead, String messageIdToken, String uniqueID, String addressedTo, String poolKeyIndex,
                                        String metadatakeyIndex, String blob, String senderCarrierA, String senderCarrierB,
                                        String senderEprivoID, boolean isSentFolderMessage, Boolean isPrivateArchive, AesKeyObject aesKeyObject, EprivoPrivacyScheme scheme) {
        this.messageIdToken = messageIdToken;
        this.addressedTo = addressedTo;
        this.poolKeyIndex = poolKeyIndex;
        this.uniqueID = uniqueID;
        this.metadatakeyIndex = metadatakeyIndex;
        this.blob = blob;
        this.senderCarrierA = senderCarrierA;
        this.senderCarrierB = senderCarrierB;
        this.senderEprivoID = senderEprivoID;
        this.isSentFolderMessage = isSentFolderMessage;
        // A null archive flag becomes false and a null scheme becomes EprivoPrivacyScheme.LEGACY,
        // so both are non-null after construction; the setters can still store null.
        this.isPrivateArchive = isPrivateArchive == null ? false : isPrivateArchive;
        this.scheme = scheme == null ? EprivoPrivacyScheme.LEGACY : scheme;
        this.isRequestToRead = isRequestToRead;
        // Without an AesKeyObject both primes stay null, whereas SenderKeyRequestParameters uses
        // empty strings in the same case.
        this.sessionKeyPrime1 = aesKeyObject != null ? aesKeyObject.getSessionKeyPrime1() : null;
        this.sessionKeyPrime2 = aesKeyObject != null ? aesKeyObject.getSessionKeyPrime2() : null;


    }

    /**
     * Prints only the message ID token and the sender ID, passing the sender ID through
     * RegexUtils.emailToHiddenForm first. The blob, key indexes and session key primes are left
     * out of the text.
     */
    @Override
    public String toString() {
        StringBuilder buffy = new StringBuilder();
        buffy.append("MIT: ").append(getMessageIdToken()).append(" sender:  ").append(RegexUtils.emailToHiddenForm(getSenderEprivoID()));

        return buffy.toString();
    }

    public String getMessageIdToken() {
        return messageIdToken;
    }

    public void setMessageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    public String getAddressedTo() {
        return addressedTo;
    }

    public void setAddressedTo(String addressedTo) {
        this.addressedTo = addressedTo;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public String getMetadatakeyIndex() {
        return metadatakeyIndex;
    }

    public void setMetadatakeyIndex(String metadatakeyIndex) {
        this.metadatakeyIndex = metadatakeyIndex;
    }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    public String getSenderCarrierA() {
        return senderCarrierA;
    }

    public void setSenderCarrierA(String senderCarrierA) {
        this.senderCarrierA = senderCarrierA;
    }

    public String getSenderCarrierB() {
        return senderCarrierB;
    }

    public void setSenderCarrierB(String senderCarrierB) {
        this.senderCarrierB = senderCarrierB;
    }

    public String getSenderEprivoID() {
        return senderEprivoID;
    }

    public void setSenderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }

    /**
     * Returns the boxed field, which is non-null after construction unless setPrivateArchive(null)
     * was called.
     */
    public Boolean getPrivateArchive() {
        return isPrivateArchive;
    }

    public void setPrivateArchive(Boolean privateArchive) {
        isPrivateArchive = privateArchive;
    }

    public EprivoPrivacyScheme getScheme() {
        return scheme;
    }

    public void setScheme(EprivoPrivacyScheme scheme) {
        this.scheme = scheme;
    }

    public Boolean getRequestToRead() {
        return isRequestToRead;
    }

    public void setRequestToRead(Boolean isRequestToRead) {
        this.isRequestToRead = isRequestToRead;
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

    public boolean isSentFolderMessage() {
        return isSentFolderMessage;
    }

    public void setSentFolderMessage(boolean sentFolderMessage) {
        isSentFolderMessage = sentFolderMessage;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
