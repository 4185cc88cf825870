/*
 * Maps the contact entry model onto a Realm table named EprivoContactEntry with 33 persisted
 * columns, keyed by the string primary key eprivoID. Each proxy instance is bound to one row
 * through a ProxyState and a table of column keys (EprivoContactEntryColumnInfo). Every realmGet$
 * accessor validates the Realm and reads that row; each realmSet$ accessor does the same for
 * writes, except while the proxy is still being constructed. Static helpers move data in and out:
 * JSON objects and streams become rows, unmanaged objects are copied, inserted or upserted by
 * primary key, and managed rows are copied back into unmanaged objects. Proxies are created only
 * after the thread-local BaseRealm.objectContext has been filled, and that context is cleared
 * right after the constructor runs.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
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
 * Subclass of the model whose persisted properties live in the bound row rather than in the object
 * itself: every realmGet$ and realmSet$ method is overridden to go through proxyState. Beyond the
 * row binding it keeps only the column-key table and cached RealmList wrappers for its five
 * string-list columns.
 */
@SuppressWarnings("all")
public class com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy extends com.ixdavan.eprivo.model.eprivo.EprivoContactEntry
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface {

    /**
     * Holds the native column key of each of the 33 persisted properties, resolved once from the
     * schema so accessors can address columns by key instead of by name. Proxies receive their
     * instance from the Realm schema through the object context, so one key table serves every
     * proxy of that schema.
     */
    static final class EprivoContactEntryColumnInfo extends ColumnInfo {
        /**
         * Column keys, one per persisted property, in schema order. The same order is used in the
         * constructor's addColumnDetails calls, in copy(src, dst) and in
         * createExpectedObjectSchemaInfo; a property added to the table must be added in all of
         * these places.
         */
        long aliasColKey;
        long carrierAColKey;
        long carrierBColKey;
        long eprivoIDColKey;
        long firstNameColKey;
        long hasBeendeletedColKey;
        long isActiveColKey;
        long isLimitedUserColKey;
        long lastNameColKey;
        long nameLastUpdatedColKey;
        long approvalStateColKey;
        long lastReceivedColKey;
        long lastSentColKey;
        long middleNameColKey;
        long phoneNumberColKey;
        long isPhoneNumberAmbiguousColKey;
        long signatureColKey;
        long suffixColKey;
        long usePhysicalSeparationColKey;
        /**
         * receivedMessages, the three sentMessages keys and trustedDomains address string-list
         * columns; they are read through getValueList rather than through the scalar getters.
         */
        long receivedMessagesColKey;
        long sentMessagesToColKey;
        long sentMessagesCcColKey;
        long sentMessagesBccColKey;
        long groupNameColKey;
        long syncStateColKey;
        long lastSyncedTimeColKey;
        long mAvatarURIColKey;
        long mAvatarPathColKey;
        long mPCAvatarPathColKey;
        long mPCAvatarVersionColKey;
        long contactSourceColKey;
        long trustedDomainsColKey;
        long trustedDomainsSizeColKey;

        /**
         * Looks up the object schema named EprivoContactEntry and records, for each property, the
         * key returned by addColumnDetails. The capacity of 33 passed to the superclass equals the
         * number of addColumnDetails calls made here.
         */
        EprivoContactEntryColumnInfo(OsSchemaInfo schemaInfo) {
            super(33);
            // Uses the internal class name, the same string returned by getSimpleClassName and
            // held in ClassNameHelper.INTERNAL_CLASS_NAME and passed to the schema builder; these
            // must stay identical so that all of them refer to the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EprivoContactEntry");
            // Each call passes the Java field name and the stored column name; here they are
            // identical for every property, so the column names in the file equal the model's
            // field names.
            this.aliasColKey = addColumnDetails("alias", "alias", objectSchemaInfo);
            this.carrierAColKey = addColumnDetails("carrierA", "carrierA", objectSchemaInfo);
            this.carrierBColKey = addColumnDetails("carrierB", "carrierB", objectSchemaInfo);
            this.eprivoIDColKey = addColumnDetails("eprivoID", "eprivoID", objectSchemaInfo);
            this.firstNameColKey = addColumnDetails("firstName", "firstName", objectSchemaInfo);
            this.hasBeendeletedColKey = addColumnDetails("hasBeendeleted", "hasBeendeleted", objectSchemaInfo);
            this.isActiveColKey = addColumnDetails("isActive", "isActive", objectSchemaInfo);
            this.isLimitedUserColKey = addColumnDetails("isLimitedUser", "isLimitedUser", objectSchemaInfo);
            this.lastNameColKey = addColumnDetails("lastName", "lastName", objectSchemaInfo);
            this.nameLastUpdatedColKey = addColumnDetails("nameLastUpdated", "nameLastUpdated", objectSchemaInfo);
            this.approvalStateColKey = addColumnDetails("approvalState", "approvalState", objectSchemaInfo);
            this.lastReceivedColKey = addColumnDetails("lastReceived", "lastReceived", objectSchemaInfo);
            this.lastSentColKey = addColumnDetails("lastSent", "lastSent", objectSchemaInfo);
            this.middleNameColKey = addColumnDetails("middleName", "middleName", objectSchemaInfo);
            this.phoneNumberColKey = addColumnDetails("phoneNumber", "phoneNumber", objectSchemaInfo);
            this.isPhoneNumberAmbiguousColKey = addColumnDetails("isPhoneNumberAmbiguous", "isPhoneNumberAmbiguous", objectSchemaInfo);
            this.signatureColKey = addColumnDetails("signature", "signature", objectSchemaInfo);
            this.suffixColKey = addColumnDetails("suffix", "suffix", objectSchemaInfo);
            this.usePhysicalSeparationColKey = addColumnDetails("usePhysicalSeparation", "usePhysicalSeparation", objectSchemaInfo);
            this.receivedMessagesColKey = addColumnDetails("receivedMessages", "receivedMessages", objectSchemaInfo);
            this.sentMessagesToColKey = addColumnDetails("sentMessagesTo", "sentMessagesTo", objectSchemaInfo);
            this.sentMessagesCcColKey = addColumnDetails("sentMessagesCc", "sentMessagesCc", objectSchemaInfo);
            this.sentMessagesBccColKey = addColumnDetails("sentMessagesBcc", "sentMessagesBcc", objectSchemaInfo);
            this.groupNameColKey = addColumnDetails("groupName", "groupName", objectSchemaInfo);
            this.syncStateColKey = addColumnDetails("syncState", "syncState", objectSchemaInfo);
            this.lastSyncedTimeColKey = addColumnDetails("lastSyncedTime", "lastSyncedTime", objectSchemaInfo);
            this.mAvatarURIColKey = addColumnDetails("mAvatarURI", "mAvatarURI", objectSchemaInfo);
            this.mAvatarPathColKey = addColumnDetails("mAvatarPath", "mAvatarPath", objectSchemaInfo);
            this.mPCAvatarPathColKey = addColumnDetails("mPCAvatarPath", "mPCAvatarPath", objectSchemaInfo);
            this.mPCAvatarVersionColKey = addColumnDetails("mPCAvatarVersion", "mPCAvatarVersion", objectSchemaInfo);
            this.contactSourceColKey = addColumnDetails("contactSource", "contactSource", objectSchemaInfo);
            this.trustedDomainsColKey = addColumnDetails("trustedDomains", "trustedDomains", objectSchemaInfo);
            this.trustedDomainsSizeColKey = addColumnDetails("trustedDomainsSize", "trustedDomainsSize", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing key table: the mutable flag goes to the superclass, and the
         * 33 keys are then copied field by field through copy(src, this).
         */
        EprivoContactEntryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the superclass clone this key table without knowing its concrete type; the clone
         * receives all keys through the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EprivoContactEntryColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing any other ColumnInfo subclass throws
         * ClassCastException. A key left out of this list would keep the destination's previous
         * value, which is 0 in a fresh copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EprivoContactEntryColumnInfo src = (EprivoContactEntryColumnInfo) rawSrc;
            final EprivoContactEntryColumnInfo dst = (EprivoContactEntryColumnInfo) rawDst;
            dst.aliasColKey = src.aliasColKey;
            dst.carrierAColKey = src.carrierAColKey;
            dst.carrierBColKey = src.carrierBColKey;
            dst.eprivoIDColKey = src.eprivoIDColKey;
            dst.firstNameColKey = src.firstNameColKey;
            dst.hasBeendeletedColKey = src.hasBeendeletedColKey;
            dst.isActiveColKey = src.isActiveColKey;
            dst.isLimitedUserColKey = src.isLimitedUserColKey;
            dst.lastNameColKey = src.lastNameColKey;
            dst.nameLastUpdatedColKey = src.nameLastUpdatedColKey;
            dst.approvalStateColKey = src.approvalStateColKey;
            dst.lastReceivedColKey = src.lastReceivedColKey;
            dst.lastSentColKey = src.lastSentColKey;
            dst.middleNameColKey = src.middleNameColKey;
            dst.phoneNumberColKey = src.phoneNumberColKey;
            dst.isPhoneNumberAmbiguousColKey = src.isPhoneNumberAmbiguousColKey;
            dst.signatureColKey = src.signatureColKey;
            dst.suffixColKey = src.suffixColKey;
            dst.usePhysicalSeparationColKey = src.usePhysicalSeparationColKey;
            dst.receivedMessagesColKey = src.receivedMessagesColKey;
            dst.sentMessagesToColKey = src.sentMessagesToColKey;
            dst.sentMessagesCcColKey = src.sentMessagesCcColKey;
            dst.sentMessagesBccColKey = src.sentMessagesBccColKey;
            dst.groupNameColKey = src.groupNameColKey;
            dst.syncStateColKey = src.syncStateColKey;
            dst.lastSyncedTimeColKey = src.lastSyncedTimeColKey;
            dst.mAvatarURIColKey = src.mAvatarURIColKey;
            dst.mAvatarPathColKey = src.mAvatarPathColKey;
            dst.mPCAvatarPathColKey = src.mPCAvatarPathColKey;
            dst.mPCAvatarVersionColKey = src.mPCAvatarVersionColKey;
            dst.contactSourceColKey = src.contactSourceColKey;
            dst.trustedDomainsColKey = src.trustedDomainsColKey;
            dst.trustedDomainsSizeColKey = src.trustedDomainsSizeColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once, when the class is initialised, and returned unchanged by
     * getExpectedObjectSchemaInfo; it describes the table layout this proxy's accessors assume.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext from the object context; every accessor addresses its
     * column through these keys.
     */
    private EprivoContactEntryColumnInfo columnInfo;
    /**
     * Carries the Realm, the bound row, the default-value policy and the excluded field names for
     * this instance. It stays null until realm$injectObjectContext runs, and every accessor
     * dereferences it.
     */
    private ProxyState<com.ixdavan.eprivo.model.eprivo.EprivoContactEntry> proxyState;
    /**
     * Lazily created wrappers over the string-list columns. Each is built on the first call to its
     * getter and then reused, so repeated gets on the same proxy return the same RealmList
     * instance.
     */
    private RealmList<java.lang.String> receivedMessagesRealmList;
    private RealmList<java.lang.String> sentMessagesToRealmList;
    private RealmList<java.lang.String> sentMessagesCcRealmList;
    private RealmList<java.lang.String> sentMessagesBccRealmList;
    private RealmList<java.lang.String> trustedDomainsRealmList;

    /**
     * In this class, proxies are constructed by newProxyInstance, copyOrUpdate and
     * createOrUpdateUsingJsonObject, each of which fills BaseRealm.objectContext first. The body
     * dereferences proxyState, so realm$injectObjectContext must already have run during
     * superclass construction. After setConstructionFinished, setters stop taking their
     * under-construction path and write through the row.
     */
    com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the row described by the current thread's object context. The early
     * return makes a second call a no-op, so the first binding stays in place. The context must be
     * filled before the call; the creators in this class fill it immediately before new and clear
     * it right after.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so binding works only when the proxy is constructed on the
        // same thread that filled it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry this class's key table; the creators here obtain
        // it from realm.getSchema().getColumnInfo for the model class.
        this.columnInfo = (EprivoContactEntryColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.ixdavan.eprivo.model.eprivo.EprivoContactEntry>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setters called during construction write to the row. newProxyInstance
        // and the primary-key lookup paths pass false, so values assigned during construction
        // never overwrite what the row already stores.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of list fields whose setters are skipped during construction;
        // createOrUpdateUsingJsonObject fills it for list keys present in the JSON.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the alias column of the bound row as a primitive boolean. checkIfValid runs first, so
     * an invalid Realm is reported before the native row is touched.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$alias() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.aliasColKey);
    }

    /**
     * Two paths. While the constructor has not finished, the value is written through the table
     * with the default flag set, and only if the context accepts default values; otherwise it is
     * dropped. After construction the Realm is validated and the row is written directly.
     */
    public void realmSet$alias(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Dropping the value here keeps whatever the bound row already holds when the proxy is
            // created for an existing row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writing through the table with true as the last argument marks the stored value as a
            // default rather than an explicit assignment.
            row.getTable().setBoolean(columnInfo.aliasColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Post-construction write; the value reaches the file only if the surrounding code holds a
        // write transaction on this Realm.
        proxyState.getRow$realm().setBoolean(columnInfo.aliasColKey, value);
    }

    /**
     * carrierA is a nullable string column, so the result may be null.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$carrierA() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.carrierAColKey);
    }

    /**
     * Nullable string setter: on both paths a null value is written as a column null, and
     * setString is only ever called with a non-null value.
     */
    public void realmSet$carrierA(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null during construction becomes a default null in the table.
            if (value == null) {
                row.getTable().setNull(columnInfo.carrierAColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.carrierAColKey, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction each write is preceded by a validity check on the Realm, so a
        // closed or otherwise invalid Realm fails before the row changes.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.carrierAColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.carrierAColKey, value);
    }

    /**
     * Nullable string, read the same way as carrierA.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$carrierB() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.carrierBColKey);
    }

    /**
     * Same null handling as carrierA: null clears the column, a string replaces it.
     */
    public void realmSet$carrierB(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.carrierBColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.carrierBColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.carrierBColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.carrierBColKey, value);
    }

    /**
     * Reads the primary key column. It may return null because the schema declares the key as a
     * nullable string.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$eprivoID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.eprivoIDColKey);
    }

    /**
     * The key is set only when the row is created (createObjectInternal, createRowWithPrimaryKey
     * or OsObjectBuilder), so this setter never writes it. During construction the value is
     * ignored without any check.
     */
    public void realmSet$eprivoID(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is fixed when the object is created, so there is nothing to set here.
            return;
        }

        // Validity is checked before rejecting the change, so an invalid Realm is reported in
        // preference to the primary-key error; any call on a constructed proxy ends in
        // RealmException, even with the current value.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'eprivoID' cannot be changed after object was created.");
    }

    /**
     * firstName is nullable, like lastName, middleName and suffix.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$firstName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstNameColKey);
    }

    /**
     * Writes or clears the firstName column; null becomes a column null on both the construction
     * and the normal path.
     */
    public void realmSet$firstName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.firstNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.firstNameColKey, value);
    }

    /**
     * Required boolean column, read as a primitive so the result is never null.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$hasBeendeleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasBeendeletedColKey);
    }

    /**
     * Boolean setters have no null branch because the column is required; the value is written as
     * given.
     */
    public void realmSet$hasBeendeleted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasBeendeletedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasBeendeletedColKey, value);
    }

    /**
     * isActive is a required boolean column read as a primitive.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isActiveColKey);
    }

    /**
     * Same two-path logic as the other boolean setters: default write during construction,
     * validated row write afterwards.
     */
    public void realmSet$isActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isActiveColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isActiveColKey, value);
    }

    /**
     * isLimitedUser is a required boolean column read as a primitive.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isLimitedUser() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isLimitedUserColKey);
    }

    /**
     * Writes isLimitedUser; during construction only when default values are accepted.
     */
    public void realmSet$isLimitedUser(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isLimitedUserColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isLimitedUserColKey, value);
    }

    /**
     * lastName is nullable; a null column yields null.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$lastName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastNameColKey);
    }

    /**
     * Null clears lastName, a string replaces it; during construction the write is marked as a
     * default.
     */
    public void realmSet$lastName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lastNameColKey, value);
    }

    /**
     * Full 64-bit integer read without narrowing, unlike the int-typed getters.
     */
    @SuppressWarnings("cast")
    public long realmGet$nameLastUpdated() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.nameLastUpdatedColKey);
    }

    /**
     * Stores the long unchanged; the column is required, so there is no null path.
     */
    public void realmSet$nameLastUpdated(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.nameLastUpdatedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nameLastUpdatedColKey, value);
    }

    /**
     * Stored as a 64-bit integer and narrowed to int by the cast, which keeps the low 32 bits: a
     * stored 4294967301 (2^32 + 5) would read back as 5. Values written through the int setter
     * always fit, so they read back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$approvalState() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.approvalStateColKey);
    }

    /**
     * The int is widened to long for setLong, so any int value round-trips unchanged through
     * realmGet$approvalState.
     */
    public void realmSet$approvalState(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.approvalStateColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.approvalStateColKey, value);
    }

    /**
     * Checks isNull before getDate, so a null column yields null rather than a Date object.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$lastReceived() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastReceivedColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastReceivedColKey);
    }

    /**
     * Dates are written with setDate; null clears the column on both paths.
     */
    public void realmSet$lastReceived(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastReceivedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.lastReceivedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastReceivedColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastReceivedColKey, value);
    }

    /**
     * Same null check as lastReceived: a null column returns null, otherwise the stored Date.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$lastSent() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastSentColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastSentColKey);
    }

    /**
     * Writes or clears lastSent; the column is nullable, so null is a valid stored state.
     */
    public void realmSet$lastSent(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastSentColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.lastSentColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastSentColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastSentColKey, value);
    }

    /**
     * middleName is nullable, read like the other name parts.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$middleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.middleNameColKey);
    }

    /**
     * Null clears middleName, a string replaces it.
     */
    public void realmSet$middleName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.middleNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.middleNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.middleNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.middleNameColKey, value);
    }

    /**
     * phoneNumber is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$phoneNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.phoneNumberColKey);
    }

    /**
     * Writes or clears phoneNumber; no format is checked here, the string is stored as given.
     */
    public void realmSet$phoneNumber(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneNumberColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.phoneNumberColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phoneNumberColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.phoneNumberColKey, value);
    }

    /**
     * Required boolean column, read as a primitive.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isPhoneNumberAmbiguous() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPhoneNumberAmbiguousColKey);
    }

    /**
     * Writes isPhoneNumberAmbiguous; during construction only when default values are accepted.
     */
    public void realmSet$isPhoneNumberAmbiguous(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPhoneNumberAmbiguousColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPhoneNumberAmbiguousColKey, value);
    }

    /**
     * signature is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$signature() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.signatureColKey);
    }

    /**
     * Null clears signature, a string replaces it.
     */
    public void realmSet$signature(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.signatureColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.signatureColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.signatureColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.signatureColKey, value);
    }

    /**
     * suffix is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$suffix() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.suffixColKey);
    }

    /**
     * Writes or clears suffix with the same two-path logic as the other string setters.
     */
    public void realmSet$suffix(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.suffixColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.suffixColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.suffixColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.suffixColKey, value);
    }

    /**
     * Required boolean column, read as a primitive.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$usePhysicalSeparation() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.usePhysicalSeparationColKey);
    }

    /**
     * Writes usePhysicalSeparation; during construction the write is marked as a default.
     */
    public void realmSet$usePhysicalSeparation(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.usePhysicalSeparationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.usePhysicalSeparationColKey, value);
    }

    /**
     * Returns a live managed list over the column, not a copy: changes made through it go to the
     * row. The wrapper is created once per proxy and cached, and the Realm is validated on every
     * call, including cache hits.
     */
    public RealmList<java.lang.String> realmGet$receivedMessages() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (receivedMessagesRealmList != null) {
            return receivedMessagesRealmList;
        } else {
            // Requests the column as a list of strings; STRING_LIST must match the value-list type
            // declared for receivedMessages in createExpectedObjectSchemaInfo.
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.receivedMessagesColKey, RealmFieldType.STRING_LIST);
            receivedMessagesRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return receivedMessagesRealmList;
        }
    }

    /**
     * Replaces the whole content of the stored list. During construction the call is ignored when
     * defaults are not accepted or when receivedMessages is in excludeFields; otherwise, even
     * during construction, it writes through the row after a validity check, unlike the scalar
     * setters' table path.
     */
    public void realmSet$receivedMessages(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds receivedMessages to excludeFields when its JSON
            // carries that key, so a list assigned during construction is not written before the
            // JSON list is applied.
            if (proxyState.getExcludeFields$realm().contains("receivedMessages")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.receivedMessagesColKey, RealmFieldType.STRING_LIST);

        // Existing elements are removed before copying, so the stored list ends up equal to value;
        // a null value leaves it empty. Example: stored [a, b] and value [c] give [c].
        osList.removeAll();
        if (value == null) {
            return;
        }

        // Elements are appended in order; null elements are stored as nulls because the list
        // column allows them.
        for (java.lang.String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    /**
     * Same lazy, cached wrapper as receivedMessages, over the sentMessagesTo column.
     */
    public RealmList<java.lang.String> realmGet$sentMessagesTo() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sentMessagesToRealmList != null) {
            return sentMessagesToRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesToColKey, RealmFieldType.STRING_LIST);
            sentMessagesToRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return sentMessagesToRealmList;
        }
    }

    /**
     * Replaces sentMessagesTo completely; skipped during construction when defaults are not
     * accepted or the field is excluded.
     */
    public void realmSet$sentMessagesTo(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sentMessagesTo")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesToColKey, RealmFieldType.STRING_LIST);

        // Clear first, then append each element; null leaves the list empty.
        osList.removeAll();
        if (value == null) {
            return;
        }

        for (java.lang.String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    /**
     * Cached live wrapper over the sentMessagesCc column, created on first access.
     */
    public RealmList<java.lang.String> realmGet$sentMessagesCc() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sentMessagesCcRealmList != null) {
            return sentMessagesCcRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesCcColKey, RealmFieldType.STRING_LIST);
            sentMessagesCcRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return sentMessagesCcRealmList;
        }
    }

    /**
     * Replaces sentMessagesCc completely, with the same construction-time skips as the other list
     * setters.
     */
    public void realmSet$sentMessagesCc(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sentMessagesCc")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesCcColKey, RealmFieldType.STRING_LIST);

        // Clearing before appending keeps no elements from the previous content; for example
        // stored [x] and value [y, null] give [y, null].
        osList.removeAll();
        if (value == null) {
            return;
        }

        for (java.lang.String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    /**
     * Cached live wrapper over the sentMessagesBcc column, created on first access.
     */
    public RealmList<java.lang.String> realmGet$sentMessagesBcc() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sentMessagesBccRealmList != null) {
            return sentMessagesBccRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesBccColKey, RealmFieldType.STRING_LIST);
            sentMessagesBccRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return sentMessagesBccRealmList;
        }
    }

    /**
     * Replaces sentMessagesBcc completely, with the same construction-time skips as the other list
     * setters.
     */
    public void realmSet$sentMessagesBcc(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sentMessagesBcc")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.sentMessagesBccColKey, RealmFieldType.STRING_LIST);

        // Clear first, then append; a null value leaves the list empty.
        osList.removeAll();
        if (value == null) {
            return;
        }

        for (java.lang.String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    /**
     * groupName is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$groupName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupNameColKey);
    }

    /**
     * Writes or clears groupName; null becomes a column null.
     */
    public void realmSet$groupName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.groupNameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.groupNameColKey, value);
    }

    /**
     * Narrowed from the stored 64-bit integer to int, keeping the low 32 bits, as for
     * approvalState.
     */
    @SuppressWarnings("cast")
    public int realmGet$syncState() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.syncStateColKey);
    }

    /**
     * The int is widened to long, so any value written here reads back unchanged.
     */
    public void realmSet$syncState(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.syncStateColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.syncStateColKey, value);
    }

    /**
     * 64-bit integer read without narrowing.
     */
    @SuppressWarnings("cast")
    public long realmGet$lastSyncedTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastSyncedTimeColKey);
    }

    /**
     * Stores the long as given; the column is required, so there is no null path.
     */
    public void realmSet$lastSyncedTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastSyncedTimeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastSyncedTimeColKey, value);
    }

    /**
     * mAvatarURI is a nullable string column; the stored text is returned as is, without parsing.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mAvatarURI() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mAvatarURIColKey);
    }

    /**
     * Writes or clears mAvatarURI; no URI syntax is checked here.
     */
    public void realmSet$mAvatarURI(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mAvatarURIColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mAvatarURIColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAvatarURIColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mAvatarURIColKey, value);
    }

    /**
     * mAvatarPath is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mAvatarPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mAvatarPathColKey);
    }

    /**
     * Null clears mAvatarPath, a string replaces it.
     */
    public void realmSet$mAvatarPath(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mAvatarPathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mAvatarPathColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAvatarPathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mAvatarPathColKey, value);
    }

    /**
     * mPCAvatarPath is a nullable string column.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mPCAvatarPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mPCAvatarPathColKey);
    }

    /**
     * Writes or clears mPCAvatarPath with the usual two-path logic.
     */
    public void realmSet$mPCAvatarPath(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mPCAvatarPathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mPCAvatarPathColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mPCAvatarPathColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mPCAvatarPathColKey, value);
    }

    /**
     * 64-bit integer read without narrowing.
     */
    @SuppressWarnings("cast")
    public long realmGet$mPCAvatarVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mPCAvatarVersionColKey);
    }

    /**
     * Stores mPCAvatarVersion as given; nothing here relates it to the avatar path fields.
     */
    public void realmSet$mPCAvatarVersion(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mPCAvatarVersionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mPCAvatarVersionColKey, value);
    }

    /**
     * Narrowed from the stored 64-bit integer to int, keeping the low 32 bits.
     */
    @SuppressWarnings("cast")
    public int realmGet$contactSource() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.contactSourceColKey);
    }

    /**
     * The int is widened to long for storage and reads back unchanged.
     */
    public void realmSet$contactSource(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.contactSourceColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.contactSourceColKey, value);
    }

    /**
     * Cached live wrapper over the trustedDomains column, created on first access; changes through
     * it go to the row.
     */
    public RealmList<java.lang.String> realmGet$trustedDomains() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (trustedDomainsRealmList != null) {
            return trustedDomainsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.trustedDomainsColKey, RealmFieldType.STRING_LIST);
            trustedDomainsRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return trustedDomainsRealmList;
        }
    }

    /**
     * Replaces trustedDomains completely; skipped during construction when defaults are not
     * accepted or the field is excluded.
     */
    public void realmSet$trustedDomains(RealmList<java.lang.String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trustedDomains")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.trustedDomainsColKey, RealmFieldType.STRING_LIST);

        // Clear first, then append each element in order, nulls included; a null value leaves the
        // list empty.
        osList.removeAll();
        if (value == null) {
            return;
        }

        for (java.lang.String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    /**
     * Stored independently of trustedDomains: nothing in this class derives it from the list or
     * compares it with the list's length. Narrowed from 64 bits to int like the other int getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$trustedDomainsSize() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trustedDomainsSizeColKey);
    }

    /**
     * Writes trustedDomainsSize as given; the trustedDomains list is not touched.
     */
    public void realmSet$trustedDomainsSize(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trustedDomainsSizeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trustedDomainsSizeColKey, value);
    }

    /**
     * Describes the table this proxy expects: internal class name EprivoContactEntry, a
     * non-embedded class with capacity for 33 persisted properties and no computed ones.
     * Properties are added in the same order as the fields of EprivoContactEntryColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "EprivoContactEntry", false, 33, 0);
        // The three flags mark primary key, index and required. Boolean and integer properties
        // pass true for required, matching their primitive getters; string and date properties
        // pass false, so they may hold null.
        builder.addPersistedProperty("", "alias", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "carrierA", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "carrierB", RealmFieldType.STRING, false, false, false);
        // eprivoID is the only property with the primary-key flag set; it is a nullable string,
        // which is why every key lookup in this class uses findFirstNull when the key is null.
        builder.addPersistedProperty("", "eprivoID", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "firstName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "hasBeendeleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isLimitedUser", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "lastName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "nameLastUpdated", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "approvalState", RealmFieldType.INTEGER, false, false, true);
        // Date columns are nullable, matching the isNull check in the Date getters.
        builder.addPersistedProperty("", "lastReceived", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastSent", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "middleName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "phoneNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isPhoneNumberAmbiguous", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "signature", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "suffix", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "usePhysicalSeparation", RealmFieldType.BOOLEAN, false, false, true);
        // String-list columns declared with required false, so their elements may be null; the
        // list setters and the insert helpers rely on this when they call addNull.
        builder.addPersistedValueListProperty("", "receivedMessages", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("", "sentMessagesTo", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("", "sentMessagesCc", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("", "sentMessagesBcc", RealmFieldType.STRING_LIST, false);
        builder.addPersistedProperty("", "groupName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "syncState", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lastSyncedTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "mAvatarURI", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "mAvatarPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "mPCAvatarPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "mPCAvatarVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "contactSource", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedValueListProperty("", "trustedDomains", RealmFieldType.STRING_LIST, false);
        builder.addPersistedProperty("", "trustedDomainsSize", RealmFieldType.INTEGER, false, false, true);
        // The built description is kept in expectedObjectSchemaInfo and never rebuilt.
        return builder.build();
    }

    /**
     * Returns the single description built at class initialisation.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new key table from the given schema info; proxies later receive such a
     * table through the object context.
     */
    public static EprivoContactEntryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EprivoContactEntryColumnInfo(schemaInfo);
    }

    /**
     * Must match the name used in the schema builder and in the column-key lookup.
     */
    public static String getSimpleClassName() {
        return "EprivoContactEntry";
    }

    public static final class ClassNameHelper {
        /**
         * Same internal name as getSimpleClassName returns.
         */
        public static final String INTERNAL_CLASS_NAME = "EprivoContactEntry";
    }

    /**
     * Creates or updates a managed contact entry from a JSON object. With update true, an existing
     * row with the same eprivoID is reused; otherwise a new row is created with that key. Each
     * property present in the JSON is then written through the proxy setters, and absent keys are
     * left untouched. A JSON null for a required property throws IllegalArgumentException after
     * earlier properties were already written.
     */
    @SuppressWarnings("cast")
    public static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 5 equals the number of list fields that can be excluded from construction-time
        // writes.
        final List<String> excludeFields = new ArrayList<String>(5);
        com.ixdavan.eprivo.model.eprivo.EprivoContactEntry obj = null;
        if (update) {
            Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
            EprivoContactEntryColumnInfo columnInfo = (EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
            long pkColumnKey = columnInfo.eprivoIDColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for an explicit null and for a missing key, so with
            // update set and no eprivoID in the JSON, the lookup searches for a row whose key is
            // null.
            if (json.isNull("eprivoID")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("eprivoID"));
            }
            // A match binds a proxy to that row; no new row is created and the primary key is not
            // rewritten.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false and no excluded fields, so constructing the proxy
                    // binds it to the found row without writing anything into it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy();
                } finally {
                    // Clearing in finally keeps a half-filled context from leaking into the next
                    // proxy constructed on this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row had the key.
        if (obj == null) {
            // Each list key present in the JSON is excluded from construction-time writes; the
            // JSON arrays are applied later through ProxyUtils.setRealmListWithJsonObject.
            if (json.has("receivedMessages")) {
                excludeFields.add("receivedMessages");
            }
            if (json.has("sentMessagesTo")) {
                excludeFields.add("sentMessagesTo");
            }
            if (json.has("sentMessagesCc")) {
                excludeFields.add("sentMessagesCc");
            }
            if (json.has("sentMessagesBcc")) {
                excludeFields.add("sentMessagesBcc");
            }
            if (json.has("trustedDomains")) {
                excludeFields.add("trustedDomains");
            }
            // A JSON null key creates a row with a null primary key; a missing key throws below.
            // The third argument true lets values assigned during construction be written as
            // defaults, except for the excluded lists.
            if (json.has("eprivoID")) {
                if (json.isNull("eprivoID")) {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy) realm.createObjectInternal(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy) realm.createObjectInternal(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class, json.getString("eprivoID"), true, excludeFields);
                }
            } else {
                // Without update, or when no row matched, a JSON object lacking eprivoID cannot be
                // stored.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'eprivoID'.");
            }
        }

        // obj is now a constructed managed proxy, so every setter below takes its
        // post-construction path and writes straight to the row.
        final com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) obj;
        // Required field: a JSON null is rejected; an absent key leaves the row's current value.
        if (json.has("alias")) {
            if (json.isNull("alias")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'alias' to null.");
            } else {
                objProxy.realmSet$alias((boolean) json.getBoolean("alias"));
            }
        }
        // Nullable string: JSON null clears the column, any other value is read with getString.
        if (json.has("carrierA")) {
            if (json.isNull("carrierA")) {
                objProxy.realmSet$carrierA(null);
            } else {
                objProxy.realmSet$carrierA((java.lang.String) json.getString("carrierA"));
            }
        }
        if (json.has("carrierB")) {
            if (json.isNull("carrierB")) {
                objProxy.realmSet$carrierB(null);
            } else {
                objProxy.realmSet$carrierB((java.lang.String) json.getString("carrierB"));
            }
        }
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                objProxy.realmSet$firstName(null);
            } else {
                objProxy.realmSet$firstName((java.lang.String) json.getString("firstName"));
            }
        }
        // Required boolean; same rule as alias: null throws, absence changes nothing.
        if (json.has("hasBeendeleted")) {
            if (json.isNull("hasBeendeleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasBeendeleted' to null.");
            } else {
                objProxy.realmSet$hasBeendeleted((boolean) json.getBoolean("hasBeendeleted"));
            }
        }
        if (json.has("isActive")) {
            if (json.isNull("isActive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
            } else {
                objProxy.realmSet$isActive((boolean) json.getBoolean("isActive"));
            }
        }
        if (json.has("isLimitedUser")) {
            if (json.isNull("isLimitedUser")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isLimitedUser' to null.");
            } else {
                objProxy.realmSet$isLimitedUser((boolean) json.getBoolean("isLimitedUser"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                objProxy.realmSet$lastName(null);
            } else {
                objProxy.realmSet$lastName((java.lang.String) json.getString("lastName"));
            }
        }
        // Required 64-bit field read with getLong; null throws.
        if (json.has("nameLastUpdated")) {
            if (json.isNull("nameLastUpdated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'nameLastUpdated' to null.");
            } else {
                objProxy.realmSet$nameLastUpdated((long) json.getLong("nameLastUpdated"));
            }
        }
        // Int fields are read with getInt before being widened by the setter.
        if (json.has("approvalState")) {
            if (json.isNull("approvalState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'approvalState' to null.");
            } else {
                objProxy.realmSet$approvalState((int) json.getInt("approvalState"));
            }
        }
        // Nullable date: JSON null clears it.
        if (json.has("lastReceived")) {
            if (json.isNull("lastReceived")) {
                objProxy.realmSet$lastReceived(null);
            } else {
                // A string value is parsed by JsonUtils.stringToDate; anything else is read with
                // getLong as milliseconds since the epoch, so 1500 becomes a Date 1.5 seconds
                // after the epoch.
                Object timestamp = json.get("lastReceived");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastReceived(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastReceived(new Date(json.getLong("lastReceived")));
                }
            }
        }
        if (json.has("lastSent")) {
            if (json.isNull("lastSent")) {
                objProxy.realmSet$lastSent(null);
            } else {
                // Same string-or-number handling as lastReceived; here, unlike the stream variant,
                // a negative number is still stored as a date before the epoch.
                Object timestamp = json.get("lastSent");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastSent(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastSent(new Date(json.getLong("lastSent")));
                }
            }
        }
        if (json.has("middleName")) {
            if (json.isNull("middleName")) {
                objProxy.realmSet$middleName(null);
            } else {
                objProxy.realmSet$middleName((java.lang.String) json.getString("middleName"));
            }
        }
        // Nullable string: JSON null clears phoneNumber.
        if (json.has("phoneNumber")) {
            if (json.isNull("phoneNumber")) {
                objProxy.realmSet$phoneNumber(null);
            } else {
                objProxy.realmSet$phoneNumber((java.lang.String) json.getString("phoneNumber"));
            }
        }
        // Required boolean: null throws, absence changes nothing.
        if (json.has("isPhoneNumberAmbiguous")) {
            if (json.isNull("isPhoneNumberAmbiguous")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPhoneNumberAmbiguous' to null.");
            } else {
                objProxy.realmSet$isPhoneNumberAmbiguous((boolean) json.getBoolean("isPhoneNumberAmbiguous"));
            }
        }
        if (json.has("signature")) {
            if (json.isNull("signature")) {
                objProxy.realmSet$signature(null);
            } else {
                objProxy.realmSet$signature((java.lang.String) json.getString("signature"));
            }
        }
        if (json.has("suffix")) {
            if (json.isNull("suffix")) {
                objProxy.realmSet$suffix(null);
            } else {
                objProxy.realmSet$suffix((java.lang.String) json.getString("suffix"));
            }
        }
        if (json.has("usePhysicalSeparation")) {
            if (json.isNull("usePhysicalSeparation")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'usePhysicalSeparation' to null.");
            } else {
                objProxy.realmSet$usePhysicalSeparation((boolean) json.getBoolean("usePhysicalSeparation"));
            }
        }
        // The managed list returned by the getter is passed with the JSON, the key and the update
        // flag; these calls run whether or not the key is present in the JSON.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$receivedMessages(), json, "receivedMessages", update);
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$sentMessagesTo(), json, "sentMessagesTo", update);
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$sentMessagesCc(), json, "sentMessagesCc", update);
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$sentMessagesBcc(), json, "sentMessagesBcc", update);
        if (json.has("groupName")) {
            if (json.isNull("groupName")) {
                objProxy.realmSet$groupName(null);
            } else {
                objProxy.realmSet$groupName((java.lang.String) json.getString("groupName"));
            }
        }
        // Required int: null throws, absence changes nothing.
        if (json.has("syncState")) {
            if (json.isNull("syncState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'syncState' to null.");
            } else {
                objProxy.realmSet$syncState((int) json.getInt("syncState"));
            }
        }
        if (json.has("lastSyncedTime")) {
            if (json.isNull("lastSyncedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastSyncedTime' to null.");
            } else {
                objProxy.realmSet$lastSyncedTime((long) json.getLong("lastSyncedTime"));
            }
        }
        if (json.has("mAvatarURI")) {
            if (json.isNull("mAvatarURI")) {
                objProxy.realmSet$mAvatarURI(null);
            } else {
                objProxy.realmSet$mAvatarURI((java.lang.String) json.getString("mAvatarURI"));
            }
        }
        if (json.has("mAvatarPath")) {
            if (json.isNull("mAvatarPath")) {
                objProxy.realmSet$mAvatarPath(null);
            } else {
                objProxy.realmSet$mAvatarPath((java.lang.String) json.getString("mAvatarPath"));
            }
        }
        if (json.has("mPCAvatarPath")) {
            if (json.isNull("mPCAvatarPath")) {
                objProxy.realmSet$mPCAvatarPath(null);
            } else {
                objProxy.realmSet$mPCAvatarPath((java.lang.String) json.getString("mPCAvatarPath"));
            }
        }
        // Required 64-bit field read with getLong.
        if (json.has("mPCAvatarVersion")) {
            if (json.isNull("mPCAvatarVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mPCAvatarVersion' to null.");
            } else {
                objProxy.realmSet$mPCAvatarVersion((long) json.getLong("mPCAvatarVersion"));
            }
        }
        if (json.has("contactSource")) {
            if (json.isNull("contactSource")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'contactSource' to null.");
            } else {
                objProxy.realmSet$contactSource((int) json.getInt("contactSource"));
            }
        }
        // trustedDomains goes through ProxyUtils like the message lists, before trustedDomainsSize
        // is read.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$trustedDomains(), json, "trustedDomains", update);
        // trustedDomainsSize comes only from its own JSON key; it is not computed from the list.
        if (json.has("trustedDomainsSize")) {
            if (json.isNull("trustedDomainsSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trustedDomainsSize' to null.");
            } else {
                objProxy.realmSet$trustedDomainsSize((int) json.getInt("trustedDomainsSize"));
            }
        }
        // Returns the managed proxy, typed as the model.
        return obj;
    }

    /**
     * Reads one JSON object token by token into a fresh unmanaged model instance, then hands it to
     * copyToRealmOrUpdate. Unlike the JSONObject variant, nothing is written to the Realm until
     * the whole object has been read, and members may appear in any order.
     */
    @SuppressWarnings("cast")
    public static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set when the eprivoID name is seen, even with a null value; checked after the object
        // ends.
        boolean jsonHasPrimaryKey = false;
        // Unmanaged: the realmSet$ calls below go to the model's own implementation, not to a row,
        // so setting eprivoID is allowed here.
        final com.ixdavan.eprivo.model.eprivo.EprivoContactEntry obj = new com.ixdavan.eprivo.model.eprivo.EprivoContactEntry();
        final com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) obj;
        // Expects the reader to be positioned at the start of an object; the matching endObject
        // comes after the loop.
        reader.beginObject();
        // Each member is read once; a name appearing twice is applied twice, the later value
        // winning.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("alias")) {
                // The null token is consumed before throwing, so the reader has moved past the
                // value when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'alias' to null.");
                } else {
                    objProxy.realmSet$alias((boolean) reader.nextBoolean());
                }
            } else if (name.equals("carrierA")) {
                // Nullable string: a null token is skipped and the field set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$carrierA(null);
                } else {
                    objProxy.realmSet$carrierA((java.lang.String) reader.nextString());
                }
            } else if (name.equals("carrierB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$carrierB(null);
                } else {
                    objProxy.realmSet$carrierB((java.lang.String) reader.nextString());
                }
            } else if (name.equals("eprivoID")) {
                // A null key is accepted and becomes a null primary key when the object is
                // persisted.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$eprivoID(null);
                } else {
                    objProxy.realmSet$eprivoID((java.lang.String) reader.nextString());
                }
                // Marks the key as present whether it was null or a string.
                jsonHasPrimaryKey = true;
            } else if (name.equals("firstName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$firstName(null);
                } else {
                    objProxy.realmSet$firstName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("hasBeendeleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasBeendeleted' to null.");
                } else {
                    objProxy.realmSet$hasBeendeleted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isActive")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
                } else {
                    objProxy.realmSet$isActive((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isLimitedUser")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isLimitedUser' to null.");
                } else {
                    objProxy.realmSet$isLimitedUser((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lastName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastName(null);
                } else {
                    objProxy.realmSet$lastName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("nameLastUpdated")) {
                // Required 64-bit field: null throws, otherwise nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'nameLastUpdated' to null.");
                } else {
                    objProxy.realmSet$nameLastUpdated((long) reader.nextLong());
                }
            } else if (name.equals("approvalState")) {
                // Int fields use nextInt, which fails for numbers outside the int range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'approvalState' to null.");
                } else {
                    objProxy.realmSet$approvalState((int) reader.nextInt());
                }
            } else if (name.equals("lastReceived")) {
                // Dates accept three forms: null, a number of milliseconds or a string.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastReceived(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numeric timestamps are used only when greater than -1; -1 or any smaller
                    // number is consumed but leaves lastReceived at the value set during
                    // construction. Example: 0 becomes the epoch, -1 is dropped.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastReceived(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    objProxy.realmSet$lastReceived((java.util.Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("lastSent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastSent(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Same rule as lastReceived: only timestamps of 0 or more are stored.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastSent(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastSent((java.util.Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("middleName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$middleName(null);
                } else {
                    objProxy.realmSet$middleName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("phoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$phoneNumber(null);
                } else {
                    objProxy.realmSet$phoneNumber((java.lang.String) reader.nextString());
                }
            } else if (name.equals("isPhoneNumberAmbiguous")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPhoneNumberAmbiguous' to null.");
                } else {
                    objProxy.realmSet$isPhoneNumberAmbiguous((boolean) reader.nextBoolean());
                }
            } else if (name.equals("signature")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$signature(null);
                } else {
                    objProxy.realmSet$signature((java.lang.String) reader.nextString());
                }
            } else if (name.equals("suffix")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$suffix(null);
                } else {
                    objProxy.realmSet$suffix((java.lang.String) reader.nextString());
                }
            } else if (name.equals("usePhysicalSeparation")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'usePhysicalSeparation' to null.");
                } else {
                    objProxy.realmSet$usePhysicalSeparation((boolean) reader.nextBoolean());
                }
            } else if (name.equals("receivedMessages")) {
                // ProxyUtils reads the array from the stream, and the resulting list replaces the
                // unmanaged field.
                objProxy.realmSet$receivedMessages(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("sentMessagesTo")) {
                objProxy.realmSet$sentMessagesTo(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("sentMessagesCc")) {
                objProxy.realmSet$sentMessagesCc(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("sentMessagesBcc")) {
                objProxy.realmSet$sentMessagesBcc(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("groupName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$groupName(null);
                } else {
                    objProxy.realmSet$groupName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("syncState")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'syncState' to null.");
                } else {
                    objProxy.realmSet$syncState((int) reader.nextInt());
                }
            } else if (name.equals("lastSyncedTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastSyncedTime' to null.");
                } else {
                    objProxy.realmSet$lastSyncedTime((long) reader.nextLong());
                }
            } else if (name.equals("mAvatarURI")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mAvatarURI(null);
                } else {
                    objProxy.realmSet$mAvatarURI((java.lang.String) reader.nextString());
                }
            } else if (name.equals("mAvatarPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mAvatarPath(null);
                } else {
                    objProxy.realmSet$mAvatarPath((java.lang.String) reader.nextString());
                }
            } else if (name.equals("mPCAvatarPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mPCAvatarPath(null);
                } else {
                    objProxy.realmSet$mPCAvatarPath((java.lang.String) reader.nextString());
                }
            } else if (name.equals("mPCAvatarVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mPCAvatarVersion' to null.");
                } else {
                    objProxy.realmSet$mPCAvatarVersion((long) reader.nextLong());
                }
            } else if (name.equals("contactSource")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'contactSource' to null.");
                } else {
                    objProxy.realmSet$contactSource((int) reader.nextInt());
                }
            } else if (name.equals("trustedDomains")) {
                // Read the same way as the message lists.
                objProxy.realmSet$trustedDomains(ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("trustedDomainsSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trustedDomainsSize' to null.");
                } else {
                    objProxy.realmSet$trustedDomainsSize((int) reader.nextInt());
                }
            } else {
                // Unknown members are skipped, so extra keys in the JSON are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been consumed, so the reader is past the object
        // when this throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'eprivoID'.");
        }
        // Persists the parsed object; the returned instance is the managed one, not obj.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Builds a proxy for an already existing row. The context carries acceptDefaultValue false and
     * no excluded fields, so nothing is written into the row during construction, and it is
     * cleared right after so later constructions on this thread do not reuse it.
     */
    static com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Bind the new proxy to the given row through the thread-local object context
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The key table comes from the Realm's schema, so the proxy uses keys valid for the row's
        // table.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class), false, Collections.<String> emptyList());
        io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy proxyObject = new io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns a managed object for object in realm. A live proxy already in this Realm file is
     * returned unchanged, and a proxy from another thread is rejected. Otherwise, with update true
     * and a row matching the primary key, that row is overwritten by update(); in every other case
     * copy() creates a new row.
     */
    public static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry copyOrUpdate(Realm realm, EprivoContactEntryColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and proxies whose Realm is null skip this block and are copied like
        // unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Live proxies cannot move between threads, so a thread mismatch throws instead of
            // copying.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same path means the same Realm file, so no copy is needed; a proxy from a different
            // file on the same thread falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts within one copy operation,
        // so an object reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry) cachedRealmObject;
        }

        com.ixdavan.eprivo.model.eprivo.EprivoContactEntry realmObject = null;
        // Starts as update and becomes false when no row has the key, which routes the call to
        // copy().
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
            long pkColumnKey = columnInfo.eprivoIDColKey;
            com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface proxyObject = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) object;
            // The key is read through the interface, so this works for unmanaged instances and for
            // proxies of other files alike.
            String value = proxyObject.realmGet$eprivoID();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            // No existing row: fall back to creating one.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds a proxy to the matched row with no construction-time writes and
                    // records it in the cache before update() runs.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally so the thread-local is empty again even if construction
                    // throws.
                    objectContext.clear();
                }
            }
        }

        // copy() still receives the original update flag.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding every property of newObject and returns a proxy bound to it. All
     * 33 values, the primary key included, are collected in an OsObjectBuilder and written by
     * createNewObject in one step; the flags set is handed to the builder unchanged.
     */
    public static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry copy(Realm realm, EprivoContactEntryColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this operation returns the earlier proxy, so no second row is
        // created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) newObject;

        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        // The builder gathers values against column keys and writes nothing until createNewObject
        // is called.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addBoolean(columnInfo.aliasColKey, realmObjectSource.realmGet$alias());
        builder.addString(columnInfo.carrierAColKey, realmObjectSource.realmGet$carrierA());
        builder.addString(columnInfo.carrierBColKey, realmObjectSource.realmGet$carrierB());
        // The primary key is part of the builder's values, so the new row gets newObject's
        // eprivoID.
        builder.addString(columnInfo.eprivoIDColKey, realmObjectSource.realmGet$eprivoID());
        builder.addString(columnInfo.firstNameColKey, realmObjectSource.realmGet$firstName());
        builder.addBoolean(columnInfo.hasBeendeletedColKey, realmObjectSource.realmGet$hasBeendeleted());
        builder.addBoolean(columnInfo.isActiveColKey, realmObjectSource.realmGet$isActive());
        builder.addBoolean(columnInfo.isLimitedUserColKey, realmObjectSource.realmGet$isLimitedUser());
        builder.addString(columnInfo.lastNameColKey, realmObjectSource.realmGet$lastName());
        // Int and long properties are both passed to addInteger; the int getters' values are
        // widened.
        builder.addInteger(columnInfo.nameLastUpdatedColKey, realmObjectSource.realmGet$nameLastUpdated());
        builder.addInteger(columnInfo.approvalStateColKey, realmObjectSource.realmGet$approvalState());
        // Dates may be null and are passed as-is.
        builder.addDate(columnInfo.lastReceivedColKey, realmObjectSource.realmGet$lastReceived());
        builder.addDate(columnInfo.lastSentColKey, realmObjectSource.realmGet$lastSent());
        builder.addString(columnInfo.middleNameColKey, realmObjectSource.realmGet$middleName());
        builder.addString(columnInfo.phoneNumberColKey, realmObjectSource.realmGet$phoneNumber());
        builder.addBoolean(columnInfo.isPhoneNumberAmbiguousColKey, realmObjectSource.realmGet$isPhoneNumberAmbiguous());
        builder.addString(columnInfo.signatureColKey, realmObjectSource.realmGet$signature());
        builder.addString(columnInfo.suffixColKey, realmObjectSource.realmGet$suffix());
        builder.addBoolean(columnInfo.usePhysicalSeparationColKey, realmObjectSource.realmGet$usePhysicalSeparation());
        // String lists are read from the source and passed whole to the builder.
        builder.addStringList(columnInfo.receivedMessagesColKey, realmObjectSource.realmGet$receivedMessages());
        builder.addStringList(columnInfo.sentMessagesToColKey, realmObjectSource.realmGet$sentMessagesTo());
        builder.addStringList(columnInfo.sentMessagesCcColKey, realmObjectSource.realmGet$sentMessagesCc());
        builder.addStringList(columnInfo.sentMessagesBccColKey, realmObjectSource.realmGet$sentMessagesBcc());
        builder.addString(columnInfo.groupNameColKey, realmObjectSource.realmGet$groupName());
        builder.addInteger(columnInfo.syncStateColKey, realmObjectSource.realmGet$syncState());
        builder.addInteger(columnInfo.lastSyncedTimeColKey, realmObjectSource.realmGet$lastSyncedTime());
        builder.addString(columnInfo.mAvatarURIColKey, realmObjectSource.realmGet$mAvatarURI());
        builder.addString(columnInfo.mAvatarPathColKey, realmObjectSource.realmGet$mAvatarPath());
        builder.addString(columnInfo.mPCAvatarPathColKey, realmObjectSource.realmGet$mPCAvatarPath());
        builder.addInteger(columnInfo.mPCAvatarVersionColKey, realmObjectSource.realmGet$mPCAvatarVersion());
        builder.addInteger(columnInfo.contactSourceColKey, realmObjectSource.realmGet$contactSource());
        builder.addStringList(columnInfo.trustedDomainsColKey, realmObjectSource.realmGet$trustedDomains());
        builder.addInteger(columnInfo.trustedDomainsSizeColKey, realmObjectSource.realmGet$trustedDomainsSize());

        // Create the underlying object and cache it
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached under the source object so later copies in the same operation return this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row using native table calls, without creating a proxy, and
     * returns the row's object key. An object already managed by this Realm file (live, not
     * frozen) is not written again; its key is returned. A row with the same primary key makes the
     * call throw through throwDuplicatePrimaryKeyException.
     */
    public static long insert(Realm realm, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        // The native pointer is taken once and reused by every setter call below.
        long tableNativePtr = table.getNativePtr();
        EprivoContactEntryColumnInfo columnInfo = (EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long pkColumnKey = columnInfo.eprivoIDColKey;
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface proxyObject = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) object;
        // The key is read from the object, which may be unmanaged or a proxy of another file.
        String primaryKeyValue = proxyObject.realmGet$eprivoID();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // No match: a new row is created holding only the primary key; every other column is
        // filled below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded right after the row exists, so the cache maps the object to its row key before
        // the fields are written.
        cache.put(object, rowIndex);
        // The final false on each native setter marks the value as an explicit assignment, not a
        // default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.aliasColKey, rowIndex, proxyObject.realmGet$alias(), false);
        // Null strings are skipped: the row is new, so the column has never been set;
        // insertOrUpdate instead writes an explicit null.
        java.lang.String realmGet$carrierA = proxyObject.realmGet$carrierA();
        if (realmGet$carrierA != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierAColKey, rowIndex, realmGet$carrierA, false);
        }
        java.lang.String realmGet$carrierB = proxyObject.realmGet$carrierB();
        if (realmGet$carrierB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierBColKey, rowIndex, realmGet$carrierB, false);
        }
        java.lang.String realmGet$firstName = proxyObject.realmGet$firstName();
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameColKey, rowIndex, realmGet$firstName, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasBeendeletedColKey, rowIndex, proxyObject.realmGet$hasBeendeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveColKey, rowIndex, proxyObject.realmGet$isActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLimitedUserColKey, rowIndex, proxyObject.realmGet$isLimitedUser(), false);
        java.lang.String realmGet$lastName = proxyObject.realmGet$lastName();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameColKey, rowIndex, realmGet$lastName, false);
        }
        // Integer columns are always written, since primitive getters cannot return null.
        Table.nativeSetLong(tableNativePtr, columnInfo.nameLastUpdatedColKey, rowIndex, proxyObject.realmGet$nameLastUpdated(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.approvalStateColKey, rowIndex, proxyObject.realmGet$approvalState(), false);
        java.util.Date realmGet$lastReceived = proxyObject.realmGet$lastReceived();
        if (realmGet$lastReceived != null) {
            // Dates are stored as the milliseconds returned by getTime().
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, realmGet$lastReceived.getTime(), false);
        }
        java.util.Date realmGet$lastSent = proxyObject.realmGet$lastSent();
        if (realmGet$lastSent != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSentColKey, rowIndex, realmGet$lastSent.getTime(), false);
        }
        java.lang.String realmGet$middleName = proxyObject.realmGet$middleName();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.middleNameColKey, rowIndex, realmGet$middleName, false);
        }
        java.lang.String realmGet$phoneNumber = proxyObject.realmGet$phoneNumber();
        if (realmGet$phoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, realmGet$phoneNumber, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPhoneNumberAmbiguousColKey, rowIndex, proxyObject.realmGet$isPhoneNumberAmbiguous(), false);
        java.lang.String realmGet$signature = proxyObject.realmGet$signature();
        if (realmGet$signature != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signatureColKey, rowIndex, realmGet$signature, false);
        }
        java.lang.String realmGet$suffix = proxyObject.realmGet$suffix();
        if (realmGet$suffix != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.suffixColKey, rowIndex, realmGet$suffix, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.usePhysicalSeparationColKey, rowIndex, proxyObject.realmGet$usePhysicalSeparation(), false);
        // A non-null list is appended element by element to the new row's list; a null list leaves
        // it empty.
        RealmList<java.lang.String> receivedMessagesList = proxyObject.realmGet$receivedMessages();
        if (receivedMessagesList != null) {
            // An OsList is opened on the new row for this column; it starts empty because the row
            // was just created.
            OsList receivedMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.receivedMessagesColKey);
            for (java.lang.String receivedMessagesItem : receivedMessagesList) {
                if (receivedMessagesItem == null) {
                    receivedMessagesOsList.addNull();
                } else {
                    receivedMessagesOsList.addString(receivedMessagesItem);
                }
            }
        }

        RealmList<java.lang.String> sentMessagesToList = proxyObject.realmGet$sentMessagesTo();
        if (sentMessagesToList != null) {
            OsList sentMessagesToOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesToColKey);
            for (java.lang.String sentMessagesToItem : sentMessagesToList) {
                if (sentMessagesToItem == null) {
                    sentMessagesToOsList.addNull();
                } else {
                    sentMessagesToOsList.addString(sentMessagesToItem);
                }
            }
        }

        RealmList<java.lang.String> sentMessagesCcList = proxyObject.realmGet$sentMessagesCc();
        if (sentMessagesCcList != null) {
            OsList sentMessagesCcOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesCcColKey);
            for (java.lang.String sentMessagesCcItem : sentMessagesCcList) {
                if (sentMessagesCcItem == null) {
                    sentMessagesCcOsList.addNull();
                } else {
                    sentMessagesCcOsList.addString(sentMessagesCcItem);
                }
            }
        }

        RealmList<java.lang.String> sentMessagesBccList = proxyObject.realmGet$sentMessagesBcc();
        if (sentMessagesBccList != null) {
            OsList sentMessagesBccOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesBccColKey);
            for (java.lang.String sentMessagesBccItem : sentMessagesBccList) {
                if (sentMessagesBccItem == null) {
                    sentMessagesBccOsList.addNull();
                } else {
                    sentMessagesBccOsList.addString(sentMessagesBccItem);
                }
            }
        }

        java.lang.String realmGet$groupName = proxyObject.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameColKey, rowIndex, realmGet$groupName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.syncStateColKey, rowIndex, proxyObject.realmGet$syncState(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastSyncedTimeColKey, rowIndex, proxyObject.realmGet$lastSyncedTime(), false);
        java.lang.String realmGet$mAvatarURI = proxyObject.realmGet$mAvatarURI();
        if (realmGet$mAvatarURI != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, realmGet$mAvatarURI, false);
        }
        java.lang.String realmGet$mAvatarPath = proxyObject.realmGet$mAvatarPath();
        if (realmGet$mAvatarPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, realmGet$mAvatarPath, false);
        }
        java.lang.String realmGet$mPCAvatarPath = proxyObject.realmGet$mPCAvatarPath();
        if (realmGet$mPCAvatarPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, realmGet$mPCAvatarPath, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mPCAvatarVersionColKey, rowIndex, proxyObject.realmGet$mPCAvatarVersion(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.contactSourceColKey, rowIndex, proxyObject.realmGet$contactSource(), false);
        // trustedDomains follows the same copy as the message lists.
        RealmList<java.lang.String> trustedDomainsList = proxyObject.realmGet$trustedDomains();
        if (trustedDomainsList != null) {
            OsList trustedDomainsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trustedDomainsColKey);
            for (java.lang.String trustedDomainsItem : trustedDomainsList) {
                if (trustedDomainsItem == null) {
                    trustedDomainsOsList.addNull();
                } else {
                    trustedDomainsOsList.addString(trustedDomainsItem);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.trustedDomainsSizeColKey, rowIndex, proxyObject.realmGet$trustedDomainsSize(), false);
        // The returned value is the key of the row just created.
        return rowIndex;
    }

    /**
     * Inserts a sequence with the table, column keys and native pointer looked up once. Objects
     * already in the cache are skipped, so an object listed twice is written once; managed objects
     * of this file are only recorded with their existing key. All others follow the same steps as
     * the single-object insert, including the duplicate-key exception.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long tableNativePtr = table.getNativePtr();
        EprivoContactEntryColumnInfo columnInfo = (EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long pkColumnKey = columnInfo.eprivoIDColKey;
        com.ixdavan.eprivo.model.eprivo.EprivoContactEntry object = null;
        while (objects.hasNext()) {
            // Each element is cast to the model type; an element of another type throws
            // ClassCastException.
            object = (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry) objects.next();
            // Skips objects handled earlier in this call or in the caller's cache.
            if(cache.containsKey(object)) {
                continue;
            }
            // Already stored in this file: only its key is recorded, nothing is written.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
            } else {
                com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface proxyObject = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) object;
                String primaryKeyValue = proxyObject.realmGet$eprivoID();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // A missing row is created with the key; an existing one makes the whole call
                // throw, leaving rows inserted for earlier elements in place.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before its fields are written, as in the single-object insert.
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.aliasColKey, rowIndex, proxyObject.realmGet$alias(), false);
                java.lang.String realmGet$carrierA = proxyObject.realmGet$carrierA();
                if (realmGet$carrierA != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierAColKey, rowIndex, realmGet$carrierA, false);
                }
                java.lang.String realmGet$carrierB = proxyObject.realmGet$carrierB();
                if (realmGet$carrierB != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierBColKey, rowIndex, realmGet$carrierB, false);
                }
                java.lang.String realmGet$firstName = proxyObject.realmGet$firstName();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstNameColKey, rowIndex, realmGet$firstName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasBeendeletedColKey, rowIndex, proxyObject.realmGet$hasBeendeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveColKey, rowIndex, proxyObject.realmGet$isActive(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLimitedUserColKey, rowIndex, proxyObject.realmGet$isLimitedUser(), false);
                java.lang.String realmGet$lastName = proxyObject.realmGet$lastName();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastNameColKey, rowIndex, realmGet$lastName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.nameLastUpdatedColKey, rowIndex, proxyObject.realmGet$nameLastUpdated(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.approvalStateColKey, rowIndex, proxyObject.realmGet$approvalState(), false);
                java.util.Date realmGet$lastReceived = proxyObject.realmGet$lastReceived();
                if (realmGet$lastReceived != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, realmGet$lastReceived.getTime(), false);
                }
                java.util.Date realmGet$lastSent = proxyObject.realmGet$lastSent();
                if (realmGet$lastSent != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSentColKey, rowIndex, realmGet$lastSent.getTime(), false);
                }
                java.lang.String realmGet$middleName = proxyObject.realmGet$middleName();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.middleNameColKey, rowIndex, realmGet$middleName, false);
                }
                java.lang.String realmGet$phoneNumber = proxyObject.realmGet$phoneNumber();
                if (realmGet$phoneNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, realmGet$phoneNumber, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPhoneNumberAmbiguousColKey, rowIndex, proxyObject.realmGet$isPhoneNumberAmbiguous(), false);
                java.lang.String realmGet$signature = proxyObject.realmGet$signature();
                if (realmGet$signature != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.signatureColKey, rowIndex, realmGet$signature, false);
                }
                java.lang.String realmGet$suffix = proxyObject.realmGet$suffix();
                if (realmGet$suffix != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.suffixColKey, rowIndex, realmGet$suffix, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.usePhysicalSeparationColKey, rowIndex, proxyObject.realmGet$usePhysicalSeparation(), false);
                // Lists are appended only when non-null; a null list leaves the new row's list
                // empty.
                RealmList<java.lang.String> receivedMessagesList = proxyObject.realmGet$receivedMessages();
                if (receivedMessagesList != null) {
                    OsList receivedMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.receivedMessagesColKey);
                    for (java.lang.String receivedMessagesItem : receivedMessagesList) {
                        if (receivedMessagesItem == null) {
                            receivedMessagesOsList.addNull();
                        } else {
                            receivedMessagesOsList.addString(receivedMessagesItem);
                        }
                    }
                }

                RealmList<java.lang.String> sentMessagesToList = proxyObject.realmGet$sentMessagesTo();
                if (sentMessagesToList != null) {
                    OsList sentMessagesToOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesToColKey);
                    for (java.lang.String sentMessagesToItem : sentMessagesToList) {
                        if (sentMessagesToItem == null) {
                            sentMessagesToOsList.addNull();
                        } else {
                            sentMessagesToOsList.addString(sentMessagesToItem);
                        }
                    }
                }

                RealmList<java.lang.String> sentMessagesCcList = proxyObject.realmGet$sentMessagesCc();
                if (sentMessagesCcList != null) {
                    OsList sentMessagesCcOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesCcColKey);
                    for (java.lang.String sentMessagesCcItem : sentMessagesCcList) {
                        if (sentMessagesCcItem == null) {
                            sentMessagesCcOsList.addNull();
                        } else {
                            sentMessagesCcOsList.addString(sentMessagesCcItem);
                        }
                    }
                }

                RealmList<java.lang.String> sentMessagesBccList = proxyObject.realmGet$sentMessagesBcc();
                if (sentMessagesBccList != null) {
                    OsList sentMessagesBccOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesBccColKey);
                    for (java.lang.String sentMessagesBccItem : sentMessagesBccList) {
                        if (sentMessagesBccItem == null) {
                            sentMessagesBccOsList.addNull();
                        } else {
                            sentMessagesBccOsList.addString(sentMessagesBccItem);
                        }
                    }
                }

                java.lang.String realmGet$groupName = proxyObject.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameColKey, rowIndex, realmGet$groupName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.syncStateColKey, rowIndex, proxyObject.realmGet$syncState(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastSyncedTimeColKey, rowIndex, proxyObject.realmGet$lastSyncedTime(), false);
                java.lang.String realmGet$mAvatarURI = proxyObject.realmGet$mAvatarURI();
                if (realmGet$mAvatarURI != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, realmGet$mAvatarURI, false);
                }
                java.lang.String realmGet$mAvatarPath = proxyObject.realmGet$mAvatarPath();
                if (realmGet$mAvatarPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, realmGet$mAvatarPath, false);
                }
                java.lang.String realmGet$mPCAvatarPath = proxyObject.realmGet$mPCAvatarPath();
                if (realmGet$mPCAvatarPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, realmGet$mPCAvatarPath, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mPCAvatarVersionColKey, rowIndex, proxyObject.realmGet$mPCAvatarVersion(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.contactSourceColKey, rowIndex, proxyObject.realmGet$contactSource(), false);
                RealmList<java.lang.String> trustedDomainsList = proxyObject.realmGet$trustedDomains();
                if (trustedDomainsList != null) {
                    OsList trustedDomainsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trustedDomainsColKey);
                    for (java.lang.String trustedDomainsItem : trustedDomainsList) {
                        if (trustedDomainsItem == null) {
                            trustedDomainsOsList.addNull();
                        } else {
                            trustedDomainsOsList.addString(trustedDomainsItem);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.trustedDomainsSizeColKey, rowIndex, proxyObject.realmGet$trustedDomainsSize(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same primary key is reused instead of rejected, and every
     * column is written so the row ends up matching the object: null strings and dates become
     * explicit nulls and each list is cleared before refilling. Returns the key of the written
     * row.
     */
    public static long insertOrUpdate(Realm realm, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry object, Map<RealmModel,Long> cache) {
        // A live proxy of this file is already stored; its key is returned without writing.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long tableNativePtr = table.getNativePtr();
        EprivoContactEntryColumnInfo columnInfo = (EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long pkColumnKey = columnInfo.eprivoIDColKey;
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface proxyObject = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) object;
        String primaryKeyValue = proxyObject.realmGet$eprivoID();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing row leads to creation; an existing row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.aliasColKey, rowIndex, proxyObject.realmGet$alias(), false);
        java.lang.String realmGet$carrierA = proxyObject.realmGet$carrierA();
        if (realmGet$carrierA != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierAColKey, rowIndex, realmGet$carrierA, false);
        } else {
            // The explicit null clears any value the existing row held before this call.
            Table.nativeSetNull(tableNativePtr, columnInfo.carrierAColKey, rowIndex, false);
        }
        java.lang.String realmGet$carrierB = proxyObject.realmGet$carrierB();
        if (realmGet$carrierB != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.carrierBColKey, rowIndex, realmGet$carrierB, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.carrierBColKey, rowIndex, false);
        }
        java.lang.String realmGet$firstName = proxyObject.realmGet$firstName();
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameColKey, rowIndex, realmGet$firstName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstNameColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasBeendeletedColKey, rowIndex, proxyObject.realmGet$hasBeendeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveColKey, rowIndex, proxyObject.realmGet$isActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLimitedUserColKey, rowIndex, proxyObject.realmGet$isLimitedUser(), false);
        java.lang.String realmGet$lastName = proxyObject.realmGet$lastName();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameColKey, rowIndex, realmGet$lastName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastNameColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.nameLastUpdatedColKey, rowIndex, proxyObject.realmGet$nameLastUpdated(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.approvalStateColKey, rowIndex, proxyObject.realmGet$approvalState(), false);
        java.util.Date realmGet$lastReceived = proxyObject.realmGet$lastReceived();
        if (realmGet$lastReceived != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, realmGet$lastReceived.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, false);
        }
        java.util.Date realmGet$lastSent = proxyObject.realmGet$lastSent();
        if (realmGet$lastSent != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSentColKey, rowIndex, realmGet$lastSent.getTime(), false);
        } else {
            // Date columns are cleared the same way when the object's date is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.lastSentColKey, rowIndex, false);
        }
        java.lang.String realmGet$middleName = proxyObject.realmGet$middleName();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.middleNameColKey, rowIndex, realmGet$middleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.middleNameColKey, rowIndex, false);
        }
        java.lang.String realmGet$phoneNumber = proxyObject.realmGet$phoneNumber();
        if (realmGet$phoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, realmGet$phoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPhoneNumberAmbiguousColKey, rowIndex, proxyObject.realmGet$isPhoneNumberAmbiguous(), false);
        java.lang.String realmGet$signature = proxyObject.realmGet$signature();
        if (realmGet$signature != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signatureColKey, rowIndex, realmGet$signature, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.signatureColKey, rowIndex, false);
        }
        java.lang.String realmGet$suffix = proxyObject.realmGet$suffix();
        if (realmGet$suffix != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.suffixColKey, rowIndex, realmGet$suffix, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.suffixColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.usePhysicalSeparationColKey, rowIndex, proxyObject.realmGet$usePhysicalSeparation(), false);
        // The list is emptied first so no elements remain from the existing row; a null list on
        // the object leaves the column empty. Example: stored [x, y] and object list [z] give [z].
        OsList receivedMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.receivedMessagesColKey);
        receivedMessagesOsList.removeAll();
        RealmList<java.lang.String> receivedMessagesList = proxyObject.realmGet$receivedMessages();
        if (receivedMessagesList != null) {
            for (java.lang.String receivedMessagesItem : receivedMessagesList) {
                if (receivedMessagesItem == null) {
                    receivedMessagesOsList.addNull();
                } else {
                    receivedMessagesOsList.addString(receivedMessagesItem);
                }
            }
        }

        OsList sentMessagesToOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesToColKey);
        sentMessagesToOsList.removeAll();
        RealmList<java.lang.String> sentMessagesToList = proxyObject.realmGet$sentMessagesTo();
        if (sentMessagesToList != null) {
            for (java.lang.String sentMessagesToItem : sentMessagesToList) {
                if (sentMessagesToItem == null) {
                    sentMessagesToOsList.addNull();
                } else {
                    sentMessagesToOsList.addString(sentMessagesToItem);
                }
            }
        }

        OsList sentMessagesCcOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesCcColKey);
        sentMessagesCcOsList.removeAll();
        RealmList<java.lang.String> sentMessagesCcList = proxyObject.realmGet$sentMessagesCc();
        if (sentMessagesCcList != null) {
            for (java.lang.String sentMessagesCcItem : sentMessagesCcList) {
                if (sentMessagesCcItem == null) {
                    sentMessagesCcOsList.addNull();
                } else {
                    sentMessagesCcOsList.addString(sentMessagesCcItem);
                }
            }
        }

        OsList sentMessagesBccOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesBccColKey);
        sentMessagesBccOsList.removeAll();
        RealmList<java.lang.String> sentMessagesBccList = proxyObject.realmGet$sentMessagesBcc();
        if (sentMessagesBccList != null) {
            for (java.lang.String sentMessagesBccItem : sentMessagesBccList) {
                if (sentMessagesBccItem == null) {
                    sentMessagesBccOsList.addNull();
                } else {
                    sentMessagesBccOsList.addString(sentMessagesBccItem);
                }
            }
        }

        java.lang.String realmGet$groupName = proxyObject.realmGet$groupName();
        if (realmGet$groupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupNameColKey, rowIndex, realmGet$groupName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.groupNameColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.syncStateColKey, rowIndex, proxyObject.realmGet$syncState(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastSyncedTimeColKey, rowIndex, proxyObject.realmGet$lastSyncedTime(), false);
        java.lang.String realmGet$mAvatarURI = proxyObject.realmGet$mAvatarURI();
        if (realmGet$mAvatarURI != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, realmGet$mAvatarURI, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, false);
        }
        java.lang.String realmGet$mAvatarPath = proxyObject.realmGet$mAvatarPath();
        if (realmGet$mAvatarPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, realmGet$mAvatarPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, false);
        }
        java.lang.String realmGet$mPCAvatarPath = proxyObject.realmGet$mPCAvatarPath();
        if (realmGet$mPCAvatarPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, realmGet$mPCAvatarPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mPCAvatarVersionColKey, rowIndex, proxyObject.realmGet$mPCAvatarVersion(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.contactSourceColKey, rowIndex, proxyObject.realmGet$contactSource(), false);
        // trustedDomains is cleared and refilled the same way, independently of
        // trustedDomainsSize.
        OsList trustedDomainsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trustedDomainsColKey);
        trustedDomainsOsList.removeAll();
        RealmList<java.lang.String> trustedDomainsList = proxyObject.realmGet$trustedDomains();
        if (trustedDomainsList != null) {
            for (java.lang.String trustedDomainsItem : trustedDomainsList) {
                if (trustedDomainsItem == null) {
                    trustedDomainsOsList.addNull();
                } else {
                    trustedDomainsOsList.addString(trustedDomainsItem);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.trustedDomainsSizeColKey, rowIndex, proxyObject.realmGet$trustedDomainsSize(), false);
        // Returns the key of the updated or created row.
        return rowIndex;
    }

    /**
     * Upserts a sequence with lookups done once. Cached objects are skipped, managed objects of
     * this file only have their key recorded, and all others are written exactly as in the
     * single-object insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long tableNativePtr = table.getNativePtr();
        EprivoContactEntryColumnInfo columnInfo = (EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        long pkColumnKey = columnInfo.eprivoIDColKey;
        com.ixdavan.eprivo.model.eprivo.EprivoContactEntry object = null;
        while (objects.hasNext()) {
            // Each element is cast to the model type; another type throws ClassCastException.
            object = (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            // Already stored in this file: only its key is recorded.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
            } else {
                com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface proxyObject = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) object;
                String primaryKeyValue = proxyObject.realmGet$eprivoID();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Existing rows are reused; no duplicate-key exception is raised here.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.aliasColKey, rowIndex, proxyObject.realmGet$alias(), false);
                java.lang.String realmGet$carrierA = proxyObject.realmGet$carrierA();
                if (realmGet$carrierA != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierAColKey, rowIndex, realmGet$carrierA, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.carrierAColKey, rowIndex, false);
                }
                java.lang.String realmGet$carrierB = proxyObject.realmGet$carrierB();
                if (realmGet$carrierB != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.carrierBColKey, rowIndex, realmGet$carrierB, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.carrierBColKey, rowIndex, false);
                }
                java.lang.String realmGet$firstName = proxyObject.realmGet$firstName();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstNameColKey, rowIndex, realmGet$firstName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstNameColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasBeendeletedColKey, rowIndex, proxyObject.realmGet$hasBeendeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveColKey, rowIndex, proxyObject.realmGet$isActive(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLimitedUserColKey, rowIndex, proxyObject.realmGet$isLimitedUser(), false);
                java.lang.String realmGet$lastName = proxyObject.realmGet$lastName();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastNameColKey, rowIndex, realmGet$lastName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastNameColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.nameLastUpdatedColKey, rowIndex, proxyObject.realmGet$nameLastUpdated(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.approvalStateColKey, rowIndex, proxyObject.realmGet$approvalState(), false);
                java.util.Date realmGet$lastReceived = proxyObject.realmGet$lastReceived();
                if (realmGet$lastReceived != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, realmGet$lastReceived.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastReceivedColKey, rowIndex, false);
                }
                java.util.Date realmGet$lastSent = proxyObject.realmGet$lastSent();
                if (realmGet$lastSent != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSentColKey, rowIndex, realmGet$lastSent.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastSentColKey, rowIndex, false);
                }
                java.lang.String realmGet$middleName = proxyObject.realmGet$middleName();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.middleNameColKey, rowIndex, realmGet$middleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.middleNameColKey, rowIndex, false);
                }
                java.lang.String realmGet$phoneNumber = proxyObject.realmGet$phoneNumber();
                if (realmGet$phoneNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, realmGet$phoneNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phoneNumberColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPhoneNumberAmbiguousColKey, rowIndex, proxyObject.realmGet$isPhoneNumberAmbiguous(), false);
                java.lang.String realmGet$signature = proxyObject.realmGet$signature();
                if (realmGet$signature != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.signatureColKey, rowIndex, realmGet$signature, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.signatureColKey, rowIndex, false);
                }
                java.lang.String realmGet$suffix = proxyObject.realmGet$suffix();
                if (realmGet$suffix != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.suffixColKey, rowIndex, realmGet$suffix, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.suffixColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.usePhysicalSeparationColKey, rowIndex, proxyObject.realmGet$usePhysicalSeparation(), false);
                // Each list column is cleared before refilling, so the row's list matches the
                // object's list exactly.
                OsList receivedMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.receivedMessagesColKey);
                receivedMessagesOsList.removeAll();
                RealmList<java.lang.String> receivedMessagesList = proxyObject.realmGet$receivedMessages();
                if (receivedMessagesList != null) {
                    for (java.lang.String receivedMessagesItem : receivedMessagesList) {
                        if (receivedMessagesItem == null) {
                            receivedMessagesOsList.addNull();
                        } else {
                            receivedMessagesOsList.addString(receivedMessagesItem);
                        }
                    }
                }

                OsList sentMessagesToOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesToColKey);
                sentMessagesToOsList.removeAll();
                RealmList<java.lang.String> sentMessagesToList = proxyObject.realmGet$sentMessagesTo();
                if (sentMessagesToList != null) {
                    for (java.lang.String sentMessagesToItem : sentMessagesToList) {
                        if (sentMessagesToItem == null) {
                            sentMessagesToOsList.addNull();
                        } else {
                            sentMessagesToOsList.addString(sentMessagesToItem);
                        }
                    }
                }

                OsList sentMessagesCcOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesCcColKey);
                sentMessagesCcOsList.removeAll();
                RealmList<java.lang.String> sentMessagesCcList = proxyObject.realmGet$sentMessagesCc();
                if (sentMessagesCcList != null) {
                    for (java.lang.String sentMessagesCcItem : sentMessagesCcList) {
                        if (sentMessagesCcItem == null) {
                            sentMessagesCcOsList.addNull();
                        } else {
                            sentMessagesCcOsList.addString(sentMessagesCcItem);
                        }
                    }
                }

                OsList sentMessagesBccOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sentMessagesBccColKey);
                sentMessagesBccOsList.removeAll();
                RealmList<java.lang.String> sentMessagesBccList = proxyObject.realmGet$sentMessagesBcc();
                if (sentMessagesBccList != null) {
                    for (java.lang.String sentMessagesBccItem : sentMessagesBccList) {
                        if (sentMessagesBccItem == null) {
                            sentMessagesBccOsList.addNull();
                        } else {
                            sentMessagesBccOsList.addString(sentMessagesBccItem);
                        }
                    }
                }

                java.lang.String realmGet$groupName = proxyObject.realmGet$groupName();
                if (realmGet$groupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupNameColKey, rowIndex, realmGet$groupName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupNameColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.syncStateColKey, rowIndex, proxyObject.realmGet$syncState(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastSyncedTimeColKey, rowIndex, proxyObject.realmGet$lastSyncedTime(), false);
                java.lang.String realmGet$mAvatarURI = proxyObject.realmGet$mAvatarURI();
                if (realmGet$mAvatarURI != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, realmGet$mAvatarURI, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAvatarURIColKey, rowIndex, false);
                }
                java.lang.String realmGet$mAvatarPath = proxyObject.realmGet$mAvatarPath();
                if (realmGet$mAvatarPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, realmGet$mAvatarPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAvatarPathColKey, rowIndex, false);
                }
                java.lang.String realmGet$mPCAvatarPath = proxyObject.realmGet$mPCAvatarPath();
                if (realmGet$mPCAvatarPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, realmGet$mPCAvatarPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mPCAvatarPathColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mPCAvatarVersionColKey, rowIndex, proxyObject.realmGet$mPCAvatarVersion(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.contactSourceColKey, rowIndex, proxyObject.realmGet$contactSource(), false);
                OsList trustedDomainsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trustedDomainsColKey);
                trustedDomainsOsList.removeAll();
                RealmList<java.lang.String> trustedDomainsList = proxyObject.realmGet$trustedDomains();
                if (trustedDomainsList != null) {
                    for (java.lang.String trustedDomainsItem : trustedDomainsList) {
                        if (trustedDomainsItem == null) {
                            trustedDomainsOsList.addNull();
                        } else {
                            trustedDomainsOsList.addString(trustedDomainsItem);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.trustedDomainsSizeColKey, rowIndex, proxyObject.realmGet$trustedDomainsSize(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed entry, reading every column through the proxy getters.
     * currentDepth and maxDepth bound the recursion, and the cache maps each source object to its
     * copy plus the smallest depth at which it was filled, so repeated visits and loops reuse one
     * copy.
     */
    public static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry createDetachedCopy(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, there is nothing to copy and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.ixdavan.eprivo.model.eprivo.EprivoContactEntry unmanagedObject;
        if (cachedObject == null) {
            // A first visit creates the copy and caches it before filling, so a loop back to this
            // object finds the entry instead of recursing.
            unmanagedObject = new com.ixdavan.eprivo.model.eprivo.EprivoContactEntry();
            // Reset cache entry to handle loops
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy made at the same or a shallower depth is complete enough to return as is.
                return (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry)cachedObject.object;
            }
            // The object is now reached at a smaller depth than before, so the same instance is
            // filled again and minDepth lowered; for example cached at depth 3 and reached at
            // depth 1 gives minDepth 1.
            unmanagedObject = (com.ixdavan.eprivo.model.eprivo.EprivoContactEntry)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) realmObject;
        // The source's proxyState is read with a cast to RealmObjectProxy, so realmObject must be
        // a managed proxy.
        Realm realmSourceRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        
        // Deep copy of boolean alias
        unmanagedCopy.realmSet$alias(realmSource.realmGet$alias());
        
        // Deep copy of java.lang.String carrierA
        unmanagedCopy.realmSet$carrierA(realmSource.realmGet$carrierA());
        
        // Deep copy of java.lang.String carrierB
        unmanagedCopy.realmSet$carrierB(realmSource.realmGet$carrierB());
        
        // Deep copy of java.lang.String eprivoID
        unmanagedCopy.realmSet$eprivoID(realmSource.realmGet$eprivoID());
        
        // Deep copy of java.lang.String firstName
        unmanagedCopy.realmSet$firstName(realmSource.realmGet$firstName());
        
        // Deep copy of boolean hasBeendeleted
        unmanagedCopy.realmSet$hasBeendeleted(realmSource.realmGet$hasBeendeleted());
        
        // Deep copy of boolean isActive
        unmanagedCopy.realmSet$isActive(realmSource.realmGet$isActive());
        
        // Deep copy of boolean isLimitedUser
        unmanagedCopy.realmSet$isLimitedUser(realmSource.realmGet$isLimitedUser());
        
        // Deep copy of java.lang.String lastName
        unmanagedCopy.realmSet$lastName(realmSource.realmGet$lastName());
        
        // Deep copy of long nameLastUpdated
        unmanagedCopy.realmSet$nameLastUpdated(realmSource.realmGet$nameLastUpdated());
        
        // Deep copy of int approvalState
        unmanagedCopy.realmSet$approvalState(realmSource.realmGet$approvalState());
        
        // Deep copy of java.util.Date lastReceived
        unmanagedCopy.realmSet$lastReceived(realmSource.realmGet$lastReceived());
        
        // Deep copy of java.util.Date lastSent
        unmanagedCopy.realmSet$lastSent(realmSource.realmGet$lastSent());
        
        // Deep copy of java.lang.String middleName
        unmanagedCopy.realmSet$middleName(realmSource.realmGet$middleName());
        
        // Deep copy of java.lang.String phoneNumber
        unmanagedCopy.realmSet$phoneNumber(realmSource.realmGet$phoneNumber());
        
        // Deep copy of boolean isPhoneNumberAmbiguous
        unmanagedCopy.realmSet$isPhoneNumberAmbiguous(realmSource.realmGet$isPhoneNumberAmbiguous());
        
        // Deep copy of java.lang.String signature
        unmanagedCopy.realmSet$signature(realmSource.realmGet$signature());
        
        // Deep copy of java.lang.String suffix
        unmanagedCopy.realmSet$suffix(realmSource.realmGet$suffix());
        
        // Deep copy of boolean usePhysicalSeparation
        unmanagedCopy.realmSet$usePhysicalSeparation(realmSource.realmGet$usePhysicalSeparation());
        
        // Deep copy of receivedMessages
        unmanagedCopy.realmSet$receivedMessages(new RealmList<java.lang.String>());
        // A new standalone RealmList is set on the copy and the managed elements are added into
        // it, so later changes in the Realm do not reach the copy.
        unmanagedCopy.realmGet$receivedMessages().addAll(realmSource.realmGet$receivedMessages());
        
        // Deep copy of sentMessagesTo
        unmanagedCopy.realmSet$sentMessagesTo(new RealmList<java.lang.String>());
        unmanagedCopy.realmGet$sentMessagesTo().addAll(realmSource.realmGet$sentMessagesTo());
        
        // Deep copy of sentMessagesCc
        unmanagedCopy.realmSet$sentMessagesCc(new RealmList<java.lang.String>());
        unmanagedCopy.realmGet$sentMessagesCc().addAll(realmSource.realmGet$sentMessagesCc());
        
        // Deep copy of sentMessagesBcc
        unmanagedCopy.realmSet$sentMessagesBcc(new RealmList<java.lang.String>());
        unmanagedCopy.realmGet$sentMessagesBcc().addAll(realmSource.realmGet$sentMessagesBcc());
        
        // Deep copy of java.lang.String groupName
        unmanagedCopy.realmSet$groupName(realmSource.realmGet$groupName());
        
        // Deep copy of int syncState
        unmanagedCopy.realmSet$syncState(realmSource.realmGet$syncState());
        
        // Deep copy of long lastSyncedTime
        unmanagedCopy.realmSet$lastSyncedTime(realmSource.realmGet$lastSyncedTime());
        
        // Deep copy of java.lang.String mAvatarURI
        unmanagedCopy.realmSet$mAvatarURI(realmSource.realmGet$mAvatarURI());
        
        // Deep copy of java.lang.String mAvatarPath
        unmanagedCopy.realmSet$mAvatarPath(realmSource.realmGet$mAvatarPath());
        
        // Deep copy of java.lang.String mPCAvatarPath
        unmanagedCopy.realmSet$mPCAvatarPath(realmSource.realmGet$mPCAvatarPath());
        
        // Deep copy of long mPCAvatarVersion
        unmanagedCopy.realmSet$mPCAvatarVersion(realmSource.realmGet$mPCAvatarVersion());
        
        // Deep copy of int contactSource
        unmanagedCopy.realmSet$contactSource(realmSource.realmGet$contactSource());
        
        // Deep copy of trustedDomains
        unmanagedCopy.realmSet$trustedDomains(new RealmList<java.lang.String>());
        unmanagedCopy.realmGet$trustedDomains().addAll(realmSource.realmGet$trustedDomains());
        
        // Deep copy of int trustedDomainsSize
        unmanagedCopy.realmSet$trustedDomainsSize(realmSource.realmGet$trustedDomainsSize());
        

        // The same instance is stored in the cache, so all references to this source share it.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every property of newObject. Values are
     * collected in an OsObjectBuilder, primary key included, and updateExistingTopLevelObject
     * writes them all at once; the managed realmObject is returned, not newObject.
     */
    static com.ixdavan.eprivo.model.eprivo.EprivoContactEntry update(Realm realm, EprivoContactEntryColumnInfo columnInfo, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry realmObject, com.ixdavan.eprivo.model.eprivo.EprivoContactEntry newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface) newObject;
        Table table = realm.getTable(com.ixdavan.eprivo.model.eprivo.EprivoContactEntry.class);
        // The flags set is passed to the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addBoolean(columnInfo.aliasColKey, realmObjectSource.realmGet$alias());
        builder.addString(columnInfo.carrierAColKey, realmObjectSource.realmGet$carrierA());
        builder.addString(columnInfo.carrierBColKey, realmObjectSource.realmGet$carrierB());
        // The key written here equals the key copyOrUpdate matched on, so the row keeps its
        // identity.
        builder.addString(columnInfo.eprivoIDColKey, realmObjectSource.realmGet$eprivoID());
        builder.addString(columnInfo.firstNameColKey, realmObjectSource.realmGet$firstName());
        builder.addBoolean(columnInfo.hasBeendeletedColKey, realmObjectSource.realmGet$hasBeendeleted());
        builder.addBoolean(columnInfo.isActiveColKey, realmObjectSource.realmGet$isActive());
        builder.addBoolean(columnInfo.isLimitedUserColKey, realmObjectSource.realmGet$isLimitedUser());
        builder.addString(columnInfo.lastNameColKey, realmObjectSource.realmGet$lastName());
        builder.addInteger(columnInfo.nameLastUpdatedColKey, realmObjectSource.realmGet$nameLastUpdated());
        builder.addInteger(columnInfo.approvalStateColKey, realmObjectSource.realmGet$approvalState());
        builder.addDate(columnInfo.lastReceivedColKey, realmObjectSource.realmGet$lastReceived());
        builder.addDate(columnInfo.lastSentColKey, realmObjectSource.realmGet$lastSent());
        builder.addString(columnInfo.middleNameColKey, realmObjectSource.realmGet$middleName());
        builder.addString(columnInfo.phoneNumberColKey, realmObjectSource.realmGet$phoneNumber());
        builder.addBoolean(columnInfo.isPhoneNumberAmbiguousColKey, realmObjectSource.realmGet$isPhoneNumberAmbiguous());
        builder.addString(columnInfo.signatureColKey, realmObjectSource.realmGet$signature());
        builder.addString(columnInfo.suffixColKey, realmObjectSource.realmGet$suffix());
        builder.addBoolean(columnInfo.usePhysicalSeparationColKey, realmObjectSource.realmGet$usePhysicalSeparation());
        // Each string list is passed whole; the row's list ends up holding the source's elements.
        builder.addStringList(columnInfo.receivedMessagesColKey, realmObjectSource.realmGet$receivedMessages());
        builder.addStringList(columnInfo.sentMessagesToColKey, realmObjectSource.realmGet$sentMessagesTo());
        builder.addStringList(columnInfo.sentMessagesCcColKey, realmObjectSource.realmGet$sentMessagesCc());
        builder.addStringList(columnInfo.sentMessagesBccColKey, realmObjectSource.realmGet$sentMessagesBcc());
        builder.addString(columnInfo.groupNameColKey, realmObjectSource.realmGet$groupName());
        builder.addInteger(columnInfo.syncStateColKey, realmObjectSource.realmGet$syncState());
        builder.addInteger(columnInfo.lastSyncedTimeColKey, realmObjectSource.realmGet$lastSyncedTime());
        builder.addString(columnInfo.mAvatarURIColKey, realmObjectSource.realmGet$mAvatarURI());
        builder.addString(columnInfo.mAvatarPathColKey, realmObjectSource.realmGet$mAvatarPath());
        builder.addString(columnInfo.mPCAvatarPathColKey, realmObjectSource.realmGet$mPCAvatarPath());
        builder.addInteger(columnInfo.mPCAvatarVersionColKey, realmObjectSource.realmGet$mPCAvatarVersion());
        builder.addInteger(columnInfo.contactSourceColKey, realmObjectSource.realmGet$contactSource());
        builder.addStringList(columnInfo.trustedDomainsColKey, realmObjectSource.realmGet$trustedDomains());
        builder.addInteger(columnInfo.trustedDomainsSizeColKey, realmObjectSource.realmGet$trustedDomainsSize());

        // Writes the collected values into the row that matches the builder's primary key.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the row (Realm file path, table name and object key) rather than
     * field values, so two proxies for the same row hash equally and the hash stays the same while
     * fields change. Needs a bound proxyState, since every term is read from it.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded to 32 bits by XOR-ing its halves; for objKey 0x100000003 the
        // high half 1 and low half 3 give 2.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an unmanaged model instance never equals a proxy, even
        // with the same field values.
        if (o == null || getClass() != o.getClass()) return false;
        com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy aEprivoContactEntry = (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy)o;

        BaseRealm otherRealm = aEprivoContactEntry.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        boolean isFrozen1 = thisRealm.isFrozen();
        boolean isFrozen2 = otherRealm.isFrozen();
        // A frozen and a live view of the same row are not equal.
        if (isFrozen1 != isFrozen2) return false;
        // Compares the version IDs of the underlying shared Realms: the same row seen at two
        // different versions is not equal.
        boolean sharedRealmVersion1 = thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID());
        if (!sharedRealmVersion1) return false;
        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aEprivoContactEntry.proxyState.getRow$realm().getTable().getName();
        if (tableName1 == null ? tableName2 != null : !tableName1.equals(tableName2)) return false;
        // Finally the row identity: equal only when both point at the same object key.
        return proxyState.getRow$realm().getObjectKey() == aEprivoContactEntry.proxyState.getRow$realm().getObjectKey();

    }
}
