/*
 * Carries one session's tokens and timing data as plain mutable fields and decides whether the
 * session has expired. The no-argument constructor leaves createdAt at 0, which didExpire always
 * treats as expired, so a session only counts as live once createdAt has been set. The tokens,
 * clockDrift, device metadata and session string are only stored and returned and play no part in
 * the expiry check.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito.model;

import java.util.Date;

public class EprivoCognitoUserSession {
    protected double clockDrift;
    protected String cognitoAccessToken;
    protected String cognitoIdToken;
    protected String cognitoRefreshToken;
    /**
     * Start time that didExpire compares with the wall clock; 0 means not set.
     */
    protected long createdAt;
    /**
     * Added without any conversion to createdAt in didExpire, so it is read in the same unit as
     * createdAt.
     */
    protected int expiresIn;
    protected String newDeviceMetadata;
    protected String session;

    public EprivoCognitoUserSession(){

    }

    public EprivoCognitoUserSession(double clockDrift, String cognitoAccessToken, String cognitoIdToken, String cognitoRefreshToken, long createdAt, int expiresIn, String newDeviceMetadata, String session) {
        this.clockDrift = clockDrift;
        this.cognitoAccessToken = cognitoAccessToken;
        this.cognitoIdToken = cognitoIdToken;
        this.cognitoRefreshToken = cognitoRefreshToken;
        this.createdAt = createdAt;
        this.expiresIn = expiresIn;
        this.newDeviceMetadata = newDeviceMetadata;
        this.session = session;
    }

    /**
     * Returns true when createdAt is 0, or when createdAt plus expiresIn is earlier than the
     * current epoch-millisecond time from new Date(). For example, createdAt 1000 and expiresIn
     * 500 give 1500, so the session reports expired once the clock passes 1500. clockDrift is not
     * used in this check.
     */
    public Boolean didExpire() {
        if(createdAt == 0) {
            return true;
        }
        if ((createdAt + expiresIn) < new Date().getTime())
            return true;
        else
            return false;
    }

    public double getClockDrift() {
        return clockDrift;
    }

    public void setClockDrift(double clockDrift) {
        this.clockDrift = clockDrift;
    }

    public String getCognitoAccessToken() {
        return cognitoAccessToken;
    }

    public void setCognitoAccessToken(String cognitoAccessToken) {
        this.cognitoAccessToken = cognitoAccessToken;
    }

    public String getCognitoIdToken() {
        return cognitoIdToken;
    }

    public void setCognitoIdToken(String cognitoIdToken) {
        this.cognitoIdToken = cognitoIdToken;
    }

    public String getCognitoRefreshToken() {
        return cognitoRefreshToken;
    }

    public void setCognitoRefreshToken(String cognitoRefreshToken) {
        this.cognitoRefreshToken = cognitoRefreshToken;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getNewDeviceMetadata() {
        return newDeviceMetadata;
    }

    public void setNewDeviceMetadata(String newDeviceMetadata) {
        this.newDeviceMetadata = newDeviceMetadata;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
