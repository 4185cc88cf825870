/*
 * Carries a signature string returned with a settings update, next to the shared Response fields.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class UpdateUserSettingsResponse extends Response {

    /**
     * Protected, unlike the private extra fields of the sibling types, so subclasses can read it
     * directly; null until set.
     */
    protected String signature;

    public UpdateUserSettingsResponse() {
    }

    public UpdateUserSettingsResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


}
