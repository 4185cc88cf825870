/*
 * A plain holder of six identifier strings, all set once by the constructor. There are no setters,
 * so a value changes only by building a new instance.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

/**
 * The user pool a UserState belongs to; the field names are the JSON keys of "userPool".
 */
public class CognitoUserPoolConfig {

    private String accountId;
    private String identityPoolId;
    private String userPoolId;
    private String clientId;
    private String clientSecret;
    private String regionId;

    /**
     * Values are stored as given, nulls included.
     */
    public CognitoUserPoolConfig(String accountId, String identityPoolId, String userPoolId, String clientId, String clientSecret, String regionId) {
        this.accountId = accountId;
        this.identityPoolId = identityPoolId;
        this.userPoolId = userPoolId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.regionId = regionId;
    }
}
