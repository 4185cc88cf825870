package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

/**
 * A request model for the Mark One Time View request to the Cloud.
 */
public class MarkOTVRequest extends Request {

    // The address the message was sent to
    private String addressedTo;

    // the Eprivo ID of the sender of the message
    private String senderEprivoID;

    // The pool key index of this message
    private String poolKeyIndex;


    /**
     * Requests built with this constructor lack the UserState-derived fields until init is called.
     */
    public MarkOTVRequest(){}
    public MarkOTVRequest(UserState userState) {
        super(userState);
    }

    public String getAddressedTo() {
        return addressedTo;
    }

    public void setAddressedTo(String addressedTo) {
        this.addressedTo = addressedTo;
    }

    public String getSenderEprivoID() {
        return senderEprivoID;
    }

    public void setSenderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    /**
     * The pool key index is held as a String here, the same as in the key request parameter
     * classes.
     */
    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }
}
