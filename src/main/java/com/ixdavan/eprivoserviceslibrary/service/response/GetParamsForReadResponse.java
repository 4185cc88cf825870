/*
 * Carries what a reader needs to open a message: two session key parts, key indexes, a pool key,
 * policy settings, and flags for authorization, sender validity, expiry and sent-folder origin.
 * getKeyObject packs the two session key parts into an AesKeyObject for callers that want them
 * together. Several flags have both a get and an is accessor that read the same field, so either
 * may be used. PrivatizeNonEprivoResponse builds on this class.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.service.model.PolicySettings;

public class GetParamsForReadResponse extends Response {

    private long currentTimeStamp;
    private boolean authorizedToView;
    private boolean isSenderValid;
    private String sessionKeyPrime1;
    private String sessionKeyPrime2;
    private String metadataKeyIndex;
    private String poolKeyIndex;
    private String poolKey;
    private boolean policyControl;
    private PolicySettings policySettings;
    private boolean messageExpired;
    /**
     * Stays 0 until setResponseExpirationTimestamp is called; nothing here compares it with
     * currentTimeStamp or derives messageExpired from it.
     */
    private long responseExpirationTimestamp;
    /**
     * Set to false explicitly; the other booleans get the same value by default.
     */
    private boolean isSentFolderMessage = false;
    private String messageIDToken;
    private String senderEprivoID;

    public GetParamsForReadResponse() {
    }

    /**
     * Copies only the six base fields; every field of this class keeps its default (0, false or
     * null) until its setter runs.
     */
    public GetParamsForReadResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public boolean getAuthorizedToView() {
        return this.authorizedToView;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    /**
     * Builds a new AesKeyObject on each call from the current sessionKeyPrime1 and
     * sessionKeyPrime2. A later setSessionKeyPrime call is therefore seen only by objects built
     * after it. Null parts are handed to the AesKeyObject setters unchanged.
     */
    public AesKeyObject getKeyObject() {
        AesKeyObject keyObject = new AesKeyObject();
        keyObject.setSessionKeyPrime1(this.sessionKeyPrime1);
        keyObject.setSessionKeyPrime2(this.sessionKeyPrime2);
        return keyObject;
    }

    public boolean getMessageExpired() {
        return messageExpired;
    }

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public String getMetadataKeyIndex() {
        return metadataKeyIndex;
    }

    public boolean getPolicyControl() {
        return this.policyControl;
    }

    public PolicySettings getPolicySettings() {
        return policySettings;
    }

    public String getPoolKey() {
        return poolKey;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public long getResponseExpirationTimestamp() {
        return responseExpirationTimestamp;
    }

    public String getSenderEprivoID() {
        return senderEprivoID;
    }

    public boolean getSenderValid() {
        return this.isSenderValid;
    }

    public String getSessionKeyPrime1() {
        return sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return sessionKeyPrime2;
    }

    /**
     * Returns the same field as getAuthorizedToView; in the same way, isMessageExpired,
     * isPolicyControl and isSenderValid mirror their get counterparts.
     */
    public boolean isAuthorizedToView() {
        return authorizedToView;
    }

    public boolean isMessageExpired() {
        return messageExpired;
    }

    public boolean isPolicyControl() {
        return policyControl;
    }

    public boolean isSenderValid() {
        return isSenderValid;
    }

    /**
     * Has no get counterpart, unlike the other flags.
     */
    public boolean isSentFolderMessage() {
        return isSentFolderMessage;
    }

    public void setAuthorizedToView(boolean b) {
        this.authorizedToView = b;
    }

    public void setCurrentTimeStamp(long l) {
        this.currentTimeStamp = l;
    }

    public void setMessageExpired(boolean isExpired) {
        this.messageExpired = isExpired;
    }

    public void setMessageIDToken(String s) {
        this.messageIDToken = s;
    }

    public void setMetadataKeyIndex(String metadataKeyIndex) {
        this.metadataKeyIndex = metadataKeyIndex;
    }

    public void setPolicyControl(boolean b) {
        this.policyControl = b;
    }

    public void setPolicySettings(PolicySettings s) {
        this.policySettings = s;
    }


    public void setPoolKey(String s) {
        this.poolKey = s;
    }

    public void setPoolKeyIndex(String s) {
        this.poolKeyIndex = s;
    }

    public void setResponseExpirationTimestamp(long l) {
        this.responseExpirationTimestamp = l;
    }

    public void setSenderEprivoID(String s) {
        this.senderEprivoID = s;
    }

    public void setSenderValid(boolean b) {
        this.isSenderValid = b;
    }

    public void setSentFolderMessage(boolean sentFolderMessage) {
        isSentFolderMessage = sentFolderMessage;
    }

    public void setSessionKeyPrime1(String s) {
        this.sessionKeyPrime1 = s;
    }

    public void setSessionKeyPrime2(String s) {
        this.sessionKeyPrime2 = s;

    }
}
