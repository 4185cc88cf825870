/*
 * Groups the authentication details, AWS credentials, Cognito user session and user pool
 * configuration that make up one signed-in user's state. didExpire combines the session and
 * credential expiry checks into a single answer. The constructor and setters store references as
 * given, with no null checks.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public class UserState {
    protected AuthenticationDetails authenticationDetails;
    protected EprivoAwsCredentials awsCredentials;
    protected EprivoCognitoUserSession userSession;
    protected CognitoUserPoolConfig userPool;

    public UserState(AuthenticationDetails authenticationDetails, EprivoAwsCredentials awsCredentials, EprivoCognitoUserSession userSession, CognitoUserPoolConfig userPool) {
        this.authenticationDetails = authenticationDetails;
        this.awsCredentials = awsCredentials;
        this.userSession = userSession;
        this.userPool = userPool;
    }

    public AuthenticationDetails getAuthenticationDetails() {
        return this.authenticationDetails;
    }

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    /**
     * True when either the session or the AWS credentials report expiry. || skips the credentials
     * check when the session has already expired. If userSession is null this throws
     * NullPointerException, and the same happens with awsCredentials when the session has not
     * expired. The result is returned as a boxed Boolean.
     */
    public Boolean didExpire() {
        return this.userSession.didExpire() || this.awsCredentials.isExpired();
    }

    public EprivoAwsCredentials getAwsCredentials() {
        return this.awsCredentials;
    }

    public void setAwsCredentials(EprivoAwsCredentials awsCredentials) {
        this.awsCredentials = awsCredentials;
    }

    public CognitoUserPoolConfig getUserPool() {
        return this.userPool;
    }

    public void setUserPool(CognitoUserPoolConfig userPool) {
        this.userPool = userPool;
    }

    public EprivoCognitoUserSession getUserSession() {
        return this.userSession;
    }

    public void setUserSession(EprivoCognitoUserSession userSession) {
        this.userSession = userSession;
    }
}
