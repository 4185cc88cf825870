package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

import java.util.List;
import java.util.Map;

/**
 * A request to Lambda to delete expired messages.
 */
public class ExpireMessagesRequest extends Request {
    // Map of sender email to list of expiring messages message ID tokens belonging to that sender

    private Map<String, List<String>> messagesToExpire;

    // Map of message ID tokens for which all recipients have been expired. sender email -> messageIDToken
    private Map<String, Map<String, Boolean>> messagesExpiredForEmails;

    /**
     * The no-argument constructor leaves every base field at its default, with environment "Live"
     * and appId 0.
     */
    public ExpireMessagesRequest(){}
    /**
     * This delegates to Request(UserState), which fills pool, client, device and timezone fields
     * and sets appId to 1.
     */
    public ExpireMessagesRequest(UserState userState) {
        super(userState);
    }

    public Map<String, List<String>> getMessagesToExpire() {
        return messagesToExpire;
    }

    public void setMessagesToExpire(Map<String, List<String>> messagesToExpire) {
        this.messagesToExpire = messagesToExpire;
    }

    public Map<String, Map<String, Boolean>> getMessagesExpiredForEmails() {
        return messagesExpiredForEmails;
    }

    public void setMessagesExpiredForEmails(Map<String, Map<String, Boolean>> messagesExpiredForEmails) {
        this.messagesExpiredForEmails = messagesExpiredForEmails;
    }
}
