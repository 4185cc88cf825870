/*
 * Declares the realmGet$/realmSet$ accessor pair for each persisted EprivoOperation field. Realm's
 * proxy implements it so that field reads and writes go to the database, and on a managed object
 * the setters must run inside a write transaction.
 */
package io.realm;

public interface com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface {
    /**
     * Primitive int fields such as id, type, executionCount and priority can never read back as
     * null, unlike the String and Date fields below.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$operationParams();
    public void realmSet$operationParams(String value);
    public int realmGet$executionCount();
    public void realmSet$executionCount(int value);
    public java.util.Date realmGet$creationDate();
    public void realmSet$creationDate(java.util.Date value);
    public java.util.Date realmGet$lastExecutionDateDate();
    public void realmSet$lastExecutionDateDate(java.util.Date value);
    public int realmGet$priority();
    public void realmSet$priority(int value);
    public String realmGet$executionResult();
    public void realmSet$executionResult(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$executionState();
    public void realmSet$executionState(String value);
    public String realmGet$operationMetadata();
    public void realmSet$operationMetadata(String value);
    /**
     * blockedBy holds links to other EprivoOperation objects of the same model, so operations can
     * reference one another.
     */
    public io.realm.RealmList<com.ixdavan.eprivo.business.network.operation.EprivoOperation> realmGet$blockedBy();
    public void realmSet$blockedBy(io.realm.RealmList<com.ixdavan.eprivo.business.network.operation.EprivoOperation> value);
    public String realmGet$subscriptionId();
    public void realmSet$subscriptionId(String value);
    public java.util.Date realmGet$scheduledExecutionDate();
    public void realmSet$scheduledExecutionDate(java.util.Date value);
}
