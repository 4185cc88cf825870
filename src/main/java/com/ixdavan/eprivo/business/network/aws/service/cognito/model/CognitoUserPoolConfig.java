/*
 * Immutable holder for the six identifiers of one Cognito setup (account, identity pool, user
 * pool, app client with its secret, and region), set once by the constructor and only read through
 * getters afterwards.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito.model;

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
     * All six arguments are strings given in field order, so swapping two of them compiles without
     * warning; nothing is checked, and nulls are stored as given.
     */
    public CognitoUserPoolConfig(String accountId, String identityPoolId, String userPoolId, String clientId, String clientSecret, String regionId) {
        this.accountId = accountId;
        this.identityPoolId = identityPoolId;
        this.userPoolId = userPoolId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.regionId = regionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public String getUserPoolId() {
        return userPoolId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRegionId() {
        return regionId;
    }
}
