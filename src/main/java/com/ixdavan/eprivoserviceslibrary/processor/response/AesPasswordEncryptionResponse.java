/*
 * Adds an iterations count to Response. The copy constructor lifts the common response fields from
 * an existing Response, so the count can be set afterwards.
 */
package com.ixdavan.eprivoserviceslibrary.processor.response;

import com.ixdavan.eprivoserviceslibrary.service.response.Response;

public class AesPasswordEncryptionResponse extends Response {

    protected int iterations;

    public AesPasswordEncryptionResponse() {
        super();
    }

    public AesPasswordEncryptionResponse(int iterations) {
        super();
        this.iterations = iterations;
    }

    /**
     * Copies six inherited fields, and iterations stays 0 until setIterations is called.
     */
    public AesPasswordEncryptionResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public int getIterations() {
        return iterations;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }
}
