/*
 * Binds the ActivityCircle model to a Realm table: each instance wraps one row, and every field
 * read or write becomes a column access through the keys held in ActivityCircleColumnInfo. Static
 * methods move data into that table along several paths: JSON objects and JSON streams, object
 * copies that walk linked objects with an identity cache, bulk insert and insertOrUpdate through
 * native table calls, and detached copies that turn managed rows back into plain objects up to a
 * depth limit. Every path finds rows by the circleId primary key. Nested objects (privacy circle,
 * sender, members, conversation links) are handed to the proxy classes of those types. A new proxy
 * takes its realm, row and column info from the object context in BaseRealm.objectContext, so that
 * context must be set just before construction and cleared afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one existing row and keeps no field values of its own: getters read the
 * row on every call and setters write to it. The only per-instance state is the column keys, the
 * proxy state and two cached list wrappers. The class extends ActivityCircle so a proxy can be
 * passed wherever the model type is expected, and the interface supplies the realmGet$/realmSet$
 * pairs that the static methods below use on both managed and unmanaged objects.
 */
@SuppressWarnings("all")
public class com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy extends ActivityCircle
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface {

    /**
     * Holds the numeric column key of each of the 28 persisted properties, resolved against the
     * schema of the open file, so accessors never look columns up by name. The field count must
     * stay in step with the capacity passed to super, with the properties declared in
     * createExpectedObjectSchemaInfo and with the assignments in copy(ColumnInfo, ColumnInfo). A
     * property missing from any one of these leaves its key at the wrong value.
     */
    static final class ActivityCircleColumnInfo extends ColumnInfo {
        long circleIdColKey;
        long ownerIDColKey;
        long ownerHashColKey;
        long privacyCircleColKey;
        long membersColKey;
        long conversationLinksColKey;
        long subjectColKey;
        long milestonesColKey;
        long optionsColKey;
        long privateCircleColKey;
        long creationDateColKey;
        long lastMessageAtColKey;
        long startDateColKey;
        long endDateColKey;
        long versionColKey;
        long unreadCountColKey;
        long messageCountColKey;
        long privateByDefaultColKey;
        long isDeletedColKey;
        long isArchivedColKey;
        long oneTimeViewColKey;
        long allowForwardingColKey;
        long expireAtTimestampColKey;
        long privatizeFromAddressColKey;
        long privatizeMetadataColKey;
        long privatizeSubjectColKey;
        long signatureHtmlColKey;
        long senderColKey;

        /**
         * Resolves every key from the "ActivityCircle" object schema. Each property name is passed
         * twice, as the Java field name and as the internal column name, because the two are the
         * same for every property of this model. The capacity of 28 equals the number of
         * addColumnDetails calls that follow.
         */
        ActivityCircleColumnInfo(OsSchemaInfo schemaInfo) {
            super(28);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ActivityCircle");
            this.circleIdColKey = addColumnDetails("circleId", "circleId", objectSchemaInfo);
            this.ownerIDColKey = addColumnDetails("ownerID", "ownerID", objectSchemaInfo);
            this.ownerHashColKey = addColumnDetails("ownerHash", "ownerHash", objectSchemaInfo);
            this.privacyCircleColKey = addColumnDetails("privacyCircle", "privacyCircle", objectSchemaInfo);
            this.membersColKey = addColumnDetails("members", "members", objectSchemaInfo);
            this.conversationLinksColKey = addColumnDetails("conversationLinks", "conversationLinks", objectSchemaInfo);
            this.subjectColKey = addColumnDetails("subject", "subject", objectSchemaInfo);
            this.milestonesColKey = addColumnDetails("milestones", "milestones", objectSchemaInfo);
            this.optionsColKey = addColumnDetails("options", "options", objectSchemaInfo);
            this.privateCircleColKey = addColumnDetails("privateCircle", "privateCircle", objectSchemaInfo);
            this.creationDateColKey = addColumnDetails("creationDate", "creationDate", objectSchemaInfo);
            this.lastMessageAtColKey = addColumnDetails("lastMessageAt", "lastMessageAt", objectSchemaInfo);
            this.startDateColKey = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.endDateColKey = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.versionColKey = addColumnDetails("version", "version", objectSchemaInfo);
            this.unreadCountColKey = addColumnDetails("unreadCount", "unreadCount", objectSchemaInfo);
            this.messageCountColKey = addColumnDetails("messageCount", "messageCount", objectSchemaInfo);
            this.privateByDefaultColKey = addColumnDetails("privateByDefault", "privateByDefault", objectSchemaInfo);
            this.isDeletedColKey = addColumnDetails("isDeleted", "isDeleted", objectSchemaInfo);
            this.isArchivedColKey = addColumnDetails("isArchived", "isArchived", objectSchemaInfo);
            this.oneTimeViewColKey = addColumnDetails("oneTimeView", "oneTimeView", objectSchemaInfo);
            this.allowForwardingColKey = addColumnDetails("allowForwarding", "allowForwarding", objectSchemaInfo);
            this.expireAtTimestampColKey = addColumnDetails("expireAtTimestamp", "expireAtTimestamp", objectSchemaInfo);
            this.privatizeFromAddressColKey = addColumnDetails("privatizeFromAddress", "privatizeFromAddress", objectSchemaInfo);
            this.privatizeMetadataColKey = addColumnDetails("privatizeMetadata", "privatizeMetadata", objectSchemaInfo);
            this.privatizeSubjectColKey = addColumnDetails("privatizeSubject", "privatizeSubject", objectSchemaInfo);
            this.signatureHtmlColKey = addColumnDetails("signatureHtml", "signatureHtml", objectSchemaInfo);
            this.senderColKey = addColumnDetails("sender", "sender", objectSchemaInfo);
        }

        /**
         * Copy constructor reached through copy(boolean): the base class records the mutability
         * flag, and copy(src, this) then transfers all 28 keys. The fields are still 0 between the
         * two steps, so nothing may read them in between.
         */
        ActivityCircleColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class take a mutable or immutable snapshot without knowing the concrete
         * field set.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ActivityCircleColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be ActivityCircleColumnInfo or the casts throw
         * ClassCastException. Every key must be copied here, because a field left out would keep
         * the destination's old value and point its accessor at the wrong column after a schema
         * refresh.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityCircleColumnInfo src = (ActivityCircleColumnInfo) rawSrc;
            final ActivityCircleColumnInfo dst = (ActivityCircleColumnInfo) rawDst;
            dst.circleIdColKey = src.circleIdColKey;
            dst.ownerIDColKey = src.ownerIDColKey;
            dst.ownerHashColKey = src.ownerHashColKey;
            dst.privacyCircleColKey = src.privacyCircleColKey;
            dst.membersColKey = src.membersColKey;
            dst.conversationLinksColKey = src.conversationLinksColKey;
            dst.subjectColKey = src.subjectColKey;
            dst.milestonesColKey = src.milestonesColKey;
            dst.optionsColKey = src.optionsColKey;
            dst.privateCircleColKey = src.privateCircleColKey;
            dst.creationDateColKey = src.creationDateColKey;
            dst.lastMessageAtColKey = src.lastMessageAtColKey;
            dst.startDateColKey = src.startDateColKey;
            dst.endDateColKey = src.endDateColKey;
            dst.versionColKey = src.versionColKey;
            dst.unreadCountColKey = src.unreadCountColKey;
            dst.messageCountColKey = src.messageCountColKey;
            dst.privateByDefaultColKey = src.privateByDefaultColKey;
            dst.isDeletedColKey = src.isDeletedColKey;
            dst.isArchivedColKey = src.isArchivedColKey;
            dst.oneTimeViewColKey = src.oneTimeViewColKey;
            dst.allowForwardingColKey = src.allowForwardingColKey;
            dst.expireAtTimestampColKey = src.expireAtTimestampColKey;
            dst.privatizeFromAddressColKey = src.privatizeFromAddressColKey;
            dst.privatizeMetadataColKey = src.privatizeMetadataColKey;
            dst.privatizeSubjectColKey = src.privatizeSubjectColKey;
            dst.signatureHtmlColKey = src.signatureHtmlColKey;
            dst.senderColKey = src.senderColKey;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo, so the schema description is not rebuilt for each realm that is
     * opened.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's realm, taken from the object context in
     * realm$injectObjectContext. Every getter and setter indexes the row through these keys.
     */
    private ActivityCircleColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the accept-default flag and the excluded field names. It is null
     * until realm$injectObjectContext runs and is never replaced afterwards, because that method
     * returns at once when the field is already set.
     */
    private ProxyState<ActivityCircle> proxyState;
    /**
     * Lazily built wrapper around the members link list of this row. The first realmGet$members
     * call creates it and every later call returns the same object, so callers share one live
     * list.
     */
    private RealmList<EprivoContactEntry> membersRealmList;
    /**
     * Lazily built, cached wrapper for the conversationLinks list, kept the same way as
     * membersRealmList.
     */
    private RealmList<ConversationLink> conversationLinksRealmList;

    /**
     * The body dereferences proxyState, so the state must already be in place when it runs. Each
     * construction site in this class therefore fills the object context right before calling new
     * and clears it right after (createOrUpdateUsingJsonObject, newProxyInstance, copyOrUpdate).
     * Marking construction finished switches the setters from the default-value branch to the
     * normal checked write branch.
     */
    com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current object context into this proxy: column info, realm, row, whether default
     * values may be written, and which link fields to skip. The early return makes a second call
     * harmless, so the first context stays bound for the life of the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ActivityCircleColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ActivityCircle>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row on each call. It can return null, because the
     * schema declares circleId as not required.
     */
    @SuppressWarnings("cast")
    public String realmGet$circleId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.circleIdColKey);
    }

    /**
     * The primary key is fixed when the row is created: createObjectInternal and
     * createRowWithPrimaryKey receive it, and OsObjectBuilder gets it as a column. During
     * construction the call is therefore ignored. After construction any call throws
     * RealmException once the realm check passes, even if the value is unchanged, so a key can
     * only be changed by making a new object.
     */
    public void realmSet$circleId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'circleId' cannot be changed after object was created.");
        }
    }

    /**
     * Returns the stored string, or null when the column holds null; nothing is trimmed or
     * converted.
     */
    @SuppressWarnings("cast")
    public String realmGet$ownerID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ownerIDColKey);
    }

    /**
     * Has two write paths. While the proxy is under construction, the call applies a default field
     * value: it is skipped when the context refuses defaults, which the wrapping paths in this
     * class ask for so that stored values are not overwritten, and otherwise it is written through
     * the Table with the final flag set to true. After construction, the realm is checked first
     * and then the row is updated, with null clearing the nullable column.
     */
    public void realmSet$ownerID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ownerIDColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.ownerIDColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ownerIDColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ownerIDColKey, value);
        }
    }

    /**
     * Same direct string read as ownerID; a null column comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$ownerHash() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ownerHashColKey);
    }

    /**
     * Follows the same two-branch pattern as realmSet$ownerID: during construction the write
     * happens only when defaults are accepted, afterwards the write is checked. Null is stored as
     * a real null, which insert would leave in place and insertOrUpdate would write explicitly.
     */
    public void realmSet$ownerHash(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ownerHashColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.ownerHashColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ownerHashColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ownerHashColKey, value);
        }
    }

    /**
     * An empty link returns null before any lookup, so getLink is only asked for a key that
     * exists. Otherwise the realm builds a PrivacyCircle object for the linked row, with an empty
     * list of excluded fields.
     */
    @SuppressWarnings("cast")
    public PrivacyCircle realmGet$privacyCircle() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.privacyCircleColKey)) {
            return null;
        }
        return (PrivacyCircle) proxyState.getRealm$realm().get(PrivacyCircle.class, proxyState.getRow$realm().getLink(columnInfo.privacyCircleColKey), false, Collections.<String>emptyList());
    }

    /**
     * During construction the call is skipped when defaults are refused or when "privacyCircle" is
     * excluded, which is how JSON import keeps a default link from being made just before the JSON
     * value replaces it. An unmanaged value is first copied into this realm with
     * copyToRealmOrUpdate so the link can target a real row. After construction no copy is made:
     * the value goes straight to checkValidObject and its row key is stored.
     */
    public void realmSet$privacyCircle(PrivacyCircle value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("privacyCircle")) {
                return;
            }
            // Both a default value and an explicit one may be a plain in-memory object; a row link
            // needs a row key, so such an object is stored or merged by primary key first and the
            // managed result is linked instead.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.privacyCircleColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.privacyCircleColKey, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.privacyCircleColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.privacyCircleColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * The getter validates the realm on every call, even when it returns the cached wrapper. The
     * wrapper is built over the row's OsList, so later changes to the stored links show through
     * the same object.
     */
    @SuppressWarnings("cast")
    public RealmList<EprivoContactEntry> realmGet$members() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (membersRealmList != null) {
            return membersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.membersColKey);
            membersRealmList = new RealmList<EprivoContactEntry>(EprivoContactEntry.class, osList, proxyState.getRealm$realm());
            return membersRealmList;
        }
    }

    /**
     * During construction an unmanaged list is rebuilt item by item: managed items and nulls are
     * kept as they are, and unmanaged items are replaced by their managed copies from
     * copyToRealmOrUpdate. Unlike the single-link setters this branch does not return, so the
     * converted list is then written by the common code below, after the realm check.
     */
    public void realmSet$members(RealmList<EprivoContactEntry> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("members")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EprivoContactEntry> original = value;
                value = new RealmList<EprivoContactEntry>();
                for (EprivoContactEntry item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.membersColKey);
        // When the new list has as many items as the stored one, each position is overwritten in
        // place. For example, stored [A, B, C] and new [C, B, D] gives setRow(0, C), setRow(1, B),
        // setRow(2, D); no links are removed or added, so the list length never changes on this
        // path.
        if (value != null && value.size() == links.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoContactEntry linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Sizes differ or the value is null: all stored links are dropped first. Null leaves
            // the list empty; otherwise the items are appended in order. Stored [A, B, C] and new
            // [D] ends as [D]. Each item must pass checkValidObject before its key is added.
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoContactEntry linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Validates the realm, then returns the cached live wrapper over the conversation-link list,
     * building it over the row's OsList on first use.
     */
    @SuppressWarnings("cast")
    public RealmList<ConversationLink> realmGet$conversationLinks() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (conversationLinksRealmList != null) {
            return conversationLinksRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.conversationLinksColKey);
            conversationLinksRealmList = new RealmList<ConversationLink>(ConversationLink.class, osList, proxyState.getRealm$realm());
            return conversationLinksRealmList;
        }
    }

    /**
     * Mirrors realmSet$members for ConversationLink items: unmanaged items are copied in during
     * construction, equal sizes overwrite by position, and otherwise the stored list is cleared
     * and rebuilt, or left empty when the value is null.
     */
    public void realmSet$conversationLinks(RealmList<ConversationLink> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("conversationLinks")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ConversationLink> original = value;
                value = new RealmList<ConversationLink>();
                for (ConversationLink item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.conversationLinksColKey);
        // Equal lengths keep the list's size and overwrite slots one by one. Two items stored and
        // two given means exactly two setRow calls.
        if (value != null && value.size() == links.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ConversationLink linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Clears the stored links before appending. With a null value the method returns with
            // the list empty rather than leaving old links behind.
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ConversationLink linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Nullable string column read directly from the row.
     */
    @SuppressWarnings("cast")
    public String realmGet$subject() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.subjectColKey);
    }

    /**
     * Same default-value and checked-write branches as the other nullable strings. Null becomes a
     * stored null, not an empty string.
     */
    public void realmSet$subject(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.subjectColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.subjectColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.subjectColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.subjectColKey, value);
        }
    }

    /**
     * The value is stored and returned as one opaque string; nothing here splits or parses it.
     */
    @SuppressWarnings("cast")
    public String realmGet$milestones() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.milestonesColKey);
    }

    /**
     * Writes the whole string in one call. During construction the write is a default and depends
     * on the accept-default flag, like the other string setters.
     */
    public void realmSet$milestones(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.milestonesColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.milestonesColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.milestonesColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.milestonesColKey, value);
        }
    }

    /**
     * Returns the stored string unchanged, or null for an empty column.
     */
    @SuppressWarnings("cast")
    public String realmGet$options() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.optionsColKey);
    }

    /**
     * Stores the value as one string column with the usual construction and checked branches; null
     * clears the column.
     */
    public void realmSet$options(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.optionsColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.optionsColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.optionsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.optionsColKey, value);
        }
    }

    /**
     * A required BOOLEAN column, so no null check is needed and the read always yields true or
     * false.
     */
    public boolean realmGet$privateCircle() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privateCircleColKey);
    }

    /**
     * A primitive boolean has no null case, so both branches write the value directly. Under
     * construction it is a default and is dropped when the context refuses defaults.
     */
    public void realmSet$privateCircle(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.privateCircleColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privateCircleColKey, value);
    }

    /**
     * DATE columns here may be null, so the null test comes first and an unset date returns null
     * instead of a Date object.
     */
    @SuppressWarnings("cast")
    public Date realmGet$creationDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.creationDateColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.creationDateColKey);
    }

    /**
     * Null clears the timestamp. A non-null Date is stored through setDate in both branches, with
     * the construction branch marking it as a default.
     */
    public void realmSet$creationDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.creationDateColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setDate(columnInfo.creationDateColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.creationDateColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.creationDateColKey, value);
        }
    }

    /**
     * Same null-first read as creationDate for the other nullable DATE column.
     */
    @SuppressWarnings("cast")
    public Date realmGet$lastMessageAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastMessageAtColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastMessageAtColKey);
    }

    /**
     * Same write rules as realmSet$creationDate; after construction a write needs the realm check
     * to pass first.
     */
    public void realmSet$lastMessageAt(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastMessageAtColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setDate(columnInfo.lastMessageAtColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastMessageAtColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.lastMessageAtColKey, value);
        }
    }

    /**
     * Unlike creationDate and lastMessageAt, this is a required INTEGER column: the raw long is
     * returned as stored and never converted to or from Date.
     */
    public long realmGet$startDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.startDateColKey);
    }

    /**
     * Writes the long as it is. There is no null case, because the schema marks the column
     * required.
     */
    public void realmSet$startDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.startDateColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startDateColKey, value);
    }

    /**
     * Returns the raw 64-bit value of the required INTEGER column.
     */
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.endDateColKey);
    }

    /**
     * Same as startDate: a plain long write, treated as a default while under construction.
     */
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.endDateColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endDateColKey, value);
    }

    /**
     * Plain required integer read with no interpretation.
     */
    public long realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.versionColKey);
    }

    /**
     * Stores the long unchanged. Nothing in this class compares or increments it.
     */
    public void realmSet$version(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.versionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.versionColKey, value);
    }

    /**
     * The column stores a long and the cast keeps its low 32 bits. A stored 4294967297 (2^32 + 1)
     * reads back as 1. Values written through the int setter always round-trip unchanged.
     */
    public int realmGet$unreadCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.unreadCountColKey);
    }

    /**
     * The int is widened to long for storage, so any int value, negative ones included, is stored
     * exactly.
     */
    public void realmSet$unreadCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unreadCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unreadCountColKey, value);
    }

    /**
     * Long column narrowed to int on read, like unreadCount; values written through
     * realmSet$messageCount come back unchanged.
     */
    public int realmGet$messageCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.messageCountColKey);
    }

    /**
     * Int widened to long for storage; no range check is applied.
     */
    public void realmSet$messageCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.messageCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.messageCountColKey, value);
    }

    /**
     * Required BOOLEAN read directly.
     */
    public boolean realmGet$privateByDefault() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privateByDefaultColKey);
    }

    /**
     * Primitive boolean write with the usual default and checked branches.
     */
    public void realmSet$privateByDefault(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.privateByDefaultColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privateByDefaultColKey, value);
    }

    /**
     * Reads the flag only. No getter or query in this class filters rows on it.
     */
    public boolean realmGet$isDeleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isDeletedColKey);
    }

    /**
     * Plain boolean write. The row stays in the table whatever the value.
     */
    public void realmSet$isDeleted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isDeletedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isDeletedColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$isArchived() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isArchivedColKey);
    }

    /**
     * Plain boolean write under the usual construction rules.
     */
    public void realmSet$isArchived(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isArchivedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isArchivedColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$oneTimeView() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.oneTimeViewColKey);
    }

    /**
     * Plain boolean write. Nothing in this class acts on the flag.
     */
    public void realmSet$oneTimeView(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.oneTimeViewColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.oneTimeViewColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$allowForwarding() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allowForwardingColKey);
    }

    /**
     * Plain boolean write under the usual construction rules.
     */
    public void realmSet$allowForwarding(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allowForwardingColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.allowForwardingColKey, value);
    }

    /**
     * Required INTEGER column returned as a raw long. Unlike the DATE columns there is no null
     * state and no Date conversion, and this class never compares it with a clock.
     */
    public long realmGet$expireAtTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.expireAtTimestampColKey);
    }

    /**
     * Writes the raw long. Under construction it is a default and is skipped when the context
     * refuses defaults.
     */
    public void realmSet$expireAtTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.expireAtTimestampColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.expireAtTimestampColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$privatizeFromAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privatizeFromAddressColKey);
    }

    /**
     * Plain boolean write under the usual construction rules.
     */
    public void realmSet$privatizeFromAddress(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.privatizeFromAddressColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privatizeFromAddressColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$privatizeMetadata() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privatizeMetadataColKey);
    }

    /**
     * Plain boolean write under the usual construction rules.
     */
    public void realmSet$privatizeMetadata(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.privatizeMetadataColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privatizeMetadataColKey, value);
    }

    /**
     * Required BOOLEAN read.
     */
    public boolean realmGet$privatizeSubject() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.privatizeSubjectColKey);
    }

    /**
     * Plain boolean write under the usual construction rules.
     */
    public void realmSet$privatizeSubject(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.privatizeSubjectColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.privatizeSubjectColKey, value);
    }

    /**
     * Returns the stored text exactly as written; no escaping or parsing happens here.
     */
    @SuppressWarnings("cast")
    public String realmGet$signatureHtml() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.signatureHtmlColKey);
    }

    /**
     * Stores the text unchanged, with null clearing the column. The construction branch depends on
     * the accept-default flag like the other strings.
     */
    public void realmSet$signatureHtml(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.signatureHtmlColKey, row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.signatureHtmlColKey, row.getObjectKey(), value, true);
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.signatureHtmlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.signatureHtmlColKey, value);
        }
    }

    /**
     * Null link returns null. Otherwise the realm builds a contact-entry object for the linked
     * row. The target type is the same one used by members, so one entry may be both sender and
     * member.
     */
    @SuppressWarnings("cast")
    public EprivoContactEntry realmGet$sender() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.senderColKey)) {
            return null;
        }
        return (EprivoContactEntry) proxyState.getRealm$realm().get(EprivoContactEntry.class, proxyState.getRow$realm().getLink(columnInfo.senderColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same rules as realmSet$privacyCircle. During construction it is skipped when
     * "sender" is excluded or defaults are refused, and an unmanaged value is copied in with
     * copyToRealmOrUpdate. After construction the value must already be a valid managed object,
     * because it goes straight to checkValidObject.
     */
    public void realmSet$sender(EprivoContactEntry value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sender")) {
                return;
            }
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.senderColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.senderColKey, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.senderColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.senderColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Describes the table this proxy expects. The 28 passed to the builder equals the number of
     * property declarations below, and the order of those declarations is the same as in
     * ActivityCircleColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ActivityCircle", false, 28, 0);
        // arguments after the type: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("", "circleId", RealmFieldType.STRING, true, false, false);
        // Strings and dates are declared not required, so they accept null; every BOOLEAN and
        // INTEGER property is required, which is why the JSON importers throw on null for exactly
        // those fields.
        builder.addPersistedProperty("", "ownerID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "ownerHash", RealmFieldType.STRING, false, false, false);
        // Link properties name their target class by its internal name. OBJECT links are single
        // and may be empty; LIST links hold row keys in order.
        builder.addPersistedLinkProperty("", "privacyCircle", RealmFieldType.OBJECT, "PrivacyCircle");
        builder.addPersistedLinkProperty("", "members", RealmFieldType.LIST, "EprivoContactEntry");
        builder.addPersistedLinkProperty("", "conversationLinks", RealmFieldType.LIST, "ConversationLink");
        builder.addPersistedProperty("", "subject", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "milestones", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "options", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "privateCircle", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "creationDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastMessageAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "unreadCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "messageCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "privateByDefault", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isDeleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isArchived", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "oneTimeView", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "allowForwarding", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "expireAtTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "privatizeFromAddress", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "privatizeMetadata", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "privatizeSubject", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "signatureHtml", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "sender", RealmFieldType.OBJECT, "EprivoContactEntry");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation rather than a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the given schema; each open file gets its own column info.
     */
    public static ActivityCircleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityCircleColumnInfo(schemaInfo);
    }

    /**
     * Internal table name, the same string used in the schema builder and in
     * ActivityCircleColumnInfo.
     */
    public static String getSimpleClassName() {
        return "ActivityCircle";
    }

    /**
     * Exposes the internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ActivityCircle";
    }

    /**
     * Applies one JSON object to a row and returns the object for that row. When update is true,
     * an existing row with the same circleId is reused; otherwise a new row is created. Only keys
     * present in the JSON are written; absent keys keep the row's current values or defaults.
     * Nested objects and lists are handled by the proxies of their types, with the same update
     * flag.
     */
    @SuppressWarnings("cast")
    public static ActivityCircle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 4 equals the number of link fields that can be excluded: privacyCircle,
        // members, conversationLinks and sender.
        final List<String> excludeFields = new ArrayList<String>(4);
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy obj = null;
        // Looks up the primary key first. A JSON null key is matched with findFirstNull, because
        // the key column accepts null.
        if (update) {
            Table table = realm.getTable(ActivityCircle.class);
            long pkColumnKey = ((ActivityCircleColumnInfo) realm.getSchema().getColumnInfo(ActivityCircle.class)).circleIdColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("circleId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("circleId"));
            }
            // On a match the existing row is wrapped with defaults refused and nothing excluded,
            // so constructing the proxy cannot overwrite stored values with field defaults.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ActivityCircle.class), false, Collections.<String> emptyList());
                    obj = new com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Each link key present in the JSON is
        // excluded from default-value handling, so a default link object is not made only to be
        // replaced a few lines later.
        if (obj == null) {
            if (json.has("privacyCircle")) {
                excludeFields.add("privacyCircle");
            }
            if (json.has("members")) {
                excludeFields.add("members");
            }
            if (json.has("conversationLinks")) {
                excludeFields.add("conversationLinks");
            }
            if (json.has("sender")) {
                excludeFields.add("sender");
            }
            // Creating a row needs the key up front. A JSON null key makes a row keyed by null,
            // and a missing key is rejected below.
            if (json.has("circleId")) {
                if (json.isNull("circleId")) {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy) realm.createObjectInternal(ActivityCircle.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy) realm.createObjectInternal(ActivityCircle.class, json.getString("circleId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'circleId'.");
            }
        }

        // From here on every write goes through the proxy's checked setters, whichever of the two
        // paths produced obj.
        final com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) obj;
        // Keys are checked with has() before isNull(), so an absent key leaves the column
        // untouched while an explicit null clears it. {"ownerID": null} stores null; {} changes
        // nothing.
        if (json.has("ownerID")) {
            if (json.isNull("ownerID")) {
                objProxy.realmSet$ownerID(null);
            } else {
                objProxy.realmSet$ownerID((String) json.getString("ownerID"));
            }
        }
        if (json.has("ownerHash")) {
            if (json.isNull("ownerHash")) {
                objProxy.realmSet$ownerHash(null);
            } else {
                objProxy.realmSet$ownerHash((String) json.getString("ownerHash"));
            }
        }
        if (json.has("privacyCircle")) {
            if (json.isNull("privacyCircle")) {
                objProxy.realmSet$privacyCircle(null);
            } else {
                // The nested object is created or updated by its own proxy with the same update
                // flag, and the managed result is then linked.
                PrivacyCircle privacyCircleObj = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("privacyCircle"), update);
                objProxy.realmSet$privacyCircle(privacyCircleObj);
            }
        }
        if (json.has("members")) {
            if (json.isNull("members")) {
                objProxy.realmSet$members(null);
            } else {
                // The stored list is emptied before the array is applied, so the result matches
                // the JSON exactly. Stored [A, B] with a JSON array of one entry C ends as [C].
                // Each element must be a JSON object, or getJSONObject throws.
                objProxy.realmGet$members().clear();
                JSONArray array = json.getJSONArray("members");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    EprivoContactEntry temp = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$members().add(temp);
                }
            }
        }
        if (json.has("conversationLinks")) {
            if (json.isNull("conversationLinks")) {
                objProxy.realmSet$conversationLinks(null);
            } else {
                // Same replace-all handling as members: clear first, then append each element
                // returned by the ConversationLink proxy.
                objProxy.realmGet$conversationLinks().clear();
                JSONArray array = json.getJSONArray("conversationLinks");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ConversationLink temp = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$conversationLinks().add(temp);
                }
            }
        }
        if (json.has("subject")) {
            if (json.isNull("subject")) {
                objProxy.realmSet$subject(null);
            } else {
                objProxy.realmSet$subject((String) json.getString("subject"));
            }
        }
        if (json.has("milestones")) {
            if (json.isNull("milestones")) {
                objProxy.realmSet$milestones(null);
            } else {
                objProxy.realmSet$milestones((String) json.getString("milestones"));
            }
        }
        if (json.has("options")) {
            if (json.isNull("options")) {
                objProxy.realmSet$options(null);
            } else {
                objProxy.realmSet$options((String) json.getString("options"));
            }
        }
        // A JSON null for a required field throws. Fields applied before this key stay written on
        // the object, so callers that must avoid partial results need to discard the surrounding
        // write.
        if (json.has("privateCircle")) {
            if (json.isNull("privateCircle")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'privateCircle' to null.");
            } else {
                objProxy.realmSet$privateCircle((boolean) json.getBoolean("privateCircle"));
            }
        }
        if (json.has("creationDate")) {
            if (json.isNull("creationDate")) {
                objProxy.realmSet$creationDate(null);
            } else {
                // Accepts two encodings: a string is parsed with JsonUtils.stringToDate, and
                // anything else is read with getLong as epoch milliseconds. For example 0 gives
                // the epoch instant and a string goes through the parser.
                Object timestamp = json.get("creationDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$creationDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$creationDate(new Date(json.getLong("creationDate")));
                }
            }
        }
        if (json.has("lastMessageAt")) {
            if (json.isNull("lastMessageAt")) {
                objProxy.realmSet$lastMessageAt(null);
            } else {
                // Same string-or-number handling as creationDate.
                Object timestamp = json.get("lastMessageAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastMessageAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastMessageAt(new Date(json.getLong("lastMessageAt")));
                }
            }
        }
        // Required INTEGER field: a JSON null is rejected, and other values are read with getLong
        // without conversion.
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                objProxy.realmSet$startDate((long) json.getLong("startDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                objProxy.realmSet$endDate((long) json.getLong("endDate"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            } else {
                objProxy.realmSet$version((long) json.getLong("version"));
            }
        }
        // getInt applies JSONObject's number coercion; a null here throws instead of storing zero.
        if (json.has("unreadCount")) {
            if (json.isNull("unreadCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
            } else {
                objProxy.realmSet$unreadCount((int) json.getInt("unreadCount"));
            }
        }
        if (json.has("messageCount")) {
            if (json.isNull("messageCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'messageCount' to null.");
            } else {
                objProxy.realmSet$messageCount((int) json.getInt("messageCount"));
            }
        }
        if (json.has("privateByDefault")) {
            if (json.isNull("privateByDefault")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'privateByDefault' to null.");
            } else {
                objProxy.realmSet$privateByDefault((boolean) json.getBoolean("privateByDefault"));
            }
        }
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
            } else {
                objProxy.realmSet$isDeleted((boolean) json.getBoolean("isDeleted"));
            }
        }
        if (json.has("isArchived")) {
            if (json.isNull("isArchived")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isArchived' to null.");
            } else {
                objProxy.realmSet$isArchived((boolean) json.getBoolean("isArchived"));
            }
        }
        if (json.has("oneTimeView")) {
            if (json.isNull("oneTimeView")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'oneTimeView' to null.");
            } else {
                objProxy.realmSet$oneTimeView((boolean) json.getBoolean("oneTimeView"));
            }
        }
        if (json.has("allowForwarding")) {
            if (json.isNull("allowForwarding")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'allowForwarding' to null.");
            } else {
                objProxy.realmSet$allowForwarding((boolean) json.getBoolean("allowForwarding"));
            }
        }
        // Read as a plain long, like startDate, with no Date handling even though the JSON may
        // carry any number.
        if (json.has("expireAtTimestamp")) {
            if (json.isNull("expireAtTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expireAtTimestamp' to null.");
            } else {
                objProxy.realmSet$expireAtTimestamp((long) json.getLong("expireAtTimestamp"));
            }
        }
        if (json.has("privatizeFromAddress")) {
            if (json.isNull("privatizeFromAddress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeFromAddress' to null.");
            } else {
                objProxy.realmSet$privatizeFromAddress((boolean) json.getBoolean("privatizeFromAddress"));
            }
        }
        if (json.has("privatizeMetadata")) {
            if (json.isNull("privatizeMetadata")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeMetadata' to null.");
            } else {
                objProxy.realmSet$privatizeMetadata((boolean) json.getBoolean("privatizeMetadata"));
            }
        }
        if (json.has("privatizeSubject")) {
            if (json.isNull("privatizeSubject")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeSubject' to null.");
            } else {
                objProxy.realmSet$privatizeSubject((boolean) json.getBoolean("privatizeSubject"));
            }
        }
        if (json.has("signatureHtml")) {
            if (json.isNull("signatureHtml")) {
                objProxy.realmSet$signatureHtml(null);
            } else {
                objProxy.realmSet$signatureHtml((String) json.getString("signatureHtml"));
            }
        }
        // Same nested create-or-update flow as privacyCircle, delegated to the contact-entry
        // proxy.
        if (json.has("sender")) {
            if (json.isNull("sender")) {
                objProxy.realmSet$sender(null);
            } else {
                EprivoContactEntry senderObj = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("sender"), update);
                objProxy.realmSet$sender(senderObj);
            }
        }
        // Returns the proxy for the row that was created or found, not a detached copy.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain ActivityCircle, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same circleId is updated rather than
     * duplicated. Unlike createOrUpdateUsingJsonObject no row exists while reading, so the fields
     * are only checked against the schema when the final copy runs.
     */
    @SuppressWarnings("cast")
    public static ActivityCircle createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The target is a plain model instance, so the realmSet$ calls below assign in-memory
        // fields and the primary-key setter does not throw here.
        final ActivityCircle obj = new ActivityCircle();
        final com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) obj;
        // Set as soon as the key name is seen, null value included. The check happens only after
        // the whole object has been read.
        boolean circleIdFound = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("circleId")) {
                // peek() decides between reading a value and consuming a JSON null. The skipValue
                // call is needed to advance past the null token before the next name is read.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$circleId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$circleId(null);
                }
                circleIdFound = true;
            } else if (name.equals("ownerID")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ownerID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ownerID(null);
                }
            } else if (name.equals("ownerHash")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ownerHash((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ownerHash(null);
                }
            } else if (name.equals("privacyCircle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$privacyCircle(null);
                } else {
                    PrivacyCircle privacyCircleObj = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$privacyCircle(privacyCircleObj);
                }
            } else if (name.equals("members")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$members(null);
                } else {
                    // A fresh unmanaged list is installed before the array is read, so an empty
                    // array gives an empty list, and each parsed item is appended through
                    // realmGet$members.
                    objProxy.realmSet$members(new RealmList<EprivoContactEntry>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EprivoContactEntry item = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$members().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("conversationLinks")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$conversationLinks(null);
                } else {
                    objProxy.realmSet$conversationLinks(new RealmList<ConversationLink>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ConversationLink item = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$conversationLinks().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("subject")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$subject((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$subject(null);
                }
            } else if (name.equals("milestones")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$milestones((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$milestones(null);
                }
            } else if (name.equals("options")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$options((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$options(null);
                }
            } else if (name.equals("privateCircle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, which leaves the reader just past the
                    // offending value.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'privateCircle' to null.");
                } else {
                    objProxy.realmSet$privateCircle((boolean) reader.nextBoolean());
                }
            } else if (name.equals("creationDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$creationDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numeric dates are epoch milliseconds, and only values above -1 are applied:
                    // 0 or 1500 set the date, while -1 or -20 are read and dropped, leaving the
                    // field at its current value.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$creationDate(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed with JsonUtils.stringToDate.
                    objProxy.realmSet$creationDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("lastMessageAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastMessageAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastMessageAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastMessageAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    objProxy.realmSet$startDate((long) reader.nextLong());
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                } else {
                    objProxy.realmSet$endDate((long) reader.nextLong());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
                } else {
                    objProxy.realmSet$version((long) reader.nextLong());
                }
            } else if (name.equals("unreadCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
                } else {
                    // nextInt reads the number as an int, and the value is widened to long later
                    // when stored.
                    objProxy.realmSet$unreadCount((int) reader.nextInt());
                }
            } else if (name.equals("messageCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'messageCount' to null.");
                } else {
                    objProxy.realmSet$messageCount((int) reader.nextInt());
                }
            } else if (name.equals("privateByDefault")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'privateByDefault' to null.");
                } else {
                    objProxy.realmSet$privateByDefault((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isDeleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
                } else {
                    objProxy.realmSet$isDeleted((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isArchived")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isArchived' to null.");
                } else {
                    objProxy.realmSet$isArchived((boolean) reader.nextBoolean());
                }
            } else if (name.equals("oneTimeView")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'oneTimeView' to null.");
                } else {
                    objProxy.realmSet$oneTimeView((boolean) reader.nextBoolean());
                }
            } else if (name.equals("allowForwarding")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'allowForwarding' to null.");
                } else {
                    objProxy.realmSet$allowForwarding((boolean) reader.nextBoolean());
                }
            } else if (name.equals("expireAtTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expireAtTimestamp' to null.");
                } else {
                    objProxy.realmSet$expireAtTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("privatizeFromAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeFromAddress' to null.");
                } else {
                    objProxy.realmSet$privatizeFromAddress((boolean) reader.nextBoolean());
                }
            } else if (name.equals("privatizeMetadata")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeMetadata' to null.");
                } else {
                    objProxy.realmSet$privatizeMetadata((boolean) reader.nextBoolean());
                }
            } else if (name.equals("privatizeSubject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'privatizeSubject' to null.");
                } else {
                    objProxy.realmSet$privatizeSubject((boolean) reader.nextBoolean());
                }
            } else if (name.equals("signatureHtml")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$signatureHtml((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$signatureHtml(null);
                }
            } else if (name.equals("sender")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sender(null);
                } else {
                    EprivoContactEntry senderObj = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$sender(senderObj);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included, so extra JSON keys do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check comes after endObject, so a keyless object is read fully before it is
        // rejected and nothing is stored for it.
        if (!circleIdFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'circleId'.");
        }
        // The whole in-memory graph, with nested links and lists, is copied or merged in one call,
        // and the managed result is returned.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy. Defaults are refused and nothing is excluded, so
     * constructing it changes no stored values.
     */
    static com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ActivityCircle.class), false, Collections.<String>emptyList());
        io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy obj = new io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given source. A live managed object from the same file is
     * returned as it is. One from a different realm on another thread is rejected. A source
     * already in the cache returns its earlier copy. Otherwise, with update set and a row already
     * holding the same circleId, that row is overwritten from the source; in every other case a
     * new row is created through copy.
     */
    public static ActivityCircle copyOrUpdate(Realm realm, ActivityCircleColumnInfo columnInfo, ActivityCircle object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // A live managed object belonging to a realm on another thread cannot be read here, so
            // the call fails before any write.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file and same thread means the object already lives in this realm, so no copy
            // or update is done.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so one source reachable along several paths maps to
        // a single managed row, and cycles end at the first copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityCircle) cachedRealmObject;
        }

        ActivityCircle realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as the caller's flag and drops to false when no row carries this key.
        // Update requested but key absent therefore becomes a plain copy.
        if (canUpdate) {
            Table table = realm.getTable(ActivityCircle.class);
            long pkColumnKey = columnInfo.circleIdColKey;
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$circleId();
            // A null key is looked up with findFirstNull, because the key column accepts null.
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, (String) primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the matched row with defaults refused, then caches it before update
                    // runs, so links inside the source that point back to it reuse this proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Only the branch matching canUpdate runs: update overwrites the found row, copy creates a
        // new one.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the source. Scalar columns go into one OsObjectBuilder call, then
     * links and lists are set on the new proxy. Linked objects are taken from the cache or passed
     * to their proxy's copyOrUpdate with the same update flag, so the whole reachable graph is
     * stored once.
     */
    public static ActivityCircle copy(Realm realm, ActivityCircleColumnInfo columnInfo, ActivityCircle newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityCircle) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface unmanagedSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) newObject;

        Table table = realm.getTable(ActivityCircle.class);
        // Only non-link columns are added here; the links are set after the row exists, because
        // their targets may need this row's proxy first.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.circleIdColKey, unmanagedSource.realmGet$circleId());
        builder.addString(columnInfo.ownerIDColKey, unmanagedSource.realmGet$ownerID());
        builder.addString(columnInfo.ownerHashColKey, unmanagedSource.realmGet$ownerHash());
        builder.addString(columnInfo.subjectColKey, unmanagedSource.realmGet$subject());
        builder.addString(columnInfo.milestonesColKey, unmanagedSource.realmGet$milestones());
        builder.addString(columnInfo.optionsColKey, unmanagedSource.realmGet$options());
        builder.addBoolean(columnInfo.privateCircleColKey, unmanagedSource.realmGet$privateCircle());
        builder.addDate(columnInfo.creationDateColKey, unmanagedSource.realmGet$creationDate());
        builder.addDate(columnInfo.lastMessageAtColKey, unmanagedSource.realmGet$lastMessageAt());
        builder.addInteger(columnInfo.startDateColKey, unmanagedSource.realmGet$startDate());
        builder.addInteger(columnInfo.endDateColKey, unmanagedSource.realmGet$endDate());
        builder.addInteger(columnInfo.versionColKey, unmanagedSource.realmGet$version());
        builder.addInteger(columnInfo.unreadCountColKey, unmanagedSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.messageCountColKey, unmanagedSource.realmGet$messageCount());
        builder.addBoolean(columnInfo.privateByDefaultColKey, unmanagedSource.realmGet$privateByDefault());
        builder.addBoolean(columnInfo.isDeletedColKey, unmanagedSource.realmGet$isDeleted());
        builder.addBoolean(columnInfo.isArchivedColKey, unmanagedSource.realmGet$isArchived());
        builder.addBoolean(columnInfo.oneTimeViewColKey, unmanagedSource.realmGet$oneTimeView());
        builder.addBoolean(columnInfo.allowForwardingColKey, unmanagedSource.realmGet$allowForwarding());
        builder.addInteger(columnInfo.expireAtTimestampColKey, unmanagedSource.realmGet$expireAtTimestamp());
        builder.addBoolean(columnInfo.privatizeFromAddressColKey, unmanagedSource.realmGet$privatizeFromAddress());
        builder.addBoolean(columnInfo.privatizeMetadataColKey, unmanagedSource.realmGet$privatizeMetadata());
        builder.addBoolean(columnInfo.privatizeSubjectColKey, unmanagedSource.realmGet$privatizeSubject());
        builder.addString(columnInfo.signatureHtmlColKey, unmanagedSource.realmGet$signatureHtml());

        // Creates the row with all collected scalar values in one step and wraps it without
        // default values.
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before any link is followed, so a cycle such as a member whose own links lead
        // back to this circle resolves to this copy instead of looping.
        cache.put(newObject, realmObjectCopy);

        // A null source link is written as null explicitly. A non-null link reuses a cached copy
        // when there is one and otherwise recurses into the PrivacyCircle proxy.
        PrivacyCircle privacyCircleObj = unmanagedSource.realmGet$privacyCircle();
        if (privacyCircleObj == null) {
            realmObjectCopy.realmSet$privacyCircle(null);
        } else {
            PrivacyCircle cachedprivacyCircle = (PrivacyCircle) cache.get(privacyCircleObj);
            if (cachedprivacyCircle != null) {
                realmObjectCopy.realmSet$privacyCircle(cachedprivacyCircle);
            } else {
                realmObjectCopy.realmSet$privacyCircle(com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.PrivacyCircleColumnInfo) realm.getSchema().getColumnInfo(PrivacyCircle.class), privacyCircleObj, update, cache, flags));
            }
        }

        // A null source list leaves the new row's list empty. Otherwise it is cleared and refilled
        // in source order, one cache-or-copy lookup per item, so a repeated item appears again at
        // every position it held.
        RealmList<EprivoContactEntry> membersList = unmanagedSource.realmGet$members();
        if (membersList != null) {
            RealmList<EprivoContactEntry> membersRealmList = realmObjectCopy.realmGet$members();
            // The row is new, so clearing mostly guards against values placed by earlier steps; it
            // keeps the stored list the same length as the source.
            membersRealmList.clear();
            for (int i = 0; i < membersList.size(); i++) {
                EprivoContactEntry membersItem = membersList.get(i);
                EprivoContactEntry cachemembers = (EprivoContactEntry) cache.get(membersItem);
                if (cachemembers != null) {
                    membersRealmList.add(cachemembers);
                } else {
                    membersRealmList.add(com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(EprivoContactEntry.class), membersItem, update, cache, flags));
                }
            }
        }

        // Handled like members, with ConversationLink copies made through that type's proxy.
        RealmList<ConversationLink> conversationLinksList = unmanagedSource.realmGet$conversationLinks();
        if (conversationLinksList != null) {
            RealmList<ConversationLink> conversationLinksRealmList = realmObjectCopy.realmGet$conversationLinks();
            conversationLinksRealmList.clear();
            for (int i = 0; i < conversationLinksList.size(); i++) {
                ConversationLink conversationLinksItem = conversationLinksList.get(i);
                ConversationLink cacheconversationLinks = (ConversationLink) cache.get(conversationLinksItem);
                if (cacheconversationLinks != null) {
                    conversationLinksRealmList.add(cacheconversationLinks);
                } else {
                    conversationLinksRealmList.add(com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class), conversationLinksItem, update, cache, flags));
                }
            }
        }

        // Same null, cache, or recurse logic as privacyCircle, for the sender link.
        EprivoContactEntry senderObj = unmanagedSource.realmGet$sender();
        if (senderObj == null) {
            realmObjectCopy.realmSet$sender(null);
        } else {
            EprivoContactEntry cachedsender = (EprivoContactEntry) cache.get(senderObj);
            if (cachedsender != null) {
                realmObjectCopy.realmSet$sender(cachedsender);
            } else {
                realmObjectCopy.realmSet$sender(com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(EprivoContactEntry.class), senderObj, update, cache, flags));
            }
        }

        // Returns the managed proxy of the new row, which is also the value cached for newObject.
        return realmObjectCopy;
    }

    /**
     * Adds one object as a new row through direct native table calls, without building proxies,
     * and returns the key of its row. A managed object of the same file is not copied; its
     * existing key is returned. A key that already exists in the table throws instead of
     * overwriting. Linked objects are inserted through their proxies' insert methods, and the
     * shared cache maps every handled source object to its row key.
     */
    public static long insert(Realm realm, ActivityCircle object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already stored in this file needs no new row, so its own key is returned
            // and the cache is not touched.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ActivityCircle.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCircleColumnInfo columnInfo = (ActivityCircleColumnInfo) realm.getSchema().getColumnInfo(ActivityCircle.class);
        long pkColumnKey = columnInfo.circleIdColKey;
        Object primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$circleId();
        long rowIndex = Table.NO_MATCH;
        // The null key is looked up with nativeFindFirstNull, so at most one row may carry a null
        // key and a second null-keyed insert counts as a duplicate.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // A new row is created already keyed; an existing key means insert refuses to overwrite
        // and throws.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before children are inserted, so a child that links back to this object finds
        // its key instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$ownerID = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerID();
        // Null values are skipped rather than written, because a freshly created row already holds
        // null in nullable columns.
        if (realmGet$ownerID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, realmGet$ownerID, false);
        }
        String realmGet$ownerHash = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerHash();
        if (realmGet$ownerHash != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, realmGet$ownerHash, false);
        }

        PrivacyCircle privacyCircleObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privacyCircle();
        if (privacyCircleObj != null) {
            Long cacheprivacyCircle = cache.get(privacyCircleObj);
            if (cacheprivacyCircle == null) {
                cacheprivacyCircle = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.insert(realm, privacyCircleObj, cache);
            }
            // The key comes from the cache when the linked object was handled earlier in this
            // batch, and otherwise from a recursive insert.
            Table.nativeSetLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex, cacheprivacyCircle, false);
        }

        RealmList<EprivoContactEntry> membersList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$members();
        if (membersList != null) {
            // Items are appended in order. A null list adds nothing and the new row's list stays
            // empty.
            OsList membersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.membersColKey);
            for (EprivoContactEntry membersItem : membersList) {
                Long cacheItemIndexmembers = cache.get(membersItem);
                if (cacheItemIndexmembers == null) {
                    cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insert(realm, membersItem, cache);
                }
                membersOsList.addRow(cacheItemIndexmembers);
            }
        }

        RealmList<ConversationLink> conversationLinksList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$conversationLinks();
        if (conversationLinksList != null) {
            OsList conversationLinksOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.conversationLinksColKey);
            for (ConversationLink conversationLinksItem : conversationLinksList) {
                Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                if (cacheItemIndexconversationLinks == null) {
                    cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insert(realm, conversationLinksItem, cache);
                }
                conversationLinksOsList.addRow(cacheItemIndexconversationLinks);
            }
        }

        String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$subject();
        if (realmGet$subject != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, rowIndex, realmGet$subject, false);
        }
        String realmGet$milestones = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$milestones();
        if (realmGet$milestones != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.milestonesColKey, rowIndex, realmGet$milestones, false);
        }
        String realmGet$options = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$options();
        if (realmGet$options != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.optionsColKey, rowIndex, realmGet$options, false);
        }
        // Required columns are written every time, because a primitive source value has no null
        // case to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privateCircleColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateCircle(), false);
        java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$creationDate();
        if (realmGet$creationDate != null) {
            // Date values are stored as epoch milliseconds from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
        }
        java.util.Date realmGet$lastMessageAt = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$lastMessageAt();
        if (realmGet$lastMessageAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, realmGet$lastMessageAt.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$version(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$messageCount(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privateByDefaultColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateByDefault(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isArchivedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isArchived(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.oneTimeViewColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$oneTimeView(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.allowForwardingColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$allowForwarding(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expireAtTimestampColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$expireAtTimestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeFromAddressColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeFromAddress(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeMetadataColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeMetadata(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeSubjectColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeSubject(), false);
        String realmGet$signatureHtml = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$signatureHtml();
        if (realmGet$signatureHtml != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, realmGet$signatureHtml, false);
        }

        EprivoContactEntry senderObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$sender();
        if (senderObj != null) {
            Long cachesender = cache.get(senderObj);
            if (cachesender == null) {
                cachesender = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insert(realm, senderObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.senderColKey, rowIndex, cachesender, false);
        }

        // This key is also what the caller's cache holds for the object.
        return rowIndex;
    }

    /**
     * Batch form of insert: the same rules per object, with the table, column info and primary-key
     * column looked up once for the whole iterator. Every element must be an ActivityCircle, or
     * the cast throws. The cache is shared across the batch and with the linked-type inserts.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ActivityCircle.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCircleColumnInfo columnInfo = (ActivityCircleColumnInfo) realm.getSchema().getColumnInfo(ActivityCircle.class);
        long pkColumnKey = columnInfo.circleIdColKey;
        ActivityCircle object = null;
        while (objects.hasNext()) {
            object = (ActivityCircle) objects.next();
            // Objects already in the cache are skipped, for example one met earlier as a link
            // target or listed twice in the iterator, so each source gets one row.
            if(!cache.containsKey(object)) {
                // A managed object of this file is only cached under its own key; no row is
                // written for it.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                Object primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$circleId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Hitting an existing key throws partway through the batch; rows inserted for
                    // earlier elements are not removed here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Caching before links are written lets back-references inside the batch resolve
                // to this row.
                cache.put(object, rowIndex);
                String realmGet$ownerID = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerID();
                if (realmGet$ownerID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, realmGet$ownerID, false);
                }
                String realmGet$ownerHash = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerHash();
                if (realmGet$ownerHash != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, realmGet$ownerHash, false);
                }

                PrivacyCircle privacyCircleObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privacyCircle();
                if (privacyCircleObj != null) {
                    Long cacheprivacyCircle = cache.get(privacyCircleObj);
                    if (cacheprivacyCircle == null) {
                        cacheprivacyCircle = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.insert(realm, privacyCircleObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex, cacheprivacyCircle, false);
                }

                RealmList<EprivoContactEntry> membersList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$members();
                if (membersList != null) {
                    OsList membersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.membersColKey);
                    for (EprivoContactEntry membersItem : membersList) {
                        Long cacheItemIndexmembers = cache.get(membersItem);
                        if (cacheItemIndexmembers == null) {
                            cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insert(realm, membersItem, cache);
                        }
                        membersOsList.addRow(cacheItemIndexmembers);
                    }
                }

                RealmList<ConversationLink> conversationLinksList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$conversationLinks();
                if (conversationLinksList != null) {
                    OsList conversationLinksOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.conversationLinksColKey);
                    for (ConversationLink conversationLinksItem : conversationLinksList) {
                        Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                        if (cacheItemIndexconversationLinks == null) {
                            cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insert(realm, conversationLinksItem, cache);
                        }
                        conversationLinksOsList.addRow(cacheItemIndexconversationLinks);
                    }
                }

                String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$subject();
                if (realmGet$subject != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, rowIndex, realmGet$subject, false);
                }
                String realmGet$milestones = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$milestones();
                if (realmGet$milestones != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.milestonesColKey, rowIndex, realmGet$milestones, false);
                }
                String realmGet$options = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$options();
                if (realmGet$options != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.optionsColKey, rowIndex, realmGet$options, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privateCircleColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateCircle(), false);
                java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$creationDate();
                if (realmGet$creationDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
                }
                java.util.Date realmGet$lastMessageAt = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$lastMessageAt();
                if (realmGet$lastMessageAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, realmGet$lastMessageAt.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$version(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$unreadCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$messageCount(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privateByDefaultColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateByDefault(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isArchivedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isArchived(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.oneTimeViewColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$oneTimeView(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.allowForwardingColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$allowForwarding(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.expireAtTimestampColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$expireAtTimestamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeFromAddressColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeFromAddress(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeMetadataColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeMetadata(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeSubjectColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeSubject(), false);
                String realmGet$signatureHtml = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$signatureHtml();
                if (realmGet$signatureHtml != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, realmGet$signatureHtml, false);
                }
                EprivoContactEntry senderObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$sender();
                if (senderObj != null) {
                    Long cachesender = cache.get(senderObj);
                    if (cachesender == null) {
                        cachesender = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insert(realm, senderObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.senderColKey, rowIndex, cachesender, false);
                }

            }
        }
    }

    /**
     * Like insert, but a row with the same key is reused instead of rejected, and every column is
     * rewritten from the source. Nulls are written explicitly and links are cleared when absent,
     * so the row ends up matching the object exactly. Linked objects go through their proxies'
     * insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, ActivityCircle object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ActivityCircle.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCircleColumnInfo columnInfo = (ActivityCircleColumnInfo) realm.getSchema().getColumnInfo(ActivityCircle.class);
        long pkColumnKey = columnInfo.circleIdColKey;
        Object primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$circleId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
        }
        // Only a missing key creates a row; a matching row is reused, which is the difference from
        // insert's duplicate check.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$ownerID = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerID();
        if (realmGet$ownerID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, realmGet$ownerID, false);
        } else {
            // The row may already hold a value, so null must be written explicitly; skipping it as
            // insert does would leave a stale string behind.
            Table.nativeSetNull(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, false);
        }
        String realmGet$ownerHash = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerHash();
        if (realmGet$ownerHash != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, realmGet$ownerHash, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, false);
        }

        PrivacyCircle privacyCircleObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privacyCircle();
        if (privacyCircleObj != null) {
            Long cacheprivacyCircle = cache.get(privacyCircleObj);
            if (cacheprivacyCircle == null) {
                cacheprivacyCircle = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.insertOrUpdate(realm, privacyCircleObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex, cacheprivacyCircle, false);
        } else {
            // Clearing the link when the source has none keeps an old link from surviving the
            // update.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex);
        }

        // The list is reconciled against what is stored. Equal lengths overwrite by position;
        // otherwise it is cleared and rebuilt. A null source list ends up empty.
        OsList membersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.membersColKey);
        RealmList<EprivoContactEntry> membersList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$members();
        if (membersList != null && membersList.size() == membersOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = membersList.size();
            for (int i = 0; i < objects; i++) {
                EprivoContactEntry membersItem = membersList.get(i);
                Long cacheItemIndexmembers = cache.get(membersItem);
                if (cacheItemIndexmembers == null) {
                    cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, membersItem, cache);
                }
                membersOsList.setRow(i, cacheItemIndexmembers);
            }
        } else {
            // Stored [A, B, C] and source [D, E] differ in length, so the list is cleared and D
            // and E are appended. A null source stops after the clear.
            membersOsList.removeAll();
            if (membersList != null) {
                for (EprivoContactEntry membersItem : membersList) {
                    Long cacheItemIndexmembers = cache.get(membersItem);
                    if (cacheItemIndexmembers == null) {
                        cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, membersItem, cache);
                    }
                    membersOsList.addRow(cacheItemIndexmembers);
                }
            }
        }

        // Same reconciliation as members for the conversation-link list.
        OsList conversationLinksOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.conversationLinksColKey);
        RealmList<ConversationLink> conversationLinksList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$conversationLinks();
        if (conversationLinksList != null && conversationLinksList.size() == conversationLinksOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = conversationLinksList.size();
            for (int i = 0; i < objects; i++) {
                ConversationLink conversationLinksItem = conversationLinksList.get(i);
                Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                if (cacheItemIndexconversationLinks == null) {
                    cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insertOrUpdate(realm, conversationLinksItem, cache);
                }
                conversationLinksOsList.setRow(i, cacheItemIndexconversationLinks);
            }
        } else {
            conversationLinksOsList.removeAll();
            if (conversationLinksList != null) {
                for (ConversationLink conversationLinksItem : conversationLinksList) {
                    Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                    if (cacheItemIndexconversationLinks == null) {
                        cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insertOrUpdate(realm, conversationLinksItem, cache);
                    }
                    conversationLinksOsList.addRow(cacheItemIndexconversationLinks);
                }
            }
        }

        String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$subject();
        if (realmGet$subject != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, rowIndex, realmGet$subject, false);
        } else {
            // Explicit null write for the same reason as ownerID: the reused row may still hold an
            // old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.subjectColKey, rowIndex, false);
        }
        String realmGet$milestones = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$milestones();
        if (realmGet$milestones != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.milestonesColKey, rowIndex, realmGet$milestones, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.milestonesColKey, rowIndex, false);
        }
        String realmGet$options = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$options();
        if (realmGet$options != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.optionsColKey, rowIndex, realmGet$options, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.optionsColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privateCircleColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateCircle(), false);
        java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$creationDate();
        if (realmGet$creationDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.creationDateColKey, rowIndex, false);
        }
        java.util.Date realmGet$lastMessageAt = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$lastMessageAt();
        if (realmGet$lastMessageAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, realmGet$lastMessageAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$version(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$unreadCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$messageCount(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privateByDefaultColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateByDefault(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isArchivedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isArchived(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.oneTimeViewColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$oneTimeView(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.allowForwardingColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$allowForwarding(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expireAtTimestampColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$expireAtTimestamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeFromAddressColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeFromAddress(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeMetadataColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeMetadata(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeSubjectColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeSubject(), false);
        String realmGet$signatureHtml = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$signatureHtml();
        if (realmGet$signatureHtml != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, realmGet$signatureHtml, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, false);
        }

        EprivoContactEntry senderObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$sender();
        if (senderObj != null) {
            Long cachesender = cache.get(senderObj);
            if (cachesender == null) {
                cachesender = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, senderObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.senderColKey, rowIndex, cachesender, false);
        } else {
            // Clears any old sender when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.senderColKey, rowIndex);
        }

        // Key of the created or reused row, also stored in the cache.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with per-object rules the same as the single-object version.
     * Elements already in the cache are skipped, and managed objects of this file are only cached.
     * The table and column lookups are done once before the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ActivityCircle.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCircleColumnInfo columnInfo = (ActivityCircleColumnInfo) realm.getSchema().getColumnInfo(ActivityCircle.class);
        long pkColumnKey = columnInfo.circleIdColKey;
        ActivityCircle object = null;
        while (objects.hasNext()) {
            object = (ActivityCircle) objects.next();
            // Skipping cached objects keeps one source from being written twice when it also
            // appears as a link target or is listed twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                Object primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$circleId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String) primaryKeyValue);
                }
                // Existing rows are reused rather than rejected, so repeated keys in the batch
                // update the same row, with the last one written winning.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$ownerID = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerID();
                if (realmGet$ownerID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, realmGet$ownerID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ownerIDColKey, rowIndex, false);
                }
                String realmGet$ownerHash = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$ownerHash();
                if (realmGet$ownerHash != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, realmGet$ownerHash, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ownerHashColKey, rowIndex, false);
                }

                PrivacyCircle privacyCircleObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privacyCircle();
                if (privacyCircleObj != null) {
                    Long cacheprivacyCircle = cache.get(privacyCircleObj);
                    if (cacheprivacyCircle == null) {
                        cacheprivacyCircle = com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.insertOrUpdate(realm, privacyCircleObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex, cacheprivacyCircle, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.privacyCircleColKey, rowIndex);
                }

                OsList membersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.membersColKey);
                RealmList<EprivoContactEntry> membersList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$members();
                // Same equal-length overwrite and otherwise clear-and-rebuild rule as the
                // single-object insertOrUpdate.
                if (membersList != null && membersList.size() == membersOsList.size()) {
                    // Lists of equal length are updated element by element
                    int size = membersList.size();
                    for (int i = 0; i < size; i++) {
                        EprivoContactEntry membersItem = membersList.get(i);
                        Long cacheItemIndexmembers = cache.get(membersItem);
                        if (cacheItemIndexmembers == null) {
                            cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, membersItem, cache);
                        }
                        membersOsList.setRow(i, cacheItemIndexmembers);
                    }
                } else {
                    membersOsList.removeAll();
                    if (membersList != null) {
                        for (EprivoContactEntry membersItem : membersList) {
                            Long cacheItemIndexmembers = cache.get(membersItem);
                            if (cacheItemIndexmembers == null) {
                                cacheItemIndexmembers = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, membersItem, cache);
                            }
                            membersOsList.addRow(cacheItemIndexmembers);
                        }
                    }
                }

                OsList conversationLinksOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.conversationLinksColKey);
                RealmList<ConversationLink> conversationLinksList = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$conversationLinks();
                if (conversationLinksList != null && conversationLinksList.size() == conversationLinksOsList.size()) {
                    // Lists of equal length are updated element by element
                    int size = conversationLinksList.size();
                    for (int i = 0; i < size; i++) {
                        ConversationLink conversationLinksItem = conversationLinksList.get(i);
                        Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                        if (cacheItemIndexconversationLinks == null) {
                            cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insertOrUpdate(realm, conversationLinksItem, cache);
                        }
                        conversationLinksOsList.setRow(i, cacheItemIndexconversationLinks);
                    }
                } else {
                    conversationLinksOsList.removeAll();
                    if (conversationLinksList != null) {
                        for (ConversationLink conversationLinksItem : conversationLinksList) {
                            Long cacheItemIndexconversationLinks = cache.get(conversationLinksItem);
                            if (cacheItemIndexconversationLinks == null) {
                                cacheItemIndexconversationLinks = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.insertOrUpdate(realm, conversationLinksItem, cache);
                            }
                            conversationLinksOsList.addRow(cacheItemIndexconversationLinks);
                        }
                    }
                }

                String realmGet$subject = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$subject();
                if (realmGet$subject != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subjectColKey, rowIndex, realmGet$subject, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subjectColKey, rowIndex, false);
                }
                String realmGet$milestones = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$milestones();
                if (realmGet$milestones != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.milestonesColKey, rowIndex, realmGet$milestones, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.milestonesColKey, rowIndex, false);
                }
                String realmGet$options = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$options();
                if (realmGet$options != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.optionsColKey, rowIndex, realmGet$options, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.optionsColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privateCircleColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateCircle(), false);
                java.util.Date realmGet$creationDate = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$creationDate();
                if (realmGet$creationDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.creationDateColKey, rowIndex, realmGet$creationDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.creationDateColKey, rowIndex, false);
                }
                java.util.Date realmGet$lastMessageAt = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$lastMessageAt();
                if (realmGet$lastMessageAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, realmGet$lastMessageAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastMessageAtColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.versionColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$version(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$unreadCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$messageCount(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privateByDefaultColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privateByDefault(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isDeleted(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isArchivedColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$isArchived(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.oneTimeViewColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$oneTimeView(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.allowForwardingColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$allowForwarding(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.expireAtTimestampColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$expireAtTimestamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeFromAddressColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeFromAddress(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeMetadataColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeMetadata(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.privatizeSubjectColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$privatizeSubject(), false);
                String realmGet$signatureHtml = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$signatureHtml();
                if (realmGet$signatureHtml != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, realmGet$signatureHtml, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.signatureHtmlColKey, rowIndex, false);
                }

                EprivoContactEntry senderObj = ((com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) object).realmGet$sender();
                if (senderObj != null) {
                    Long cachesender = cache.get(senderObj);
                    if (cachesender == null) {
                        cachesender = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.insertOrUpdate(realm, senderObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.senderColKey, rowIndex, cachesender, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.senderColKey, rowIndex);
                }

            }
        }
    }

    /**
     * Builds a plain, unmanaged copy of a managed object, following links up to maxDepth. The
     * cache maps each managed object to its copy and the shallowest depth at which it was filled,
     * so shared and cyclic references produce one copy each. Returns null for a null source or
     * once currentDepth passes maxDepth.
     */
    public static ActivityCircle createDetachedCopy(ActivityCircle realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 1, the circle itself is copied at depth 0 and its direct links at depth 1,
        // but their links would be at depth 2 and come back as null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityCircle unmanagedObject;
        // First visit: a new plain object is cached with its depth before any field is filled, so
        // a cycle back to it returns this same instance.
        if (cachedObject == null) {
            unmanagedObject = new ActivityCircle();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ActivityCircle) cachedObject.object;
            }
            // The object was filled at a deeper level, where its links may have been cut off. It
            // is refilled from this shallower depth into the same instance, so existing references
            // to it see the fuller copy.
            unmanagedObject = (ActivityCircle) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Setting the key on a plain object is an ordinary field assignment, so the primary-key
        // restriction of the proxy setter does not apply.
        unmanagedCopy.realmSet$circleId(realmSource.realmGet$circleId());
        unmanagedCopy.realmSet$ownerID(realmSource.realmGet$ownerID());
        unmanagedCopy.realmSet$ownerHash(realmSource.realmGet$ownerHash());

        // Deep copy of privacyCircle
        unmanagedCopy.realmSet$privacyCircle(com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.createDetachedCopy(realmSource.realmGet$privacyCircle(), currentDepth + 1, maxDepth, cache));

        // Deep copy of members
        if (currentDepth == maxDepth) {
            // At the depth limit the lists are set to null rather than to empty lists, so a reader
            // can tell "not copied" apart from "no items".
            unmanagedCopy.realmSet$members(null);
        } else {
            // Below the limit a new plain list is installed first and then filled in the source
            // order, with each item copied one level deeper through the contact-entry proxy.
            RealmList<EprivoContactEntry> managedmembersList = realmSource.realmGet$members();
            RealmList<EprivoContactEntry> unmanagedmembersList = new RealmList<EprivoContactEntry>();
            unmanagedCopy.realmSet$members(unmanagedmembersList);
            int nextDepth = currentDepth + 1;
            int size = managedmembersList.size();
            for (int i = 0; i < size; i++) {
                EprivoContactEntry item = com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createDetachedCopy(managedmembersList.get(i), nextDepth, maxDepth, cache);
                unmanagedmembersList.add(item);
            }
        }

        // Deep copy of conversationLinks
        if (currentDepth == maxDepth) {
            // Same depth rule as members: null at the limit, otherwise a fresh list of copies made
            // one level deeper.
            unmanagedCopy.realmSet$conversationLinks(null);
        } else {
            RealmList<ConversationLink> managedconversationLinksList = realmSource.realmGet$conversationLinks();
            RealmList<ConversationLink> unmanagedconversationLinksList = new RealmList<ConversationLink>();
            unmanagedCopy.realmSet$conversationLinks(unmanagedconversationLinksList);
            int nextDepth = currentDepth + 1;
            int size = managedconversationLinksList.size();
            for (int i = 0; i < size; i++) {
                ConversationLink item = com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.createDetachedCopy(managedconversationLinksList.get(i), nextDepth, maxDepth, cache);
                unmanagedconversationLinksList.add(item);
            }
        }
        // Scalar values are plain reads from the managed row and are copied without depth checks.
        unmanagedCopy.realmSet$subject(realmSource.realmGet$subject());
        unmanagedCopy.realmSet$milestones(realmSource.realmGet$milestones());
        unmanagedCopy.realmSet$options(realmSource.realmGet$options());
        unmanagedCopy.realmSet$privateCircle(realmSource.realmGet$privateCircle());
        unmanagedCopy.realmSet$creationDate(realmSource.realmGet$creationDate());
        unmanagedCopy.realmSet$lastMessageAt(realmSource.realmGet$lastMessageAt());
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$endDate(realmSource.realmGet$endDate());
        unmanagedCopy.realmSet$version(realmSource.realmGet$version());
        unmanagedCopy.realmSet$unreadCount(realmSource.realmGet$unreadCount());
        unmanagedCopy.realmSet$messageCount(realmSource.realmGet$messageCount());
        unmanagedCopy.realmSet$privateByDefault(realmSource.realmGet$privateByDefault());
        unmanagedCopy.realmSet$isDeleted(realmSource.realmGet$isDeleted());
        unmanagedCopy.realmSet$isArchived(realmSource.realmGet$isArchived());
        unmanagedCopy.realmSet$oneTimeView(realmSource.realmGet$oneTimeView());
        unmanagedCopy.realmSet$allowForwarding(realmSource.realmGet$allowForwarding());
        unmanagedCopy.realmSet$expireAtTimestamp(realmSource.realmGet$expireAtTimestamp());
        unmanagedCopy.realmSet$privatizeFromAddress(realmSource.realmGet$privatizeFromAddress());
        unmanagedCopy.realmSet$privatizeMetadata(realmSource.realmGet$privatizeMetadata());
        unmanagedCopy.realmSet$privatizeSubject(realmSource.realmGet$privatizeSubject());
        unmanagedCopy.realmSet$signatureHtml(realmSource.realmGet$signatureHtml());

        // Deep copy of sender
        unmanagedCopy.realmSet$sender(com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.createDetachedCopy(realmSource.realmGet$sender(), currentDepth + 1, maxDepth, cache));

        // Returns the copy held in the cache, which may be the refilled instance from an earlier
        // visit.
        return unmanagedObject;
    }

    /**
     * Overwrites an already-matched row with every value of newObject, links and lists included.
     * Linked objects are always copied or updated with update set to true, whatever the top-level
     * flag was. Values are gathered in an OsObjectBuilder and applied in one step, and the
     * existing proxy is returned.
     */
    static ActivityCircle update(Realm realm, ActivityCircleColumnInfo columnInfo, ActivityCircle realmObject, ActivityCircle newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface) newObject;
        Table table = realm.getTable(ActivityCircle.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The key is included among the values; it equals the stored key, because copyOrUpdate
        // found the row by this same value.
        builder.addString(columnInfo.circleIdColKey, realmObjectSource.realmGet$circleId());
        builder.addString(columnInfo.ownerIDColKey, realmObjectSource.realmGet$ownerID());
        builder.addString(columnInfo.ownerHashColKey, realmObjectSource.realmGet$ownerHash());

        PrivacyCircle privacyCircleObj = realmObjectSource.realmGet$privacyCircle();
        if (privacyCircleObj == null) {
            // A missing link is written as null, so an old link on the row is cleared.
            builder.addNull(columnInfo.privacyCircleColKey);
        } else {
            PrivacyCircle cacheprivacyCircle = (PrivacyCircle) cache.get(privacyCircleObj);
            if (cacheprivacyCircle != null) {
                builder.addObject(columnInfo.privacyCircleColKey, cacheprivacyCircle);
            } else {
                builder.addObject(columnInfo.privacyCircleColKey, com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_privacycircle_PrivacyCircleRealmProxy.PrivacyCircleColumnInfo) realm.getSchema().getColumnInfo(PrivacyCircle.class), privacyCircleObj, true, cache, flags));
            }
        }

        RealmList<EprivoContactEntry> membersList = realmObjectSource.realmGet$members();
        if (membersList != null) {
            RealmList<EprivoContactEntry> membersManagedCopy = new RealmList<EprivoContactEntry>();
            for (int i = 0; i < membersList.size(); i++) {
                EprivoContactEntry membersItem = membersList.get(i);
                EprivoContactEntry cachemembers = (EprivoContactEntry) cache.get(membersItem);
                if (cachemembers != null) {
                    membersManagedCopy.add(cachemembers);
                } else {
                    membersManagedCopy.add(com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(EprivoContactEntry.class), membersItem, true, cache, flags));
                }
            }
            // The managed list fully replaces the stored one, keeping the source order and
            // repeated items.
            builder.addObjectList(columnInfo.membersColKey, membersManagedCopy);
        } else {
            // A null source list is applied as an empty list, which removes all stored member
            // links instead of leaving them in place.
            builder.addObjectList(columnInfo.membersColKey, new RealmList<EprivoContactEntry>());
        }

        RealmList<ConversationLink> conversationLinksList = realmObjectSource.realmGet$conversationLinks();
        if (conversationLinksList != null) {
            RealmList<ConversationLink> conversationLinksManagedCopy = new RealmList<ConversationLink>();
            for (int i = 0; i < conversationLinksList.size(); i++) {
                ConversationLink conversationLinksItem = conversationLinksList.get(i);
                ConversationLink cacheconversationLinks = (ConversationLink) cache.get(conversationLinksItem);
                if (cacheconversationLinks != null) {
                    conversationLinksManagedCopy.add(cacheconversationLinks);
                } else {
                    conversationLinksManagedCopy.add(com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_privacycircle_ConversationLinkRealmProxy.ConversationLinkColumnInfo) realm.getSchema().getColumnInfo(ConversationLink.class), conversationLinksItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.conversationLinksColKey, conversationLinksManagedCopy);
        } else {
            // A null source likewise clears all stored conversation links.
            builder.addObjectList(columnInfo.conversationLinksColKey, new RealmList<ConversationLink>());
        }
        builder.addString(columnInfo.subjectColKey, realmObjectSource.realmGet$subject());
        builder.addString(columnInfo.milestonesColKey, realmObjectSource.realmGet$milestones());
        builder.addString(columnInfo.optionsColKey, realmObjectSource.realmGet$options());
        builder.addBoolean(columnInfo.privateCircleColKey, realmObjectSource.realmGet$privateCircle());
        builder.addDate(columnInfo.creationDateColKey, realmObjectSource.realmGet$creationDate());
        builder.addDate(columnInfo.lastMessageAtColKey, realmObjectSource.realmGet$lastMessageAt());
        builder.addInteger(columnInfo.startDateColKey, realmObjectSource.realmGet$startDate());
        builder.addInteger(columnInfo.endDateColKey, realmObjectSource.realmGet$endDate());
        builder.addInteger(columnInfo.versionColKey, realmObjectSource.realmGet$version());
        builder.addInteger(columnInfo.unreadCountColKey, realmObjectSource.realmGet$unreadCount());
        builder.addInteger(columnInfo.messageCountColKey, realmObjectSource.realmGet$messageCount());
        builder.addBoolean(columnInfo.privateByDefaultColKey, realmObjectSource.realmGet$privateByDefault());
        builder.addBoolean(columnInfo.isDeletedColKey, realmObjectSource.realmGet$isDeleted());
        builder.addBoolean(columnInfo.isArchivedColKey, realmObjectSource.realmGet$isArchived());
        builder.addBoolean(columnInfo.oneTimeViewColKey, realmObjectSource.realmGet$oneTimeView());
        builder.addBoolean(columnInfo.allowForwardingColKey, realmObjectSource.realmGet$allowForwarding());
        builder.addInteger(columnInfo.expireAtTimestampColKey, realmObjectSource.realmGet$expireAtTimestamp());
        builder.addBoolean(columnInfo.privatizeFromAddressColKey, realmObjectSource.realmGet$privatizeFromAddress());
        builder.addBoolean(columnInfo.privatizeMetadataColKey, realmObjectSource.realmGet$privatizeMetadata());
        builder.addBoolean(columnInfo.privatizeSubjectColKey, realmObjectSource.realmGet$privatizeSubject());
        builder.addString(columnInfo.signatureHtmlColKey, realmObjectSource.realmGet$signatureHtml());

        EprivoContactEntry senderObj = realmObjectSource.realmGet$sender();
        if (senderObj == null) {
            builder.addNull(columnInfo.senderColKey);
        } else {
            EprivoContactEntry cachesender = (EprivoContactEntry) cache.get(senderObj);
            if (cachesender != null) {
                builder.addObject(columnInfo.senderColKey, cachesender);
            } else {
                builder.addObject(columnInfo.senderColKey, com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxy.EprivoContactEntryColumnInfo) realm.getSchema().getColumnInfo(EprivoContactEntry.class), senderObj, true, cache, flags));
            }
        }

        // Applies the collected values to the existing row in one step instead of creating a new
        // row as copy does.
        builder.updateExistingTopLevelObject();
        // Returns the proxy that was wrapped and cached in copyOrUpdate, now showing the updated
        // values.
        return realmObject;
    }

    /**
     * Exposes the row and realm binding that the static helpers use to tell managed objects apart
     * and to read their keys.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key with the 17/31 scheme, so the hash follows
     * row identity rather than field values. The key is folded to 32 bits by XOR of its halves:
     * key 5 gives 5, and key 4294967297 (2^32 + 1) gives (1 ^ 2^32 + 1) cast to int, which is 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row of the same table in the same
     * file, are both frozen or both live, and are at the same version. Field values are never
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a plain ActivityCircle never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;
        com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy aActivityCircle = (com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxy)o;

        BaseRealm otherRealm = aActivityCircle.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen object and a live one never compare equal, even for the same row.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // The same row seen at two different versions is not equal, because the stored values may
        // differ between those versions.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aActivityCircle.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Object keys settle identity once file, table and version match.
        if (proxyState.getRow$realm().getObjectKey() != aActivityCircle.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
