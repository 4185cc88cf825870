/*
 * Carries one Lambda batch pool key request holding receiver-side items, sender-side items, or
 * both, along with the user and device fields that Request.init fills from the UserState. The
 * constructor derives the item count and the isSender flag from whichever lists are non-null. The
 * setters overwrite these values independently and recompute nothing.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

import java.util.List;

/**
 * Model for a batch request to Lambda. This model class supports both batch pool key requests
 * received messages and batch pool key requests for sent messages.
 *
 */

public class BatchPoolKeyRequest extends Request {

    private List<ReceiverKeyRequestParameters> rxBatchItems;
    private List<SenderKeyRequestParameters> senderbatchItems;
    private boolean isSender;
    private int batchCount;


    /**
     * A null list is skipped and adds nothing to the count. With 3 receiver items and 2 sender
     * items, batchCount becomes 5 and isSender ends true, because the sender branch runs last.
     */
    public BatchPoolKeyRequest(UserState userState, List<ReceiverKeyRequestParameters> rxBatchItems, List<SenderKeyRequestParameters> senderbatchItems) {
        init(userState);
        if (rxBatchItems != null) {
            this.rxBatchItems = rxBatchItems;
            this.batchCount += rxBatchItems.size();
            this.isSender = false;
        }
        if (senderbatchItems != null) {
            this.senderbatchItems = senderbatchItems;
            this.batchCount += senderbatchItems.size();
            this.isSender = true;

        }
    }

    public Boolean getIsSender() {
        return isSender;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setIsSender(Boolean isSender) {
        this.isSender = isSender;
    }

    public Integer getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(Integer batchCount) {
        this.batchCount = batchCount;
    }

    public List<SenderKeyRequestParameters> getSenderbatchItems() {
        return senderbatchItems;
    }

    public void setSenderbatchItems(List<SenderKeyRequestParameters> senderbatchItems) {
        this.senderbatchItems = senderbatchItems;
    }

    public List<ReceiverKeyRequestParameters> getRxBatchItems() {
        return rxBatchItems;
    }

    public void setRxBatchItems(List<ReceiverKeyRequestParameters> rxBatchItems) {
        this.rxBatchItems = rxBatchItems;
    }


}
