/*
 * Describes one sender item in a batch key response. It carries its own success and result, the
 * sender and permission flags, the pool key index, the updated recipients, a blob, the two session
 * key parts, link parameters, a group ID and a message token. It does not extend Response, so it
 * holds no action, user state or exception.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;

import java.util.List;

public class SenderKeyResponseParameters {

    /**
     * Kept here because the class does not extend Response, so each batch item reports success or
     * failure on its own.
     */
    private boolean success;

    private String result;

    private boolean authorizedToView;

    /**
     * Named with an "is" prefix, but the accessors are getSenderValid and setSenderValid, and
     * there is no is-style getter.
     */
    private boolean isSenderValid;

    private String poolKeyIndex;

    private List<AWSUser> updatedRecipientsList;

    private String blob;

    /**
     * The two session key parts come as plain strings. Unlike GetParamsForReadResponse, this class
     * has no helper that packs them into a key object.
     */
    private String sessionKeyPrime1;

    private String sessionKeyPrime2;

    private NonEprivoLinkParameters nonEprivoLinkParameters;

    /**
     * A primitive int, so an item without a group reads as 0.
     */
    private int groupID;

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    private String messageIDToken;

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getSenderValid() {
        return isSenderValid;
    }

    public void setSenderValid(boolean senderValid) {
        isSenderValid = senderValid;
    }

    public boolean getAuthorizedToView() {
        return authorizedToView;
    }

    public void setAuthorizedToView(boolean authorizedToView) {
        this.authorizedToView = authorizedToView;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public List<AWSUser> getUpdatedRecipientsList() { return updatedRecipientsList; }

    public void setUpdatedRecipientsList(List<AWSUser> updatedRecipientsList) { this.updatedRecipientsList = updatedRecipientsList; }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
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

    public NonEprivoLinkParameters getNonEprivoLinkParameters() {
        return nonEprivoLinkParameters;
    }

    public void setNonEprivoLinkParameters(NonEprivoLinkParameters nonEprivoLinkParameters) {
        this.nonEprivoLinkParameters = nonEprivoLinkParameters;
    }
}
