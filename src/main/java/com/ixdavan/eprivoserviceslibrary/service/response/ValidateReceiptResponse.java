/*
 * Holds a receipt string with the shared Response fields; being package-private, the class is
 * usable only within this package.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

class ValidateReceiptResponse extends Response {

    /**
     * The initializer runs for both constructors, so receipt is an empty string, not null, until
     * set.
     */
    private String receipt = "";

    public ValidateReceiptResponse() {

    }

    public ValidateReceiptResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
