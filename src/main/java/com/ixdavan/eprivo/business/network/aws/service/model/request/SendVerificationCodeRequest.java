/*
 * Carries a recovery email address. With only the implicit constructor, the inherited Request
 * fields stay unset until init is called.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

public class SendVerificationCodeRequest extends  Request {
    private String recoveryEmailAddress;

    public String getRecoveryEmailAddress() {
        return recoveryEmailAddress;
    }

    public void setRecoveryEmailAddress(String recoveryEmailAddress) {
        this.recoveryEmailAddress = recoveryEmailAddress;
    }
}
