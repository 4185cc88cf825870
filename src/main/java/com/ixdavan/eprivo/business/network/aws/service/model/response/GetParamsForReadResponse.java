/*
 * Holds what the service returns for reading one message. It carries the pool and metadata key
 * indexes, the pool key and policy settings. It also carries the sender and permission flags, the
 * two session key parts, a blob and an expiry time for this response. getKeyObject packs the two
 * session key parts into an AesKeyObject. isResponseExpired checks the expiry against the local
 * clock. Several booleans have both get- and is-style getters that return the same field.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

public class GetParamsForReadResponse extends Response {

    private long currentTimeStamp;

    private String poolKey;

    private PolicySettings policySettings;

    private String poolKeyIndex;

    private String metadataKeyIndex;

    private String senderEprivoID;

    private long responseExpirationTimestamp; // expiry time of this info

    private String messageIDToken;

    private boolean authorizedToView;

    /**
     * The accessors drop the "is" prefix: getSenderValid, setSenderValid and isSenderValid all use
     * this field.
     */
    private boolean isSenderValid;

    private boolean policyControl;

    private boolean messageExpired;

    private String sessionKeyPrime1;

    private String sessionKeyPrime2;

    private String blob;

    private String uniqueID;

    /**
     * Explicitly false. A plain construction leaves the message outside the sent folder until
     * setSentFolderMessage is called.
     */
    private boolean isSentFolderMessage = false;

    /**
     * Copies only the six base fields. All message-specific fields keep their defaults: null,
     * false or 0.
     */
    public GetParamsForReadResponse(Response response) {
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    public String getMetadataKeyIndex() {
        return metadataKeyIndex;
    }

    public void setMetadataKeyIndex(String metadataKeyIndex) {
        this.metadataKeyIndex = metadataKeyIndex;
    }

    public String getSenderEprivoID() {
        return senderEprivoID;
    }

    public void setSenderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }

    /**
     * Every field is left at its default, and the expiry timestamp is 0, so isResponseExpired
     * reports true until the expiry is set.
     */
    public GetParamsForReadResponse() {}

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public boolean getAuthorizedToView() {
        return authorizedToView;
    }

    public void setAuthorizedToView(boolean authorizedToView) {
        this.authorizedToView = authorizedToView;
    }

    public boolean getSenderValid() {
        return isSenderValid;
    }

    public void setSenderValid(boolean senderValid) {
        isSenderValid = senderValid;
    }

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public PolicySettings getPolicySettings() {
        return policySettings;
    }

    public void setPolicySettings(PolicySettings policySettings) {
        this.policySettings = policySettings;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }

    public long getResponseExpirationTimestamp() {
        return responseExpirationTimestamp;
    }

    public void setResponseExpirationTimestamp(long responseExpirationTimestamp) {
        this.responseExpirationTimestamp = responseExpirationTimestamp;
    }

    public boolean getMessageExpired() {
        return messageExpired;
    }

    public void setMessageExpired(boolean messageExpired) {
        this.messageExpired = messageExpired;
    }

    public boolean getPolicyControl() {
        return policyControl;
    }

    public void setPolicyControl(boolean policyControl) {
        this.policyControl = policyControl;
    }

    public String getPoolKey() {
        return poolKey;
    }

    public void setPoolKey(String poolKey) {
        this.poolKey = poolKey;
    }

    public String getSessionKeyPrime1() {
        return sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return sessionKeyPrime2;
    }

    /**
     * Builds a new AesKeyObject on each call from the two session key strings. Changing the
     * returned object does not touch this response, and with unset keys both parts are null.
     */
    public AesKeyObject getKeyObject() {

        AesKeyObject keyObject = new AesKeyObject();
        keyObject.setSessionKeyPrime1(sessionKeyPrime1);
        keyObject.setSessionKeyPrime2(sessionKeyPrime2);

        return keyObject;
    }

    /**
     * Prints only the message token, result, success and unique ID. The keys, pool key and blob
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "GetParamsForReadResponse{" +
                "messageIdToken='" + messageIDToken + '\'' +
                ", result='" + super.getResult() + '\'' +
                ", success=" + super.getSuccess() + " uniqueId:" + getUniqueID() +
                '}';
    }

    public boolean isSentFolderMessage() {
        return isSentFolderMessage;
    }

    public void setSentFolderMessage(boolean sentFolderMessage) {
        isSentFolderMessage = sentFolderMessage;
    }

    /**
     * Same field as getAuthorizedToView. Both names exist, and the same holds for the three
     * is-getters below.
     */
    public boolean isAuthorizedToView() {
        return authorizedToView;
    }

    public boolean isSenderValid() {
        return isSenderValid;
    }

    public boolean isMessageExpired() {
        return messageExpired;
    }

    public boolean isPolicyControl() {
        return policyControl;
    }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    /**
     * True only when the expiry is strictly earlier than the local clock. Example: expiry 1000
     * with now 1500 gives true, and expiry equal to now gives false. An unset expiry of 0 always
     * reads as expired.
     */
    public boolean isResponseExpired(){
        return getResponseExpirationTimestamp() < System.currentTimeMillis();
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
