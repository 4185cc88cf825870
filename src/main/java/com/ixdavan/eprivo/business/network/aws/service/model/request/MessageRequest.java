package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

/**
 * A base class for requests to communicate with the cloud regarding a particular message models.
 */
public class MessageRequest extends Request {

    /**
     * the IDToken of the message object that is the subject of this request
     */
    private String messageIDToken;

    /**
     * This base class adds only messageIDToken. Subclasses rely on the super constructors to fill
     * the shared fields.
     */
    public MessageRequest(){}
    public MessageRequest(UserState userState) {
        super(userState);
    }

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }


}
