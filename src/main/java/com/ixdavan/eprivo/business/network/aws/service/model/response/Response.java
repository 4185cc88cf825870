/*
 * Common result fields of a service response: the action, the user's eprivoID, the outcome as
 * exception, result and success, and the user's UserState. Subclasses extend it and inherit the
 * same getters and setters.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

/**
 * Base fields shared by every service response. Each subclass copy constructor reads these six
 * fields through the getters.
 */
public class Response {

    protected String action;
    protected String eprivoID;
    protected String exception;
    protected String result;
    /**
     * A primitive, so it is false when not set; check exception and result along with it.
     */
    protected boolean success;
    /**
     * Null unless the response data holds a user state or setUserState is called.
     */
    protected UserState userState;

    /**
     * Leaves every field at its default (null strings and objects, success false), so a response
     * can be built empty and filled field by field.
     */
    public Response() {
    }

    public String getAction() {
        return action;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public String getException() {
        return exception;
    }

    public String getResult() {
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public UserState getUserState() {
        return userState;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserState(UserState state) {
        this.userState = state;
    }
}
