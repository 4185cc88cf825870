package com.ixdavan.eprivo.business.network.aws.service.model.request;

/**
 * Verifies the code of an e-mail link; only the base fields filled by init are sent.
 */
public class VerifyEmailLinkCodeRequest extends Request {
}
