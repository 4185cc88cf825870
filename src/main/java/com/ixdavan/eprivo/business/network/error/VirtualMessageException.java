/*
 * Exception for virtual messages needing a backup password or password, or lacking a key; these
 * codes reuse EprivoSyncException's numbers, so check the class too.
 */
package com.ixdavan.eprivo.business.network.error;

public class VirtualMessageException extends EprivoException {
    public static final int EXCEPTION_TYPE_BACKUP_PASSWORD_NEEDED = 1000;
    public static final int EXCEPTION_TYPE_PASSWORD_NEEDED = 2000;
    public static final int EXCEPTION_UNABLE_TO_FIND_KEY = 3000;

    public VirtualMessageException(int type, String message) {
        super(type, message);
    }
}
