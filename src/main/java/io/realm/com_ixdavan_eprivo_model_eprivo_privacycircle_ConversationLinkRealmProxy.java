/*
 * Maps the ConversationLink model onto a Realm table with four columns: a string primary key
 * objectId, a required long creationTime, a nullable string subject and a list of nullable strings
 * membersAdded. The proxy subclass replaces the model's accessors with reads and writes on one
 * table row held in ProxyState. That state comes from the thread-local BaseRealm.objectContext, so
 * every caller sets the context before `new` and clears it afterwards. Static helpers describe the
 * expected schema, resolve column keys, import JSON, copy or upsert unmanaged objects, bulk-insert
 * rows through native table calls and make detached copies. Identity caches keyed by the source
 * object let each operation skip an object it has already written.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy extends ConversationLink
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface {

    /**
     * Holds the column keys for this model as resolved against the opened schema; every accessor
     * and static writer addresses cells through these keys rather than through column names.
     */
    static final class ConversationLinkColumnInfo extends ColumnInfo {
        long objectIdColKey;
        long creationTimeColKey;
        long subjectColKey;
        long membersAddedColKey;

        /**
         * Looks up each key by property name in the "ConversationLink" object schema; super(4)
         * sizes the base class for exactly these four columns.
         */
        ConversationLinkColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ConversationLink");
            this.objectIdColKey = addColumnDetails("objectId", "objectId", objectSchemaInfo);
            this.creationTimeColKey = addColumnDetails("creationTime", "creationTime", objectSchemaInfo);
            this.subjectColKey = addColumnDetails("subject", "subject", objectSchemaInfo);
            this.membersAddedColKey = addColumnDetails("membersAdded", "membersAdded", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class records the mutability flag, then copy(src, this)
         * duplicates the four keys.
         */
        ConversationLinkColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ConversationLinkColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing ColumnInfo belonging to another model
         * fails with ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ConversationLinkColumnInfo src = (ConversationLinkColumnInfo) rawSrc;
            final ConversationLinkColumnInfo dst = (ConversationLinkColumnInfo) rawDst;
            dst.objectIdColKey = src.objectIdColKey;
            dst.creationTimeColKey = src.creationTimeColKey;
            dst.subjectColKey = src.subjectColKey;
            dst.membersAddedColKey = src.membersAddedColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext; every accessor depends on it being non-null.
     */
    private ConversationLinkColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the acceptDefaultValue flag and the excluded field names
     * captured from the object context.
     */
    private ProxyState<ConversationLink> proxyState;
    /**
     * Lazily created wrapper around the native string list, cached so repeated getter calls return
     * the same live list.
     */
    private RealmList<String> membersAddedRealmList;

    /**
     * proxyState must already be populated by realm$injectObjectContext when this body runs,
     * otherwise this line throws NullPointerException; until setConstructionFinished is called the
     * setters treat writes as field initialisation.
     */
    com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first context, so a proxy is never rebound to another row.
        if (this.proxyState != null) {
            return;
        }

        // Reads whatever the creating method stored in the thread-local context just before
        // construction; that method clears it right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConversationLinkColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ConversationLink>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether the model's field initialisers reach the row during
        // construction; excludeFields lists fields they must skip.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter first validates the Realm (open and used on its own thread) before touching the
     * row.
     */
    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.objectIdColKey);
    }

    /**
     * During construction the call is ignored, so a model initialiser cannot overwrite the key the
     * row was created with; afterwards the primary key is immutable and the call always throws
     * once the Realm is validated.
     */
    public void realmSet$objectId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must be used at the initialization time.
            return;
        } else {
            // Primary key fields are not allowed to changed in RealmModel classes.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'objectId' cannot be changed after object was created.");
        }
    }

    public long realmGet$creationTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.creationTimeColKey);
    }

    /**
     * During construction the value is written only if defaults are accepted, and it goes through
     * the table with the final argument true, which marks it as a default value; after
     * construction it is a plain row write.
     */
    public void realmSet$creationTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The row is reached through its table and object key because the proxy is not
            // finished yet.
            row.getTable().setLong(columnInfo.creationTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.creationTimeColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$subject() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subjectColKey);
    }

    /**
     * Same construction and default rules as creationTime; a null value becomes a SQL-style null
     * cell through setNull instead of setString.
     */
    public void realmSet$subject(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subjectColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.subjectColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subjectColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.subjectColKey, value);
    }

    public RealmList<String> realmGet$membersAdded() {
        proxyState.getRealm$realm().checkIfValid();
        // Once created the wrapper stays valid for the row's lifetime, so it is built only on the
        // first call.
        if (membersAddedRealmList != null) {
            return membersAddedRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.membersAddedColKey, RealmFieldType.STRING_LIST);
            membersAddedRealmList = new RealmList<String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return membersAddedRealmList;
        }
    }

    /**
     * Replaces the whole stored list: the native list is cleared and then refilled from value in
     * order, so a null value leaves the column as an empty list. During construction the write is
     * skipped when defaults are off or when membersAdded is in excludeFields, which the JSON
     * import uses so that an initialiser list is not written for a field the JSON will fill
     * afterwards.
     */
    public void realmSet$membersAdded(RealmList<String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("membersAdded")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.membersAddedColKey, RealmFieldType.STRING_LIST);
        // Clearing comes before the null check, so null means empty rather than unchanged.
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Null entries are kept as null elements, which the schema allows because the list
        // property is declared non-required; example: ["a", null] is stored as two elements.
        for (java.lang.String item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    /**
     * The counts 4 and 0 size the builder for four persisted and no computed properties.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "ConversationLink", false, 4, 0);
        // Flags are primary key, indexed, required: objectId is the primary key, creationTime is
        // required, subject is optional.
        builder.addPersistedProperty("", "objectId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "creationTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "subject", RealmFieldType.STRING, false, false, false);
        // The last argument false declares list elements as non-required, matching the addNull
        // calls in the setters and inserts.
        builder.addPersistedValueListProperty("", "membersAdded", RealmFieldType.STRING_LIST, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of the opened Realm so the keys match its actual columns.
     */
    public static ConversationLinkColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConversationLinkColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ConversationLink";
    }

    /**
     * Same name as getSimpleClassName and the schema; used when a class name is needed as a
     * compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ConversationLink";
    }

    /**
     * Imports one JSONObject into the Realm, which must already be in a write transaction for the
     * row writes to succeed. With update true it first searches for a row whose objectId matches
     * the JSON and binds a proxy to it with defaults off; otherwise, or if no row matches, it
     * creates a row with that key. Then only the fields present in the JSON are written. Example:
     * existing row "a" with creationTime 5 and JSON {"objectId":"a","subject":null} sets subject
     * to null and keeps creationTime 5.
     */
    public static ConversationLink createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
            throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(ConversationLink.class);
            long pkColumnKey = ((ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class)).objectIdColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json reports a missing key as null too, so a JSON without objectId searches for
            // a null key; if that finds nothing the create branch below rejects the object.
            if (json.isNull("objectId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("objectId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are off and no fields excluded because the row already holds data
                    // that initialisers must not overwrite.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ConversationLink.class), false, Collections.<String> emptyList());
                    obj = new com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy();
                } finally {
                    // Cleared in finally so a failing constructor does not leave this thread's
                    // context pointing at the row.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding membersAdded stops the model's initial list from being written, since
            // ProxyUtils fills the list from the JSON below.
            if (json.has("membersAdded")) {
                excludeFields.add("membersAdded");
            }
            if (json.has("objectId")) {
                if (json.isNull("objectId")) {
                    // The third argument true accepts default values, so the model's field
                    // initialisers reach the new row except for excluded fields.
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy) realm.createObjectInternal(ConversationLink.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy) realm.createObjectInternal(ConversationLink.class, json.getString("objectId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
            }
        }
        final com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) obj;
        // creationTime is required, so an explicit JSON null is rejected instead of being written
        // as 0.
        if (json.has("creationTime")) {
            if (json.isNull("creationTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creationTime' to null.");
            } else {
                objProxy.realmSet$creationTime((long) json.getLong("creationTime"));
            }
        }
        if (json.has("subject")) {
            if (json.isNull("subject")) {
                objProxy.realmSet$subject(null);
            } else {
                objProxy.realmSet$subject((String) json.getString("subject"));
            }
        }
        // The update flag is passed on so ProxyUtils can decide how an existing list is treated.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$membersAdded(), json, "membersAdded", update);
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged ConversationLink and then upserts it by primary
     * key. Because obj is created with plain `new ConversationLink()`, the setters called here are
     * the model's own, not this proxy's row setters. Names not listed below are skipped with their
     * values, so unknown keys are tolerated.
     */
    public static ConversationLink createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final ConversationLink obj = new ConversationLink();
        final com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("objectId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$objectId((String) reader.nextString());
                } else {
                    // skipValue consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    objProxy.realmSet$objectId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("creationTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$creationTime((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    // The null token is consumed before throwing, though the reader is not used
                    // again after the exception.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'creationTime' to null.");
                }
            } else if (name.equals("subject")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subject((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subject(null);
                }
            } else if (name.equals("membersAdded")) {
                objProxy.realmSet$membersAdded(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key must appear in the object even with a null value; absence is only detected after
        // the whole object has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
        }
        // Always copyToRealmOrUpdate, so stream import overwrites an existing row with the same
        // objectId rather than failing on a duplicate.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread-local context around the
     * constructor call and clearing it afterwards.
     */
    static com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted, so the model's field initializers are not applied to the row
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ConversationLink.class), false, Collections.<String> emptyList());
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy obj = new com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the managed equivalent of object. A live managed object from this same Realm file is
     * returned as is, one from another thread is rejected, and an object already handled in this
     * operation is returned from cache. With update true the row is looked up by objectId; if none
     * exists update is switched off and a new row is copied. Example: update true, objectId "x"
     * not in the table, so copy inserts a new row.
     */
    public static ConversationLink copyOrUpdate(Realm realm, ConversationLinkColumnInfo columnInfo, ConversationLink object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Rows cannot be read across threads, so the objects are not mixed even when both
                // Realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives here; a different path falls
                // through and its values are copied like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies created for them during this call tree, so
        // an object reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ConversationLink) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy realmObject = null;
        if (update) {
            Table table = realm.getTable(ConversationLink.class);
            long pkColumnKey = columnInfo.objectIdColKey;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$objectId();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                update = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy();
                    // Cached before update runs so a later visit to the same source object returns
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update stays true only when an existing row was found and bound above.
        return (update) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all four values of an object not yet managed here. OsObjectBuilder
     * gathers the values and creates the row with its primary key in one step, then a proxy is
     * bound to that row and cached against the source object.
     */
    public static ConversationLink copy(Realm realm, ConversationLinkColumnInfo columnInfo, ConversationLink newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ConversationLink) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) newObject;

        Table table = realm.getTable(ConversationLink.class);
        // flags are the import flags of the caller and are handed to the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.objectIdColKey, realmObjectSource.realmGet$objectId());
        builder.addInteger(columnInfo.creationTimeColKey, realmObjectSource.realmGet$creationTime());
        builder.addString(columnInfo.subjectColKey, realmObjectSource.realmGet$subject());
        builder.addStringList(columnInfo.membersAddedColKey, realmObjectSource.realmGet$membersAdded());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // The proxy is built with defaults off so the model's initialisers do not overwrite the
        // copied values.
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Inserts one object through native table calls without building a proxy and returns its
     * object key. A managed object of this Realm file simply returns its existing key. An objectId
     * already present in the table makes throwDuplicatePrimaryKeyException throw; otherwise the
     * row is created with the key and the other columns are written with the default flag false.
     */
    public static long insert(Realm realm, ConversationLink object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // Unlike copyOrUpdate there is no thread check here; only the Realm path is compared.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ConversationLink.class);
        long tableNativePtr = table.getNativePtr();
        ConversationLinkColumnInfo columnInfo = (ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class);
        long objectKey = Table.NO_MATCH;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$objectId();
        if (primaryKeyValue == null) {
            objectKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
        } else {
            objectKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
        }
        // Table.NO_MATCH means no row holds this key yet, so a fresh row is created keyed by it.
        if (objectKey == Table.NO_MATCH) {
            objectKey = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is recorded before the column writes, so other objects handled later in the same
        // operation see this one as done.
        cache.put(object, objectKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeColKey, objectKey, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$creationTime(), false);
        String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$subject();
        // A null subject is not written, leaving the new row's cell as created.
        if (realmGet$subject != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, objectKey, realmGet$subject, false);
        }

        RealmList<String> realmGet$membersAdded = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$membersAdded();
        // Elements are appended in order, nulls included; a null list leaves the column as the new
        // row's empty list.
        if (realmGet$membersAdded != null) {
            OsList membersAddedOsList = new OsList(table.getUncheckedRow(objectKey), columnInfo.membersAddedColKey);
            for (java.lang.String str : realmGet$membersAdded) {
                if (str == null) {
                    membersAddedOsList.addNull();
                } else {
                    membersAddedOsList.addString(str);
                }
            }
        }

        return objectKey;
    }

    /**
     * Batch form of the single-object insert with the same per-object rules. Objects already in
     * cache are skipped, managed objects of this Realm only record their key, and any duplicate
     * objectId aborts the batch with an exception, leaving rows inserted before it in place within
     * the transaction.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ConversationLink.class);
        long tableNativePtr = table.getNativePtr();
        ConversationLinkColumnInfo columnInfo = (ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class);
        // Reused across iterations; each object overwrites it with its own lookup result.
        long objectKey = Table.NO_MATCH;
        while (objects.hasNext()) {
            ConversationLink object = (ConversationLink) objects.next();
            // The cache may be shared with other insert calls, so objects written by them are not
            // written again.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$objectId();
            if (primaryKeyValue == null) {
                objectKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
            } else {
                objectKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
            }
            if (objectKey == Table.NO_MATCH) {
                objectKey = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, objectKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeColKey, objectKey, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$creationTime(), false);
            String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$subject();
            if (realmGet$subject != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, objectKey, realmGet$subject, false);
            }

            RealmList<String> realmGet$membersAdded = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$membersAdded();
            if (realmGet$membersAdded != null) {
                OsList membersAddedOsList = new OsList(table.getUncheckedRow(objectKey), columnInfo.membersAddedColKey);
                for (java.lang.String str : realmGet$membersAdded) {
                    if (str == null) {
                        membersAddedOsList.addNull();
                    } else {
                        membersAddedOsList.addString(str);
                    }
                }
            }

        }
    }

    /**
     * Inserts or overwrites one object and returns its key; an existing row with the same objectId
     * is reused instead of raising a duplicate error. Every column is written so the row ends up
     * equal to the source: a null subject is written as null and membersAdded is cleared before
     * refilling. Example: stored list ["a","b"] with source ["c"] becomes ["c"]; a null source
     * list leaves it empty.
     */
    public static long insertOrUpdate(Realm realm, ConversationLink object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ConversationLink.class);
        long tableNativePtr = table.getNativePtr();
        ConversationLinkColumnInfo columnInfo = (ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class);
        long objectKey = Table.NO_MATCH;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$objectId();
        if (primaryKeyValue == null) {
            objectKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
        } else {
            objectKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
        }
        // Only a missing key creates a row; otherwise the found row's columns are overwritten
        // below.
        if (objectKey == Table.NO_MATCH) {
            objectKey = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
        }
        cache.put(object, objectKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeColKey, objectKey, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$creationTime(), false);
        String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$subject();
        if (realmGet$subject != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, objectKey, realmGet$subject, false);
        } else {
            // Written explicitly, unlike insert, because an existing row may hold an older
            // subject.
            Table.nativeSetNull(tableNativePtr, columnInfo.subjectColKey, objectKey, false);
        }
        // Cleared for every object, including brand-new rows, so stale elements of an updated row
        // cannot remain.
        OsList membersAddedOsList = new OsList(table.getUncheckedRow(objectKey), columnInfo.membersAddedColKey);
        membersAddedOsList.removeAll();
        RealmList<String> realmGet$membersAdded = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$membersAdded();
        if (realmGet$membersAdded != null) {
            for (java.lang.String str : realmGet$membersAdded) {
                if (str == null) {
                    membersAddedOsList.addNull();
                } else {
                    membersAddedOsList.addString(str);
                }
            }
        }

        return objectKey;
    }

    /**
     * Batch form of insertOrUpdate: the same overwrite rules per object, with cache-based skipping
     * and managed-object shortcuts as in the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ConversationLink.class);
        long tableNativePtr = table.getNativePtr();
        ConversationLinkColumnInfo columnInfo = (ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class);
        long objectKey = Table.NO_MATCH;
        while (objects.hasNext()) {
            ConversationLink object = (ConversationLink) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$objectId();
            if (primaryKeyValue == null) {
                objectKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
            } else {
                objectKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
            }
            if (objectKey == Table.NO_MATCH) {
                objectKey = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
            }
            cache.put(object, objectKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeColKey, objectKey, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$creationTime(), false);
            String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$subject();
            if (realmGet$subject != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, objectKey, realmGet$subject, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subjectColKey, objectKey, false);
            }
            OsList membersAddedOsList = new OsList(table.getUncheckedRow(objectKey), columnInfo.membersAddedColKey);
            membersAddedOsList.removeAll();
            RealmList<String> realmGet$membersAdded = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) object).realmGet$membersAdded();
            if (realmGet$membersAdded != null) {
                for (java.lang.String str : realmGet$membersAdded) {
                    if (str == null) {
                        membersAddedOsList.addNull();
                    } else {
                        membersAddedOsList.addString(str);
                    }
                }
            }

        }
    }

    /**
     * Builds an unmanaged ConversationLink holding a snapshot of a managed one, for use outside
     * Realm. Depth limits how far references are followed; beyond maxDepth or for a null input it
     * returns null. The cache maps each managed object to its copy and the smallest depth at which
     * it was filled. Example: first reached at depth 2 it is cached with minDepth 2; reached again
     * at depth 1 the same copy is refilled and minDepth becomes 1; reached at depth 3 the cached
     * copy is returned at once.
     */
    public static ConversationLink createDetachedCopy(ConversationLink realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ConversationLink unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ConversationLink();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A visit at the same or a greater depth cannot reach further than the earlier fill,
            // so the copy is reused without refilling.
            if (currentDepth >= cachedObject.minDepth) {
                return (ConversationLink) cachedObject.object;
            }
            unmanagedObject = (ConversationLink) cachedObject.object;
            // A shallower visit can go deeper within maxDepth, so the existing copy is refilled
            // and the smaller depth recorded.
            cachedObject.minDepth = currentDepth;
        }
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) realmObject;
        Realm realm$realm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of objectId
        unmanagedCopy.realmSet$objectId(realmSource.realmGet$objectId());

        // Deep copy of creationTime
        unmanagedCopy.realmSet$creationTime(realmSource.realmGet$creationTime());

        // Deep copy of subject
        unmanagedCopy.realmSet$subject(realmSource.realmGet$subject());

        // Deep copy of membersAdded
        unmanagedCopy.realmSet$membersAdded(new RealmList<java.lang.String>());
        // addAll copies the strings into a plain RealmList, so the copy does not change when the
        // managed list does.
        unmanagedCopy.realmGet$membersAdded().addAll(realmSource.realmGet$membersAdded());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row bound to realmObject with all four values of newObject and
     * returns the managed realmObject. updateExistingTopLevelObject matches the row by primary
     * key, so objectId is written with the value it already has.
     */
    static ConversationLink update(Realm realm, ConversationLinkColumnInfo columnInfo, ConversationLink realmObject, ConversationLink newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxyInterface) newObject;
        Table table = realm.getTable(ConversationLink.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.objectIdColKey, realmObjectSource.realmGet$objectId());
        builder.addInteger(columnInfo.creationTimeColKey, realmObjectSource.realmGet$creationTime());
        builder.addString(columnInfo.subjectColKey, realmObjectSource.realmGet$subject());
        builder.addStringList(columnInfo.membersAddedColKey, realmObjectSource.realmGet$membersAdded());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Static helpers read the Realm and row through this to decide whether an object is already
     * managed and by which Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
