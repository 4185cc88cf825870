/*
 * Holds a password token with its expiration timestamp and the server's current timestamp. It has
 * no copy constructor, so base fields must be set one by one.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class GetSmtpCredentialsResponse extends Response {

    private String passwordToken;

    /**
     * Both timestamps are primitive longs, so a missing value reads as 0 rather than null.
     */
    private long expirationTimestamp;

    private long currServerTimestamp;


    public String getPasswordToken() {
        return passwordToken;
    }

    public void setPasswordToken(String passwordToken) {
        this.passwordToken = passwordToken;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public long getCurrServerTimestamp() {
        return currServerTimestamp;
    }

    public void setCurrServerTimestamp(long currServerTimestamp) {
        this.currServerTimestamp = currServerTimestamp;
    }
}
