/*
 * Gson target for the token-info reply; with no annotations, each field's name is its JSON key,
 * and missing keys stay 0 or null.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

public class GoogleTokenInfo {

    private long exp;

    private String scope;

    private int expires_in;

    private String access_type;

    public long getExp() {
        return exp;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getAccess_type() {
        return access_type;
    }
}
