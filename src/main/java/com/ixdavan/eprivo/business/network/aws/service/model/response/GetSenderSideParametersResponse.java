/*
 * Copies a generic Response and adds what the sender side receives: a server timestamp, a blob, a
 * pool key index, a message ID token and a recipient list. The recipient list can be read back as
 * JSON through getUpdatedRecipientsListJson.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetSenderSideParametersResponse extends Response {

    private long currentTimeStamp;

    private String blob;

    private String poolKeyIndex;

    /**
     * May be null. The JSON getter then returns null rather than "[]".
     */
    private List<AWSUser> updatedRecipientsList;

    private String messageIdToken;

    public GetSenderSideParametersResponse(){

    }

    /**
     * Copies only the six base fields. The sender-side fields stay at null or 0 until set.
     */
    public GetSenderSideParametersResponse(Response response){
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());

    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public List<AWSUser> getUpdatedRecipientsList() { return updatedRecipientsList; }

    public void setUpdatedRecipientsList(List<AWSUser> updatedRecipientsList) { this.updatedRecipientsList = updatedRecipientsList; }

    public String getUpdatedRecipientsListJson() {
        if (updatedRecipientsList == null) {
            return null;
        } else {
            Gson gsonWithoutHtmlEncoding = new GsonBuilder().disableHtmlEscaping().create();
            Type awsUsersType = new TypeToken<ArrayList<AWSUser>>(){}.getType();
            return gsonWithoutHtmlEncoding.toJson(updatedRecipientsList, awsUsersType);
        }
    }

    public String getMessageIdToken() { return messageIdToken; }

    public void setMessageIdToken(String messageIdToken) { this.messageIdToken = messageIdToken; }
}
