/*
 * Base checked exception carrying an optional integer type code; the message-only constructor
 * leaves the type at 0.
 */
package com.ixdavan.eprivo.business.network.error;

public class EprivoException extends Exception {
    private int mType;

    public EprivoException(String message) {
        super(message);
    }

    public EprivoException(int type, String message) {
        super(message);
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}
