/*
 * Copies a generic Response and adds the time until which a lock holds.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class LockForPrivatizationResponse extends Response {

    /**
     * A boxed Long, so an unset or absent value stays null, unlike the primitive timestamps in the
     * other responses.
     */
    private Long lockedTillTimestamp;

    public LockForPrivatizationResponse(){
    }

    public LockForPrivatizationResponse(Response response) {
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    public Long getLockedTillTimestamp() {
        return lockedTillTimestamp;
    }

    public void setLockedTillTimestamp(Long lockedTillTimestamp) {
        this.lockedTillTimestamp = lockedTillTimestamp;
    }
}
