/*
 * Holds a type string and a message that round-trip to JSON through the shared Gson from
 * EprivoUtils; the three constants give known type values.
 */
package com.ixdavan.eprivo.business.network.error;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageError {
    public static final String AUTH_ERROR = "AUTH_ERROR";
    public static final String DEVELOPER = "DEVELOPER_MESSAGE_INFO";
    public static final String WARNING = "WARNING";
    private String mType;
    private String mMessage;

    /**
     * Gson returns null rather than throwing when json is null or empty, so callers must check the
     * result.
     */
    public static MessageError fromJson(String json) {
        return EprivoUtils.getGson().fromJson(json, MessageError.class);
    }

    public MessageError(String type, String message) {
        this.mType = type;
        this.mMessage = message;
    }

    public String toJson() {
        return EprivoUtils.getGson().toJson(this);
    }

    @Override
    public String toString() {
        return "MessageError{" +
                "mType='" + mType + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * Source retention drops this annotation at compile time, and it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
