/*
 * Carries the reply to a trial start: when the trial expires, the current time stamp and a
 * signature string, on top of the shared Response fields.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

public class StartTrialResponse extends Response {

    /**
     * A primitive long, so it reads 0, not null, before it is set.
     */
    private long trialExpiration;
    private long currentTimeStamp;
    private String signature;

    public StartTrialResponse() {
    }

    /**
     * Copies the six base fields only; trialExpiration and currentTimeStamp stay 0 and signature
     * stays null until set.
     */
    public StartTrialResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public String getSignature() {
        return signature;
    }

    public long getTrialExpiration() {
        return trialExpiration;
    }


    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTrialExpiration(long trialExpiration) {
        this.trialExpiration = trialExpiration;
    }
}
