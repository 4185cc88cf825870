/*
 * Gathers the results of one batch key call. It holds sender items, receiver items, and two lists
 * of request parameters that were not processed, plus a server timestamp and a batch count. Both
 * constructors start all four lists empty. The copy constructor then also takes the base fields
 * from a generic Response.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;

import java.util.ArrayList;
import java.util.List;

public class BatchKeyResponse extends Response {

    private long currentTimeStamp;

    private int batchCount;

    private List<SenderKeyResponseParameters> senderBatchItems;

    private List<GetParamsForReadResponse> rxBatchItems;

    /**
     * Both unprocessed lists hold request-side ReceiverKeyRequestParameters, not response items,
     * so they can be sent again as they are.
     */
    private List<ReceiverKeyRequestParameters> unprocessedRxBatchItems;

    private List<ReceiverKeyRequestParameters> unprocessedSenderbatchItems;


    /**
     * Starts every list as an empty ArrayList so callers can add to it or iterate over it without
     * null checks. A setter can still replace a list with null.
     */
    public BatchKeyResponse(){
        senderBatchItems = new ArrayList<>();
        rxBatchItems = new ArrayList<>();
        unprocessedRxBatchItems = new ArrayList<>();
        unprocessedSenderbatchItems = new ArrayList<>();
    }

    /**
     * Calls this() first so the lists exist before the base fields are copied from the response.
     */
    public BatchKeyResponse(Response response){
        this();
        this.setAction(response.getAction());
        this.setEprivoID(response.getEprivoID());
        this.setResult(response.getResult());
        this.setSuccess(response.getSuccess());
        this.setException(response.getException());
        this.setUserState(response.getUserState());
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    /**
     * Takes a boxed Long that is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setCurrentTimeStamp(Long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public int getBatchCount() { return batchCount; }

    /**
     * Same unboxing as the timestamp setter: a null Integer throws instead of leaving batchCount
     * at 0.
     */
    public void setBatchCount(Integer batchCount) { this.batchCount = batchCount; }

    public List<GetParamsForReadResponse> getRxBatchItems() {
        return rxBatchItems;
    }

    public void setRxBatchItems(List<GetParamsForReadResponse> rxBatchItems) {
        this.rxBatchItems = rxBatchItems;
    }

    public List<ReceiverKeyRequestParameters> getUnprocessedRxBatchItems() {
        return unprocessedRxBatchItems;
    }

    public void setUnprocessedRxBatchItems(List<ReceiverKeyRequestParameters> unprocessedRxBatchItems) {
        this.unprocessedRxBatchItems = unprocessedRxBatchItems;
    }

    public List<ReceiverKeyRequestParameters> getUnprocessedSenderbatchItems() {
        return unprocessedSenderbatchItems;
    }

    public void setUnprocessedSenderbatchItems(List<ReceiverKeyRequestParameters> unprocessedSenderbatchItems) {
        this.unprocessedSenderbatchItems = unprocessedSenderbatchItems;
    }

    public List<SenderKeyResponseParameters> getSenderBatchItems() { return senderBatchItems; }

    public void setSenderBatchItems( List<SenderKeyResponseParameters> senderBatchItems) { this.senderBatchItems = senderBatchItems; }
}
