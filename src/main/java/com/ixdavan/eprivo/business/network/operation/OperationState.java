/*
 * Progress report a plugin emits while running: it carries the group and subscription ids from
 * OperationParams plus a rerun flag, result text, progress and a note. The manager forwards each
 * report to listeners chosen by its subscription id.
 */
package com.ixdavan.eprivo.business.network.operation;

import com.ixdavan.eprivo.business.rx.tasks.Progress;

/**
 * Real time state of the operation execution, updated every time plugin execution progress changes
 */
public class OperationState extends OperationParams {

    public static final String RESULT_COMPLETED = "RESULT_COMPLETED";

    private boolean mScheduleToRerun;
    private String mExecutionResult;
    private Progress mProgress;
    private String mNote;



    /**
     * Copies only the two ids from the given params; the other fields start as false or null.
     */
    public static OperationState newState(OperationParams operationParams) {
        return new OperationState(operationParams.getGroupId(), operationParams.getSubscriptionId());
    }

    public OperationState(String groupId, String subscriptionId) {
        super(groupId, subscriptionId);
    }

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

    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress progress) {
        mProgress = progress;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }
}
