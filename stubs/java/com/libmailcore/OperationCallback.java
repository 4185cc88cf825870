// Stand-in for the com.libmailcore mail library (not served): the callback an operation reports to.
package com.libmailcore;

public interface OperationCallback {
    void succeeded();

    void failed(MailException exception);
}
