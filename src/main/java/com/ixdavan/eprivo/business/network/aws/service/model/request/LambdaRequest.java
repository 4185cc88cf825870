/*
 * Wraps a Request body with its action name; neither field has accessors.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

public class LambdaRequest {
    private String action;
    private Request body;

    public LambdaRequest(String action, Request body) {
        this.action = action;
        this.body = body;
    }
}
