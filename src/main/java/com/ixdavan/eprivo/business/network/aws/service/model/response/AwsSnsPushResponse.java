/*
 * Adds a disabled flag and an integer error code to a copy of a generic Response for a push
 * result. Both fields start as false and 0 until set.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class AwsSnsPushResponse extends Response {

    /**
     * Copies the six base fields from the given response. Fields declared below this constructor
     * are still default-initialised before it runs.
     */
    public AwsSnsPushResponse(Response response) {
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    private boolean disabled;

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
