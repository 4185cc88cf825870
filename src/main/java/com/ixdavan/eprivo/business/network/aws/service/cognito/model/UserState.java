/*
 * Pairs a user's authentication details with the user pool configuration they belong to, in one
 * mutable holder that callers read and replace through its accessors. Both references are stored
 * as passed, without copying or null checks.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito.model;

public class UserState {
    protected AuthenticationDetails authenticationDetails;
    protected CognitoUserPoolConfig userPool;

    public UserState(AuthenticationDetails authenticationDetails, CognitoUserPoolConfig userPool) {
        this.authenticationDetails = authenticationDetails;
        this.userPool = userPool;
    }

    public AuthenticationDetails getAuthenticationDetails() {
        return authenticationDetails;
    }

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    public CognitoUserPoolConfig getUserPool() {
        return userPool;
    }

    public void setUserPool(CognitoUserPoolConfig userPool) {
        this.userPool = userPool;
    }
}
