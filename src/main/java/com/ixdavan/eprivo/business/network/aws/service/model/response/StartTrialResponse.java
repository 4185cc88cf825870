/*
 * Holds the reply to a start-trial request: the base Response fields plus a current timestamp, a
 * trial expiration and a signature string, each read and written through plain getters and
 * setters.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

public class StartTrialResponse extends Response {

    private long currentTimeStamp;
    private long trialExpiration;

    private String signature;

    public StartTrialResponse() {
        super();
    }

    /**
     * Copies the six base fields from an already parsed Response so a generic reply can be turned
     * into this type. The timestamp and expiration stay at 0 and the signature stays null until
     * their setters run.
     */
    public StartTrialResponse(Response response) {
        super();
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

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public long getTrialExpiration() {
        return trialExpiration;
    }

    public void setTrialExpiration(long trialExpiration) {
        this.trialExpiration = trialExpiration;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
