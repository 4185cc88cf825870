/*
 * Holds what comes back from a sender-key request. It reports success or failure with a result
 * string, carries the blob, the session key primes, the message token and the pool key index, and
 * includes an updated recipient list plus two authorization flags. It has no declared constructor,
 * so a new instance starts with false booleans, a groupID of 0 and null references until the
 * setters fill them in. Every accessor reads or writes one field with no logic.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import java.util.List;

public class SenderKeyResponseParameters {
    private int groupID;
    /**
     * success is a primitive flag and result is a separate string. Nothing here keeps them
     * consistent with each other.
     */
    private boolean success;
    private String result;
    private String blob;
    private String sessionKeyPrime1;
    private String sessionKeyPrime2;
    private String messageIDToken;
    private String poolKeyIndex;
    /**
     * Uses the same element type as the request's recipients, and holds whatever list the setter
     * was given.
     */
    private List<AWSUser> updatedRecipientsList;
    private boolean authorizedToView;
    /**
     * The accessors for this field are named getSenderValid and setSenderValid, without the "is"
     * prefix.
     */
    private boolean isSenderValid;

    public boolean getAuthorizedToView() {
        return this.authorizedToView;
    }

    public void setAuthorizedToView(boolean authorizedToView) {
        this.authorizedToView = authorizedToView;
    }

    public String getBlob() {
        return this.blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    public int getGroupID() {
        return this.groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getMessageIDToken() {
        return this.messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public String getPoolKeyIndex() {
        return this.poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getSenderValid() {
        return this.isSenderValid;
    }

    public void setSenderValid(boolean senderValid) {
        this.isSenderValid = senderValid;
    }

    public String getSessionKeyPrime1() {
        return this.sessionKeyPrime1;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return this.sessionKeyPrime2;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AWSUser> getUpdatedRecipientsList() {
        return this.updatedRecipientsList;
    }

    public void setUpdatedRecipientsList(List<AWSUser> updatedRecipientsList) {
        this.updatedRecipientsList = updatedRecipientsList;
    }
}
