/*
 * Base class for queued operation tasks built on RealmTask. It holds the id, raw params and raw
 * metadata handed over by init, and tracks an execution state string using the EprivoOperation
 * STATE constants. doExecute sets Executing, markSuccessful sets Done and the failure paths set
 * Error, so isCompleted reports true only after a successful run. Until init has run, the getters
 * return field defaults.
 */
package com.ixdavan.eprivo.business.network.operation;

import com.ixdavan.eprivo.business.rx.tasks.RealmTask;

import timber.log.Timber;

public abstract class AbstractOperationPlugin<T extends OperationState> extends RealmTask<T> {

    private static final String TAG = "AbstractOperationPlugin";

    private int mOperationId;
    private String mParamsRaw;
    private String mMetadataRaw;
    private String mExecutionState;
    private OperationMetadata mExecutionMetadata;
    private boolean mIsInitialized;

    protected void init(int operationId, String paramsRaw, String metadataRaw) {
        mOperationId = operationId;
        mParamsRaw = paramsRaw;
        mMetadataRaw = metadataRaw;
        mIsInitialized = true;
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", toString());
        Timber.d("   params: %s", getParamsRaw());
        Timber.d("   metadata: %s", getMetadataRaw());
        mExecutionState = EprivoOperation.STATE_EXECUTING;
    }

    @Override
    protected void markSuccessful() {
        mExecutionState = EprivoOperation.STATE_DONE;
    }

    /**
     * Stores the metadata and the Error state only; unlike the no-argument overload, it does not
     * call the superclass markFailed.
     */
    protected void markFailed(OperationMetadata metadata) {
        mExecutionMetadata = metadata;
        mExecutionState = EprivoOperation.STATE_ERROR;
    }

    @Override
    protected void markFailed() {
        mExecutionState = EprivoOperation.STATE_ERROR;
        super.markFailed();
    }

    @Override
    public void onError(Throwable e) {
        // The exception message becomes the stored execution result, so the failure carries its
        // reason; a Throwable with no message leaves that result null.
        OperationMetadata metadata = new OperationMetadata();
        metadata.setExecutionResult(e.getMessage());
        markFailed(metadata);
        super.onError(e);
    }

    public boolean isCompleted() {
        return EprivoOperation.STATE_DONE.equals(getExecutionState());
    }

    public OperationMetadata getExecutionMetadata() {
        return mExecutionMetadata;
    }

    public String getExecutionState() {
        return mExecutionState;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public String getParamsRaw() {
        return mParamsRaw;
    }

    public String getMetadataRaw() {
        return mMetadataRaw;
    }

    public int getOperationId() {
        return mOperationId;
    }

    @Override
    public int getRetryCount() {
        return Integer.MAX_VALUE;
    }

}
