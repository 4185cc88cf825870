/*
 * Carries the time until which a privatization lock holds, with the shared Response fields.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class LockForPrivatizationResponse extends Response {

    /**
     * A boxed Long, so it is null until set, and a caller that unboxes it before then gets
     * NullPointerException.
     */
    private Long lockedTillTimestamp;

    public LockForPrivatizationResponse() {
    }

    public LockForPrivatizationResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public Long getLockedTillTimestamp() {
        return lockedTillTimestamp;
    }

    public void setLockedTillTimestamp(Long lockedTillTimestamp) {
        this.lockedTillTimestamp = lockedTillTimestamp;
    }
}
