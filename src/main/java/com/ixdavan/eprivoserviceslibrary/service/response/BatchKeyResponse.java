/*
 * Holds a batched reply in which each processed item lands in one of two typed lists and each item
 * left unprocessed lands in one of two lists of message parameters. Every list starts as an empty
 * ArrayList, so the getters return a non-null list unless a setter stores null. The getters hand
 * out the live field, so callers can add to the returned lists directly.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.ixdavan.eprivoserviceslibrary.service.model.EprivoMessageParameters;
import com.ixdavan.eprivoserviceslibrary.service.model.SenderKeyResponseParameters;

import java.util.ArrayList;
import java.util.List;

public class BatchKeyResponse extends Response {
    private int batchCount;
    private long currentTimeStamp;
    private List<SenderKeyResponseParameters> senderBatchItems = new ArrayList<>();
    private List<GetParamsForReadResponse> rxBatchItems = new ArrayList<>();

    private List<EprivoMessageParameters> unprocessedRxBatchItems = new ArrayList<>();
    private List<EprivoMessageParameters> unprocessedSenderbatchItems = new ArrayList<>();


    public BatchKeyResponse() {
    }

    /**
     * Calls this() first, then copies the six base fields; the four lists keep their empty initial
     * values and batchCount and currentTimeStamp stay 0.
     */
    public BatchKeyResponse(Response response) {
        this();
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public int getBatchCount() {
        return batchCount;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public List<GetParamsForReadResponse> getRxBatchItems() {
        return rxBatchItems;
    }

    public List<SenderKeyResponseParameters> getSenderBatchItems() {
        return senderBatchItems;
    }

    public List<EprivoMessageParameters> getUnprocessedRxBatchItems() {
        return unprocessedRxBatchItems;
    }

    public List<EprivoMessageParameters> getUnprocessedSenderbatchItems() {
        return unprocessedSenderbatchItems;
    }

    /**
     * Takes a boxed Integer that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setBatchCount(Integer integer) {
        batchCount = integer;
    }

    /**
     * Same unboxing as setBatchCount: a null Long throws NullPointerException.
     */
    public void setCurrentTimeStamp(Long l) {
        this.currentTimeStamp = l;
    }

    public void setRxBatchItems(List<GetParamsForReadResponse> rxBatchItems) {
        this.rxBatchItems = rxBatchItems;
    }

    public void setSenderBatchItems(List<SenderKeyResponseParameters> senderBatchItems) {
        this.senderBatchItems = senderBatchItems;
    }

    public void setUnprocessedRxBatchItems(List<EprivoMessageParameters> unprocessedRxBatchItems) {
        this.unprocessedRxBatchItems = unprocessedRxBatchItems;
    }

    public void setUnprocessedSenderbatchItems(List<EprivoMessageParameters> unprocessedSenderbatchItems) {
        this.unprocessedSenderbatchItems = unprocessedSenderbatchItems;
    }
}
