/*
 * Extends the read-parameters response with a blob string.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class PrivatizeNonEprivoResponse extends GetParamsForReadResponse {

    private String blob;

    /**
     * Implicitly runs the no-arg GetParamsForReadResponse constructor, then copies the six base
     * fields; blob and every inherited read field stay unset.
     */
    public PrivatizeNonEprivoResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getBlob() {
        return blob;
    }

    public void setBlob(String blob) {
        this.blob = blob;
    }
}
