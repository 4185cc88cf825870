/*
 * Maps the PendingDownload model onto a Realm table. A subclass proxy routes every getter and
 * setter to a database row through cached column keys, and static helpers create, copy, insert,
 * update and detach such rows. PendingDownloadColumnInfo resolves each field name to a column key
 * once per schema, and every accessor reaches the row through proxyState. A proxy is made by
 * setting the thread-local BaseRealm.objectContext, calling the constructor, and clearing the
 * context; realm$injectObjectContext copies that context into proxyState. Incoming data arrives as
 * a JSONObject, a JsonReader stream or a plain object, and is matched to existing rows by the
 * string primary key 'key'.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.model.eprivo.PendingDownload;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each realmGet$/realmSet$ override reads or writes the row held in proxyState rather than any
 * Java field, so a managed value is only as current as the row it views. Every accessor first asks
 * the owning Realm to check itself, then touches the row.
 */
@SuppressWarnings("all")
public class com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy extends com.ixdavan.eprivo.model.eprivo.PendingDownload
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface {

    /**
     * Caches the database column key for each of the 14 persisted fields, so accessors never look
     * a column up by name on a read or write. An instance belongs to one schema, and the copy
     * methods let the Realm duplicate it with a chosen mutability.
     */
    static final class PendingDownloadColumnInfo extends ColumnInfo {
        /**
         * Column of the string primary key. Every lookup in the JSON, copy and insert paths
         * searches it with findFirstString or findFirstNull.
         */
        long keyColKey;
        long isSentColKey;
        long messageIdTokenColKey;
        long carrierIdColKey;
        long folderColKey;
        long versionColKey;
        long uidColKey;
        long receivedDateColKey;
        long flagsColKey;
        long dataColKey;
        long notesColKey;
        long lastModifiedDateColKey;
        long autoFetchContentColKey;
        long isAssistantColKey;

        /**
         * Looks up each column by field name in the 'PendingDownload' object schema; the 14 passed
         * to super is the column count and matches the 14 addColumnDetails calls. Adding a field
         * means raising that count and adding matching lines here, in copy(ColumnInfo, ColumnInfo)
         * and in createExpectedObjectSchemaInfo.
         */
        PendingDownloadColumnInfo(OsSchemaInfo schemaInfo) {
            super(14);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PendingDownload");
            this.keyColKey = addColumnDetails("key", "key", objectSchemaInfo);
            this.isSentColKey = addColumnDetails("isSent", "isSent", objectSchemaInfo);
            this.messageIdTokenColKey = addColumnDetails("messageIdToken", "messageIdToken", objectSchemaInfo);
            this.carrierIdColKey = addColumnDetails("carrierId", "carrierId", objectSchemaInfo);
            this.folderColKey = addColumnDetails("folder", "folder", objectSchemaInfo);
            this.versionColKey = addColumnDetails("version", "version", objectSchemaInfo);
            this.uidColKey = addColumnDetails("uid", "uid", objectSchemaInfo);
            this.receivedDateColKey = addColumnDetails("receivedDate", "receivedDate", objectSchemaInfo);
            this.flagsColKey = addColumnDetails("flags", "flags", objectSchemaInfo);
            this.dataColKey = addColumnDetails("data", "data", objectSchemaInfo);
            this.notesColKey = addColumnDetails("notes", "notes", objectSchemaInfo);
            this.lastModifiedDateColKey = addColumnDetails("lastModifiedDate", "lastModifiedDate", objectSchemaInfo);
            this.autoFetchContentColKey = addColumnDetails("autoFetchContent", "autoFetchContent", objectSchemaInfo);
            this.isAssistantColKey = addColumnDetails("isAssistant", "isAssistant", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class copies its own state, and copy(src, this) then moves
         * over the 14 typed keys, which the base class has no fields for.
         */
        PendingDownloadColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * The base class calls this to get a duplicate with the requested mutability; it goes
         * through the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PendingDownloadColumnInfo(this, mutable);
        }

        /**
         * Transfers the column keys field by field. Both arguments must really be
         * PendingDownloadColumnInfo or the casts throw ClassCastException. A key left out here
         * would keep its uninitialized default in the destination.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PendingDownloadColumnInfo src = (PendingDownloadColumnInfo) rawSrc;
            final PendingDownloadColumnInfo dst = (PendingDownloadColumnInfo) rawDst;
            dst.keyColKey = src.keyColKey;
            dst.isSentColKey = src.isSentColKey;
            dst.messageIdTokenColKey = src.messageIdTokenColKey;
            dst.carrierIdColKey = src.carrierIdColKey;
            dst.folderColKey = src.folderColKey;
            dst.versionColKey = src.versionColKey;
            dst.uidColKey = src.uidColKey;
            dst.receivedDateColKey = src.receivedDateColKey;
            dst.flagsColKey = src.flagsColKey;
            dst.dataColKey = src.dataColKey;
            dst.notesColKey = src.notesColKey;
            dst.lastModifiedDateColKey = src.lastModifiedDateColKey;
            dst.autoFetchContentColKey = src.autoFetchContentColKey;
            dst.isAssistantColKey = src.isAssistantColKey;
        }
    }

    /**
     * Column keys for the Realm this proxy belongs to; only realm$injectObjectContext assigns it,
     * so it stays null until that runs.
     */
    private PendingDownloadColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the default-value flag and the excluded fields for this proxy. It
     * is null until realm$injectObjectContext runs, and that method's null check uses this to
     * inject at most once.
     */
    private ProxyState<com.ixdavan.eprivo.model.eprivo.PendingDownload> proxyState;
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class initializes; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * proxyState has no field initializer, so it must already have been filled in by
     * realm$injectObjectContext before this body runs; otherwise this line throws
     * NullPointerException. Marking construction finished switches every setter from default-value
     * handling to normal row writes.
     */
    com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local context, prepared by newProxyInstance, copyOrUpdate or
     * createOrUpdateUsingJsonObject, into a fresh ProxyState. A second call returns at the null
     * check, so the context is read at most once per proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Must run while a caller has the context set; each caller in this class sets it just
        // before constructing the proxy and clears it right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PendingDownloadColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.ixdavan.eprivo.model.eprivo.PendingDownload>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row after the validity check. No Java-side copy
     * exists, so two calls can return different values if the row changed in between.
     */
    public String realmGet$key() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.keyColKey);
    }

    /**
     * During construction the call is ignored, so a construction-time assignment cannot replace
     * the key the row was created with. Afterwards it always throws, after the validity check,
     * because the key is fixed once the row exists.
     */
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    /**
     * The BOOLEAN column is required in the schema, so the value is read without a null check.
     */
    public boolean realmGet$isSent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSentColKey);
    }

    /**
     * All setters follow this pattern. Under construction they write only if the context accepts
     * default values, and they write through the Table with a final true flag marking a default.
     * After construction they check the Realm and write the row. Example: newProxyInstance sets
     * acceptDefaultValue to false, so a realmSet$isSent(true) arriving during construction is
     * dropped and the row keeps its stored value.
     */
    public void realmSet$isSent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction-time write addresses the row by its object key through the Table;
            // the trailing true is the default-value flag.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.isSentColKey, proxyState.getRow$realm().getObjectKey(),
                value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSentColKey, value);
    }

    /**
     * Nullable STRING column; the getter has no null check of its own.
     */
    public String realmGet$messageIdToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.messageIdTokenColKey);
    }

    /**
     * The column is nullable, so null becomes an explicit setNull in both the construction path
     * and the normal path instead of reaching setString.
     */
    public void realmSet$messageIdToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Under construction a null default is written as a null cell, flagged as a default
            // like any other value.
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.messageIdTokenColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.messageIdTokenColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Normal path: a null argument clears the column rather than storing an empty string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.messageIdTokenColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.messageIdTokenColKey, value);
    }

    /**
     * Same nullable-string read as messageIdToken, on the carrierId column.
     */
    public String realmGet$carrierId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.carrierIdColKey);
    }

    /**
     * Same null-aware pattern as realmSet$messageIdToken: null clears the cell, and any other
     * value is stored as given.
     */
    public void realmSet$carrierId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.carrierIdColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.carrierIdColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.carrierIdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.carrierIdColKey, value);
    }

    /**
     * Nullable string read from the folder column.
     */
    public String realmGet$folder() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.folderColKey);
    }

    /**
     * Null clears the folder column on both paths; construction writes happen only if defaults are
     * accepted.
     */
    public void realmSet$folder(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.folderColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.folderColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.folderColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.folderColKey, value);
    }

    /**
     * Nullable string read from the version column.
     */
    public String realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.versionColKey);
    }

    /**
     * Same null-aware setter pattern, applied to the version column.
     */
    public void realmSet$version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.versionColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.versionColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.versionColKey, value);
    }

    /**
     * The INTEGER column is required and 64-bit, so the value comes back as a long with no
     * narrowing.
     */
    public long realmGet$uid() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.uidColKey);
    }

    /**
     * The parameter is a primitive and the column is required, so this setter has no null branch.
     */
    public void realmSet$uid(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setLong(columnInfo.uidColKey, proxyState.getRow$realm().getObjectKey(),
                value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uidColKey, value);
    }

    /**
     * The DATE column is nullable, so isNull is checked first and null is returned for an empty
     * cell instead of calling getDate on it.
     */
    public java.util.Date realmGet$receivedDate() {
        proxyState.getRealm$realm().checkIfValid();
        // For an empty cell the getter returns here, without calling getDate.
        if (proxyState.getRow$realm().isNull(columnInfo.receivedDateColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.receivedDateColKey);
    }

    /**
     * Null clears the date cell; any other Date is written through setDate.
     */
    public void realmSet$receivedDate(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.receivedDateColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setDate(columnInfo.receivedDateColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.receivedDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.receivedDateColKey, value);
    }

    /**
     * Stored in a 64-bit INTEGER column but exposed as int. The cast keeps only the low 32 bits: a
     * stored 4294967297 would read back as 1. Every writer in this class passes an int, which
     * widens to long without loss.
     */
    public int realmGet$flags() {
        proxyState.getRealm$realm().checkIfValid();
        // The narrowing cast from long to int happens here.
        return (int) proxyState.getRow$realm().getLong(columnInfo.flagsColKey);
    }

    /**
     * The int widens to long for setLong, so every int value is stored exactly.
     */
    public void realmSet$flags(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setLong(columnInfo.flagsColKey, proxyState.getRow$realm().getObjectKey(),
                value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.flagsColKey, value);
    }

    /**
     * Returns the BINARY column as a byte array. The schema marks the column nullable, and the
     * setter writes null as setNull.
     */
    public byte[] realmGet$data() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.dataColKey);
    }

    /**
     * A null array clears the binary cell on both paths; a non-null array goes to
     * setBinaryByteArray.
     */
    public void realmSet$data(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.dataColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setBinaryByteArray(columnInfo.dataColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dataColKey);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.dataColKey, value);
    }

    /**
     * Nullable string read from the notes column.
     */
    public String realmGet$notes() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.notesColKey);
    }

    /**
     * Same null-aware string setter, applied to the notes column.
     */
    public void realmSet$notes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.notesColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.notesColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.notesColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.notesColKey, value);
    }

    /**
     * Like receivedDate: the null check comes before getDate because the column is nullable.
     */
    public java.util.Date realmGet$lastModifiedDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastModifiedDateColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastModifiedDateColKey);
    }

    /**
     * Null clears lastModifiedDate; any other Date is stored through setDate.
     */
    public void realmSet$lastModifiedDate(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.lastModifiedDateColKey, proxyState.getRow$realm().getObjectKey(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setDate(columnInfo.lastModifiedDateColKey, proxyState.getRow$realm().getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastModifiedDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastModifiedDateColKey, value);
    }

    /**
     * Required boolean read from the autoFetchContent column, with no null handling.
     */
    public boolean realmGet$autoFetchContent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.autoFetchContentColKey);
    }

    /**
     * Primitive boolean setter with the same construction-time default handling as isSent.
     */
    public void realmSet$autoFetchContent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.autoFetchContentColKey, proxyState.getRow$realm().getObjectKey(),
                value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.autoFetchContentColKey, value);
    }

    /**
     * Required boolean read from the isAssistant column.
     */
    public boolean realmGet$isAssistant() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAssistantColKey);
    }

    /**
     * Same primitive boolean setter pattern as isSent and autoFetchContent.
     */
    public void realmSet$isAssistant(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.isAssistantColKey, proxyState.getRow$realm().getObjectKey(),
                value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isAssistantColKey, value);
    }

    /**
     * Describes the table this class expects: 14 persisted properties and 0 computed ones. The
     * three booleans after each type read as primary key, indexed and required. 'key' is the
     * primary key and is nullable; the booleans, uid and flags are required; all strings, dates
     * and binary stay nullable. The property order matches the column order used in
     * PendingDownloadColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 here must equal the number of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "PendingDownload", false, 14, 0);
        // Only 'key' has the primary-key flag set; the second flag is false for every property
        // here.
        builder.addPersistedProperty(NO_ALIAS, "key", RealmFieldType.STRING, true, false, false);
        // Required (last flag true) because isSent is a primitive boolean; this is why the JSON
        // paths reject null for it.
        builder.addPersistedProperty(NO_ALIAS, "isSent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "messageIdToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "carrierId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "folder", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "version", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "uid", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "receivedDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "flags", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "data", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "notes", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "lastModifiedDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "autoFetchContent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "isAssistant", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Callers share the single instance built at class initialization.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema; each call builds a new
     * PendingDownloadColumnInfo.
     */
    public static PendingDownloadColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PendingDownloadColumnInfo(schemaInfo);
    }

    /**
     * Same string as ClassNameHelper.INTERNAL_CLASS_NAME and the name used in the schema builder
     * and the column lookup; all of them must stay in step.
     */
    public static String getSimpleClassName() {
        return "PendingDownload";
    }

    /**
     * Exposes the schema class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PendingDownload";
    }

    /**
     * Works in two phases: find or create the managed object, then copy each JSON field that is
     * present through its realmSet$ method. With update true, the row whose 'key' equals the JSON
     * value is reused; otherwise, or when no row matches, a new row is created with that key.
     * Absent fields are left untouched, and null for a nullable field clears it. Null for a
     * required field throws IllegalArgumentException after the row exists, so fields handled
     * earlier in the call have already been written.
     */
    public static com.ixdavan.eprivo.model.eprivo.PendingDownload createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty exclusion list passed to createObjectInternal, so no field is left out.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
            PendingDownloadColumnInfo columnInfo = (PendingDownloadColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
            long pkColumnKey = columnInfo.keyColKey;
            // Table.NO_MATCH marks 'no row found'; the check after the search compares against it
            // to decide whether to reuse a row.
            long rowIndex = Table.NO_MATCH;
            // A JSON null key searches for the row whose key column is null, which the nullable
            // key column allows.
            if (json.isNull("key")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("key"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads this thread-local context, so it is set just before
                // new and cleared in finally even if construction throws. The false argument stops
                // construction-time setter calls from overwriting the existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The key must be present in the JSON, and
        // createObjectInternal creates the row already holding that key, null included.
        if (obj == null) {
            if (json.has("key")) {
                if (json.isNull("key")) {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy) realm.createObjectInternal(com.ixdavan.eprivo.model.eprivo.PendingDownload.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy) realm.createObjectInternal(com.ixdavan.eprivo.model.eprivo.PendingDownload.class, json.getString("key"), true, excludeFields);
                }
            } else {
                // A missing 'key' is rejected only on this path; on the update path a matched row
                // already exists.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
        }

        // Every write below goes through the proxy interface on a fully constructed proxy, so each
        // realmSet$ takes its normal path and writes the row directly.
        final com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) obj;
        // Required boolean: JSON null is rejected rather than mapped to false.
        if (json.has("isSent")) {
            if (json.isNull("isSent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSent' to null.");
            } else {
                objProxy.realmSet$isSent((boolean) json.getBoolean("isSent"));
            }
        }
        // Nullable strings: JSON null clears the column, and any other value is stored through
        // getString.
        if (json.has("messageIdToken")) {
            if (json.isNull("messageIdToken")) {
                objProxy.realmSet$messageIdToken(null);
            } else {
                objProxy.realmSet$messageIdToken((String) json.getString("messageIdToken"));
            }
        }
        if (json.has("carrierId")) {
            if (json.isNull("carrierId")) {
                objProxy.realmSet$carrierId(null);
            } else {
                objProxy.realmSet$carrierId((String) json.getString("carrierId"));
            }
        }
        if (json.has("folder")) {
            if (json.isNull("folder")) {
                objProxy.realmSet$folder(null);
            } else {
                objProxy.realmSet$folder((String) json.getString("folder"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                objProxy.realmSet$version(null);
            } else {
                objProxy.realmSet$version((String) json.getString("version"));
            }
        }
        // Required integer: null throws, and the value is stored in the 64-bit column as read by
        // getLong.
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uid' to null.");
            } else {
                objProxy.realmSet$uid((long) json.getLong("uid"));
            }
        }
        // A string value is parsed with JsonUtils.stringToDate; any other value is read as a long
        // count of milliseconds since the epoch, so 1500 becomes new Date(1500).
        if (json.has("receivedDate")) {
            if (json.isNull("receivedDate")) {
                objProxy.realmSet$receivedDate(null);
            } else {
                // json.get is used first only to test the type of the value before choosing a
                // parser.
                Object timestamp = json.get("receivedDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$receivedDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$receivedDate(new Date(json.getLong("receivedDate")));
                }
            }
        }
        // Required: null throws, and getInt reads the value as an int, matching the int accessors.
        if (json.has("flags")) {
            if (json.isNull("flags")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'flags' to null.");
            } else {
                objProxy.realmSet$flags((int) json.getInt("flags"));
            }
        }
        // JSON has no binary type, so the bytes arrive as a string and JsonUtils.stringToBytes
        // converts them.
        if (json.has("data")) {
            if (json.isNull("data")) {
                objProxy.realmSet$data(null);
            } else {
                objProxy.realmSet$data(JsonUtils.stringToBytes(json.getString("data")));
            }
        }
        // Nullable string, handled like messageIdToken.
        if (json.has("notes")) {
            if (json.isNull("notes")) {
                objProxy.realmSet$notes(null);
            } else {
                objProxy.realmSet$notes((String) json.getString("notes"));
            }
        }
        // Same string-or-number date handling as receivedDate.
        if (json.has("lastModifiedDate")) {
            if (json.isNull("lastModifiedDate")) {
                objProxy.realmSet$lastModifiedDate(null);
            } else {
                Object timestamp = json.get("lastModifiedDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastModifiedDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastModifiedDate(new Date(json.getLong("lastModifiedDate")));
                }
            }
        }
        // Required boolean: null throws IllegalArgumentException; any other value goes through
        // getBoolean.
        if (json.has("autoFetchContent")) {
            if (json.isNull("autoFetchContent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'autoFetchContent' to null.");
            } else {
                objProxy.realmSet$autoFetchContent((boolean) json.getBoolean("autoFetchContent"));
            }
        }
        // Required boolean, handled like autoFetchContent.
        if (json.has("isAssistant")) {
            if (json.isNull("isAssistant")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAssistant' to null.");
            } else {
                objProxy.realmSet$isAssistant((boolean) json.getBoolean("isAssistant"));
            }
        }
        // Returns the managed proxy, whether it was reused or newly created.
        return obj;
    }

    /**
     * Unlike the JSONObject path, fields are first collected into a new unmanaged PendingDownload
     * and reach the Realm only at the end, through copyToRealmOrUpdate. An exception during
     * parsing therefore writes nothing to the database. Fields missing from the stream keep
     * whatever the unmanaged object holds when it is handed to copyToRealmOrUpdate.
     */
    public static com.ixdavan.eprivo.model.eprivo.PendingDownload createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not a proxy; the realmSet$ calls below go to the model class's
        // own implementation.
        final com.ixdavan.eprivo.model.eprivo.PendingDownload obj = new com.ixdavan.eprivo.model.eprivo.PendingDownload();
        final com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether 'key' appeared at all; an explicit null counts as present.
        boolean hasKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null token is consumed with skipValue before the field is set, so the reader stays
            // positioned on the next name.
            if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
                hasKey = true;
            } else if (name.equals("isSent")) {
                // Required field: the null token is consumed, then IllegalArgumentException is
                // thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSent' to null.");
                } else {
                    objProxy.realmSet$isSent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("messageIdToken")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$messageIdToken((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$messageIdToken(null);
                }
            } else if (name.equals("carrierId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$carrierId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$carrierId(null);
                }
            } else if (name.equals("folder")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$folder((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$folder(null);
                }
            } else if (name.equals("version")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$version((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$version(null);
                }
            } else if (name.equals("uid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uid' to null.");
                } else {
                    objProxy.realmSet$uid((long) reader.nextLong());
                }
            } else if (name.equals("receivedDate")) {
                // Accepts null, a number or a string. A number is taken as epoch milliseconds, but
                // only values above -1 are applied: 0 sets new Date(0), while -1 or anything lower
                // is read and ignored. Any other token is read as a string and parsed by
                // JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$receivedDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // The number is consumed even when it is then ignored, so parsing continues
                    // with the next name.
                    long timestamp = reader.nextLong();
                    // Negative timestamps leave receivedDate as it was on the unmanaged object.
                    if (timestamp > -1) {
                        objProxy.realmSet$receivedDate(new Date(timestamp));
                    }
                } else {
                    // Any token other than null or number is read as a string; a token that cannot
                    // be read as a string makes the reader throw.
                    objProxy.realmSet$receivedDate((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("flags")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'flags' to null.");
                } else {
                    objProxy.realmSet$flags((int) reader.nextInt());
                }
            } else if (name.equals("data")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$data(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    objProxy.realmSet$data(null);
                }
            } else if (name.equals("notes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notes((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notes(null);
                }
            } else if (name.equals("lastModifiedDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastModifiedDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastModifiedDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastModifiedDate((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("autoFetchContent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'autoFetchContent' to null.");
                } else {
                    objProxy.realmSet$autoFetchContent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isAssistant")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAssistant' to null.");
                } else {
                    objProxy.realmSet$isAssistant((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped together with their value, so extra JSON properties
                // are tolerated.
                reader.skipValue();
            }
        }
        // The key check runs only after the whole object has been read, so a missing key is
        // detected only once parsing is complete.
        reader.endObject();
        if (!hasKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        // copyToRealmOrUpdate matches on 'key', reusing a row that has the same key or creating a
        // new one.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by publishing the Realm, the row and the column info
     * through the thread-local context for the constructor, then clearing it. acceptDefaultValue
     * is false, so construction-time setter calls leave the row's stored values alone.
     */
    static com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class), false, Collections.<String>emptyList());
        io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy obj = new io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Copies an object into this Realm. A live (not frozen) proxy from a Realm with the same path
     * is returned unchanged, and one from another thread is rejected. Anything else goes through
     * the cache, then either to update, when update is true and a row with the same key exists, or
     * to copy for a new row. cache maps source objects to their managed results for one operation,
     * so the same source is not copied twice.
     */
    public static com.ixdavan.eprivo.model.eprivo.PendingDownload copyOrUpdate(Realm realm, PendingDownloadColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.PendingDownload object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // A proxy with no Realm falls through and is copied like an unmanaged object.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a proxy from the same file but
                // another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and thread: the object is already managed here, so no copy is made. A
                // proxy from a different file on this thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returns the result already made for this source earlier in the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.ixdavan.eprivo.model.eprivo.PendingDownload) cachedRealmObject;
        } else {
            com.ixdavan.eprivo.model.eprivo.PendingDownload realmObject = null;
            // canUpdate starts as the caller's update flag and drops to false when no row has the
            // key, which turns the request into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
                long pkColumnKey = columnInfo.keyColKey;
                String value = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) object).realmGet$key();
                long rowIndex = Table.NO_MATCH;
                // A null key matches the row with a null key, if there is one.
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnKey);
                } else {
                    rowIndex = table.findFirstString(pkColumnKey, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Same context sequence as newProxyInstance, with the caller's columnInfo.
                        // The proxy is cached before update runs, so the source maps to the reused
                        // row.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // update overwrites the matched row from object; copy creates a new row from object's
            // values.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row holding all 14 values of newObject, the key included, then wraps it with
     * newProxyInstance and records it in cache. The caller's ImportFlag set goes to the builder
     * unchanged.
     */
    public static com.ixdavan.eprivo.model.eprivo.PendingDownload copy(Realm realm, PendingDownloadColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.PendingDownload newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.ixdavan.eprivo.model.eprivo.PendingDownload) cachedRealmObject;
        } else {
            com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) newObject;
            Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
            // Values are staged in the builder; nothing reaches the table until createNewObject
            // below.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
            builder.addBoolean(columnInfo.isSentColKey, realmObjectSource.realmGet$isSent());
            builder.addString(columnInfo.messageIdTokenColKey, realmObjectSource.realmGet$messageIdToken());
            builder.addString(columnInfo.carrierIdColKey, realmObjectSource.realmGet$carrierId());
            builder.addString(columnInfo.folderColKey, realmObjectSource.realmGet$folder());
            builder.addString(columnInfo.versionColKey, realmObjectSource.realmGet$version());
            builder.addInteger(columnInfo.uidColKey, realmObjectSource.realmGet$uid());
            builder.addDate(columnInfo.receivedDateColKey, realmObjectSource.realmGet$receivedDate());
            builder.addInteger(columnInfo.flagsColKey, realmObjectSource.realmGet$flags());
            builder.addByteArray(columnInfo.dataColKey, realmObjectSource.realmGet$data());
            builder.addString(columnInfo.notesColKey, realmObjectSource.realmGet$notes());
            builder.addDate(columnInfo.lastModifiedDateColKey, realmObjectSource.realmGet$lastModifiedDate());
            builder.addBoolean(columnInfo.autoFetchContentColKey, realmObjectSource.realmGet$autoFetchContent());
            builder.addBoolean(columnInfo.isAssistantColKey, realmObjectSource.realmGet$isAssistant());

            // Creates the row from the staged values. Callers get back the proxy wrapping this
            // row, not newObject.
            Row row = builder.createNewObject();
            io.realm.com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy realmObjectCopy = newProxyInstance(realm, row);
            // Cached under the source object, so later references to the same source in this
            // operation reuse this copy.
            cache.put(newObject, realmObjectCopy);

            return realmObjectCopy;
        }
    }

    /**
     * Inserts without building a proxy and returns the row's object key. An object already managed
     * by a Realm with this path is not inserted again; its existing key is returned. A row that
     * already has the key is passed to throwDuplicatePrimaryKeyException instead of being reused,
     * unlike insertOrUpdate.
     */
    public static long insert(Realm realm, com.ixdavan.eprivo.model.eprivo.PendingDownload object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        // The static native setters below take this raw pointer in place of the Table object.
        long tableNativePtr = table.getNativePtr();
        PendingDownloadColumnInfo columnInfo = (PendingDownloadColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long pkColumnKey = columnInfo.keyColKey;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) object).realmGet$key();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The new row is created with the key already set; the remaining columns are then
            // filled one by one.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the column writes, so a later occurrence of the same object in this
        // operation is recognized.
        cache.put(object, rowIndex);
        // The final false argument marks each write as a normal value, not a default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isSent(), false);
        String realmGet$messageIdToken = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$messageIdToken();
        // Null values are skipped rather than written, because the row was just created and has no
        // earlier value to clear.
        if (realmGet$messageIdToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, realmGet$messageIdToken, false);
        }
        String realmGet$carrierId = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$carrierId();
        if (realmGet$carrierId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, realmGet$carrierId, false);
        }
        String realmGet$folder = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$folder();
        if (realmGet$folder != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderColKey, rowIndex, realmGet$folder, false);
        }
        String realmGet$version = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, rowIndex, realmGet$version, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uidColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$uid(), false);
        java.util.Date realmGet$receivedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$receivedDate();
        if (realmGet$receivedDate != null) {
            // Dates are stored as epoch milliseconds from getTime(); new Date(1500) is written as
            // 1500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, realmGet$receivedDate.getTime(), false);
        }
        // The int flags value widens to long for the INTEGER column.
        Table.nativeSetLong(tableNativePtr, columnInfo.flagsColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$flags(), false);
        byte[] realmGet$data = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
        }
        String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
        }
        java.util.Date realmGet$lastModifiedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$lastModifiedDate();
        if (realmGet$lastModifiedDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, realmGet$lastModifiedDate.getTime(), false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.autoFetchContentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$autoFetchContent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAssistantColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isAssistant(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, pointer and column info are looked up once for the whole
     * iterator. Objects already in cache are skipped, so a source that appears twice is inserted
     * once. Managed objects from this path are recorded with their existing key. Every other
     * object goes through the steps of the single-object insert, and the duplicate-key check also
     * sees rows created earlier in the same batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long tableNativePtr = table.getNativePtr();
        PendingDownloadColumnInfo columnInfo = (PendingDownloadColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long pkColumnKey = columnInfo.keyColKey;
        com.ixdavan.eprivo.model.eprivo.PendingDownload object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields any other model type.
            object = (com.ixdavan.eprivo.model.eprivo.PendingDownload) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        // continue skips the column writes for objects that already live in this
                        // Realm.
                        continue;
                    }
                }
                // From here on each object goes through the same lookup, creation and column
                // writes as the single-object insert.
                String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) object).realmGet$key();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isSent(), false);
                String realmGet$messageIdToken = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$messageIdToken();
                if (realmGet$messageIdToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, realmGet$messageIdToken, false);
                }
                String realmGet$carrierId = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$carrierId();
                if (realmGet$carrierId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, realmGet$carrierId, false);
                }
                String realmGet$folder = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$folder();
                if (realmGet$folder != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.folderColKey, rowIndex, realmGet$folder, false);
                }
                String realmGet$version = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, rowIndex, realmGet$version, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.uidColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$uid(), false);
                java.util.Date realmGet$receivedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$receivedDate();
                if (realmGet$receivedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, realmGet$receivedDate.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.flagsColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$flags(), false);
                byte[] realmGet$data = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
                }
                String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
                }
                java.util.Date realmGet$lastModifiedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$lastModifiedDate();
                if (realmGet$lastModifiedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, realmGet$lastModifiedDate.getTime(), false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.autoFetchContentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$autoFetchContent(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAssistantColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isAssistant(), false);
            }
        }
    }

    /**
     * Like insert, but a row with a matching key is reused instead of rejected, and every column
     * is rewritten. The row may hold older values, so null fields are written explicitly with
     * nativeSetNull instead of being skipped. Example: an existing row with notes "x" and an
     * object with notes null ends with notes null.
     */
    public static long insertOrUpdate(Realm realm, com.ixdavan.eprivo.model.eprivo.PendingDownload object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long tableNativePtr = table.getNativePtr();
        PendingDownloadColumnInfo columnInfo = (PendingDownloadColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long pkColumnKey = columnInfo.keyColKey;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) object).realmGet$key();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key creates a row; otherwise the found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isSent(), false);
        String realmGet$messageIdToken = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$messageIdToken();
        if (realmGet$messageIdToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, realmGet$messageIdToken, false);
        } else {
            // This explicit null clears a value the reused row may still hold.
            Table.nativeSetNull(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, false);
        }
        String realmGet$carrierId = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$carrierId();
        if (realmGet$carrierId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, realmGet$carrierId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, false);
        }
        String realmGet$folder = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$folder();
        if (realmGet$folder != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderColKey, rowIndex, realmGet$folder, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderColKey, rowIndex, false);
        }
        String realmGet$version = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, rowIndex, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uidColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$uid(), false);
        java.util.Date realmGet$receivedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$receivedDate();
        if (realmGet$receivedDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, realmGet$receivedDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.flagsColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$flags(), false);
        byte[] realmGet$data = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$data();
        if (realmGet$data != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dataColKey, rowIndex, false);
        }
        String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notesColKey, rowIndex, false);
        }
        java.util.Date realmGet$lastModifiedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$lastModifiedDate();
        if (realmGet$lastModifiedDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, realmGet$lastModifiedDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.autoFetchContentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$autoFetchContent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAssistantColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isAssistant(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache-based skipping as the batch insert. Within
     * one batch, two different objects that share a key both write the same row, and the later
     * object's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long tableNativePtr = table.getNativePtr();
        PendingDownloadColumnInfo columnInfo = (PendingDownloadColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        long pkColumnKey = columnInfo.keyColKey;
        com.ixdavan.eprivo.model.eprivo.PendingDownload object = null;
        while (objects.hasNext()) {
            object = (com.ixdavan.eprivo.model.eprivo.PendingDownload) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) object).realmGet$key();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // No duplicate check here: a found row is simply reused.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isSent(), false);
                String realmGet$messageIdToken = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$messageIdToken();
                if (realmGet$messageIdToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, realmGet$messageIdToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.messageIdTokenColKey, rowIndex, false);
                }
                String realmGet$carrierId = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$carrierId();
                if (realmGet$carrierId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, realmGet$carrierId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.carrierIdColKey, rowIndex, false);
                }
                String realmGet$folder = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$folder();
                if (realmGet$folder != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.folderColKey, rowIndex, realmGet$folder, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.folderColKey, rowIndex, false);
                }
                String realmGet$version = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionColKey, rowIndex, realmGet$version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.versionColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.uidColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$uid(), false);
                java.util.Date realmGet$receivedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$receivedDate();
                if (realmGet$receivedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, realmGet$receivedDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.receivedDateColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.flagsColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$flags(), false);
                byte[] realmGet$data = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.dataColKey, rowIndex, realmGet$data, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dataColKey, rowIndex, false);
                }
                String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notesColKey, rowIndex, false);
                }
                java.util.Date realmGet$lastModifiedDate = ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$lastModifiedDate();
                if (realmGet$lastModifiedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, realmGet$lastModifiedDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastModifiedDateColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.autoFetchContentColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$autoFetchContent(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAssistantColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface)object).realmGet$isAssistant(), false);
            }
        }
    }

    /**
     * Makes an unmanaged PendingDownload holding the managed object's current values, with depth
     * bookkeeping for linked-object copies. Returns null when realmObject is null or currentDepth
     * exceeds maxDepth. cache maps each managed source to its unmanaged copy and the shallowest
     * depth it was copied at. A cached copy is reused when reached at the same or a greater depth,
     * and refilled with minDepth lowered when reached at a shallower one.
     */
    public static com.ixdavan.eprivo.model.eprivo.PendingDownload createDetachedCopy(com.ixdavan.eprivo.model.eprivo.PendingDownload realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: maxDepth 0 allows only the top-level call at depth 0; a call at depth 1 returns
        // null.
        if (currentDepth > maxDepth || realmObject ==  null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        com.ixdavan.eprivo.model.eprivo.PendingDownload unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.ixdavan.eprivo.model.eprivo.PendingDownload();
            // Cached before the fields are copied, so a repeat lookup of the same source finds
            // this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: a copy cached at depth 2 and reached again at depth 1 fails this test, so
            // it is refilled below and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.ixdavan.eprivo.model.eprivo.PendingDownload) cachedObject.object;
            }
            unmanagedObject = (com.ixdavan.eprivo.model.eprivo.PendingDownload) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Each value is read from the managed row and passed to the unmanaged object's own
        // realmSet$.
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());

        unmanagedCopy.realmSet$isSent(realmSource.realmGet$isSent());

        unmanagedCopy.realmSet$messageIdToken(realmSource.realmGet$messageIdToken());

        unmanagedCopy.realmSet$carrierId(realmSource.realmGet$carrierId());

        unmanagedCopy.realmSet$folder(realmSource.realmGet$folder());

        unmanagedCopy.realmSet$version(realmSource.realmGet$version());

        unmanagedCopy.realmSet$uid(realmSource.realmGet$uid());

        unmanagedCopy.realmSet$receivedDate(realmSource.realmGet$receivedDate());

        unmanagedCopy.realmSet$flags(realmSource.realmGet$flags());

        unmanagedCopy.realmSet$data(realmSource.realmGet$data());

        unmanagedCopy.realmSet$notes(realmSource.realmGet$notes());

        unmanagedCopy.realmSet$lastModifiedDate(realmSource.realmGet$lastModifiedDate());

        unmanagedCopy.realmSet$autoFetchContent(realmSource.realmGet$autoFetchContent());

        unmanagedCopy.realmSet$isAssistant(realmSource.realmGet$isAssistant());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with every field of newObject, the key included.
     * All 14 values are staged in an OsObjectBuilder and applied with
     * updateExistingTopLevelObject. realmObject is returned as it is, now viewing the updated row;
     * copyOrUpdate has already cached it under newObject.
     */
    static com.ixdavan.eprivo.model.eprivo.PendingDownload update(Realm realm, PendingDownloadColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.PendingDownload realmObject, com.ixdavan.eprivo.model.eprivo.PendingDownload newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxyInterface) newObject;
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.PendingDownload.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is staged as well; it is the value copyOrUpdate used to find this row.
        builder.addString(columnInfo.keyColKey, realmObjectSource.realmGet$key());
        builder.addBoolean(columnInfo.isSentColKey, realmObjectSource.realmGet$isSent());
        builder.addString(columnInfo.messageIdTokenColKey, realmObjectSource.realmGet$messageIdToken());
        builder.addString(columnInfo.carrierIdColKey, realmObjectSource.realmGet$carrierId());
        builder.addString(columnInfo.folderColKey, realmObjectSource.realmGet$folder());
        builder.addString(columnInfo.versionColKey, realmObjectSource.realmGet$version());
        builder.addInteger(columnInfo.uidColKey, realmObjectSource.realmGet$uid());
        builder.addDate(columnInfo.receivedDateColKey, realmObjectSource.realmGet$receivedDate());
        builder.addInteger(columnInfo.flagsColKey, realmObjectSource.realmGet$flags());
        builder.addByteArray(columnInfo.dataColKey, realmObjectSource.realmGet$data());
        builder.addString(columnInfo.notesColKey, realmObjectSource.realmGet$notes());
        builder.addDate(columnInfo.lastModifiedDateColKey, realmObjectSource.realmGet$lastModifiedDate());
        builder.addBoolean(columnInfo.autoFetchContentColKey, realmObjectSource.realmGet$autoFetchContent());
        builder.addBoolean(columnInfo.isAssistantColKey, realmObjectSource.realmGet$isAssistant());
        // Applies all staged values to the row that already exists, rather than creating a new
        // one.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Exposes the proxy's state to code that handles RealmObjectProxy generically, such as the
     * same-path checks in copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from the Realm path, the table name and the object key; equals compares these
     * too, plus frozen state and version, so equal proxies always hash alike. Field values never
     * enter the hash, so edits to the row do not change it.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key by XOR-ing its high half into the low half: key 5 gives 5, and key
        // 4294967297 gives (4294967297 ^ 1) cast to int, which is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they view the same row in the same state: same Realm path, same
     * frozen state, same version, same table name and same object key. Field values are not
     * compared, so a frozen and a live proxy of one row are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects plain unmanaged PendingDownload instances and any other
        // subclass.
        if (o == null || getClass() != o.getClass()) return false;
        com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy aPendingDownload = (com_ixdavan_eprivo_model_eprivo_PendingDownloadRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPendingDownload.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different database versions are unequal even if every other part
        // matches.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPendingDownload.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key identifies the row within its table, so this is the last and deciding
        // comparison.
        if (proxyState.getRow$realm().getObjectKey() != aPendingDownload.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

}
