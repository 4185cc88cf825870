/*
 * Maps the operation model onto a Realm table. A managed instance reads and writes its fifteen
 * columns through a Row, indexing them with keys resolved once into the nested column-info holder.
 * Static helpers carry data into the table from JSON objects, JSON streams and unmanaged objects,
 * either through an object builder that yields proxies or by writing native columns directly, and
 * createDetachedCopy carries it back out as plain objects. blockedBy links operations to
 * operations of the same class, so these paths recurse and use a cache to stop on shared items and
 * cycles. Construction reads a thread-local context that callers set just before creating a proxy
 * and clear afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.business.network.operation.EprivoOperation;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.ProxyState;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field getter checks that the owning realm is still valid before it touches the row. Every
 * field setter takes one branch while the proxy is under construction and another afterwards;
 * realmSet$state shows the pattern once for all scalar fields.
 */
public class com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy extends EprivoOperation
    implements RealmObjectProxy, com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface {

    /**
     * Keeps the table column key of each persisted property, so accessors index the row by key
     * rather than by name. The count 15 passed to super matches the properties registered in the
     * constructor, in copy and in createExpectedObjectSchemaInfo, so a new field has to be added
     * in all four places together.
     */
    static final class EprivoOperationColumnInfo extends ColumnInfo {
        long idColKey;
        long stateColKey;
        long typeColKey;
        long priorityColKey;
        long creationDateColKey;
        long lastExecutionDateDateColKey;
        long scheduledExecutionDateColKey;
        long executionStateColKey;
        long groupIdColKey;
        long subscriptionIdColKey;
        long blockedByColKey;
        long executionCountColKey;
        long executionResultColKey;
        long operationParamsColKey;
        long operationMetadataColKey;

        /**
         * Looks each key up in this class's object schema. The Java name and the stored name are
         * the same string for every property, so both arguments match.
         */
        EprivoOperationColumnInfo(OsSchemaInfo schemaInfo) {
            super(15);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EprivoOperation");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.stateColKey = addColumnDetails("state", "state", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.priorityColKey = addColumnDetails("priority", "priority", objectSchemaInfo);
            this.creationDateColKey = addColumnDetails("creationDate", "creationDate", objectSchemaInfo);
            this.lastExecutionDateDateColKey = addColumnDetails("lastExecutionDateDate", "lastExecutionDateDate", objectSchemaInfo);
            this.scheduledExecutionDateColKey = addColumnDetails("scheduledExecutionDate", "scheduledExecutionDate", objectSchemaInfo);
            this.executionStateColKey = addColumnDetails("executionState", "executionState", objectSchemaInfo);
            this.groupIdColKey = addColumnDetails("groupId", "groupId", objectSchemaInfo);
            this.subscriptionIdColKey = addColumnDetails("subscriptionId", "subscriptionId", objectSchemaInfo);
            this.blockedByColKey = addColumnDetails("blockedBy", "blockedBy", objectSchemaInfo);
            this.executionCountColKey = addColumnDetails("executionCount", "executionCount", objectSchemaInfo);
            this.executionResultColKey = addColumnDetails("executionResult", "executionResult", objectSchemaInfo);
            this.operationParamsColKey = addColumnDetails("operationParams", "operationParams", objectSchemaInfo);
            this.operationMetadataColKey = addColumnDetails("operationMetadata", "operationMetadata", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean). The superclass records whether the holder may change, then
         * copy(src, this) brings over every key so the new holder starts identical to src.
         */
        EprivoOperationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EprivoOperationColumnInfo(this, mutable);
        }

        /**
         * Transfers keys one by one. Both arguments must be this subclass, or the casts throw
         * ClassCastException. A field left out here would keep the default 0 in the copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EprivoOperationColumnInfo src = (EprivoOperationColumnInfo) rawSrc;
            final EprivoOperationColumnInfo dst = (EprivoOperationColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.stateColKey = src.stateColKey;
            dst.typeColKey = src.typeColKey;
            dst.priorityColKey = src.priorityColKey;
            dst.creationDateColKey = src.creationDateColKey;
            dst.lastExecutionDateDateColKey = src.lastExecutionDateDateColKey;
            dst.scheduledExecutionDateColKey = src.scheduledExecutionDateColKey;
            dst.executionStateColKey = src.executionStateColKey;
            dst.groupIdColKey = src.groupIdColKey;
            dst.subscriptionIdColKey = src.subscriptionIdColKey;
            dst.blockedByColKey = src.blockedByColKey;
            dst.executionCountColKey = src.executionCountColKey;
            dst.executionResultColKey = src.executionResultColKey;
            dst.operationParamsColKey = src.operationParamsColKey;
            dst.operationMetadataColKey = src.operationMetadataColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once at class load and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState stay null until realm$injectObjectContext fills them. Every field
     * accessor dereferences both, so a proxy that skipped injection fails on its first field
     * access.
     */
    private EprivoOperationColumnInfo columnInfo;
    private ProxyState<EprivoOperation> proxyState;
    /**
     * Wrapper for the blockedBy link list. The first realmGet$blockedBy creates it and every later
     * call returns it, so all callers share one RealmList.
     */
    private RealmList<EprivoOperation> blockedByRealmList;

    /**
     * Ends the construction phase so later setter calls take the normal write path. proxyState
     * must already be non-null when this body runs, which holds only if the object context was
     * injected first.
     */
    com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so a proxy that is already bound never picks up a different
        // row from a later context.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that callers such as newProxyInstance, copyOrUpdate and
        // createOrUpdateUsingJsonObject set just before constructing a proxy. Those callers clear
        // it right after, so the next construction cannot reuse this row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EprivoOperationColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<EprivoOperation>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made during construction write anything.
        // excludeFields names fields those calls must leave alone; only realmSet$blockedBy
        // consults it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // checkIfValid comes first, so an invalid realm is reported before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the cast keeps its low 32 bits. Values written from an int,
        // as in copy and insert, read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * The primary key is fixed when the row is created. During construction the call returns
     * without writing. Once construction has finished, every call throws RealmException after the
     * validity check.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$state() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.stateColKey);
    }

    /**
     * While under construction, the call is dropped when the context does not accept defaults, as
     * with proxies from newProxyInstance, so construction leaves an existing row's data alone.
     * Otherwise it writes through Table with a final argument of true, which marks the value as a
     * default. After construction it checks the realm and writes through the Row. In both branches
     * a null value clears the column, which the schema permits because state is optional.
     */
    @Override
    public void realmSet$state(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.stateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.stateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.stateColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.stateColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        // Same int narrowing as realmGet$id. type is a required column, so it always holds a
        // number and needs no null check.
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeColKey);
    }

    /**
     * An int setter has no null branch because the column is required. The value widens to long,
     * so -1 is stored as -1 and reads back as -1.
     */
    @Override
    public void realmSet$type(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.typeColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.typeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$priority() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityColKey);
    }

    /**
     * Follows realmSet$type. There is no range check, so any int becomes the stored priority.
     */
    @Override
    public void realmSet$priority(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.priorityColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.priorityColKey, value);
    }

    /**
     * Date columns are optional, so isNull is tested first and an empty column is returned as a
     * Java null rather than read as a date.
     */
    @Override
    public Date realmGet$creationDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.creationDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.creationDateColKey);
    }

    /**
     * Dates follow the string pattern: null clears the column and any other value is stored, so
     * new Date(1500) reads back as a Date of 1500 milliseconds.
     */
    @Override
    public void realmSet$creationDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.creationDateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.creationDateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.creationDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.creationDateColKey, value);
    }

    @Override
    public Date realmGet$lastExecutionDateDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastExecutionDateDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.lastExecutionDateDateColKey);
    }

    @Override
    public void realmSet$lastExecutionDateDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.lastExecutionDateDateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.lastExecutionDateDateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastExecutionDateDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastExecutionDateDateColKey, value);
    }

    @Override
    public Date realmGet$scheduledExecutionDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.scheduledExecutionDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.scheduledExecutionDateColKey);
    }

    /**
     * No ordering against creationDate or lastExecutionDateDate is checked here; any date is
     * written as given.
     */
    @Override
    public void realmSet$scheduledExecutionDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.scheduledExecutionDateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.scheduledExecutionDateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.scheduledExecutionDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.scheduledExecutionDateColKey, value);
    }

    @Override
    public String realmGet$executionState() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.executionStateColKey);
    }

    @Override
    public void realmSet$executionState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.executionStateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.executionStateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.executionStateColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.executionStateColKey, value);
    }

    @Override
    public String realmGet$groupId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.groupIdColKey);
    }

    @Override
    public void realmSet$groupId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.groupIdColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.groupIdColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupIdColKey, value);
    }

    @Override
    public String realmGet$subscriptionId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionIdColKey);
    }

    @Override
    public void realmSet$subscriptionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.subscriptionIdColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.subscriptionIdColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subscriptionIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subscriptionIdColKey, value);
    }

    /**
     * The first call must come after injection, because it needs the row and the column key. The
     * realm passed to the wrapper lets it produce proxies for the linked rows.
     */
    @Override
    public RealmList<EprivoOperation> realmGet$blockedBy() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (blockedByRealmList != null) {
            return blockedByRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.blockedByColKey);
            blockedByRealmList = new RealmList<EprivoOperation>(EprivoOperation.class, osList, proxyState.getRealm$realm());
            return blockedByRealmList;
        }
    }

    /**
     * Replaces the contents of the link list. During construction it does nothing when defaults
     * are not accepted, or when blockedBy is in the excluded fields, as
     * createOrUpdateUsingJsonObject arranges when the JSON carries that key and then fills the
     * list itself. An unmanaged input list is rebuilt first: null and managed items pass through,
     * and each unmanaged item is copied in with copyToRealmOrUpdate, so an item whose id already
     * exists overwrites that row. The construction branch then falls through to the same write as
     * a normal call.
     */
    @Override
    public void realmSet$blockedBy(RealmList<EprivoOperation> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("blockedBy")) {
                return;
            }
            //noinspection unchecked
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EprivoOperation> original = value;
                value = new RealmList<EprivoOperation>();
                for (EprivoOperation item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // Both branches end here. When the new list has as many items as the stored one, each slot
        // is overwritten with setRow; otherwise the stored list is emptied and refilled with
        // addRow. Example: stored [A, B] and new [B, A] gives two setRow calls, while new [A]
        // gives removeAll and one addRow. A null value counts as length 0, so it empties a
        // non-empty list and leaves an empty one as is.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.blockedByColKey);
        int objects = (value == null) ? 0 : value.size();
        int objectsInList = (int) osList.size();
        if (objects == objectsInList) {
            // Where modelList.size() == objects
            int objectIndex = 0;
            // Overwriting slots rather than clearing first matters when value is the very list
            // realmGet$blockedBy returned: removeAll would empty the source before its items were
            // read.
            while (objectIndex < objects) {
                EprivoOperation linkedObject = value.get(objectIndex);
                // checkValidObject has to accept each item before the cast to RealmObjectProxy.
                // The cast needs a managed object whose proxy state holds a row key to link to.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(objectIndex, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                objectIndex++;
            }
        } else {
            osList.removeAll();
            // After removeAll, a null value leaves the list empty.
            if (value == null) {
                return;
            }
            objects = value.size();
            int objectIndex = 0;
            while (objectIndex < objects) {
                EprivoOperation linkedObject = value.get(objectIndex);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                objectIndex++;
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$executionCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.executionCountColKey);
    }

    /**
     * Any int is written as given. Nothing here increments or bounds the count, so -3 is stored as
     * -3.
     */
    @Override
    public void realmSet$executionCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.executionCountColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.executionCountColKey, value);
    }

    @Override
    public String realmGet$executionResult() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.executionResultColKey);
    }

    @Override
    public void realmSet$executionResult(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.executionResultColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.executionResultColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.executionResultColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.executionResultColKey, value);
    }

    @Override
    public String realmGet$operationParams() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.operationParamsColKey);
    }

    @Override
    public void realmSet$operationParams(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.operationParamsColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.operationParamsColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operationParamsColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operationParamsColKey, value);
    }

    @Override
    public String realmGet$operationMetadata() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.operationMetadataColKey);
    }

    @Override
    public void realmSet$operationMetadata(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.operationMetadataColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.operationMetadataColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operationMetadataColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operationMetadataColKey, value);
    }

    /**
     * Describes the table shape this class expects: 15 persisted and 0 computed properties. id is
     * the required integer primary key. type, priority and executionCount are required integers.
     * The three dates and seven strings are optional. blockedBy is a list of links to rows of the
     * same class. The names must match those the column-info constructor looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "EprivoOperation", false, 15, 0);
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.NOT_INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "state", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "type", RealmFieldType.INTEGER, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "priority", RealmFieldType.INTEGER, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "creationDate", RealmFieldType.DATE, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "lastExecutionDateDate", RealmFieldType.DATE, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "scheduledExecutionDate", RealmFieldType.DATE, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "executionState", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "groupId", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "subscriptionId", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        // A link-list property carries no nullability or index flags. Its target is this same
        // class, which lets one operation list other operations.
        builder.addPersistedLinkProperty(NO_ALIAS, "blockedBy", RealmFieldType.LIST, "EprivoOperation");
        builder.addPersistedProperty(NO_ALIAS, "executionCount", RealmFieldType.INTEGER, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "executionResult", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "operationParams", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "operationMetadata", RealmFieldType.STRING, Property.NOT_INDEXED, Property.NOT_PRIMARY_KEY, Property.NOT_REQUIRED);
        return builder.build();
    }

    /**
     * Returns the description built at class load, so every call yields the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh holder per schema. Keys are resolved against the given schema, so holders
     * built from different schemas are not interchangeable.
     */
    public static EprivoOperationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EprivoOperationColumnInfo(schemaInfo);
    }

    /**
     * Class name of the backing table; it is the same string used by the schema builder and
     * ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "EprivoOperation";
    }

    /**
     * Exposes the table's internal class name as a constant. It is the same string the column-info
     * constructor and the schema builder use.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "EprivoOperation";
    }

    /**
     * Builds or updates a managed operation from a JSONObject. With update true, a row whose id
     * equals the JSON id is looked up and, when found, bound to a proxy that ignores defaults.
     * Otherwise a new row is created with the JSON id as primary key, and JSON without an "id" key
     * throws IllegalArgumentException. Every other field is applied only when its key is present,
     * so missing keys keep the row's current values on update. Null is accepted for optional
     * fields and rejected with IllegalArgumentException for type, priority and executionCount.
     */
    @SuppressWarnings("cast")
    public static EprivoOperation createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        // Collects fields that construction must not touch. blockedBy goes in when the JSON
        // carries that key, so createObjectInternal leaves the list for the loop further down to
        // fill.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(EprivoOperation.class);
            // Column key of id in this realm's schema, used to find the existing row.
            long pkColumnKey = ((EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class)).idColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null id leaves rowIndex at NO_MATCH, so no lookup runs and the object is
            // created below instead.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false keeps construction from writing into the found row.
                    // The finally block clears the thread-local context even if construction
                    // throws, so the next proxy cannot pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EprivoOperation.class), false, Collections.<String> emptyList());
                    obj = new com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false, the JSON id is null, or no row matched.
        if (obj == null) {
            if (json.has("blockedBy")) {
                excludeFields.add("blockedBy");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy) realm.createObjectInternal(EprivoOperation.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy) realm.createObjectInternal(EprivoOperation.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Only absence of the key throws here; a present null goes to the branch above.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // The interface view works both for the found proxy and for the newly created one, so the
        // field updates below are the same in both cases.
        final com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface objProxy = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) obj;
        // Pattern for each optional field below: an absent key skips, JSON null clears the column,
        // and any other value goes through the proxy setter. The setter takes the normal write
        // path because construction is over.
        if (json.has("state")) {
            if (json.isNull("state")) {
                objProxy.realmSet$state(null);
            } else {
                objProxy.realmSet$state((String) json.getString("state"));
            }
        }
        // Required integer: a JSON null throws IllegalArgumentException, and getInt also accepts a
        // numeric string such as "3".
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                objProxy.realmSet$type((int) json.getInt("type"));
            }
        }
        if (json.has("priority")) {
            if (json.isNull("priority")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
            } else {
                objProxy.realmSet$priority((int) json.getInt("priority"));
            }
        }
        if (json.has("creationDate")) {
            if (json.isNull("creationDate")) {
                objProxy.realmSet$creationDate(null);
            } else {
                // A string date is converted by JsonUtils.stringToDate. Any other value is read by
                // getLong as milliseconds since the epoch, so 1500 becomes a Date 1.5 seconds
                // after the epoch.
                Object timestamp = json.get("creationDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$creationDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$creationDate(new Date(json.getLong("creationDate")));
                }
            }
        }
        if (json.has("lastExecutionDateDate")) {
            if (json.isNull("lastExecutionDateDate")) {
                objProxy.realmSet$lastExecutionDateDate(null);
            } else {
                Object timestamp = json.get("lastExecutionDateDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastExecutionDateDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastExecutionDateDate(new Date(json.getLong("lastExecutionDateDate")));
                }
            }
        }
        if (json.has("scheduledExecutionDate")) {
            if (json.isNull("scheduledExecutionDate")) {
                objProxy.realmSet$scheduledExecutionDate(null);
            } else {
                Object timestamp = json.get("scheduledExecutionDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$scheduledExecutionDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$scheduledExecutionDate(new Date(json.getLong("scheduledExecutionDate")));
                }
            }
        }
        if (json.has("executionState")) {
            if (json.isNull("executionState")) {
                objProxy.realmSet$executionState(null);
            } else {
                objProxy.realmSet$executionState((String) json.getString("executionState"));
            }
        }
        if (json.has("groupId")) {
            if (json.isNull("groupId")) {
                objProxy.realmSet$groupId(null);
            } else {
                objProxy.realmSet$groupId((String) json.getString("groupId"));
            }
        }
        if (json.has("subscriptionId")) {
            if (json.isNull("subscriptionId")) {
                objProxy.realmSet$subscriptionId(null);
            } else {
                objProxy.realmSet$subscriptionId((String) json.getString("subscriptionId"));
            }
        }
        if (json.has("blockedBy")) {
            if (json.isNull("blockedBy")) {
                // On a constructed proxy, a null list takes the normal path of realmSet$blockedBy
                // and empties the stored links.
                objProxy.realmSet$blockedBy(null);
            } else {
                // The stored list is emptied and refilled in array order. Each element is built by
                // a recursive call with the same update flag, so a nested object must carry its
                // own id. With update true, a nested id that already exists updates that row
                // instead of making a new one.
                objProxy.realmGet$blockedBy().clear();
                JSONArray array = json.getJSONArray("blockedBy");
                for (int i = 0; i < array.length(); i++) {
                    EprivoOperation item = createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$blockedBy().add(item);
                }
            }
        }
        if (json.has("executionCount")) {
            if (json.isNull("executionCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'executionCount' to null.");
            } else {
                objProxy.realmSet$executionCount((int) json.getInt("executionCount"));
            }
        }
        if (json.has("executionResult")) {
            if (json.isNull("executionResult")) {
                objProxy.realmSet$executionResult(null);
            } else {
                objProxy.realmSet$executionResult((String) json.getString("executionResult"));
            }
        }
        if (json.has("operationParams")) {
            if (json.isNull("operationParams")) {
                objProxy.realmSet$operationParams(null);
            } else {
                objProxy.realmSet$operationParams((String) json.getString("operationParams"));
            }
        }
        if (json.has("operationMetadata")) {
            if (json.isNull("operationMetadata")) {
                objProxy.realmSet$operationMetadata(null);
            } else {
                objProxy.realmSet$operationMetadata((String) json.getString("operationMetadata"));
            }
        }
        return obj;
    }

    /**
     * Parses one JSON object from the stream into a new unmanaged model, then copies it in with
     * copyToRealmOrUpdate, so a row that already has the same id is overwritten. Unknown names are
     * skipped. A null id throws as soon as it is read, while a missing id throws only after the
     * whole object has been consumed. Nested blockedBy items are parsed and copied in before the
     * outer object.
     */
    @SuppressWarnings("cast")
    public static EprivoOperation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final EprivoOperation obj = new EprivoOperation();
        final com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface objProxy = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object. On a normal return, endObject
        // has moved it past that object's closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt reads a number token such as 7. jsonHasPrimaryKey is set only after
                    // a non-null id was stored.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("state")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$state(null);
                } else {
                    objProxy.realmSet$state((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    objProxy.realmSet$type((int) reader.nextInt());
                }
            } else if (name.equals("priority")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
                } else {
                    objProxy.realmSet$priority((int) reader.nextInt());
                }
            } else if (name.equals("creationDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$creationDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numeric timestamps below 0 are ignored and the field keeps the unmanaged
                    // object's value: -5 sets nothing, while 0 sets the epoch itself.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$creationDate(new Date(timestamp));
                    }
                } else {
                    // Any non-null token that is not a number is read as a string and parsed by
                    // JsonUtils.stringToDate.
                    objProxy.realmSet$creationDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("lastExecutionDateDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastExecutionDateDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastExecutionDateDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastExecutionDateDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("scheduledExecutionDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$scheduledExecutionDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$scheduledExecutionDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$scheduledExecutionDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("executionState")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$executionState(null);
                } else {
                    objProxy.realmSet$executionState((String) reader.nextString());
                }
            } else if (name.equals("groupId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$groupId(null);
                } else {
                    objProxy.realmSet$groupId((String) reader.nextString());
                }
            } else if (name.equals("subscriptionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$subscriptionId(null);
                } else {
                    objProxy.realmSet$subscriptionId((String) reader.nextString());
                }
            } else if (name.equals("blockedBy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$blockedBy(null);
                } else {
                    // A fresh unmanaged list is installed and filled with items parsed by
                    // recursive calls. Each returned item has already been copied into the realm,
                    // so the outer list holds managed objects when the outer copy runs.
                    objProxy.realmSet$blockedBy(new RealmList<EprivoOperation>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EprivoOperation item = createUsingJsonStream(realm, reader);
                        objProxy.realmGet$blockedBy().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("executionCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'executionCount' to null.");
                } else {
                    objProxy.realmSet$executionCount((int) reader.nextInt());
                }
            } else if (name.equals("executionResult")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$executionResult(null);
                } else {
                    objProxy.realmSet$executionResult((String) reader.nextString());
                }
            } else if (name.equals("operationParams")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$operationParams(null);
                } else {
                    objProxy.realmSet$operationParams((String) reader.nextString());
                }
            } else if (name.equals("operationMetadata")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$operationMetadata(null);
                } else {
                    objProxy.realmSet$operationMetadata((String) reader.nextString());
                }
            } else {
                // Skipping the value of an unknown name keeps the reader positioned at the next
                // name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the object has been fully consumed even when the id is
        // missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealmOrUpdate returns the managed object for the row; obj itself stays unmanaged.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a proxy. Realm, row and column info are staged in the thread-local
     * context for the constructor to read, with defaults refused and no excluded fields. The
     * context is cleared once the proxy exists.
     */
    static com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(EprivoOperation.class), false, Collections.<String>emptyList());
        io.realm.com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy obj = new io.realm.com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copying a model object into the realm. A live managed object from this
     * thread and this realm file comes back unchanged, and one from another thread is rejected. An
     * object already in cache returns its earlier copy, which stops recursion through blockedBy
     * cycles. With update true and a row that already has the object's id, a proxy for that row is
     * cached and then overwritten by update; in every other case copy creates a new row.
     */
    public static EprivoOperation copyOrUpdate(Realm realm, EprivoOperationColumnInfo columnInfo, EprivoOperation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the checks below and go on to the cache lookup and the copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm otherRealm = ((RealmObjectProxy) cachedRealmObject).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Managed objects are confined to the thread of their realm, so a source from
                // another thread is refused even when the file path is the same.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // On the same thread and file, the object already is a row here. From another file
                // it falls through, and its values are copied through its getters.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each source object to its managed result for the whole copy operation. The
        // same map is passed down every recursive call.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (EprivoOperation) realmObject;
        }
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy realmObjectCopy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(EprivoOperation.class);
            long pkColumnKey = columnInfo.idColKey;
            // The lookup reads the source's id through the accessor interface, which works for
            // unmanaged objects and for proxies from other realms.
            long rowIndex = table.findFirstLong(pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new io.realm.com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy();
                    // Caching the proxy before update runs means a blockedBy item that leads back
                    // to this object resolves to this same row, rather than starting another
                    // update.
                    cache.put(object, (RealmObjectProxy) realmObjectCopy);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is false either when update was false or when no row had the id; both cases
        // make a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObjectCopy, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding newObject's values. The scalars are gathered in an
     * OsObjectBuilder, and the row is created with all of them at once. Only then is the proxy
     * cached and the link list filled, each item taken from cache or copied recursively with the
     * same update flag.
     */
    public static EprivoOperation copy(Realm realm, EprivoOperationColumnInfo columnInfo, EprivoOperation newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy is public and can be reached without copyOrUpdate, and an
        // object may already have been copied earlier in the same operation.
        RealmObjectProxy realmObjectSource = (RealmObjectProxy) cache.get(newObject);
        if (realmObjectSource != null) {
            return (EprivoOperation) realmObjectSource;
        }

        final com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface unmanagedSource = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) newObject;

        Table table = realm.getTable(EprivoOperation.class);
        // flags travel to the builder with the table it writes into.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, unmanagedSource.realmGet$id());
        builder.addString(columnInfo.stateColKey, unmanagedSource.realmGet$state());
        builder.addInteger(columnInfo.typeColKey, unmanagedSource.realmGet$type());
        builder.addInteger(columnInfo.priorityColKey, unmanagedSource.realmGet$priority());
        builder.addDate(columnInfo.creationDateColKey, unmanagedSource.realmGet$creationDate());
        builder.addDate(columnInfo.lastExecutionDateDateColKey, unmanagedSource.realmGet$lastExecutionDateDate());
        builder.addDate(columnInfo.scheduledExecutionDateColKey, unmanagedSource.realmGet$scheduledExecutionDate());
        builder.addString(columnInfo.executionStateColKey, unmanagedSource.realmGet$executionState());
        builder.addString(columnInfo.groupIdColKey, unmanagedSource.realmGet$groupId());
        builder.addString(columnInfo.subscriptionIdColKey, unmanagedSource.realmGet$subscriptionId());
        builder.addInteger(columnInfo.executionCountColKey, unmanagedSource.realmGet$executionCount());
        builder.addString(columnInfo.executionResultColKey, unmanagedSource.realmGet$executionResult());
        builder.addString(columnInfo.operationParamsColKey, unmanagedSource.realmGet$operationParams());
        builder.addString(columnInfo.operationMetadataColKey, unmanagedSource.realmGet$operationMetadata());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The row gets a proxy with defaults refused, so setter calls made during construction
        // cannot overwrite the values just written.
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached under the source object before links are resolved. An item further down that
        // refers back to newObject then gets this proxy instead of a second row.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<EprivoOperation> blockedByList = unmanagedSource.realmGet$blockedBy();
        // A null source list leaves the new row's list as created. A non-null list is cleared and
        // then appended in source order.
        if (blockedByList != null) {
            RealmList<EprivoOperation> blockedByManagedList = realmObjectCopy.realmGet$blockedBy();
            // Duplicates in the source stay duplicates. If the same item appears twice, the first
            // occurrence is copied and cached and the second is taken from cache, giving two links
            // to one row.
            blockedByManagedList.clear();
            for (int i = 0; i < blockedByList.size(); i++) {
                EprivoOperation blockedByItem = blockedByList.get(i);
                EprivoOperation cacheblockedBy = (EprivoOperation) cache.get(blockedByItem);
                if (cacheblockedBy != null) {
                    blockedByManagedList.add(cacheblockedBy);
                } else {
                    // Nested items go through copyOrUpdate, so an item already managed in this
                    // realm is linked as is. With update true, an item whose id exists overwrites
                    // that row.
                    blockedByManagedList.add(copyOrUpdate(realm, (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class), blockedByItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the native table without creating a proxy, and returns its
     * row key. A live managed object already in this realm returns its own key unchanged. A fresh
     * row is created for the id, and a row that already has the id makes
     * throwDuplicatePrimaryKeyException throw. Null optional fields are not written, so they keep
     * the new row's empty value. cache maps source objects to row keys across recursive calls.
     */
    public static long insert(Realm realm, EprivoOperation object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EprivoOperation.class);
        long tableNativePtr = table.getNativePtr();
        EprivoOperationColumnInfo columnInfo = (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface proxyObj = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object;
        Integer primaryKeyValue = (Integer) proxyObj.realmGet$id();
        if (primaryKeyValue != null) {
            // nativeFindFirstInt searches the primary key column through the native table pointer.
            // NO_MATCH means the id is free.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, proxyObj.realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are written, so a blockedBy chain that comes back to this object
        // finds its row key. Without this it would insert the object again and hit the
        // duplicate-key error.
        cache.put(object, rowIndex);
        String realmGet$state = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            // The final false marks an ordinary write rather than a default value.
            Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$type(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.priorityColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$priority(), false);
        java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$creationDate();
        if (realmGet$creationDate != null) {
            // Dates are stored as their millisecond value from getTime(), so new Date(1500) writes
            // 1500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
        }
        java.util.Date realmGet$lastExecutionDateDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$lastExecutionDateDate();
        if (realmGet$lastExecutionDateDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, realmGet$lastExecutionDateDate.getTime(), false);
        }
        java.util.Date realmGet$scheduledExecutionDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$scheduledExecutionDate();
        if (realmGet$scheduledExecutionDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, realmGet$scheduledExecutionDate.getTime(), false);
        }
        String realmGet$executionState = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionState();
        if (realmGet$executionState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.executionStateColKey, rowIndex, realmGet$executionState, false);
        }
        String realmGet$groupId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$groupId();
        if (realmGet$groupId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
        }
        String realmGet$subscriptionId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$subscriptionId();
        if (realmGet$subscriptionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, realmGet$subscriptionId, false);
        }

        // Each link is appended with addRow. Items not yet in cache are inserted recursively
        // first, so the duplicate-key rule applies to them too. A null list writes no links.
        RealmList<EprivoOperation> blockedByList = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$blockedBy();
        if (blockedByList != null) {
            OsList blockedByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.blockedByColKey);
            for (EprivoOperation blockedByItem : blockedByList) {
                Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                if (cacheItemIndexblockedBy == null) {
                    cacheItemIndexblockedBy = insert(realm, blockedByItem, cache);
                }
                blockedByOsList.addRow(cacheItemIndexblockedBy);
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.executionCountColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionCount(), false);
        String realmGet$executionResult = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionResult();
        if (realmGet$executionResult != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.executionResultColKey, rowIndex, realmGet$executionResult, false);
        }
        String realmGet$operationParams = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationParams();
        if (realmGet$operationParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, realmGet$operationParams, false);
        }
        String realmGet$operationMetadata = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationMetadata();
        if (realmGet$operationMetadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, realmGet$operationMetadata, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert that resolves the table, native pointer and column info once for all
     * objects. An object already in cache is skipped, and a live managed object from this realm is
     * recorded with its own key without being rewritten. Every other object goes through the same
     * steps as the single insert, and its nested blockedBy items are handed to that single insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EprivoOperation.class);
        long tableNativePtr = table.getNativePtr();
        EprivoOperationColumnInfo columnInfo = (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class);
        long pkColumnKey = columnInfo.idColKey;
        EprivoOperation object = null;
        while (objects.hasNext()) {
            object = (EprivoOperation) objects.next();
            // Skipping cached objects covers items already inserted earlier in the loop as another
            // object's blockedBy, and repeats of the same object in the iterator.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Integer primaryKeyValue = (Integer) ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
            } else {
                // Same rule as the single insert: an id already in the table throws instead of
                // overwriting.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$state = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$state();
            if (realmGet$state != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$type(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$priority(), false);
            java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$creationDate();
            if (realmGet$creationDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
            }
            java.util.Date realmGet$lastExecutionDateDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$lastExecutionDateDate();
            if (realmGet$lastExecutionDateDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, realmGet$lastExecutionDateDate.getTime(), false);
            }
            java.util.Date realmGet$scheduledExecutionDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$scheduledExecutionDate();
            if (realmGet$scheduledExecutionDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, realmGet$scheduledExecutionDate.getTime(), false);
            }
            String realmGet$executionState = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionState();
            if (realmGet$executionState != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.executionStateColKey, rowIndex, realmGet$executionState, false);
            }
            String realmGet$groupId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$groupId();
            if (realmGet$groupId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
            }
            String realmGet$subscriptionId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$subscriptionId();
            if (realmGet$subscriptionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, realmGet$subscriptionId, false);
            }

            RealmList<EprivoOperation> blockedByList = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$blockedBy();
            if (blockedByList != null) {
                OsList blockedByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.blockedByColKey);
                for (EprivoOperation blockedByItem : blockedByList) {
                    Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                    if (cacheItemIndexblockedBy == null) {
                        cacheItemIndexblockedBy = insert(realm, blockedByItem, cache);
                    }
                    blockedByOsList.addRow(cacheItemIndexblockedBy);
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.executionCountColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionCount(), false);
            String realmGet$executionResult = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionResult();
            if (realmGet$executionResult != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.executionResultColKey, rowIndex, realmGet$executionResult, false);
            }
            String realmGet$operationParams = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationParams();
            if (realmGet$operationParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, realmGet$operationParams, false);
            }
            String realmGet$operationMetadata = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationMetadata();
            if (realmGet$operationMetadata != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, realmGet$operationMetadata, false);
            }
        }
    }

    /**
     * Upsert form of insert: a row with the same id is reused rather than rejected, and every
     * optional column is written, with a null field written as null, so the row ends up matching
     * the object. Example: a row whose state holds "done", upserted from an object whose state is
     * null, ends with state null, whereas a missing key in createOrUpdateUsingJsonObject would
     * have left "done". Returns the row key and records it in cache.
     */
    public static long insertOrUpdate(Realm realm, EprivoOperation object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(EprivoOperation.class);
        long tableNativePtr = table.getNativePtr();
        EprivoOperationColumnInfo columnInfo = (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface proxyObj = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object;
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, proxyObj.realmGet$id());
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
        }
        // Cached before the links, so cycles through blockedBy end at this row key.
        cache.put(object, rowIndex);
        String realmGet$state = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$type(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.priorityColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$priority(), false);
        java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$creationDate();
        if (realmGet$creationDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.creationDateColKey, rowIndex, false);
        }
        java.util.Date realmGet$lastExecutionDateDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$lastExecutionDateDate();
        if (realmGet$lastExecutionDateDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, realmGet$lastExecutionDateDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, false);
        }
        java.util.Date realmGet$scheduledExecutionDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$scheduledExecutionDate();
        if (realmGet$scheduledExecutionDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, realmGet$scheduledExecutionDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, false);
        }
        String realmGet$executionState = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionState();
        if (realmGet$executionState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.executionStateColKey, rowIndex, realmGet$executionState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.executionStateColKey, rowIndex, false);
        }
        String realmGet$groupId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$groupId();
        if (realmGet$groupId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupIdColKey, rowIndex, false);
        }
        String realmGet$subscriptionId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$subscriptionId();
        if (realmGet$subscriptionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, realmGet$subscriptionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, false);
        }

        // The row's list is opened whether or not the object has one, because a null source list
        // must still clear any links the existing row holds.
        OsList blockedByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.blockedByColKey);
        RealmList<EprivoOperation> blockedByList = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$blockedBy();
        // Equal lengths take the in-place branch. Stored [A, B] and source [C, D] becomes [C, D]
        // through two setRow calls, while source [C] takes the clear-and-append branch.
        if (blockedByList != null && blockedByList.size() == blockedByOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = blockedByList.size();
            for (int i = 0; i < objects; i++) {
                EprivoOperation blockedByItem = blockedByList.get(i);
                Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                if (cacheItemIndexblockedBy == null) {
                    // Items not yet seen are upserted recursively, so a nested item whose id
                    // exists updates that row.
                    cacheItemIndexblockedBy = insertOrUpdate(realm, blockedByItem, cache);
                }
                blockedByOsList.setRow(i, cacheItemIndexblockedBy);
            }
        } else {
            // A null source list ends after removeAll with no links.
            blockedByOsList.removeAll();
            if (blockedByList != null) {
                for (EprivoOperation blockedByItem : blockedByList) {
                    Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                    if (cacheItemIndexblockedBy == null) {
                        cacheItemIndexblockedBy = insertOrUpdate(realm, blockedByItem, cache);
                    }
                    blockedByOsList.addRow(cacheItemIndexblockedBy);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.executionCountColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionCount(), false);
        String realmGet$executionResult = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionResult();
        if (realmGet$executionResult != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.executionResultColKey, rowIndex, realmGet$executionResult, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.executionResultColKey, rowIndex, false);
        }
        String realmGet$operationParams = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationParams();
        if (realmGet$operationParams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, realmGet$operationParams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, false);
        }
        String realmGet$operationMetadata = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationMetadata();
        if (realmGet$operationMetadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, realmGet$operationMetadata, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk upsert that follows the single insertOrUpdate for each object. Table, native pointer
     * and column info are resolved once, cached objects are skipped, and live managed objects from
     * this realm are recorded with their own keys.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EprivoOperation.class);
        long tableNativePtr = table.getNativePtr();
        EprivoOperationColumnInfo columnInfo = (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class);
        long pkColumnKey = columnInfo.idColKey;
        EprivoOperation object = null;
        while (objects.hasNext()) {
            object = (EprivoOperation) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Integer primaryKeyValue = (Integer) ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
            }
            // An id with no row gets a new row; an id that is found reuses that row, which is
            // overwritten below.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$state = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$state();
            if (realmGet$state != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$type(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$priority(), false);
            java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$creationDate();
            if (realmGet$creationDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.creationDateColKey, rowIndex, false);
            }
            java.util.Date realmGet$lastExecutionDateDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$lastExecutionDateDate();
            if (realmGet$lastExecutionDateDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, realmGet$lastExecutionDateDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastExecutionDateDateColKey, rowIndex, false);
            }
            java.util.Date realmGet$scheduledExecutionDate = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$scheduledExecutionDate();
            if (realmGet$scheduledExecutionDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, realmGet$scheduledExecutionDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.scheduledExecutionDateColKey, rowIndex, false);
            }
            String realmGet$executionState = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionState();
            if (realmGet$executionState != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.executionStateColKey, rowIndex, realmGet$executionState, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.executionStateColKey, rowIndex, false);
            }
            String realmGet$groupId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$groupId();
            if (realmGet$groupId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.groupIdColKey, rowIndex, realmGet$groupId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.groupIdColKey, rowIndex, false);
            }
            String realmGet$subscriptionId = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$subscriptionId();
            if (realmGet$subscriptionId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, realmGet$subscriptionId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdColKey, rowIndex, false);
            }

            // Same list handling as the single upsert: in-place setRow for equal lengths,
            // otherwise clear and append.
            OsList blockedByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.blockedByColKey);
            RealmList<EprivoOperation> blockedByList = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$blockedBy();
            if (blockedByList != null && blockedByList.size() == blockedByOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objects_ = blockedByList.size();
                for (int i = 0; i < objects_; i++) {
                    EprivoOperation blockedByItem = blockedByList.get(i);
                    Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                    if (cacheItemIndexblockedBy == null) {
                        cacheItemIndexblockedBy = insertOrUpdate(realm, blockedByItem, cache);
                    }
                    blockedByOsList.setRow(i, cacheItemIndexblockedBy);
                }
            } else {
                blockedByOsList.removeAll();
                if (blockedByList != null) {
                    for (EprivoOperation blockedByItem : blockedByList) {
                        Long cacheItemIndexblockedBy = cache.get(blockedByItem);
                        if (cacheItemIndexblockedBy == null) {
                            cacheItemIndexblockedBy = insertOrUpdate(realm, blockedByItem, cache);
                        }
                        blockedByOsList.addRow(cacheItemIndexblockedBy);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.executionCountColKey, rowIndex, ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionCount(), false);
            String realmGet$executionResult = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$executionResult();
            if (realmGet$executionResult != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.executionResultColKey, rowIndex, realmGet$executionResult, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.executionResultColKey, rowIndex, false);
            }
            String realmGet$operationParams = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationParams();
            if (realmGet$operationParams != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, realmGet$operationParams, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.operationParamsColKey, rowIndex, false);
            }
            String realmGet$operationMetadata = ((com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) object).realmGet$operationMetadata();
            if (realmGet$operationMetadata != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, realmGet$operationMetadata, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.operationMetadataColKey, rowIndex, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object and its blockedBy graph down to maxDepth. Calls
     * deeper than maxDepth, or with a null object, return null. The object at exactly maxDepth
     * keeps its scalar fields but gets a null blockedBy. Example with maxDepth 1: the root at
     * depth 0 copies its list, each item at depth 1 is copied with blockedBy null, and nothing at
     * depth 2 is made.
     */
    public static EprivoOperation createDetachedCopy(EprivoOperation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached in the cache map
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EprivoOperation standaloneObject;
        // cache records each managed object's copy together with the shallowest depth at which it
        // was reached.
        if (cachedObject == null) {
            standaloneObject = new EprivoOperation();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A later visit at the same or a deeper depth reuses the copy as is. An object
                // first seen at depth 1 and again at depth 2 returns the depth-1 copy on the
                // second visit.
                return (EprivoOperation) cachedObject.object;
            }
            // Reached at a shallower depth than before, for example first at depth 2 and then at
            // depth 1. The same copy object is refilled so its list can go one level further, and
            // every holder of that copy sees the deeper version.
            standaloneObject = (EprivoOperation) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The source is read through its managed accessors, so its realm must still be valid while
        // the copy is made.
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface standaloneObjectProxy = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) standaloneObject;
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface realmObjectProxy = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) realmObject;
        Realm realm = (Realm)((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        standaloneObjectProxy.realmSet$id(realmObjectProxy.realmGet$id());
        standaloneObjectProxy.realmSet$state(realmObjectProxy.realmGet$state());
        standaloneObjectProxy.realmSet$type(realmObjectProxy.realmGet$type());
        standaloneObjectProxy.realmSet$priority(realmObjectProxy.realmGet$priority());
        standaloneObjectProxy.realmSet$creationDate(realmObjectProxy.realmGet$creationDate());
        standaloneObjectProxy.realmSet$lastExecutionDateDate(realmObjectProxy.realmGet$lastExecutionDateDate());
        standaloneObjectProxy.realmSet$scheduledExecutionDate(realmObjectProxy.realmGet$scheduledExecutionDate());
        standaloneObjectProxy.realmSet$executionState(realmObjectProxy.realmGet$executionState());
        standaloneObjectProxy.realmSet$groupId(realmObjectProxy.realmGet$groupId());
        standaloneObjectProxy.realmSet$subscriptionId(realmObjectProxy.realmGet$subscriptionId());

        // Deep copy of blockedBy
        if (currentDepth == maxDepth) {
            // At maxDepth the list is cut off as null rather than as an empty list, so a truncated
            // list differs from a list that was empty.
            standaloneObjectProxy.realmSet$blockedBy(null);
        } else {
            RealmList<EprivoOperation> managedblockedByList = realmObjectProxy.realmGet$blockedBy();
            RealmList<EprivoOperation> standaloneblockedByList = new RealmList<EprivoOperation>();
            // The new list is attached before the items are copied, so the copy already holds its
            // list while the recursion fills it.
            standaloneObjectProxy.realmSet$blockedBy(standaloneblockedByList);
            int nextDepth = currentDepth + 1;
            int size = managedblockedByList.size();
            for (int i = 0; i < size; i++) {
                // nextDepth never exceeds maxDepth here, so an entry comes back null only when the
                // managed list held a null item.
                EprivoOperation item = createDetachedCopy(managedblockedByList.get(i), nextDepth, maxDepth, cache);
                standaloneblockedByList.add(item);
            }
        }

        standaloneObjectProxy.realmSet$executionCount(realmObjectProxy.realmGet$executionCount());
        standaloneObjectProxy.realmSet$executionResult(realmObjectProxy.realmGet$executionResult());
        standaloneObjectProxy.realmSet$operationParams(realmObjectProxy.realmGet$operationParams());
        standaloneObjectProxy.realmSet$operationMetadata(realmObjectProxy.realmGet$operationMetadata());
        return standaloneObject;
    }

    /**
     * Overwrites the row bound to realmObject with all of newObject's values in one builder pass.
     * The id is written too and equals the stored one, since copyOrUpdate found the row by that
     * id. The link list is rebuilt from cached items or recursive copyOrUpdate calls. A null
     * source list is written as an empty list, which clears the stored links. Returns realmObject,
     * the proxy copyOrUpdate already cached.
     */
    @SuppressWarnings("cast")
    static EprivoOperation update(Realm realm, EprivoOperationColumnInfo columnInfo, EprivoOperation realmObject, EprivoOperation newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxyInterface) newObject;
        Table table = realm.getTable(EprivoOperation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.stateColKey, realmObjectSource.realmGet$state());
        builder.addInteger(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addInteger(columnInfo.priorityColKey, realmObjectSource.realmGet$priority());
        builder.addDate(columnInfo.creationDateColKey, realmObjectSource.realmGet$creationDate());
        builder.addDate(columnInfo.lastExecutionDateDateColKey, realmObjectSource.realmGet$lastExecutionDateDate());
        builder.addDate(columnInfo.scheduledExecutionDateColKey, realmObjectSource.realmGet$scheduledExecutionDate());
        builder.addString(columnInfo.executionStateColKey, realmObjectSource.realmGet$executionState());
        builder.addString(columnInfo.groupIdColKey, realmObjectSource.realmGet$groupId());
        builder.addString(columnInfo.subscriptionIdColKey, realmObjectSource.realmGet$subscriptionId());

        RealmList<EprivoOperation> blockedByList = realmObjectSource.realmGet$blockedBy();
        if (blockedByList != null) {
            RealmList<EprivoOperation> blockedByManagedCopy = new RealmList<EprivoOperation>();
            for (int i = 0; i < blockedByList.size(); i++) {
                EprivoOperation blockedByItem = blockedByList.get(i);
                EprivoOperation cacheblockedBy = (EprivoOperation) cache.get(blockedByItem);
                if (cacheblockedBy != null) {
                    blockedByManagedCopy.add(cacheblockedBy);
                } else {
                    // Nested items are always copied with update true, so an item whose id exists
                    // in the table overwrites that row instead of being created anew.
                    blockedByManagedCopy.add(copyOrUpdate(realm, (EprivoOperationColumnInfo) realm.getSchema().getColumnInfo(EprivoOperation.class), blockedByItem, true, cache, flags));
                }
            }
            // The builder receives a list of managed items and writes the links together with the
            // scalar values.
            builder.addObjectList(columnInfo.blockedByColKey, blockedByManagedCopy);
        } else {
            builder.addObjectList(columnInfo.blockedByColKey, new RealmList<EprivoOperation>());
        }

        builder.addInteger(columnInfo.executionCountColKey, realmObjectSource.realmGet$executionCount());
        builder.addString(columnInfo.executionResultColKey, realmObjectSource.realmGet$executionResult());
        builder.addString(columnInfo.operationParamsColKey, realmObjectSource.realmGet$operationParams());
        builder.addString(columnInfo.operationMetadataColKey, realmObjectSource.realmGet$operationMetadata());

        // Writes every collected value into the existing row. No new row is created on this path.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Exposes the state that helpers such as copyOrUpdate and insert read to reach this proxy's
     * realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity comes from the realm file path, the table name and the row key, so two proxies of
     * the same row in the same file hash alike. The 64-bit key is folded by XOR of its two halves:
     * key 4294967298, with high half 1 and low half 2, contributes 3. The proxy must be bound,
     * since proxyState is dereferenced.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Equal only for proxies of this same class that agree on realm path, frozen state, realm
     * version, table name and row key. Because the version is compared, two frozen proxies from
     * different versions are never equal, even for the same row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so neither an unmanaged model instance nor a
        // subclass ever equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy aEprivoOperation = (com_ixdavan_eprivo_business_network_operation_EprivoOperationRealmProxy)o;

        BaseRealm otherRealm = aEprivoOperation.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (otherRealmPath == null ? realmPath != null : !otherRealmPath.equals(realmPath)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEprivoOperation.proxyState.getRow$realm().getTable().getName();
        // Same null-safe rule for table names.
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Row keys are compared last, once both proxies are known to point into the same table of
        // the same realm version.
        return proxyState.getRow$realm().getObjectKey() == aEprivoOperation.proxyState.getRow$realm().getObjectKey();
    }

}
