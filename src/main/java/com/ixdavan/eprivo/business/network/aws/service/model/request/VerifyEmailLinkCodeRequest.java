/*
 * Request carrying one code string, set through setCode, on top of the fields Request supplies.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

/**
 * Verifies the code that was sent to the user's address (SendVerificationCodeRequest), with the
 * base fields filled by init.
 */
public class VerifyEmailLinkCodeRequest extends Request {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
