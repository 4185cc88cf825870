/*
 * Extends Response with a data string, an AES key object and a privacy scheme. It can only be
 * built from an existing Response, whose common fields are copied, and the three extra fields are
 * then filled through the setters.
 */
package com.ixdavan.eprivoserviceslibrary.processor.response;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.service.response.Response;

public class MessageProcessorResponse extends Response {

    protected String data;
    protected AesKeyObject keyObject;
    protected PrivacyScheme scheme;

    /**
     * Copies six fields from response. data, keyObject and scheme start null, so their getters
     * return null until they are set.
     */
    public MessageProcessorResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getData() {
        return data;
    }

    public AesKeyObject getKeyObject() {
        return keyObject;
    }

    public PrivacyScheme getScheme() {
        return scheme;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKeyObject(AesKeyObject keyObject) {
        this.keyObject = keyObject;
    }

    public void setScheme(PrivacyScheme scheme) {
        this.scheme = scheme;
    }
}
