// Stand-in for the com.libmailcore mail library (not served): an operation's failure with its error code.
package com.libmailcore;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.mail.AuthenticationFailedException;
import javax.mail.FolderClosedException;
import javax.mail.FolderNotFoundException;
import javax.mail.StoreClosedException;
import javax.net.ssl.SSLException;

/**
 * Error codes: 1 connection, 4 certificate, 5 authentication, 11 no such folder, 13 delete,
 * 14 create, 15 subscribe, 16 append, 17 copy or move, 18 expunge, 19 fetch, list, status and
 * search, 20 idle, 22 namespace, 23 store flags, 24 capability, 25 STARTTLS not available.
 */
public class MailException extends Exception {

    private final int mErrorCode;

    public MailException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int errorCode() {
        return mErrorCode;
    }

    /** Maps a JavaMail failure to a code; what is not a connection, login or folder fault gets the operation's own code. */
    static MailException from(Exception e, int operationCode) {
        if (e instanceof MailException) {
            return (MailException) e;
        }
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        int code = operationCode;
        if (e instanceof AuthenticationFailedException) {
            code = 5;
        } else if (e instanceof FolderNotFoundException) {
            code = 11;
        } else if (message.contains("STARTTLS")) {
            code = 25;
        } else if (e instanceof StoreClosedException || e instanceof FolderClosedException) {
            code = 1;
        } else {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SSLException || t instanceof CertificateException) {
                    code = 4;
                    break;
                }
                if (t instanceof ConnectException || t instanceof UnknownHostException
                        || t instanceof SocketTimeoutException || (t != e && t instanceof IOException)) {
                    code = 1;
                }
            }
        }
        return new MailException(message, code);
    }
}
