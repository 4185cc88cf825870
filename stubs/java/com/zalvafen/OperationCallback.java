// Stand-in for the com.zalvafen mail library (not served): the callback an operation reports to.
package com.zalvafen;

public interface OperationCallback {
    void succeeded();

    void failed(MailException exception);
}
