/*
 * Recall operation params: the object id and IMAP flag held by MessageOperationParams plus a
 * report flag. RecallIMAPOperationPlugin builds instances from JSON.
 */
package com.ixdavan.eprivo.business.network.operation.message.recall;

import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;

public class RecallOperationParams extends MessageOperationParams {

    boolean mReport;

    @Override
    public String toString() {
        // Appends the flag to the parent's text, for example ...{mReport='true'}.
        return super.toString() + "{" +
                "mReport='" + mReport + '\'' +
                '}';
    }

    public boolean isReport() {
        return mReport;
    }

    public void setReport(boolean report) {
        mReport = report;
    }

    public RecallOperationParams(String objectId, boolean isImap, boolean report) {
        super(objectId, isImap);
        mReport = report;
    }
}
