/*
 * Holds the reply to a verification-code request: the destination address, an expiry timestamp,
 * the earliest time a change is allowed, and a flag for when no verification is needed. It has no
 * copy constructor.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class SendVerificationCodeResponse extends Response {

    private String destinationEmail;

    /**
     * Both timestamps are primitive longs, so a missing value reads as 0.
     */
    private long expirationTimestamp;

    private long allowedChangeAfterTimestamp;

    /**
     * A boxed Boolean with three states: true, false, or null when the value was never set.
     */
    private Boolean noVerificationNeeded;

    public String getDestinationEmail() {
        return destinationEmail;
    }

    public void setDestinationEmail(String destinationEmail) {
        this.destinationEmail = destinationEmail;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public long getAllowedChangeAfterTimestamp() {
        return allowedChangeAfterTimestamp;
    }

    public void setAllowedChangeAfterTimestamp(long allowedChangeAfterTimestamp) {
        this.allowedChangeAfterTimestamp = allowedChangeAfterTimestamp;
    }

    public Boolean getNoVerificationNeeded() {
        return noVerificationNeeded;
    }

    public void setNoVerificationNeeded(Boolean noVerificationNeeded) {
        this.noVerificationNeeded = noVerificationNeeded;
    }
}
