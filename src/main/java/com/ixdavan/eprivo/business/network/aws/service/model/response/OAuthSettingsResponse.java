/*
 * Read-only set of one provider's OAuth 2.0 client settings, filled by deserialization: in the
 * authorization-code flow the user is sent to authURI with clientID, scope and redirectURI, and
 * the returned code is exchanged at tokenURI using clientID and clientSecret.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

/**
 * OAuth settings of one mail provider, read from the service's settings table. It carries
 * clientSecret, so it should be kept out of logs and toString output.
 */
public class OAuthSettingsResponse extends Response {

    private String scope;
    private String authURI;
    private String tokenURI;
    private String redirectURI;
    private String clientID;
    private String clientSecret;

    public String getAuthURI() {
        return authURI;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenURI() {
        return tokenURI;
    }
}
