/*
 * Carries a single receiver session key request as flat fields. Many of its field names match the
 * serialized keys of ReceiverKeyRequestParameters, such as messageIDToken, receivedBlob and
 * requestToRead. Every field here is set through setters; the UserState constructor only fills the
 * inherited Request fields.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

public class SessionKeyForReceiverRequest extends Request {

    private String messageIDToken;
    private String addressedTo;
    private String poolKeyIndex;
    private String metadataKeyIndex;
    private String receivedBlob;
    private String senderCarrierA;
    private String senderCarrierB;

    /**
     * No constructor fills these; they stay null until setSessionKeyPrime1 and setSessionKeyPrime2
     * are called.
     */
    private String sessionKeyPrime1;
    private String sessionKeyPrime2;

    private String senderEprivoID;
    /**
     * Holds the scheme as a plain String, whereas ReceiverKeyRequestParameters uses
     * EprivoPrivacyScheme, so any conversion from the enum happens outside this class.
     */
    private String scheme;
    /**
     * These three flags are primitives, so they default to false and cannot be null, unlike the
     * Boolean equivalents in ReceiverKeyRequestParameters.
     */
    private boolean isPrivateArchive;
    private boolean isSender;
    private boolean requestToRead;


    /**
     * Leaves every inherited Request field at its default, including appId 0 and a null idToken,
     * until init is called.
     */
    public SessionKeyForReceiverRequest(){}

    /**
     * Calls init directly rather than through super(userState). The effect is the same, because
     * the no-argument Request constructor runs first and does nothing.
     */
    public SessionKeyForReceiverRequest(UserState userState) {
        init(userState);

    }

    public boolean isRequestToRead() {
        return requestToRead;
    }

    public void setRequestToRead(boolean requestToRead) {
        this.requestToRead = requestToRead;
    }

    public boolean isSender() {
        return isSender;
    }

    public void setSender(boolean sender) {
        isSender = sender;
    }

    public boolean isPrivateArchive() {
        return isPrivateArchive;
    }

    public void setPrivateArchive(boolean privateArchive) {
        isPrivateArchive = privateArchive;
    }

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public String getReceivedBlob() {
        return receivedBlob;
    }

    public void setReceivedBlob(String receivedBlob) {
        this.receivedBlob = receivedBlob;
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

    public String getMetadataKeyIndex() {
        return metadataKeyIndex;
    }

    public void setMetadataKeyIndex(String metadataKeyIndex) {
        this.metadataKeyIndex = metadataKeyIndex;
    }

    public String getAddressedTo() {
        return addressedTo;
    }

    public void setAddressedTo(String addressedTo) {
        this.addressedTo = addressedTo;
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
