/*
 * Stores the tokens and timing of a Cognito user session: access, ID and refresh tokens, device
 * metadata, a session string, a clock drift, the creation time and the lifetime. Its one piece of
 * logic, didExpire, derives expiry from createdAt and expiresIn against the device clock.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import java.util.Date;

public class EprivoCognitoUserSession {

    protected double clockDrift;
    protected String cognitoAccessToken;
    protected String cognitoIdToken;
    protected String cognitoRefreshToken;
    /**
     * Compared with Date.getTime(), so it is milliseconds since the epoch; 0 means the session was
     * never stamped.
     */
    protected long createdAt;
    /**
     * Added to createdAt with no unit conversion, so the expiry check reads it as milliseconds.
     */
    protected int expiresIn;
    protected String newDeviceMetadata;
    protected String session;

    public EprivoCognitoUserSession() {

    }

    public EprivoCognitoUserSession(
            double clockDrift,
            String cognitoAccessToken,
            String cognitoIdToken,
            String cognitoRefreshToken,
            long createdAt,
            int expiresIn,
            String newDeviceMetadata,
            String session
    ) {
        this.clockDrift = clockDrift;
        this.cognitoAccessToken = cognitoAccessToken;
        this.cognitoIdToken = cognitoIdToken;
        this.cognitoRefreshToken = cognitoRefreshToken;
        this.createdAt = createdAt;
        this.expiresIn = expiresIn;
        this.newDeviceMetadata = newDeviceMetadata;
        this.session = session;
    }

    public Boolean didExpire() {
        // A createdAt of 0 counts as expired whatever expiresIn holds. Otherwise the session has
        // expired once now is strictly past createdAt + expiresIn: createdAt 1,000,000 with
        // expiresIn 3,600,000 expires after 4,600,000 ms. The int is widened to long before
        // adding, and clockDrift plays no part in this check.
        if (createdAt == 0) {
            return true;
        }

        return (createdAt + expiresIn) < (new Date().getTime());
    }

    public double getClockDrift() {
        return clockDrift;
    }

    public String getCognitoAccessToken() {
        return cognitoAccessToken;
    }

    public String getCognitoIdToken() {
        return cognitoIdToken;
    }

    public String getCognitoRefreshToken() {
        return cognitoRefreshToken;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getNewDeviceMetadata() {
        return newDeviceMetadata;
    }

    public String getSession() {
        return session;
    }

    public void setClockDrift(double clockDrift) {
        this.clockDrift = clockDrift;
    }

    public void setCognitoAccessToken(String cognitoAccessToken) {
        this.cognitoAccessToken = cognitoAccessToken;
    }

    public void setCognitoIdToken(String cognitoIdToken) {
        this.cognitoIdToken = cognitoIdToken;
    }

    public void setCognitoRefreshToken(String cognitoRefreshToken) {
        this.cognitoRefreshToken = cognitoRefreshToken;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setNewDeviceMetadata(String newDeviceMetadata) {
        this.newDeviceMetadata = newDeviceMetadata;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
