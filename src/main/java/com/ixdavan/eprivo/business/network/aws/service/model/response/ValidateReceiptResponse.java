/*
 * Holds the reply to a receipt validation: the base Response fields plus a receipt string. Both
 * constructors set the receipt to empty rather than null, so getReceipt returns null only after
 * setReceipt(null).
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class ValidateReceiptResponse extends Response {

    private String receipt;

    public ValidateReceiptResponse() {
        super();
        receipt = "";
    }

    public ValidateReceiptResponse(Response response) {
        super();
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
        this.receipt = "";
    }


    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
