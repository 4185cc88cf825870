/*
 * Holds the settings a client needs to run an OAuth sign-in: scope, the authorization, token,
 * login, certificate and redirect URIs, a domain key, client credentials, and whether to use an
 * HTTP listener. Each field is a plain value that is set and read through its own accessor. There
 * are no checks or defaults beyond Java's, so a URI field left unset is null and useHTTPListener
 * is false.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class OAuthSettingsResponse extends Response {

    private String scope;
    private String authURI;
    private String tokenURI;
    private String loginURI;
    private String x509CertURI;
    private String redirectURI;
    private String domainKey;
    private String clientID;
    /**
     * Kept as a plain String and returned as stored by getClientSecret.
     */
    private String clientSecret;
    /**
     * Read through getUseHTTPListener; there is no is accessor for it.
     */
    private boolean useHTTPListener;

    public OAuthSettingsResponse() {
    }

    /**
     * Copies the six base fields only; all OAuth fields stay null and useHTTPListener stays false
     * until their setters run.
     */
    public OAuthSettingsResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getAuthURI() {
        return authURI;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public String getLoginURI() {
        return loginURI;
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

    public boolean getUseHTTPListener() {
        return useHTTPListener;
    }

    public String getX509CertURI() {
        return x509CertURI;
    }


    public void setAuthURI(String authURI) {
        this.authURI = authURI;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public void setLoginURI(String loginURI) {
        this.loginURI = loginURI;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenURI(String tokenURI) {
        this.tokenURI = tokenURI;
    }

    public void setUseHTTPListener(boolean useHTTPListener) {
        this.useHTTPListener = useHTTPListener;
    }

    public void setX509CertURI(String x509CertURI) {
        this.x509CertURI = x509CertURI;
    }
}
