/*
 * Mail failure exception whose type code marks it as IMAP or SMTP; isImap and isSmtp compare
 * getType against those codes.
 */
package com.ixdavan.eprivo.business.network.error;

public class MailException extends EprivoException {

    public static final int EXCEPTION_TYPE_IMAP = 10011;
    public static final int EXCEPTION_TYPE_SMTP = 10012;

    public MailException(int type, String message) {
        super(type, message);
    }

    public boolean isImap() {
        return getType() == EXCEPTION_TYPE_IMAP;
    }

    public boolean isSmtp() {
        return getType() == EXCEPTION_TYPE_SMTP;
    }
}
