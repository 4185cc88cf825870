/*
 * Carries the outcome of an AES key generation: a success flag, a result string, an exception
 * message and the list of generated key objects. The four-argument constructor fills every field
 * at once. The no-argument one leaves success false and the other fields null, for the setters to
 * fill.
 */
package com.ixdavan.eprivoserviceslibrary.processor.response;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import java.util.List;

/**
 * Response object. If successful, keyObjects will have the generated keys.
 * Otherwise there is a string exception message
 */
public class AesKeyGenerationResponse {

    private String exception;
    private List<AesKeyObject> keyObjects;
    private String result;
    private boolean success;

    public AesKeyGenerationResponse() {

    }

    public AesKeyGenerationResponse(
            boolean success,
            String result,
            String exception,
            List<AesKeyObject> keyObjects
    ) {
        this.success = success;
        this.result = result;
        this.exception = exception;
        // The list is stored by reference, so later changes to the caller's list show through
        // getKeyObjects.
        this.keyObjects = keyObjects;
    }

    public String getException() {
        return exception;
    }

    public List<AesKeyObject> getKeyObjects() {
        return keyObjects;
    }

    public String getResult() {
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setKeyObjects(List<AesKeyObject> keyObjects) {
        this.keyObjects = keyObjects;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
