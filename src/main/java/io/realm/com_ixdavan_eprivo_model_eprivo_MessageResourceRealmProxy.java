/*
 * Maps the MessageResource model onto a Realm table row: each getter and setter on the proxy reads
 * or writes one column of the row held in proxyState, using column keys looked up by name into
 * MessageResourceColumnInfo. A proxy takes its realm, row, column info and import options from the
 * thread-local BaseRealm.objectContext, so the helpers here that construct a proxy set that
 * context just before calling the constructor and clear it right after. Static helpers move data
 * in and out of the table: JSON objects and streams are fed through the setters, copyOrUpdate
 * picks between copy and update, insert and insertOrUpdate write straight to native columns, and
 * createDetachedCopy builds unmanaged copies down to a depth limit. The links to EprivoIMAPMessage
 * and EprivoSMTPMessage are handed to those classes' proxies with the same cache map, so an object
 * reached twice in one call is written once and reference cycles end.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of MessageResource whose accessor overrides redirect every read and write to a row in
 * the realm instead of Java fields. Instances are only useful once realm$injectObjectContext has
 * filled columnInfo and proxyState; the no-argument constructor relies on that having happened.
 */
public class com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy extends MessageResource
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface {

    /**
     * Holds the column key of each of the 17 MessageResource properties, looked up once from the
     * schema so accessors can address columns by key and not by name on every call. Adding a
     * property means a new field here, a line in both the schema constructor and copy, a raised
     * count in super(17), and a new entry in createExpectedObjectSchemaInfo.
     */
    static final class MessageResourceColumnInfo extends ColumnInfo {
        long objectIdColKey;
        long nameColKey;
        long filePathColKey;
        long partIdColKey;
        long contentIdColKey;
        long mimeTypeColKey;
        long isInlineColKey;
        long sizeColKey;
        long messageDateColKey;
        long sourceColKey;
        long metadataColKey;
        long downloadUrlColKey;
        long bucketColKey;
        long keyColKey;
        long activityIdColKey;
        long mReferenceImapColKey;
        long mReferenceSmtpColKey;

        MessageResourceColumnInfo(OsSchemaInfo schemaInfo) {
            // The 17 passed to super must match the number of addColumnDetails calls below, one
            // per persisted property, links included.
            super(17);
            // Every key below comes from the object schema named "MessageResource", the same
            // internal name used by createExpectedObjectSchemaInfo and ClassNameHelper.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessageResource");
            // addColumnDetails takes the Java field name and the internal column name, which are
            // identical for every property here, and returns the column key stored in the matching
            // field.
            this.objectIdColKey = this.addColumnDetails("objectId", "objectId", objectSchemaInfo);
            this.nameColKey = this.addColumnDetails("name", "name", objectSchemaInfo);
            this.filePathColKey = this.addColumnDetails("filePath", "filePath", objectSchemaInfo);
            this.partIdColKey = this.addColumnDetails("partId", "partId", objectSchemaInfo);
            this.contentIdColKey = this.addColumnDetails("contentId", "contentId", objectSchemaInfo);
            this.mimeTypeColKey = this.addColumnDetails("mimeType", "mimeType", objectSchemaInfo);
            this.isInlineColKey = this.addColumnDetails("isInline", "isInline", objectSchemaInfo);
            this.sizeColKey = this.addColumnDetails("size", "size", objectSchemaInfo);
            this.messageDateColKey = this.addColumnDetails("messageDate", "messageDate", objectSchemaInfo);
            this.sourceColKey = this.addColumnDetails("source", "source", objectSchemaInfo);
            this.metadataColKey = this.addColumnDetails("metadata", "metadata", objectSchemaInfo);
            this.downloadUrlColKey = this.addColumnDetails("downloadUrl", "downloadUrl", objectSchemaInfo);
            this.bucketColKey = this.addColumnDetails("bucket", "bucket", objectSchemaInfo);
            this.keyColKey = this.addColumnDetails("key", "key", objectSchemaInfo);
            this.activityIdColKey = this.addColumnDetails("activityId", "activityId", objectSchemaInfo);
            this.mReferenceImapColKey = this.addColumnDetails("mReferenceImap", "mReferenceImap", objectSchemaInfo);
            this.mReferenceSmtpColKey = this.addColumnDetails("mReferenceSmtp", "mReferenceSmtp", objectSchemaInfo);
        }

        /**
         * Snapshot constructor used by copy(boolean): the base class copies its own bookkeeping,
         * and the typed key fields are filled by the copy call that follows.
         */
        MessageResourceColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every key field at 0, and accessors
            // would address the wrong column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Lets the realm take a mutable or immutable snapshot of the column keys without
            // knowing this concrete type.
            return new MessageResourceColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MessageResourceColumnInfo src = (MessageResourceColumnInfo) rawSrc;
            final MessageResourceColumnInfo dst = (MessageResourceColumnInfo) rawDst;
            dst.objectIdColKey = src.objectIdColKey;
            dst.nameColKey = src.nameColKey;
            dst.filePathColKey = src.filePathColKey;
            dst.partIdColKey = src.partIdColKey;
            dst.contentIdColKey = src.contentIdColKey;
            dst.mimeTypeColKey = src.mimeTypeColKey;
            dst.isInlineColKey = src.isInlineColKey;
            dst.sizeColKey = src.sizeColKey;
            dst.messageDateColKey = src.messageDateColKey;
            dst.sourceColKey = src.sourceColKey;
            dst.metadataColKey = src.metadataColKey;
            dst.downloadUrlColKey = src.downloadUrlColKey;
            dst.bucketColKey = src.bucketColKey;
            dst.keyColKey = src.keyColKey;
            dst.activityIdColKey = src.activityIdColKey;
            dst.mReferenceImapColKey = src.mReferenceImapColKey;
            dst.mReferenceSmtpColKey = src.mReferenceSmtpColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo,
     * so the schema description is not rebuilt per realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences
     * them, so a proxy used before injection throws NullPointerException.
     */
    private MessageResourceColumnInfo columnInfo;
    private ProxyState<MessageResource> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run by the
     * time this line is reached, otherwise it throws NullPointerException. Marking construction
     * finished ends the phase in which setters take the default-value path and objectId writes are
     * ignored.
     */
    com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Injection happens once per instance; a second call returns here and keeps the realm, row
        // and options from the first.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so it only holds the right row if the caller set it on this
        // thread immediately before constructing the proxy, as newProxyInstance and the lookups in
        // copyOrUpdate and createOrUpdateUsingJsonObject do.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (MessageResourceColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<MessageResource>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether values assigned while the object is still being built
        // are written to the row; excludeFields lists links that must not be set at that time
        // because the caller will set them afterwards.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        // Every getter checks the realm first, so a read through a proxy whose realm can no longer
        // be used throws here instead of reading a stale row.
        proxyState.getRealm$realm().checkIfValid();
        // objectId is a nullable string column, so getString can return null; the cast is a no-op
        // kept for the uniform getter shape.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.objectIdColKey);
    }

    @Override
    public void realmSet$objectId(String value) {
        // While the object is being built the primary key was already fixed when the row was
        // created, so any value assigned during construction is dropped here without an error.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction any call throws, even one passing the same value, because the primary
        // key of a row cannot change; the validity check runs first so a closed realm reports that
        // error instead.
        throw new RealmException("Primary key field 'objectId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Two paths: during construction the write only happens if acceptDefaultValue is set, and goes
     * through the Table with the default flag; afterwards the realm is checked and the value goes
     * through the Row. In both paths null is stored with setNull, since name is a nullable column.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, values assigned by the model's own initialisation
            // are discarded so they do not overwrite what the row already holds, as when an
            // existing row is wrapped for update.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks the write as a default value rather than an explicit
                // one.
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Outside construction the write must happen inside a write transaction on a usable realm;
        // checkIfValid covers the usable-realm part.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$filePath() {
        // Reads the filePath column of the current row, null when the column holds no value.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filePathColKey);
    }

    @Override
    public void realmSet$filePath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.filePathColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filePathColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.filePathColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$partId() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored partId, or null when the nullable column is empty.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.partIdColKey);
    }

    @Override
    public void realmSet$partId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.partIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.partIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.partIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.partIdColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$contentId() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored contentId, or null when none was set.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contentIdColKey);
    }

    @Override
    public void realmSet$contentId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contentIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.contentIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contentIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contentIdColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$mimeType() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored mimeType, or null when none was set.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mimeTypeColKey);
    }

    @Override
    public void realmSet$mimeType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mimeTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.mimeTypeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mimeTypeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.mimeTypeColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isInline() {
        proxyState.getRealm$realm().checkIfValid();
        // isInline is a required column, so getBoolean never meets a null here and no isNull check
        // is needed.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isInlineColKey);
    }

    @Override
    public void realmSet$isInline(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Written with the default flag during construction, so a false assigned at
            // construction time still lands in the row when defaults are accepted.
            row.getTable().setBoolean(columnInfo.isInlineColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isInlineColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$size() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer; the cast keeps only the low 32 bits, so a stored
        // 4294967301 (2^32 + 5) would read back as 5.
        return (int) proxyState.getRow$realm().getLong(columnInfo.sizeColKey);
    }

    @Override
    public void realmSet$size(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sizeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sizeColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public java.util.Date realmGet$messageDate() {
        proxyState.getRealm$realm().checkIfValid();
        // messageDate is nullable, so the column is tested first and an empty column maps to a
        // null Date instead of reaching getDate.
        if (proxyState.getRow$realm().isNull(columnInfo.messageDateColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.messageDateColKey);
    }

    @Override
    public void realmSet$messageDate(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.messageDateColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.messageDateColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.messageDateColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.messageDateColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$source() {
        // Returns the stored source, or null when none was set.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sourceColKey);
    }

    @Override
    public void realmSet$source(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sourceColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sourceColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sourceColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sourceColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$metadata() {
        // Returns the stored metadata, or null when none was set.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.metadataColKey);
    }

    @Override
    public void realmSet$metadata(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.metadataColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.metadataColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.metadataColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.metadataColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$downloadUrl() {
        // Returns the stored downloadUrl, or null when none was set.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.downloadUrlColKey);
    }

    @Override
    public void realmSet$downloadUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.downloadUrlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.downloadUrlColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.downloadUrlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.downloadUrlColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$bucket() {
        // Returns the stored bucket, or null when none was set.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bucketColKey);
    }

    @Override
    public void realmSet$bucket(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bucketColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.bucketColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bucketColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.bucketColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        // Returns the stored key column, or null when none was set; this is a plain column, not
        // the primary key.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.keyColKey);
    }

    @Override
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.keyColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.keyColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.keyColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.keyColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$activityId() {
        // Returns the stored activityId, or null when none was set.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.activityIdColKey);
    }

    @Override
    public void realmSet$activityId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.activityIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.activityIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.activityIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.activityIdColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public EprivoIMAPMessage realmGet$mReferenceImap() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link maps to null; otherwise the linked row's key is read and wrapped in a
        // proxy of EprivoIMAPMessage.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mReferenceImapColKey)) {
            return null;
        }
        // Each call builds a new proxy object for the linked row, with default values not accepted
        // and no excluded fields, so two calls return distinct Java objects for the same row.
        return (EprivoIMAPMessage) proxyState.getRealm$realm().get(EprivoIMAPMessage.class, proxyState.getRow$realm().getLink(columnInfo.mReferenceImapColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$mReferenceImap(EprivoIMAPMessage value) {
        // The cast to Realm is needed for copyToRealmOrUpdate below; the setter is meant for
        // proxies whose realm is a Realm.
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Callers that will set this link themselves, such as createOrUpdateUsingJsonObject
            // when the JSON holds the key, list it in excludeFields so it is not set twice during
            // construction.
            if (proxyState.getExcludeFields$realm().contains("mReferenceImap")) {
                return;
            }
            // During construction an unmanaged value is first copied into the realm, or merged
            // into the row with the same primary key, so there is a row to link to.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link during construction too, overwriting any link the
                // row held.
                row.nullifyLink(columnInfo.mReferenceImapColKey);
            } else {
                // checkValidObject rejects a value that is not a valid managed object of this
                // realm before its object key is read.
                this.proxyState.checkValidObject(value);
                // The link stores only the target row's object key, taken from the value's own
                // proxy state, and is marked as a default-value write.
                row.getTable().setLink(columnInfo.mReferenceImapColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }


        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction a null clears the link and returns before any object check.
            proxyState.getRow$realm().nullifyLink(columnInfo.mReferenceImapColKey);
            return;
        }
        // Unlike the construction path, an unmanaged value is not copied in here, so it fails this
        // check; callers must pass a managed object.
        this.proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mReferenceImapColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    @SuppressWarnings("cast")
    public EprivoSMTPMessage realmGet$mReferenceSmtp() {
        proxyState.getRealm$realm().checkIfValid();
        // Empty link maps to null; otherwise the linked EprivoSMTPMessage row is wrapped in a new
        // proxy.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mReferenceSmtpColKey)) {
            return null;
        }
        return (EprivoSMTPMessage) proxyState.getRealm$realm().get(EprivoSMTPMessage.class, proxyState.getRow$realm().getLink(columnInfo.mReferenceSmtpColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$mReferenceSmtp(EprivoSMTPMessage value) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The name checked here must match the string added to excludeFields in
            // createOrUpdateUsingJsonObject, or the link would be set during construction and
            // again afterwards.
            if (proxyState.getExcludeFields$realm().contains("mReferenceSmtp")) {
                return;
            }
            // copyToRealmOrUpdate gives the unmanaged SMTP message a row, merging into an existing
            // row with the same primary key.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mReferenceSmtpColKey);
            } else {
                this.proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.mReferenceSmtpColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }


        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mReferenceSmtpColKey);
            return;
        }
        this.proxyState.checkValidObject(value);
        // Stores the target row's object key; the target must already be valid in this realm.
        proxyState.getRow$realm().setLink(columnInfo.mReferenceSmtpColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Describes the table this proxy expects: objectId is an indexed primary key that may be null,
     * isInline and size are required, the other scalar columns are optional, and the two links
     * point at the EprivoIMAPMessage and EprivoSMTPMessage tables. The order and names must agree
     * with MessageResourceColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Room is reserved for 17 persisted properties and no computed ones, matching the 15
        // scalar and 2 link properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "MessageResource", false, 17, 0);
        // Because objectId is not required, null is a legal primary key value, which is why every
        // lookup in this class uses findFirstNull when the key is null.
        builder.addPersistedProperty("", "objectId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "filePath", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "partId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "contentId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "mimeType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // isInline and size are marked required, so the JSON readers below throw instead of
        // storing a null for them.
        builder.addPersistedProperty("", "isInline", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "size", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "messageDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "source", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "metadata", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "downloadUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "bucket", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "key", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "activityId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Link properties name the target table by its internal class name; a null link is always
        // allowed for single-object links.
        builder.addPersistedLinkProperty("", "mReferenceImap", RealmFieldType.OBJECT, "EprivoIMAPMessage");
        builder.addPersistedLinkProperty("", "mReferenceSmtp", RealmFieldType.OBJECT, "EprivoSMTPMessage");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the shared instance built at class load.
        return expectedObjectSchemaInfo;
    }

    public static MessageResourceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Resolves the column keys against the given schema; callers use the result for every
        // accessor of proxies in that realm.
        return new MessageResourceColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        // Same name as the internal table name, so schema lookups and messages use one spelling.
        return "MessageResource";
    }

    /**
     * Lets other code refer to the internal table name as a constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "MessageResource";
    }

    /**
     * Imports one JSON object: with update set, an existing row with the same objectId is wrapped
     * and its fields overwritten, otherwise a new row is created with that key. Only keys present
     * in the JSON are written, so absent keys leave existing values or construction defaults in
     * place. Nested link objects are imported recursively with the same update flag.
     */
    @SuppressWarnings("cast")
    public static MessageResource createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // At most two names go in: the two link fields.
        final List<String> excludeFields = new ArrayList<String>(2);
        MessageResource obj = null;
        if (update) {
            Table table = realm.getTable(MessageResource.class);
            MessageResourceColumnInfo columnInfo = (MessageResourceColumnInfo) realm.getSchema().getColumnInfo(MessageResource.class);
            // Lookups use the primary key column; despite its name, colKey ends up holding the
            // object key of the matching row, or Table.NO_MATCH.
            long pkColumnKey = columnInfo.objectIdColKey;
            long colKey = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so with update set a JSON
            // object lacking objectId looks up the row whose primary key is null and, if one
            // exists, updates it instead of reaching the missing-key error below.
            if (json.isNull("objectId")) {
                colKey = table.findFirstNull(pkColumnKey);
            } else {
                colKey = table.findFirstString(pkColumnKey, json.getString("objectId"));
            }
            if (colKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are not accepted, so values assigned while building the proxy
                    // cannot overwrite the stored row before the JSON values are applied.
                    objectContext.set(realm, table.getUncheckedRow(colKey), realm.getSchema().getColumnInfo(MessageResource.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // thread-local context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; a new row is then created with the
        // JSON's primary key.
        if (obj == null) {
            // Links present in the JSON are excluded from construction so they are set only once,
            // from the JSON, further down.
            if (json.has("mReferenceImap")) {
                excludeFields.add("mReferenceImap");
            }
            if (json.has("mReferenceSmtp")) {
                excludeFields.add("mReferenceSmtp");
            }
            // Here has() decides presence and isNull() the value, so a key mapped to JSON null
            // creates the row with a null primary key while an absent key throws.
            if (json.has("objectId")) {
                if (json.isNull("objectId")) {
                    // createObjectInternal creates the row with the given key and accepts
                    // defaults; it fails if a row with that key already exists.
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy) realm.createObjectInternal(MessageResource.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy) realm.createObjectInternal(MessageResource.class, json.getString("objectId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
            }
        }

        // From here both paths work on a managed proxy, so each setter writes straight to the row;
        // objectId is never set again because the row already carries it.
        final com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) obj;
        // Each field follows the same rule: absent key means no write, JSON null means the column
        // is cleared, any other value is converted by the matching JSONObject getter.
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                objProxy.realmSet$filePath(null);
            } else {
                objProxy.realmSet$filePath((String) json.getString("filePath"));
            }
        }
        if (json.has("partId")) {
            if (json.isNull("partId")) {
                objProxy.realmSet$partId(null);
            } else {
                objProxy.realmSet$partId((String) json.getString("partId"));
            }
        }
        if (json.has("contentId")) {
            if (json.isNull("contentId")) {
                objProxy.realmSet$contentId(null);
            } else {
                objProxy.realmSet$contentId((String) json.getString("contentId"));
            }
        }
        if (json.has("mimeType")) {
            if (json.isNull("mimeType")) {
                objProxy.realmSet$mimeType(null);
            } else {
                objProxy.realmSet$mimeType((String) json.getString("mimeType"));
            }
        }
        // A null for a required column throws IllegalArgumentException; fields set before this
        // point have already been written to the row.
        if (json.has("isInline")) {
            if (json.isNull("isInline")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isInline' to null.");
            } else {
                objProxy.realmSet$isInline((boolean) json.getBoolean("isInline"));
            }
        }
        if (json.has("size")) {
            if (json.isNull("size")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'size' to null.");
            } else {
                // getInt coerces numeric JSON values, so 12.9 arrives as 12, and a numeric string
                // such as "12" is parsed.
                objProxy.realmSet$size((int) json.getInt("size"));
            }
        }
        if (json.has("messageDate")) {
            if (json.isNull("messageDate")) {
                objProxy.realmSet$messageDate(null);
            } else {
                // Dates may arrive as a string parsed by JsonUtils.stringToDate, or as a number of
                // milliseconds since the epoch, so 0 becomes 1970-01-01T00:00:00Z.
                Object timestamp = json.get("messageDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$messageDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$messageDate(new Date(json.getLong("messageDate")));
                }
            }
        }
        if (json.has("source")) {
            if (json.isNull("source")) {
                objProxy.realmSet$source(null);
            } else {
                objProxy.realmSet$source((String) json.getString("source"));
            }
        }
        if (json.has("metadata")) {
            if (json.isNull("metadata")) {
                objProxy.realmSet$metadata(null);
            } else {
                objProxy.realmSet$metadata((String) json.getString("metadata"));
            }
        }
        if (json.has("downloadUrl")) {
            if (json.isNull("downloadUrl")) {
                objProxy.realmSet$downloadUrl(null);
            } else {
                objProxy.realmSet$downloadUrl((String) json.getString("downloadUrl"));
            }
        }
        if (json.has("bucket")) {
            if (json.isNull("bucket")) {
                objProxy.realmSet$bucket(null);
            } else {
                objProxy.realmSet$bucket((String) json.getString("bucket"));
            }
        }
        if (json.has("key")) {
            if (json.isNull("key")) {
                objProxy.realmSet$key(null);
            } else {
                objProxy.realmSet$key((String) json.getString("key"));
            }
        }
        if (json.has("activityId")) {
            if (json.isNull("activityId")) {
                objProxy.realmSet$activityId(null);
            } else {
                objProxy.realmSet$activityId((String) json.getString("activityId"));
            }
        }
        if (json.has("mReferenceImap")) {
            if (json.isNull("mReferenceImap")) {
                objProxy.realmSet$mReferenceImap(null);
            } else {
                // The nested object is created or updated first, with the same update flag, and
                // the managed result is then linked.
                EprivoIMAPMessage mReferenceImapObj = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("mReferenceImap"), update);
                objProxy.realmSet$mReferenceImap(mReferenceImapObj);
            }
        }
        if (json.has("mReferenceSmtp")) {
            if (json.isNull("mReferenceSmtp")) {
                objProxy.realmSet$mReferenceSmtp(null);
            } else {
                // Same recursive import for the SMTP link, after which the row points at the
                // returned object.
                EprivoSMTPMessage mReferenceSmtpObj = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("mReferenceSmtp"), update);
                objProxy.realmSet$mReferenceSmtp(mReferenceSmtpObj);
            }
        }
        // The returned object is managed: either the updated existing row or the newly created
        // one.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged MessageResource, then copies it into
     * the realm with copyToRealmOrUpdate. Unlike createOrUpdateUsingJsonObject, fields absent from
     * the stream keep the unmanaged object's values, and a row with the same objectId is merged
     * into, not rejected.
     */
    @SuppressWarnings("cast")
    public static MessageResource createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // obj is an unmanaged MessageResource; nothing touches the table until the copy at the
        // end.
        MessageResource obj = new MessageResource();
        final com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) obj;
        reader.beginObject();
        // Keys may come in any order; each name is matched in turn and unknown names are skipped.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("objectId")) {
                // peek decides between a string value and JSON null; a null must still be consumed
                // with skipValue so the reader moves to the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$objectId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$objectId(null);
                }
                // Presence is recorded whether the key is null or not, since a null primary key is
                // allowed.
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filePath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filePath(null);
                }
            } else if (name.equals("partId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$partId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$partId(null);
                }
            } else if (name.equals("contentId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$contentId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$contentId(null);
                }
            } else if (name.equals("mimeType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mimeType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mimeType(null);
                }
            } else if (name.equals("isInline")) {
                // For required fields a JSON null is consumed and then rejected with
                // IllegalArgumentException, which stops the whole import.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isInline' to null.");
                } else {
                    objProxy.realmSet$isInline((boolean) reader.nextBoolean());
                }
            } else if (name.equals("size")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'size' to null.");
                } else {
                    // nextInt fails if the token is a number that does not fit an int.
                    objProxy.realmSet$size((int) reader.nextInt());
                }
            } else if (name.equals("messageDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$messageDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$messageDate(new Date(timestamp));
                    }
                } else {
                    // Any non-null, non-number token is read as a string and parsed by
                    // JsonUtils.stringToDate.
                    objProxy.realmSet$messageDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("source")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$source((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$source(null);
                }
            } else if (name.equals("metadata")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$metadata((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$metadata(null);
                }
            } else if (name.equals("downloadUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$downloadUrl(null);
                }
            } else if (name.equals("bucket")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$bucket((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$bucket(null);
                }
            } else if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
            } else if (name.equals("activityId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$activityId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$activityId(null);
                }
            } else if (name.equals("mReferenceImap")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mReferenceImap(null);
                } else {
                    // The nested object is read from the same reader, consuming it completely, and
                    // returned already managed; the later copy of obj then links to it.
                    EprivoIMAPMessage mReferenceImapObj = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mReferenceImap(mReferenceImapObj);
                }
            } else if (name.equals("mReferenceSmtp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mReferenceSmtp(null);
                } else {
                    EprivoSMTPMessage mReferenceSmtpObj = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mReferenceSmtp(mReferenceSmtpObj);
                }
            } else {
                // Unknown keys have their whole value skipped, including nested objects and
                // arrays.
                reader.skipValue();
            }
        }
        // endObject must follow the loop so the reader is positioned after this object for the
        // caller.
        reader.endObject();

        // The key check runs only after the whole object is consumed, so the reader is left past
        // the object even when this throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
        }
        // copyToRealmOrUpdate overwrites every field of an existing row with the same objectId,
        // using the unmanaged object's values for fields missing from the stream.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a proxy by setting the thread-local context, constructing, and
     * clearing it again; defaults are not accepted, so construction does not change the row.
     */
    static com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessageResource.class), false, Collections.<String>emptyList());
        io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy obj = new io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy();
        // Clearing right after construction keeps this row from being picked up by a later proxy
        // built on the same thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for copying a MessageResource into the realm: managed objects of the same realm
     * are returned as they are, objects already handled in this run come from the cache, and
     * otherwise update is chosen when update is set and a row with the same objectId exists, copy
     * in every other case.
     */
    public static MessageResource copyOrUpdate(Realm realm, MessageResourceColumnInfo columnInfo, MessageResource object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only live managed objects are checked here; frozen objects and unmanaged ones go on to
        // be copied like any other input.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A live object from a realm opened on another thread cannot be read here, so the call
            // throws before touching it.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same realm file on the same thread means the object is already stored, so it is
            // returned without copying.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects made for them during this run; a
        // hit returns the earlier result, which is how shared and circular references resolve.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MessageResource) cachedRealmObject;
        }

        MessageResource realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(MessageResource.class);
            long pkColumnKey = columnInfo.objectIdColKey;
            long colKey = Table.NO_MATCH;
            // The primary key of the source object decides which row, if any, is updated; a null
            // key is looked up with findFirstNull.
            String value = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$objectId();
            if (value == null) {
                colKey = table.findFirstNull(pkColumnKey);
            } else {
                colKey = table.findFirstString(pkColumnKey, value);
            }
            if (colKey == Table.NO_MATCH) {
                // No matching row turns the update into a plain copy, which creates a new row.
                canUpdate = false;
            } else {
                try {
                    // The existing row is wrapped using the column info passed in, with defaults
                    // not accepted.
                    objectContext.set(realm, table.getUncheckedRow(colKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy();
                    // The wrapped row is cached before update runs, so links that lead back to
                    // this source object resolve to the same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // The update flag is still passed to copy, so linked objects reached from a new row may
        // update their own existing rows.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an object not yet in the realm: scalar fields go into an
     * OsObjectBuilder, the row is created, cached, and only then are the links set. Returns the
     * cached result if this source was already copied during the run.
     */
    public static MessageResource copy(Realm realm, MessageResourceColumnInfo columnInfo, MessageResource realmObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (MessageResource) cachedRealmObject;
        }

        // The source is read through the proxy interface, so it may be an unmanaged object or a
        // proxy of another realm.
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) realmObject;

        Table table = realm.getTable(MessageResource.class);
        // The import flags go to the builder, which applies them when the row is written.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.objectIdColKey, realmObjectSource.realmGet$objectId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.partIdColKey, realmObjectSource.realmGet$partId());
        builder.addString(columnInfo.contentIdColKey, realmObjectSource.realmGet$contentId());
        builder.addString(columnInfo.mimeTypeColKey, realmObjectSource.realmGet$mimeType());
        builder.addBoolean(columnInfo.isInlineColKey, realmObjectSource.realmGet$isInline());
        builder.addInteger(columnInfo.sizeColKey, realmObjectSource.realmGet$size());
        builder.addDate(columnInfo.messageDateColKey, realmObjectSource.realmGet$messageDate());
        builder.addString(columnInfo.sourceColKey, realmObjectSource.realmGet$source());
        builder.addString(columnInfo.metadataColKey, realmObjectSource.realmGet$metadata());
        builder.addString(columnInfo.downloadUrlColKey, realmObjectSource.realmGet$downloadUrl());
        builder.addString(columnInfo.bucketColKey, realmObjectSource.realmGet$bucket());
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.addString(columnInfo.activityIdColKey, realmObjectSource.realmGet$activityId());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The new row is wrapped in a proxy; its construction phase is over by the time the links
        // are set below, so those setters take the managed path.
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching before the links are followed means a linked object that points back here reuses
        // this copy instead of starting another one.
        cache.put(realmObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        EprivoIMAPMessage mReferenceImapObj = realmObjectSource.realmGet$mReferenceImap();
        // A null link on the source is written as a cleared link on the copy.
        if (mReferenceImapObj == null) {
            realmObjectCopy.realmSet$mReferenceImap(null);
        } else {
            // A linked object already handled in this run is linked directly, which keeps one row
            // per source object.
            EprivoIMAPMessage cachemReferenceImap = (EprivoIMAPMessage) cache.get(mReferenceImapObj);
            if (cachemReferenceImap != null) {
                realmObjectCopy.realmSet$mReferenceImap(cachemReferenceImap);
            } else {
                // Otherwise the linked IMAP message goes through its own copyOrUpdate with the
                // same cache, flags and update flag, and the managed result is linked.
                realmObjectCopy.realmSet$mReferenceImap(io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), mReferenceImapObj, update, cache, flags));
            }
        }

        // The SMTP link is handled the same way as the IMAP link above.
        EprivoSMTPMessage mReferenceSmtpObj = realmObjectSource.realmGet$mReferenceSmtp();
        if (mReferenceSmtpObj == null) {
            realmObjectCopy.realmSet$mReferenceSmtp(null);
        } else {
            EprivoSMTPMessage cachemReferenceSmtp = (EprivoSMTPMessage) cache.get(mReferenceSmtpObj);
            if (cachemReferenceSmtp != null) {
                realmObjectCopy.realmSet$mReferenceSmtp(cachemReferenceSmtp);
            } else {
                realmObjectCopy.realmSet$mReferenceSmtp(io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), mReferenceSmtpObj, update, cache, flags));
            }
        }

        // The result is the managed proxy, not the source object.
        return realmObjectCopy;
    }

    /**
     * Writes one object straight to native table columns without building proxies, and returns the
     * new row's object key. A row with the same objectId already present makes it throw; it never
     * overwrites. Linked objects not yet in the cache are inserted recursively.
     */
    public static long insert(Realm realm, MessageResource object, Map<RealmModel,Long> cache) {
        // A live managed object of this same realm is already stored, so only its key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageResource.class);
        long tableNativePtr = table.getNativePtr();
        MessageResourceColumnInfo columnInfo = (MessageResourceColumnInfo) realm.getSchema().getColumnInfo(MessageResource.class);
        // Despite its name, this holds the result of either lookup: the key of an existing row
        // with the same primary key, or Table.NO_MATCH.
        long nativeFindFirstNullKey = Table.NO_MATCH;
        String primaryKeyValue;
        primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$objectId();
        if (primaryKeyValue == null) {
            nativeFindFirstNullKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
        } else {
            nativeFindFirstNullKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
        }
        long rowIndex = Table.NO_MATCH;
        // Only a missing key leads to a new row; a match goes to
        // throwDuplicatePrimaryKeyException, which throws.
        if (nativeFindFirstNullKey == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recording the key before following links lets a link back to this object reuse the row.
        cache.put(object, rowIndex);
        String realmGet$name = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$name();
        // Null strings are skipped because a freshly created row already holds null in nullable
        // columns.
        if (realmGet$name != null) {
            // The final false marks the write as an explicit value, not a default.
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }
        String realmGet$filePath = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        }
        String realmGet$partId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$partId();
        if (realmGet$partId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partIdColKey, rowIndex, realmGet$partId, false);
        }
        String realmGet$contentId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$contentId();
        if (realmGet$contentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentIdColKey, rowIndex, realmGet$contentId, false);
        }
        String realmGet$mimeType = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mimeType();
        if (realmGet$mimeType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, realmGet$mimeType, false);
        }
        // isInline and size are primitives, so they are written on every insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isInlineColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$isInline(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$size(), false);
        java.util.Date realmGet$messageDate = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$messageDate();
        if (realmGet$messageDate != null) {
            // Dates are stored as milliseconds since the epoch through getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.messageDateColKey, rowIndex, realmGet$messageDate.getTime(), false);
        }
        String realmGet$source = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$source();
        if (realmGet$source != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sourceColKey, rowIndex, realmGet$source, false);
        }
        String realmGet$metadata = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$metadata();
        if (realmGet$metadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metadataColKey, rowIndex, realmGet$metadata, false);
        }
        String realmGet$downloadUrl = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$downloadUrl();
        if (realmGet$downloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, realmGet$downloadUrl, false);
        }
        String realmGet$bucket = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$bucket();
        if (realmGet$bucket != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bucketColKey, rowIndex, realmGet$bucket, false);
        }
        String realmGet$key = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, realmGet$key, false);
        }
        String realmGet$activityId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$activityId();
        if (realmGet$activityId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
        }

        EprivoIMAPMessage mReferenceImapObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceImap();
        if (mReferenceImapObj != null) {
            // A linked object already written in this run reuses its cached key; otherwise it is
            // inserted by its own proxy, which adds it to the cache.
            Long cachemReferenceImap = cache.get(mReferenceImapObj);
            if (cachemReferenceImap == null) {
                cachemReferenceImap = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, mReferenceImapObj, cache);
            }
            // The link stores the target's object key.
            Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex, cachemReferenceImap, false);
        }

        EprivoSMTPMessage mReferenceSmtpObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceSmtp();
        if (mReferenceSmtpObj != null) {
            // The SMTP link is resolved and written the same way.
            Long cachemReferenceSmtp = cache.get(mReferenceSmtpObj);
            if (cachemReferenceSmtp == null) {
                cachemReferenceSmtp = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, mReferenceSmtpObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex, cachemReferenceSmtp, false);
        }
        // The object key of the row just created.
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, pointer and column info are fetched once for all objects,
     * and objects already in the cache are skipped. Each remaining object gets the same handling
     * as the single-object insert, including the duplicate-key exception.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(MessageResource.class);
        long tableNativePtr = table.getNativePtr();
        MessageResourceColumnInfo columnInfo = (MessageResourceColumnInfo) realm.getSchema().getColumnInfo(MessageResource.class);
        long nativeFindFirstNullKey = Table.NO_MATCH;
        MessageResource object = null;
        while (objects.hasNext()) {
            object = (MessageResource) objects.next();
            // Skipping cached objects means an instance that appears twice in the iterator, or was
            // already written as another object's link, is written once; distinct instances with
            // the same objectId still hit the duplicate-key exception.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this realm is only recorded with its existing key, so
                    // later links to it resolve without writing anything.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue;
                primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$objectId();
                if (primaryKeyValue == null) {
                    nativeFindFirstNullKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
                } else {
                    nativeFindFirstNullKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
                }
                long rowIndex = Table.NO_MATCH;
                if (nativeFindFirstNullKey == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before its links are followed, as in the single insert.
                cache.put(object, rowIndex);
                String realmGet$name = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                }
                String realmGet$filePath = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$filePath();
                if (realmGet$filePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
                }
                String realmGet$partId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$partId();
                if (realmGet$partId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partIdColKey, rowIndex, realmGet$partId, false);
                }
                String realmGet$contentId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$contentId();
                if (realmGet$contentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentIdColKey, rowIndex, realmGet$contentId, false);
                }
                String realmGet$mimeType = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mimeType();
                if (realmGet$mimeType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, realmGet$mimeType, false);
                }
                // Required primitive columns are written for every object.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isInlineColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$isInline(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$size(), false);
                java.util.Date realmGet$messageDate = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$messageDate();
                if (realmGet$messageDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.messageDateColKey, rowIndex, realmGet$messageDate.getTime(), false);
                }
                String realmGet$source = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$source();
                if (realmGet$source != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sourceColKey, rowIndex, realmGet$source, false);
                }
                String realmGet$metadata = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$metadata();
                if (realmGet$metadata != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.metadataColKey, rowIndex, realmGet$metadata, false);
                }
                String realmGet$downloadUrl = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$downloadUrl();
                if (realmGet$downloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, realmGet$downloadUrl, false);
                }
                String realmGet$bucket = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$bucket();
                if (realmGet$bucket != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bucketColKey, rowIndex, realmGet$bucket, false);
                }
                String realmGet$key = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, realmGet$key, false);
                }
                String realmGet$activityId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$activityId();
                if (realmGet$activityId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
                }

                // Links follow the same cache-then-recurse rule as the single insert.
                EprivoIMAPMessage mReferenceImapObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceImap();
                if (mReferenceImapObj != null) {
                    Long cachemReferenceImap = cache.get(mReferenceImapObj);
                    if (cachemReferenceImap == null) {
                        cachemReferenceImap = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, mReferenceImapObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex, cachemReferenceImap, false);
                }

                EprivoSMTPMessage mReferenceSmtpObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceSmtp();
                if (mReferenceSmtpObj != null) {
                    Long cachemReferenceSmtp = cache.get(mReferenceSmtpObj);
                    if (cachemReferenceSmtp == null) {
                        cachemReferenceSmtp = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, mReferenceSmtpObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex, cachemReferenceSmtp, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same objectId is reused and overwritten instead of raising
     * an error. Every column is written, null values included, so stale data in a reused row is
     * cleared, and absent links are explicitly nullified.
     */
    public static long insertOrUpdate(Realm realm, MessageResource object, Map<RealmModel,Long> cache) {
        // A live managed object of this realm is already up to date in its own row, so only its
        // key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageResource.class);
        long tableNativePtr = table.getNativePtr();
        MessageResourceColumnInfo columnInfo = (MessageResourceColumnInfo) realm.getSchema().getColumnInfo(MessageResource.class);
        long nativeFindFirstNullKey = Table.NO_MATCH;
        String primaryKeyValue;
        primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$objectId();
        if (primaryKeyValue == null) {
            nativeFindFirstNullKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
        } else {
            nativeFindFirstNullKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
        }
        // Starts as the found row's key; only a missing key creates a new row.
        long rowIndex = nativeFindFirstNullKey;
        if (nativeFindFirstNullKey == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
        }
        // Cached before links, so a cycle back to this object reuses the row.
        cache.put(object, rowIndex);
        String realmGet$name = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            // Unlike insert, a null must be written because a reused row may still hold an old
            // value.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }
        String realmGet$filePath = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
        }
        String realmGet$partId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$partId();
        if (realmGet$partId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.partIdColKey, rowIndex, realmGet$partId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.partIdColKey, rowIndex, false);
        }
        String realmGet$contentId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$contentId();
        if (realmGet$contentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentIdColKey, rowIndex, realmGet$contentId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentIdColKey, rowIndex, false);
        }
        String realmGet$mimeType = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mimeType();
        if (realmGet$mimeType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, realmGet$mimeType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, false);
        }
        // Both required primitives are overwritten unconditionally.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isInlineColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$isInline(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$size(), false);
        java.util.Date realmGet$messageDate = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$messageDate();
        if (realmGet$messageDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.messageDateColKey, rowIndex, realmGet$messageDate.getTime(), false);
        } else {
            // An unset date clears any date stored before.
            Table.nativeSetNull(tableNativePtr, columnInfo.messageDateColKey, rowIndex, false);
        }
        String realmGet$source = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$source();
        if (realmGet$source != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sourceColKey, rowIndex, realmGet$source, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sourceColKey, rowIndex, false);
        }
        String realmGet$metadata = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$metadata();
        if (realmGet$metadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metadataColKey, rowIndex, realmGet$metadata, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.metadataColKey, rowIndex, false);
        }
        String realmGet$downloadUrl = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$downloadUrl();
        if (realmGet$downloadUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, realmGet$downloadUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, false);
        }
        String realmGet$bucket = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$bucket();
        if (realmGet$bucket != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bucketColKey, rowIndex, realmGet$bucket, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bucketColKey, rowIndex, false);
        }
        String realmGet$key = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$key();
        if (realmGet$key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, realmGet$key, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, rowIndex, false);
        }
        String realmGet$activityId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$activityId();
        if (realmGet$activityId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.activityIdColKey, rowIndex, false);
        }

        // Linked IMAP messages are upserted through their own proxy when not already cached.
        EprivoIMAPMessage mReferenceImapObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceImap();
        if (mReferenceImapObj != null) {
            Long cachemReferenceImap = cache.get(mReferenceImapObj);
            if (cachemReferenceImap == null) {
                cachemReferenceImap = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, mReferenceImapObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex, cachemReferenceImap, false);
        } else {
            // A null link removes any link the reused row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex);
        }

        // The SMTP link is upserted or cleared the same way.
        EprivoSMTPMessage mReferenceSmtpObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceSmtp();
        if (mReferenceSmtpObj != null) {
            Long cachemReferenceSmtp = cache.get(mReferenceSmtpObj);
            if (cachemReferenceSmtp == null) {
                cachemReferenceSmtp = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, mReferenceSmtpObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex, cachemReferenceSmtp, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex);
        }
        // The key of the reused or newly created row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table data is fetched once, cached objects are skipped, and
     * every other object is upserted with all columns and links rewritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(MessageResource.class);
        long tableNativePtr = table.getNativePtr();
        MessageResourceColumnInfo columnInfo = (MessageResourceColumnInfo) realm.getSchema().getColumnInfo(MessageResource.class);
        long nativeFindFirstNullKey = Table.NO_MATCH;
        MessageResource object = null;
        while (objects.hasNext()) {
            object = (MessageResource) objects.next();
            if(!cache.containsKey(object)) {
                // Managed objects of this realm only have their key recorded, so later links can
                // point at them.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue;
                primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$objectId();
                if (primaryKeyValue == null) {
                    nativeFindFirstNullKey = Table.nativeFindFirstNull(tableNativePtr, columnInfo.objectIdColKey);
                } else {
                    nativeFindFirstNullKey = Table.nativeFindFirstString(tableNativePtr, columnInfo.objectIdColKey, primaryKeyValue);
                }
                // Reuses the found row or creates one; duplicates by key are overwritten, never
                // rejected.
                long rowIndex = nativeFindFirstNullKey;
                if (nativeFindFirstNullKey == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.objectIdColKey, primaryKeyValue);
                }
                // Cached before links to keep cycles from recursing endlessly.
                cache.put(object, rowIndex);
                String realmGet$name = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                } else {
                    // Null is written explicitly so a reused row drops its old value.
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
                }
                String realmGet$filePath = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$filePath();
                if (realmGet$filePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathColKey, rowIndex, realmGet$filePath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filePathColKey, rowIndex, false);
                }
                String realmGet$partId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$partId();
                if (realmGet$partId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.partIdColKey, rowIndex, realmGet$partId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.partIdColKey, rowIndex, false);
                }
                String realmGet$contentId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$contentId();
                if (realmGet$contentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contentIdColKey, rowIndex, realmGet$contentId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contentIdColKey, rowIndex, false);
                }
                String realmGet$mimeType = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mimeType();
                if (realmGet$mimeType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, realmGet$mimeType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mimeTypeColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isInlineColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$isInline(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$size(), false);
                java.util.Date realmGet$messageDate = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$messageDate();
                if (realmGet$messageDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.messageDateColKey, rowIndex, realmGet$messageDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.messageDateColKey, rowIndex, false);
                }
                String realmGet$source = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$source();
                if (realmGet$source != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sourceColKey, rowIndex, realmGet$source, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sourceColKey, rowIndex, false);
                }
                String realmGet$metadata = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$metadata();
                if (realmGet$metadata != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.metadataColKey, rowIndex, realmGet$metadata, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.metadataColKey, rowIndex, false);
                }
                String realmGet$downloadUrl = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$downloadUrl();
                if (realmGet$downloadUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, realmGet$downloadUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, false);
                }
                String realmGet$bucket = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$bucket();
                if (realmGet$bucket != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bucketColKey, rowIndex, realmGet$bucket, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bucketColKey, rowIndex, false);
                }
                String realmGet$key = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$key();
                if (realmGet$key != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, realmGet$key, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, rowIndex, false);
                }
                String realmGet$activityId = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$activityId();
                if (realmGet$activityId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.activityIdColKey, rowIndex, false);
                }

                // Links are upserted through the cache or recursion, and cleared when the source
                // has none.
                EprivoIMAPMessage mReferenceImapObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceImap();
                if (mReferenceImapObj != null) {
                    Long cachemReferenceImap = cache.get(mReferenceImapObj);
                    if (cachemReferenceImap == null) {
                        cachemReferenceImap = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, mReferenceImapObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex, cachemReferenceImap, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mReferenceImapColKey, rowIndex);
                }

                EprivoSMTPMessage mReferenceSmtpObj = ((com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) object).realmGet$mReferenceSmtp();
                if (mReferenceSmtpObj != null) {
                    Long cachemReferenceSmtp = cache.get(mReferenceSmtpObj);
                    if (cachemReferenceSmtp == null) {
                        cachemReferenceSmtp = io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, mReferenceSmtpObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex, cachemReferenceSmtp, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mReferenceSmtpColKey, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links until maxDepth; links beyond
     * that are left null. With maxDepth 0 the object itself is copied but both links get depth 1,
     * which exceeds 0, so they come back null. The cache records each copy with the shallowest
     * depth it was reached at.
     */
    public static MessageResource createDetachedCopy(MessageResource realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the copy stops and the caller stores null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        MessageResource unmanagedObject;
        // A cache hit means this source was already copied in this run, possibly at another depth.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new MessageResource();
            // The new copy is cached before its fields are filled, so a link cycle back to this
            // object returns it instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth already reached at least as far, so it
            // is reused. If it was made deeper, say at depth 2 and now reached at depth 1, it is
            // refilled from here so its links can go one level further.
            if (currentDepth >= cachedObject.minDepth) {
                return (MessageResource) cachedObject.object;
            }
            unmanagedObject = (MessageResource) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Links are copied one level deeper than this object.
        final int nextDepth = currentDepth + 1;
        final com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of objectId
        unmanagedCopy.realmSet$objectId(realmSource.realmGet$objectId());
        // Deep copy of name
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        // Deep copy of filePath
        unmanagedCopy.realmSet$filePath(realmSource.realmGet$filePath());
        // Deep copy of partId
        unmanagedCopy.realmSet$partId(realmSource.realmGet$partId());
        // Deep copy of contentId
        unmanagedCopy.realmSet$contentId(realmSource.realmGet$contentId());
        // Deep copy of mimeType
        unmanagedCopy.realmSet$mimeType(realmSource.realmGet$mimeType());
        // Deep copy of isInline
        unmanagedCopy.realmSet$isInline(realmSource.realmGet$isInline());
        // Deep copy of size
        unmanagedCopy.realmSet$size(realmSource.realmGet$size());
        // Deep copy of messageDate
        unmanagedCopy.realmSet$messageDate(realmSource.realmGet$messageDate());
        // Deep copy of source
        unmanagedCopy.realmSet$source(realmSource.realmGet$source());
        // Deep copy of metadata
        unmanagedCopy.realmSet$metadata(realmSource.realmGet$metadata());
        // Deep copy of downloadUrl
        unmanagedCopy.realmSet$downloadUrl(realmSource.realmGet$downloadUrl());
        // Deep copy of bucket
        unmanagedCopy.realmSet$bucket(realmSource.realmGet$bucket());
        // Deep copy of key
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());
        // Deep copy of activityId
        unmanagedCopy.realmSet$activityId(realmSource.realmGet$activityId());

        // Deep copy of mReferenceImap
        unmanagedCopy.realmSet$mReferenceImap(io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createDetachedCopy(realmSource.realmGet$mReferenceImap(), nextDepth, maxDepth, cache));

        // Deep copy of mReferenceSmtp
        unmanagedCopy.realmSet$mReferenceSmtp(io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createDetachedCopy(realmSource.realmGet$mReferenceSmtp(), nextDepth, maxDepth, cache));

        // The unmanaged copy, which shares no state with the realm.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing row with every field of newObject: scalar values and links go into an
     * OsObjectBuilder and are written at once by updateExistingTopLevelObject. Linked objects are
     * always copied with update true, so they merge into rows with matching primary keys.
     */
    static MessageResource update(Realm realm, MessageResourceColumnInfo columnInfo, MessageResource realmObject, MessageResource newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface) newObject;
        Table table = realm.getTable(MessageResource.class);
        // The builder writes into the table by primary key, which is why objectId is included
        // among the values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.objectIdColKey, realmObjectSource.realmGet$objectId());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.filePathColKey, realmObjectSource.realmGet$filePath());
        builder.addString(columnInfo.partIdColKey, realmObjectSource.realmGet$partId());
        builder.addString(columnInfo.contentIdColKey, realmObjectSource.realmGet$contentId());
        builder.addString(columnInfo.mimeTypeColKey, realmObjectSource.realmGet$mimeType());
        builder.addBoolean(columnInfo.isInlineColKey, realmObjectSource.realmGet$isInline());
        builder.addInteger(columnInfo.sizeColKey, realmObjectSource.realmGet$size());
        builder.addDate(columnInfo.messageDateColKey, realmObjectSource.realmGet$messageDate());
        builder.addString(columnInfo.sourceColKey, realmObjectSource.realmGet$source());
        builder.addString(columnInfo.metadataColKey, realmObjectSource.realmGet$metadata());
        builder.addString(columnInfo.downloadUrlColKey, realmObjectSource.realmGet$downloadUrl());
        builder.addString(columnInfo.bucketColKey, realmObjectSource.realmGet$bucket());
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.addString(columnInfo.activityIdColKey, realmObjectSource.realmGet$activityId());

        EprivoIMAPMessage mReferenceImapObj = realmObjectSource.realmGet$mReferenceImap();
        if (mReferenceImapObj == null) {
            // A null link on the source clears the link on the stored row.
            builder.addNull(columnInfo.mReferenceImapColKey);
        } else {
            // A linked object already handled in this run is linked directly from the cache.
            EprivoIMAPMessage cachemReferenceImap = (EprivoIMAPMessage) cache.get(mReferenceImapObj);
            if (cachemReferenceImap != null) {
                builder.addObject(columnInfo.mReferenceImapColKey, cachemReferenceImap);
            } else {
                // Otherwise the linked object is copied or updated through its own proxy before
                // being added to the builder.
                builder.addObject(columnInfo.mReferenceImapColKey, io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), mReferenceImapObj, true, cache, flags));
            }
        }

        EprivoSMTPMessage mReferenceSmtpObj = realmObjectSource.realmGet$mReferenceSmtp();
        if (mReferenceSmtpObj == null) {
            // The SMTP link is cleared when the source has none.
            builder.addNull(columnInfo.mReferenceSmtpColKey);
        } else {
            EprivoSMTPMessage cachemReferenceSmtp = (EprivoSMTPMessage) cache.get(mReferenceSmtpObj);
            if (cachemReferenceSmtp != null) {
                builder.addObject(columnInfo.mReferenceSmtpColKey, cachemReferenceSmtp);
            } else {
                // Uncached SMTP messages are copied or updated with update true, matching the IMAP
                // link above.
                builder.addObject(columnInfo.mReferenceSmtpColKey, io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), mReferenceSmtpObj, true, cache, flags));
            }
        }

        // The row with the builder's primary key is overwritten in one step, applying the import
        // flags given to the builder.
        builder.updateExistingTopLevelObject();
        // The proxy passed in already wraps the updated row, so it is returned as is.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the realm and row behind this proxy to the static helpers and to other proxies.
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its field values: realm path, table name and object key. Two
     * proxies for the same row hash alike even when built separately, and changing a field leaves
     * the hash unchanged.
     */
    @Override
    public int hashCode() {
        // The path and table name are read on every call; null parts contribute 0.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its high and low halves; for key 5 the high
        // half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both proxies point at the same row of the same realm file, in the same
     * frozen state and at the same realm version. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so only another MessageResource proxy can be
        // equal; an unmanaged MessageResource never is.
        if (o == null || getClass() != o.getClass()) return false;

        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy aMessageResource = (com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxy)o;

        BaseRealm otherRealm = aMessageResource.proxyState.getRealm$realm();
        BaseRealm realm = proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Different realm files mean different rows even when the object keys match.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row read at different realm versions are not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aMessageResource.proxyState.getRow$realm().getTable().getName();
        // Table names are compared as well, since object keys are only unique within a table.
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;
        // The final test is the object key, the same value that feeds hashCode, keeping the two
        // consistent.
        return proxyState.getRow$realm().getObjectKey() == aMessageResource.proxyState.getRow$realm().getObjectKey();

    }
}
