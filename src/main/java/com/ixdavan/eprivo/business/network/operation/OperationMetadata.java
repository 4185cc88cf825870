/*
 * Outcome of one run, whether a rerun is wanted plus a result message; the manager serialises it
 * with Gson into an operation's metadata string.
 */
package com.ixdavan.eprivo.business.network.operation;

/**
 * Execution-related object associated with the operation and persisted to the DB
 */
public class OperationMetadata {

    private boolean mScheduleToRerun;
    private String mExecutionResult;

    public boolean isScheduleToRerun() {
        return mScheduleToRerun;
    }

    public void setScheduleToRerun(boolean scheduleToRerun) {
        mScheduleToRerun = scheduleToRerun;
    }

    public String getExecutionResult() {
        return mExecutionResult;
    }

    public void setExecutionResult(String executionResult) {
        mExecutionResult = executionResult;
    }
}
