/*
 * Carries what a sender needs before sending: the recipients list as updated by the reply, a pool
 * key index, a blob, a message ID token and a time stamp. getUpdatedRecipientsListJson turns the
 * recipients list back into JSON text.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.ixdavan.eprivoserviceslibrary.service.model.AWSUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetSenderSideParametersResponse extends Response {

    /**
     * Null until set, in both constructors.
     */
    private List<AWSUser> updatedRecipientsList;
    private long currentTimeStamp;
    private String poolKeyIndex;
    private String blob;
    private String messageIdToken;

    public GetSenderSideParametersResponse() {
    }

    public GetSenderSideParametersResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getBlob() {
        return blob;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public String getMessageIdToken() {
        return messageIdToken;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public List<AWSUser> getUpdatedRecipientsList() {
        return updatedRecipientsList;
    }

    public String getUpdatedRecipientsListJson() {
        if (updatedRecipientsList == null) {
            return null;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Type type = new TypeToken<ArrayList<AWSUser>>() {
        }.getType();
        return gson.toJson(updatedRecipientsList, type);
    }

    public void setBlob(String s) {
        this.blob = s;
    }

    public void setCurrentTimeStamp(long l) {
        this.currentTimeStamp = l;
    }

    public void setMessageIdToken(String s) {
        this.messageIdToken = s;
    }

    public void setPoolKeyIndex(String s) {
        this.poolKeyIndex = s;
    }

    public void setUpdatedRecipientsList(List<AWSUser> updatedRecipientsList) {
        this.updatedRecipientsList = updatedRecipientsList;
    }
}
