package com.ixdavan.eprivo.business.network.auth;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;

/**
 * Extends the Cognito handler with app steps that run around sign-in and AWS setup.
 */
public interface EprivoAuthenticationHandler extends AuthenticationHandler {
    /**
     * This method includes all the calls needed to login/sign up the user before the Authentication details is generated
     */
    void onPreAuthtentication();

    /**
     * Called with the Cognito user whose account still needs verification.
     */
    void onUserNotVerified(CognitoUser cognitoUser);

    void onWaitingToGeneratePrivateKey();

    /**
     * Called with the local AWS user once AWS setup succeeds.
     */
    void onAWSSuccess(LocalAWSUser localAWSUser);

    void onAWSFailed(String message);
}
