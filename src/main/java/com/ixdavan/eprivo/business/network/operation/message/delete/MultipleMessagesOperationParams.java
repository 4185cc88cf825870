/*
 * Carries the parameters of an operation on several messages: a list of message tokens, plus a
 * switch that DeleteEprivoMessagePlugin hands on to its delete task.
 */
package com.ixdavan.eprivo.business.network.operation.message.delete;

import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;

import java.util.List;

public class MultipleMessagesOperationParams extends MessageOperationParams {

    private List<String> mObjectIds;
    /**
     * Starts true for instances built through the constructor.
     */
    private boolean mAddFlagUpdate = true;

    public MultipleMessagesOperationParams(List<String> objectIds, boolean imap) {
        // The parent's first argument is left null; this class keeps its ids in the token list
        // instead.
        super(null, imap);
        mObjectIds = objectIds;
    }

    @Override
    public String toString() {
        return super.toString() + " tokens " + getMessageIdTokens();
    }

    //region getters/setters

    public List<String> getMessageIdTokens() {
        return mObjectIds;
    }

    public void setMessageIdTokens(List<String> objectIds) {
        mObjectIds = objectIds;
    }

    public boolean isAddFlagUpdate() {
        return mAddFlagUpdate;
    }

    public void setAddFlagUpdate(boolean addFlagUpdate) {
        mAddFlagUpdate = addFlagUpdate;
    }

    //endregion
}
