package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

/**
 * Model for requesting smtp connection key from the cloud.
 */
public class GetSmtpCredentialsRequest extends SyncUserRequest {
    // Eprivo reference to AWS Sender
    private String fromAddress;

    // transient hashed password for requesting SMTP credentials
    private String passwordToken;

    /**
     * The no-argument form below skips init, so fromAddress and passwordToken are the only fields
     * a caller would fill.
     */
    public GetSmtpCredentialsRequest(UserState userState) {
        super(userState);
    }

    public GetSmtpCredentialsRequest() {
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public void setPasswordToken(String passwordToken) {
        this.passwordToken = passwordToken;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }
}
