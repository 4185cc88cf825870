/*
 * Keeps an access token with its user name and an absolute expiry time in epoch milliseconds, and
 * round-trips the object through Gson. fromJSON returns null for null or empty input.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.util.concurrent.TimeUnit;

public class TokenAuthState {
    private String mAccessToken;
    private long mTokenExpiration;
    private String mUsename;


    public static TokenAuthState fromJSON(String json) {
        TokenAuthState tokenAuthState = null;
        if (!TextUtils.isEmpty(json)) {
            tokenAuthState = EprivoUtils.getGson().fromJson(json, TokenAuthState.class);
        }
        return tokenAuthState;
    }

    public TokenAuthState(String username) {
        mUsename = username;

    }

    /**
     * The expiry is reset only when the token changes to a new non-empty value, or when none is
     * set yet. Sixty seconds are taken off. For example, expires_in 3600 at time T gives
     * T+3540000, while resending the same token keeps the old expiry.
     */
    public void setNewToken(String newToken, long expirationInSeconds) {
        if ((!TextUtils.isEmpty(newToken) && !newToken.equals(mAccessToken)) || mTokenExpiration == 0) {
            mTokenExpiration = System.currentTimeMillis() + (expirationInSeconds - 60) * 1000;
        }
        mAccessToken = newToken;
    }

    public void expire() {
        mTokenExpiration = 0;
    }

    /**
     * Counts as expired once less than one minute is left; after expire() sets 0, the difference
     * is negative. With expires_in 3600, this turns true at T+3480000.
     */
    public boolean isExpired() {
        return mTokenExpiration - System.currentTimeMillis() < TimeUnit.MINUTES.toMillis(1);
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    public String getUsename() {
        return mUsename;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getTokenExpiration() {
        return mTokenExpiration;
    }
}
