/*
 * Checked exception for sync failures, tagged with a type code for attachment, sync or
 * invalid-message errors.
 */
package com.ixdavan.eprivo.business.network.error;

public class EprivoSyncException extends EprivoException {

    public static final int EXCEPTION_TYPE_ATTACHMENT_ERROR = 1000;
    public static final int EXCEPTION_TYPE_SYNC_ERROR = 2000;
    public static final int EXCEPTION_INVALID_EPRIVO_MESSAGE_ERROR = 3000;

    public EprivoSyncException(int type, String message) {
        super(type, message);
    }
}
