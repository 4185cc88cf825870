/*
 * Base for values tied to an operation, a group id and a subscription id, both null after the
 * no-argument constructor; the subscription id is what state listeners filter on.
 */
package com.ixdavan.eprivo.business.network.operation;

public abstract class OperationParams {
    private String mGroupId;
    private String mSubscriptionId;

    public OperationParams() {
    }

    public OperationParams(String groupId, String subscriptionId) {
        mGroupId = groupId;
        mSubscriptionId = subscriptionId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }
}
