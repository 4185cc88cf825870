/*
 * Describes one user that was not processed. It records an Eprivo ID and phone number, with
 * success, result and exception fields, and has plain accessors and no constructor logic.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public class UnprocessedUser {
    private String eprivoID;
    /**
     * Held as a String rather than a Throwable, so it carries only text.
     */
    private String exception;
    private String phoneNumber;
    private String result;
    private boolean success;

    public String getEprivoID() {
        return this.eprivoID;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public String getException() {
        return this.exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
