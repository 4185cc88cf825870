/*
 * Carries the outcome of a push request: the six shared fields of Response plus a disabled flag
 * and an integer error code.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class AwsSnsPushResponse extends Response {

    private boolean disabled;
    private int errorCode;

    /**
     * The only constructor, so an instance always starts from an existing Response; disabled and
     * errorCode stay false and 0 until set.
     */
    public AwsSnsPushResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public boolean getDisabled() {
        return disabled;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
