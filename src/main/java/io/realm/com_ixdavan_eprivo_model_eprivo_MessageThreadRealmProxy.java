/*
 * Maps the MessageThread model onto a Realm table. The proxy subclass reads and writes each field
 * directly on a database row, and static helpers build, copy, insert, update and detach thread
 * objects. Column keys are resolved once per schema into MessageThreadColumnInfo and shared by
 * every proxy. A proxy takes its realm, row, column info and construction flags from the
 * thread-local object context in realm$injectObjectContext, and its setters behave differently
 * while it is still under construction. The copy, insert and JSON paths recurse into the IMAP and
 * SMTP message proxies for the two single links and two lists, and share an identity cache so that
 * an object reached twice maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageThread;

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

@SuppressWarnings("all")
public class com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy extends MessageThread
    implements RealmObjectProxy, com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface {

    /**
     * Holds the numeric column key of each of the ten MessageThread properties, looked up by name
     * in the opened schema. Accessors can then address cells by key instead of resolving names on
     * every call.
     */
    static final class MessageThreadColumnInfo extends ColumnInfo {
        long threadIdColKey;
        long displayDateColKey;
        long messageCountColKey;
        long createdAtColKey;
        long modifiedAtColKey;
        long notesColKey;
        long mostRecentIMAPMessageColKey;
        long mostRecentSMTPMessageColKey;
        long imapMessagesColKey;
        long smtpMessagesColKey;

        MessageThreadColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 passed here matches the ten addColumnDetails calls below and the ten
            // properties declared in createExpectedObjectSchemaInfo, so adding a field means
            // changing all three places.
            super(10);
            // Keys come from the "MessageThread" entry of the schema actually opened, not from the
            // expected schema, so they reflect the columns as they exist in the file.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessageThread");
            this.threadIdColKey = addColumnDetails("threadId", "threadId", objectSchemaInfo);
            this.displayDateColKey = addColumnDetails("displayDate", "displayDate", objectSchemaInfo);
            this.messageCountColKey = addColumnDetails("messageCount", "messageCount", objectSchemaInfo);
            this.createdAtColKey = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.modifiedAtColKey = addColumnDetails("modifiedAt", "modifiedAt", objectSchemaInfo);
            this.notesColKey = addColumnDetails("notes", "notes", objectSchemaInfo);
            this.mostRecentIMAPMessageColKey = addColumnDetails("mostRecentIMAPMessage", "mostRecentIMAPMessage", objectSchemaInfo);
            this.mostRecentSMTPMessageColKey = addColumnDetails("mostRecentSMTPMessage", "mostRecentSMTPMessage", objectSchemaInfo);
            this.imapMessagesColKey = addColumnDetails("imapMessages", "imapMessages", objectSchemaInfo);
            this.smtpMessagesColKey = addColumnDetails("smtpMessages", "smtpMessages", objectSchemaInfo);
        }

        /**
         * Copy constructor reached through copy(boolean). The base class takes care of the mutable
         * flag, and copy(src, this) then transfers every key field.
         */
        MessageThreadColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MessageThreadColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MessageThreadColumnInfo src = (MessageThreadColumnInfo) rawSrc;
            final MessageThreadColumnInfo dst = (MessageThreadColumnInfo) rawDst;
            dst.threadIdColKey = src.threadIdColKey;
            dst.displayDateColKey = src.displayDateColKey;
            dst.messageCountColKey = src.messageCountColKey;
            dst.createdAtColKey = src.createdAtColKey;
            dst.modifiedAtColKey = src.modifiedAtColKey;
            dst.notesColKey = src.notesColKey;
            dst.mostRecentIMAPMessageColKey = src.mostRecentIMAPMessageColKey;
            dst.mostRecentSMTPMessageColKey = src.mostRecentSMTPMessageColKey;
            dst.imapMessagesColKey = src.imapMessagesColKey;
            dst.smtpMessagesColKey = src.smtpMessagesColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext. Every accessor dereferences it, so no accessor
     * works before injection has happened.
     */
    private MessageThreadColumnInfo columnInfo;
    /**
     * Carries the realm, the row and the construction flags for this proxy. It stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<MessageThread> proxyState;
    /**
     * Lazily built wrapper over the row's imapMessages list. Later getter calls reuse it, so
     * callers always receive the same RealmList instance.
     */
    private RealmList<EprivoIMAPMessage> imapMessagesRealmList;
    private RealmList<EprivoSMTPMessage> smtpMessagesRealmList;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method must already have
     * run before this body executes. Once this call completes, the setters stop taking their
     * under-construction path.
     */
    com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so the context is read at most once per proxy and a later
        // call cannot swap the row underneath it.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local. Callers such as newProxyInstance fill it just before
        // constructing a proxy and clear it right after, which is why it has to be read during
        // construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MessageThreadColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MessageThread>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made during construction write into the
        // row or are dropped. excludeFields names the link and list fields that those setters must
        // leave alone.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$threadId() {
        // Fails first if the realm is closed or used on the wrong thread; only then is the string
        // cell read, and a null key comes back as null.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.threadIdColKey);
    }

    /**
     * During construction the call does nothing, because the key is written when the row is
     * created. Afterwards every call throws, even one passing the current value.
     */
    @Override
    public void realmSet$threadId(String value) {
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // checkIfValid runs before the throw, so a closed realm reports that problem instead
            // of the primary-key error.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'threadId' cannot be changed after object was created.");
        }
    }

    @Override
    public Date realmGet$displayDate() {
        proxyState.getRealm$realm().checkIfValid();
        // The date cell is tested for null first, so an empty cell yields null rather than being
        // read as a date.
        if (proxyState.getRow$realm().isNull(columnInfo.displayDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.displayDateColKey);
    }

    /**
     * Two paths. While under construction, the value goes through the table with the default flag
     * set, or is skipped entirely when defaults are not accepted. After construction, the realm is
     * checked and the row cell is set or nulled.
     */
    @Override
    public void realmSet$displayDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            // When the proxy was built with acceptDefaultValue false, values assigned during
            // construction are discarded, so they cannot overwrite data already stored in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.displayDateColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.displayDateColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayDateColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.displayDateColKey, value);
    }

    @Override
    public int realmGet$messageCount() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the value is narrowed to int on return. Only values within
        // int range come back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.messageCountColKey);
    }

    /**
     * Follows the same construction rules as the date setters but has no null branch: an int
     * cannot be null, and the expected schema marks this column as required.
     */
    @Override
    public void realmSet$messageCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.messageCountColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.messageCountColKey, value);
    }

    @Override
    public Date realmGet$createdAt() {
        // Same null-aware read as displayDate, applied to the createdAt column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.createdAtColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.createdAtColKey);
    }

    /**
     * Same two-path write as realmSet$displayDate, targeting the createdAt column.
     */
    @Override
    public void realmSet$createdAt(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.createdAtColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.createdAtColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdAtColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.createdAtColKey, value);
    }

    @Override
    public Date realmGet$modifiedAt() {
        // Same null-aware read as displayDate, applied to the modifiedAt column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.modifiedAtColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.modifiedAtColKey);
    }

    /**
     * Same two-path write as realmSet$displayDate, targeting the modifiedAt column.
     */
    @Override
    public void realmSet$modifiedAt(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.modifiedAtColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setDate(columnInfo.modifiedAtColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modifiedAtColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.modifiedAtColKey, value);
    }

    @Override
    public String realmGet$notes() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads the string cell directly; a null notes value comes back as null with no separate
        // isNull test.
        return proxyState.getRow$realm().getString(columnInfo.notesColKey);
    }

    @Override
    public void realmSet$notes(String value) {
        // The string setter uses the same construction rules as the date setters, with setString
        // in place of setDate.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.notesColKey, row$realm.getObjectKey(), true);
                return;
            }
            row$realm.getTable().setString(columnInfo.notesColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.notesColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.notesColKey, value);
    }

    @Override
    public EprivoIMAPMessage realmGet$mostRecentIMAPMessage() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null. Otherwise the linked row's key is read and passed to the
        // realm, which returns an EprivoIMAPMessage for that row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mostRecentIMAPMessageColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EprivoIMAPMessage.class, proxyState.getRow$realm().getLink(columnInfo.mostRecentIMAPMessageColKey), false, Collections.<String>emptyList());
    }

    /**
     * During construction, fields named in excludeFields are skipped so that
     * createOrUpdateUsingJsonObject can set them itself, and a non-null value must be managed
     * before its key can be stored. Outside construction the value is only validated and linked;
     * nothing is copied.
     */
    @Override
    public void realmSet$mostRecentIMAPMessage(EprivoIMAPMessage value) {
        // The realm is fetched ahead of the construction check because copying an unmanaged value
        // needs the Realm subtype.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mostRecentIMAPMessage")) {
                return;
            }
            // Copy an unmanaged object into the Realm before linking it.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.nullifyLink(columnInfo.mostRecentIMAPMessageColKey);
                return;
            }
            // checkValidObject runs before the cast to RealmObjectProxy, because the link cell
            // stores the row key taken from that proxy's state.
            proxyState.checkValidObject(value);
            row$realm.getTable().setLink(columnInfo.mostRecentIMAPMessageColKey, row$realm.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mostRecentIMAPMessageColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // After construction, the link is written through the row itself with no default flag.
        proxyState.getRow$realm().setLink(columnInfo.mostRecentIMAPMessageColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public EprivoSMTPMessage realmGet$mostRecentSMTPMessage() {
        proxyState.getRealm$realm().checkIfValid();
        // Mirrors the IMAP getter for the mostRecentSMTPMessage link, returning null when the link
        // is empty.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mostRecentSMTPMessageColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(EprivoSMTPMessage.class, proxyState.getRow$realm().getLink(columnInfo.mostRecentSMTPMessageColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$mostRecentIMAPMessage: excluded fields are skipped during
     * construction, unmanaged values are copied in first, and null clears the link.
     */
    @Override
    public void realmSet$mostRecentSMTPMessage(EprivoSMTPMessage value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mostRecentSMTPMessage")) {
                return;
            }
            // Copy an unmanaged object into the Realm before linking it.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.nullifyLink(columnInfo.mostRecentSMTPMessageColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row$realm.getTable().setLink(columnInfo.mostRecentSMTPMessageColKey, row$realm.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mostRecentSMTPMessageColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mostRecentSMTPMessageColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public RealmList<EprivoIMAPMessage> realmGet$imapMessages() {
        // The validity check runs even when the cached list is returned, so a closed realm is
        // still reported.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (imapMessagesRealmList != null) {
            return imapMessagesRealmList;
        } else {
            // The RealmList wraps the native list rather than copying it, so later reads through
            // it see the row's current contents.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.imapMessagesColKey);
            imapMessagesRealmList = new RealmList<EprivoIMAPMessage>(EprivoIMAPMessage.class, osList, proxyState.getRealm$realm());
            return imapMessagesRealmList;
        }
    }

    /**
     * Replaces the contents of the imapMessages list. During construction, an unmanaged list is
     * first rebuilt with each unmanaged element copied into the realm; both paths then fall
     * through to the shared write below.
     */
    @Override
    public void realmSet$imapMessages(RealmList<EprivoIMAPMessage> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("imapMessages")) {
                return;
            }
            // A managed list is used as it is. Inside an unmanaged list, null items and already
            // managed items are kept, and all others are copied with copyToRealmOrUpdate.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<EprivoIMAPMessage> original = value;
                value = new RealmList<EprivoIMAPMessage>();
                for (EprivoIMAPMessage item: original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // There is no return after the construction block: the converted list is written by the
        // same code that serves fully built proxies.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.imapMessagesColKey);
        // Example: the row holds 3 links and value has 3, so the three slots are overwritten in
        // place. If value has 2, the list is emptied and 2 are appended.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoIMAPMessage linkedObject = value.get(i);
                // Each element must be a valid managed object of this realm, since its row key is
                // what gets stored in the list.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // A null value ends at the return below, leaving the stored list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoIMAPMessage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<EprivoSMTPMessage> realmGet$smtpMessages() {
        // Same lazy wrapping and caching as realmGet$imapMessages, for the smtpMessages list.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (smtpMessagesRealmList != null) {
            return smtpMessagesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.smtpMessagesColKey);
            smtpMessagesRealmList = new RealmList<EprivoSMTPMessage>(EprivoSMTPMessage.class, osList, proxyState.getRealm$realm());
            return smtpMessagesRealmList;
        }
    }

    /**
     * Same procedure as realmSet$imapMessages: unmanaged elements are copied in during
     * construction, then the list is overwritten in place or rebuilt.
     */
    @Override
    public void realmSet$smtpMessages(RealmList<EprivoSMTPMessage> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("smtpMessages")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<EprivoSMTPMessage> original = value;
                value = new RealmList<EprivoSMTPMessage>();
                for (EprivoSMTPMessage item: original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.smtpMessagesColKey);
        // Equal sizes overwrite by position; any other size, including a null value, clears the
        // list first.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoSMTPMessage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                EprivoSMTPMessage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the class as this code expects it: ten persisted properties and no computed
        // ones. threadId is flagged as the primary key, and messageCount is the only property
        // flagged as required, which matches the null checks in both JSON readers. The four link
        // properties name their target classes.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "MessageThread", false, 10, 0);
        builder.addPersistedProperty(NO_ALIAS, "threadId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(NO_ALIAS, "displayDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "messageCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "createdAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "modifiedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "notes", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty(NO_ALIAS, "mostRecentIMAPMessage", RealmFieldType.OBJECT, "EprivoIMAPMessage");
        builder.addPersistedLinkProperty(NO_ALIAS, "mostRecentSMTPMessage", RealmFieldType.OBJECT, "EprivoSMTPMessage");
        builder.addPersistedLinkProperty(NO_ALIAS, "imapMessages", RealmFieldType.LIST, "EprivoIMAPMessage");
        builder.addPersistedLinkProperty(NO_ALIAS, "smtpMessages", RealmFieldType.LIST, "EprivoSMTPMessage");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the instance built once in the static initializer.
        return expectedObjectSchemaInfo;
    }

    public static MessageThreadColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Resolves column keys against a concrete schema; each call builds a new info object.
        return new MessageThreadColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        // Same name as the schema entry and as ClassNameHelper.INTERNAL_CLASS_NAME; all three must
        // agree.
        return "MessageThread";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "MessageThread";
    }

    /**
     * Fills a MessageThread from a JSONObject, either reusing the row whose threadId matches (when
     * update is true) or creating a new row. Only keys present in the JSON are written. Links and
     * lists are filled through the message proxies' own JSON readers.
     */
    @SuppressWarnings("cast")
    public static MessageThread createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Holds at most the four link and list names added below, which is why the initial
        // capacity is 4.
        final List<String> excludeFields = new ArrayList<String>(4);
        MessageThread obj = null;
        // With update set, an existing row with the same threadId is reused, and only the fields
        // present in the JSON change.
        if (update) {
            Table table = realm.getTable(MessageThread.class);
            final com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy.MessageThreadColumnInfo columnInfo = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy.MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
            long pkColumnKey = columnInfo.threadIdColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json reports isNull as true for an absent key as well, so a missing threadId
            // leads to a search for a row with a null key.
            if (json.isNull("threadId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("threadId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set so the proxy constructor picks up the found row. The
                    // finally block clears it even if construction throws, so a stale row cannot
                    // reach the next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MessageThread.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // No row to reuse. Link and list fields present in the JSON are excluded from default
        // handling, because they are filled from the JSON further down.
        if (obj == null) {
            if (json.has("mostRecentIMAPMessage")) {
                excludeFields.add("mostRecentIMAPMessage");
            }
            if (json.has("mostRecentSMTPMessage")) {
                excludeFields.add("mostRecentSMTPMessage");
            }
            if (json.has("imapMessages")) {
                excludeFields.add("imapMessages");
            }
            if (json.has("smtpMessages")) {
                excludeFields.add("smtpMessages");
            }
            // The row is created with its key already in place. An explicit JSON null becomes a
            // null key, while a missing key is rejected.
            if (json.has("threadId")) {
                if (json.isNull("threadId")) {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy) realm.createObjectInternal(MessageThread.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy) realm.createObjectInternal(MessageThread.class, json.getString("threadId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'threadId'.");
            }
        }

        // From here on, a reused object and a new one are filled the same way; fields absent from
        // the JSON keep their stored or default values.
        final com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) obj;
        if (json.has("displayDate")) {
            if (json.isNull("displayDate")) {
                objProxy.realmSet$displayDate(null);
            } else {
                // The timestamp can be a string, parsed by JsonUtils.stringToDate, or a number
                // taken as milliseconds since the epoch; for example, 0 becomes the epoch itself.
                Object timestamp = json.get("displayDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$displayDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$displayDate(new Date(json.getLong("displayDate")));
                }
            }
        }
        if (json.has("messageCount")) {
            if (json.isNull("messageCount")) {
                // messageCount cannot hold null, so a JSON null stops the import here. Fields
                // already set on this object stay written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'messageCount' to null.");
            } else {
                objProxy.realmSet$messageCount((int) json.getInt("messageCount"));
            }
        }
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                objProxy.realmSet$createdAt(null);
            } else {
                Object timestamp = json.get("createdAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$createdAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$createdAt(new Date(json.getLong("createdAt")));
                }
            }
        }
        if (json.has("modifiedAt")) {
            if (json.isNull("modifiedAt")) {
                objProxy.realmSet$modifiedAt(null);
            } else {
                Object timestamp = json.get("modifiedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$modifiedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$modifiedAt(new Date(json.getLong("modifiedAt")));
                }
            }
        }
        if (json.has("notes")) {
            if (json.isNull("notes")) {
                objProxy.realmSet$notes(null);
            } else {
                objProxy.realmSet$notes((String) json.getString("notes"));
            }
        }
        if (json.has("mostRecentIMAPMessage")) {
            if (json.isNull("mostRecentIMAPMessage")) {
                objProxy.realmSet$mostRecentIMAPMessage(null);
            } else {
                // The nested object goes through the IMAP proxy's own JSON reader with the same
                // update flag, so it too is matched by its key when updating.
                EprivoIMAPMessage mostRecentIMAPMessageObj = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mostRecentIMAPMessage"), update);
                objProxy.realmSet$mostRecentIMAPMessage(mostRecentIMAPMessageObj);
            }
        }
        if (json.has("mostRecentSMTPMessage")) {
            if (json.isNull("mostRecentSMTPMessage")) {
                objProxy.realmSet$mostRecentSMTPMessage(null);
            } else {
                EprivoSMTPMessage mostRecentSMTPMessageObj = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mostRecentSMTPMessage"), update);
                objProxy.realmSet$mostRecentSMTPMessage(mostRecentSMTPMessageObj);
            }
        }
        if (json.has("imapMessages")) {
            if (json.isNull("imapMessages")) {
                objProxy.realmSet$imapMessages(null);
            } else {
                // The list is cleared first, so the JSON array replaces the stored list rather
                // than extending it, and an empty array leaves it empty. Each element is created
                // or updated, then appended in array order.
                objProxy.realmGet$imapMessages().clear();
                JSONArray array = json.getJSONArray("imapMessages");
                for (int i = 0; i < array.length(); i++) {
                    EprivoIMAPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$imapMessages().add(item);
                }
            }
        }
        if (json.has("smtpMessages")) {
            if (json.isNull("smtpMessages")) {
                objProxy.realmSet$smtpMessages(null);
            } else {
                // Same replacement as imapMessages: clear the list, then append each SMTP element
                // built from the array in order.
                objProxy.realmGet$smtpMessages().clear();
                JSONArray array = json.getJSONArray("smtpMessages");
                for (int i = 0; i < array.length(); i++) {
                    EprivoSMTPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$smtpMessages().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a plain, unmanaged MessageThread while consuming the stream, then
     * copies the whole graph into the realm with copyToRealmOrUpdate at the end. Nested messages
     * are read the same way by the message proxies.
     */
    @SuppressWarnings("cast")
    public static MessageThread createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Records whether threadId appeared at all. The check has to wait until endObject, because
        // a streaming reader cannot look ahead for the key.
        boolean jsonHasPrimaryKey = false;
        final MessageThread obj = new MessageThread();
        final com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface objProxy = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("threadId")) {
                // A JSON null must be consumed with skipValue before a null key is stored;
                // otherwise the reader would stay on the null token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$threadId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$threadId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("displayDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$displayDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$displayDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$displayDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("messageCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue consumes the null before the throw. messageCount is required and
                    // so cannot take it.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'messageCount' to null.");
                } else {
                    objProxy.realmSet$messageCount((int) reader.nextInt());
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$createdAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$createdAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$createdAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("modifiedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$modifiedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$modifiedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$modifiedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("notes")) {
                // Unlike the date fields, notes are read only as strings; any non-null token goes
                // to nextString.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notes((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notes(null);
                }
            } else if (name.equals("mostRecentIMAPMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mostRecentIMAPMessage(null);
                } else {
                    // The nested reader consumes the whole nested object, and its unmanaged result
                    // is linked here; both are copied in together at the end.
                    EprivoIMAPMessage mostRecentIMAPMessageObj = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mostRecentIMAPMessage(mostRecentIMAPMessageObj);
                }
            } else if (name.equals("mostRecentSMTPMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mostRecentSMTPMessage(null);
                } else {
                    EprivoSMTPMessage mostRecentSMTPMessageObj = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mostRecentSMTPMessage(mostRecentSMTPMessageObj);
                }
            } else if (name.equals("imapMessages")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$imapMessages(null);
                } else {
                    // A fresh list is set first so that realmGet returns a list to append to.
                    // Elements are added in array order between beginArray and endArray.
                    objProxy.realmSet$imapMessages(new RealmList<EprivoIMAPMessage>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EprivoIMAPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$imapMessages().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("smtpMessages")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$smtpMessages(null);
                } else {
                    objProxy.realmSet$smtpMessages(new RealmList<EprivoSMTPMessage>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EprivoSMTPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$smtpMessages().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are consumed and ignored, which keeps the reader in step with the
                // next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing threadId is reported
        // once all nested objects have been parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'threadId'.");
        }
        // Copy-or-update means an existing row with the same threadId is overwritten rather than
        // rejected.
        return realm.copyToRealmOrUpdate(obj);
    }

    static com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The new proxy picks up the row through the thread-local object context
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false and nothing is excluded, so setter calls made while the
        // proxy is under construction do not touch the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessageThread.class), false, Collections.<String>emptyList());
        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy obj = new com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy();
        // Clearing right after construction keeps this row from being picked up by the next proxy
        // created on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed MessageThread for the given object. A live proxy of this realm comes back
     * as it is; otherwise the object is matched by threadId and updated when update is set and a
     * row exists, or copied into a new row.
     */
    public static MessageThread copyOrUpdate(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this shortcut and are always copied or updated.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Proxies belong to the thread of their realm, so one from another thread is
                // refused before the paths are compared.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives in this realm, so it is
                // returned without copying.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation, the cache maps source objects to their managed results, so an
        // object reached twice, or through a cycle, resolves to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MessageThread) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy realmObject = null;
        boolean canUpdate = update;
        // With update set, a row with the same threadId is looked up; if there is none, canUpdate
        // turns false and the call falls back to a plain copy.
        if (canUpdate) {
            Table table = realm.getTable(MessageThread.class);
            long pkColumnKey = columnInfo.threadIdColKey;
            String value = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$threadId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy();
                    // The found proxy is cached before update runs, so links that lead back to
                    // this object during the update resolve to it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes into the found row; copy creates a new row and still receives the caller's
        // update flag for the linked messages.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged or foreign object. Scalars go in through OsObjectBuilder
     * in one step, then links and lists are set on the new proxy through its setters.
     */
    public static MessageThread copy(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MessageThread) cachedRealmObject;
        }

        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) newObject;

        Table table = realm.getTable(MessageThread.class);
        // The import flags are handed to the builder, which applies them when it writes the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // threadId is passed together with the other scalar values to the same builder that
        // creates the row.
        builder.addString(columnInfo.threadIdColKey, realmObjectSource.realmGet$threadId());
        builder.addDate(columnInfo.displayDateColKey, realmObjectSource.realmGet$displayDate());
        builder.addInteger(columnInfo.messageCountColKey, realmObjectSource.realmGet$messageCount());
        builder.addDate(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addDate(columnInfo.modifiedAtColKey, realmObjectSource.realmGet$modifiedAt());
        builder.addString(columnInfo.notesColKey, realmObjectSource.realmGet$notes());

        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before links are followed, so a message that refers back to this thread reuses
        // this copy instead of producing another.
        cache.put(newObject, realmObjectCopy);

        EprivoIMAPMessage mostRecentIMAPMessageObj = realmObjectSource.realmGet$mostRecentIMAPMessage();
        if (mostRecentIMAPMessageObj == null) {
            // The new proxy is past construction, so its setters write straight to the row, and
            // link targets must already be managed: each one comes from the cache or from
            // copyOrUpdate on the IMAP proxy.
            realmObjectCopy.realmSet$mostRecentIMAPMessage(null);
        } else {
            EprivoIMAPMessage cachemostRecentIMAPMessage = (EprivoIMAPMessage) cache.get(mostRecentIMAPMessageObj);
            if (cachemostRecentIMAPMessage != null) {
                realmObjectCopy.realmSet$mostRecentIMAPMessage(cachemostRecentIMAPMessage);
            } else {
                realmObjectCopy.realmSet$mostRecentIMAPMessage(com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), mostRecentIMAPMessageObj, update, cache, flags));
            }
        }

        EprivoSMTPMessage mostRecentSMTPMessageObj = realmObjectSource.realmGet$mostRecentSMTPMessage();
        if (mostRecentSMTPMessageObj == null) {
            // Same resolution as the IMAP link: null clears the link, and otherwise the cached
            // copy or a fresh copyOrUpdate result is linked.
            realmObjectCopy.realmSet$mostRecentSMTPMessage(null);
        } else {
            EprivoSMTPMessage cachemostRecentSMTPMessage = (EprivoSMTPMessage) cache.get(mostRecentSMTPMessageObj);
            if (cachemostRecentSMTPMessage != null) {
                realmObjectCopy.realmSet$mostRecentSMTPMessage(cachemostRecentSMTPMessage);
            } else {
                realmObjectCopy.realmSet$mostRecentSMTPMessage(com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), mostRecentSMTPMessageObj, update, cache, flags));
            }
        }

        RealmList<EprivoIMAPMessage> imapMessagesList = realmObjectSource.realmGet$imapMessages();
        if (imapMessagesList != null) {
            RealmList<EprivoIMAPMessage> imapMessagesRealmList = realmObjectCopy.realmGet$imapMessages();
            // The list is cleared and then filled in source order. Elements already in the cache
            // are reused, so a message shared with a link above maps to one row.
            imapMessagesRealmList.clear();
            for (int i = 0; i < imapMessagesList.size(); i++) {
                EprivoIMAPMessage _item = imapMessagesList.get(i);
                EprivoIMAPMessage cacheimapMessages = (EprivoIMAPMessage) cache.get(_item);
                if (cacheimapMessages != null) {
                    imapMessagesRealmList.add(cacheimapMessages);
                } else {
                    imapMessagesRealmList.add(com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), _item, update, cache, flags));
                }
            }
        }

        RealmList<EprivoSMTPMessage> smtpMessagesList = realmObjectSource.realmGet$smtpMessages();
        if (smtpMessagesList != null) {
            RealmList<EprivoSMTPMessage> smtpMessagesRealmList = realmObjectCopy.realmGet$smtpMessages();
            // Same clear-and-append pass for the SMTP list, resolving each element through the
            // cache first.
            smtpMessagesRealmList.clear();
            for (int i = 0; i < smtpMessagesList.size(); i++) {
                EprivoSMTPMessage _item = smtpMessagesList.get(i);
                EprivoSMTPMessage cachesmtpMessages = (EprivoSMTPMessage) cache.get(_item);
                if (cachesmtpMessages != null) {
                    smtpMessagesRealmList.add(cachesmtpMessages);
                } else {
                    smtpMessagesRealmList.add(com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), _item, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the table and returns its row key without building proxies. A
     * new row is created with the primary key, and an existing row with that key leads to
     * throwDuplicatePrimaryKeyException. Null scalars are not written, so the new row keeps its
     * initial values.
     */
    public static long insert(Realm realm, MessageThread object, Map<RealmModel, Long> cache) {
        // A live object already managed by this realm at the same path needs no insert; its
        // current row key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageThread.class);
        // The native pointer lets the static Table methods write cells directly, without Row
        // objects.
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.threadIdColKey;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$threadId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // A new row is created only when no row has this key; with a null key, at most one row can
        // match.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before links are followed, so a cycle back to this thread finds its key instead
        // of inserting it again.
        cache.put(object, rowIndex);
        Date realmGet$displayDate = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$displayDate();
        if (realmGet$displayDate != null) {
            // Dates are stored as milliseconds taken from getTime; the last argument marks the
            // write as not a default.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.displayDateColKey, rowIndex, realmGet$displayDate.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$messageCount(), false);
        Date realmGet$createdAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
        }
        Date realmGet$modifiedAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$modifiedAt();
        if (realmGet$modifiedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, realmGet$modifiedAt.getTime(), false);
        }
        String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
        }

        EprivoIMAPMessage mostRecentIMAPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentIMAPMessage();
        if (mostRecentIMAPMessageObj != null) {
            // The cache holds row keys of objects inserted earlier in this call. Only unseen
            // messages are inserted, through the IMAP proxy's insert with the same cache.
            Long cachemostRecentIMAPMessage = cache.get(mostRecentIMAPMessageObj);
            if (cachemostRecentIMAPMessage == null) {
                cachemostRecentIMAPMessage = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, mostRecentIMAPMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex, cachemostRecentIMAPMessage, false);
        }

        EprivoSMTPMessage mostRecentSMTPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentSMTPMessage();
        if (mostRecentSMTPMessageObj != null) {
            Long cachemostRecentSMTPMessage = cache.get(mostRecentSMTPMessageObj);
            if (cachemostRecentSMTPMessage == null) {
                cachemostRecentSMTPMessage = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, mostRecentSMTPMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex, cachemostRecentSMTPMessage, false);
        }

        RealmList<EprivoIMAPMessage> imapMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$imapMessages();
        if (imapMessagesList != null) {
            // The row was just created, so its list starts empty and items are only appended, in
            // source order.
            OsList imapMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.imapMessagesColKey);
            for (EprivoIMAPMessage imapMessagesItem : imapMessagesList) {
                Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                if (cacheItemIndeximapMessages == null) {
                    cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, imapMessagesItem, cache);
                }
                imapMessagesOsList.addRow(cacheItemIndeximapMessages);
            }
        }

        RealmList<EprivoSMTPMessage> smtpMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$smtpMessages();
        if (smtpMessagesList != null) {
            // Same append-only fill for smtpMessages, inserting each message not yet in the cache.
            OsList smtpMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.smtpMessagesColKey);
            for (EprivoSMTPMessage smtpMessagesItem : smtpMessagesList) {
                Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                if (cacheItemIndexsmtpMessages == null) {
                    cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, smtpMessagesItem, cache);
                }
                smtpMessagesOsList.addRow(cacheItemIndexsmtpMessages);
            }
        }

        return rowIndex;
    }

    /**
     * Applies the single-object insert steps to each object from the iterator, sharing one table,
     * one column info and one cache. Objects already in the cache are skipped, so an object
     * repeated in the iterator is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.threadIdColKey;
        MessageThread object = null;
        while (objects.hasNext()) {
            object = (MessageThread) objects.next();
            if(!cache.containsKey(object)) {
                // A live object of this realm is only recorded with its existing key, so links
                // from later objects to it resolve without a second row.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$threadId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A key that already exists in the table, including one written earlier in
                    // this same loop, is treated as a duplicate.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before links, for the same cycle reason as in the single-object insert.
                cache.put(object, rowIndex);
                Date realmGet$displayDate = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$displayDate();
                if (realmGet$displayDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.displayDateColKey, rowIndex, realmGet$displayDate.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$messageCount(), false);
                Date realmGet$createdAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                }
                Date realmGet$modifiedAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$modifiedAt();
                if (realmGet$modifiedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, realmGet$modifiedAt.getTime(), false);
                }
                String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
                }

                EprivoIMAPMessage mostRecentIMAPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentIMAPMessage();
                if (mostRecentIMAPMessageObj != null) {
                    Long cachemostRecentIMAPMessage = cache.get(mostRecentIMAPMessageObj);
                    if (cachemostRecentIMAPMessage == null) {
                        cachemostRecentIMAPMessage = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, mostRecentIMAPMessageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex, cachemostRecentIMAPMessage, false);
                }

                EprivoSMTPMessage mostRecentSMTPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentSMTPMessage();
                if (mostRecentSMTPMessageObj != null) {
                    Long cachemostRecentSMTPMessage = cache.get(mostRecentSMTPMessageObj);
                    if (cachemostRecentSMTPMessage == null) {
                        cachemostRecentSMTPMessage = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, mostRecentSMTPMessageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex, cachemostRecentSMTPMessage, false);
                }

                RealmList<EprivoIMAPMessage> imapMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$imapMessages();
                if (imapMessagesList != null) {
                    OsList imapMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.imapMessagesColKey);
                    for (EprivoIMAPMessage imapMessagesItem : imapMessagesList) {
                        Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                        if (cacheItemIndeximapMessages == null) {
                            cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insert(realm, imapMessagesItem, cache);
                        }
                        imapMessagesOsList.addRow(cacheItemIndeximapMessages);
                    }
                }

                RealmList<EprivoSMTPMessage> smtpMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$smtpMessages();
                if (smtpMessagesList != null) {
                    OsList smtpMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.smtpMessagesColKey);
                    for (EprivoSMTPMessage smtpMessagesItem : smtpMessagesList) {
                        Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                        if (cacheItemIndexsmtpMessages == null) {
                            cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insert(realm, smtpMessagesItem, cache);
                        }
                        smtpMessagesOsList.addRow(cacheItemIndexsmtpMessages);
                    }
                }

            }
        }
    }

    /**
     * Like insert, but an existing row with the same threadId is reused instead of rejected, and
     * every field is written, including nulls, so the stored row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, MessageThread object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.threadIdColKey;
        String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$threadId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // No error branch here: a found row is simply overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Date realmGet$displayDate = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$displayDate();
        if (realmGet$displayDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.displayDateColKey, rowIndex, realmGet$displayDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayDateColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$messageCount(), false);
        Date realmGet$createdAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
        }
        Date realmGet$modifiedAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$modifiedAt();
        if (realmGet$modifiedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, realmGet$modifiedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, false);
        }
        String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notesColKey, rowIndex, false);
        }

        EprivoIMAPMessage mostRecentIMAPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentIMAPMessage();
        if (mostRecentIMAPMessageObj != null) {
            Long cachemostRecentIMAPMessage = cache.get(mostRecentIMAPMessageObj);
            if (cachemostRecentIMAPMessage == null) {
                // Linked messages go through insertOrUpdate as well, so existing message rows are
                // updated rather than duplicated.
                cachemostRecentIMAPMessage = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, mostRecentIMAPMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex, cachemostRecentIMAPMessage, false);
        } else {
            // A null link on the object clears any link stored in an existing row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex);
        }

        EprivoSMTPMessage mostRecentSMTPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentSMTPMessage();
        if (mostRecentSMTPMessageObj != null) {
            Long cachemostRecentSMTPMessage = cache.get(mostRecentSMTPMessageObj);
            if (cachemostRecentSMTPMessage == null) {
                cachemostRecentSMTPMessage = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, mostRecentSMTPMessageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex, cachemostRecentSMTPMessage, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex);
        }

        // The list is synced against the stored one. For example, 3 stored and 3 given are
        // overwritten by position; 3 stored and 1 given are cleared and rebuilt with 1; a null
        // list leaves it empty.
        OsList imapMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.imapMessagesColKey);
        RealmList<EprivoIMAPMessage> imapMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$imapMessages();
        if (imapMessagesList != null && imapMessagesList.size() == imapMessagesOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = imapMessagesList.size();
            for (int i = 0; i < objectCount; i++) {
                EprivoIMAPMessage imapMessagesItem = imapMessagesList.get(i);
                Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                if (cacheItemIndeximapMessages == null) {
                    cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, imapMessagesItem, cache);
                }
                imapMessagesOsList.setRow(i, cacheItemIndeximapMessages);
            }
        } else {
            // removeAll runs even for a null source list, so a null leaves the stored list empty.
            imapMessagesOsList.removeAll();
            if (imapMessagesList != null) {
                for (EprivoIMAPMessage imapMessagesItem : imapMessagesList) {
                    Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                    if (cacheItemIndeximapMessages == null) {
                        cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, imapMessagesItem, cache);
                    }
                    imapMessagesOsList.addRow(cacheItemIndeximapMessages);
                }
            }
        }

        // Same sync rule for smtpMessages: equal sizes are overwritten in place, and otherwise the
        // list is cleared and rebuilt.
        OsList smtpMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.smtpMessagesColKey);
        RealmList<EprivoSMTPMessage> smtpMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$smtpMessages();
        if (smtpMessagesList != null && smtpMessagesList.size() == smtpMessagesOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = smtpMessagesList.size();
            for (int i = 0; i < objectCount; i++) {
                EprivoSMTPMessage smtpMessagesItem = smtpMessagesList.get(i);
                Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                if (cacheItemIndexsmtpMessages == null) {
                    cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, smtpMessagesItem, cache);
                }
                smtpMessagesOsList.setRow(i, cacheItemIndexsmtpMessages);
            }
        } else {
            smtpMessagesOsList.removeAll();
            if (smtpMessagesList != null) {
                for (EprivoSMTPMessage smtpMessagesItem : smtpMessagesList) {
                    Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                    if (cacheItemIndexsmtpMessages == null) {
                        cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, smtpMessagesItem, cache);
                    }
                    smtpMessagesOsList.addRow(cacheItemIndexsmtpMessages);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate steps to each object from the iterator with one
     * shared cache. Objects already cached are skipped, and rows with a matching key are
     * overwritten rather than rejected.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.threadIdColKey;
        MessageThread object = null;
        while (objects.hasNext()) {
            object = (MessageThread) objects.next();
            if(!cache.containsKey(object)) {
                // A live object of this realm is only recorded with its key; its fields are not
                // rewritten.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$threadId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // A found row is kept and overwritten; a new one is created only for an unseen
                // key.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                // Cached before links, so cycles and repeated references resolve to this row.
                cache.put(object, rowIndex);
                Date realmGet$displayDate = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$displayDate();
                if (realmGet$displayDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.displayDateColKey, rowIndex, realmGet$displayDate.getTime(), false);
                } else {
                    // Nulls are written explicitly because the row may hold older values.
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayDateColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.messageCountColKey, rowIndex, ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$messageCount(), false);
                Date realmGet$createdAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                }
                Date realmGet$modifiedAt = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$modifiedAt();
                if (realmGet$modifiedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, realmGet$modifiedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, false);
                }
                String realmGet$notes = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColKey, rowIndex, realmGet$notes, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notesColKey, rowIndex, false);
                }

                EprivoIMAPMessage mostRecentIMAPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentIMAPMessage();
                if (mostRecentIMAPMessageObj != null) {
                    Long cachemostRecentIMAPMessage = cache.get(mostRecentIMAPMessageObj);
                    if (cachemostRecentIMAPMessage == null) {
                        cachemostRecentIMAPMessage = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, mostRecentIMAPMessageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex, cachemostRecentIMAPMessage, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mostRecentIMAPMessageColKey, rowIndex);
                }

                EprivoSMTPMessage mostRecentSMTPMessageObj = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$mostRecentSMTPMessage();
                if (mostRecentSMTPMessageObj != null) {
                    Long cachemostRecentSMTPMessage = cache.get(mostRecentSMTPMessageObj);
                    if (cachemostRecentSMTPMessage == null) {
                        cachemostRecentSMTPMessage = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, mostRecentSMTPMessageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex, cachemostRecentSMTPMessage, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mostRecentSMTPMessageColKey, rowIndex);
                }

                // Each object's lists are synced on their own: overwritten by position when sizes
                // match, and rebuilt otherwise.
                OsList imapMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.imapMessagesColKey);
                RealmList<EprivoIMAPMessage> imapMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$imapMessages();
                if (imapMessagesList != null && imapMessagesList.size() == imapMessagesOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = imapMessagesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        EprivoIMAPMessage imapMessagesItem = imapMessagesList.get(i);
                        Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                        if (cacheItemIndeximapMessages == null) {
                            cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, imapMessagesItem, cache);
                        }
                        imapMessagesOsList.setRow(i, cacheItemIndeximapMessages);
                    }
                } else {
                    imapMessagesOsList.removeAll();
                    if (imapMessagesList != null) {
                        for (EprivoIMAPMessage imapMessagesItem : imapMessagesList) {
                            Long cacheItemIndeximapMessages = cache.get(imapMessagesItem);
                            if (cacheItemIndeximapMessages == null) {
                                cacheItemIndeximapMessages = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.insertOrUpdate(realm, imapMessagesItem, cache);
                            }
                            imapMessagesOsList.addRow(cacheItemIndeximapMessages);
                        }
                    }
                }

                OsList smtpMessagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.smtpMessagesColKey);
                RealmList<EprivoSMTPMessage> smtpMessagesList = ((com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) object).realmGet$smtpMessages();
                if (smtpMessagesList != null && smtpMessagesList.size() == smtpMessagesOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = smtpMessagesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        EprivoSMTPMessage smtpMessagesItem = smtpMessagesList.get(i);
                        Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                        if (cacheItemIndexsmtpMessages == null) {
                            cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, smtpMessagesItem, cache);
                        }
                        smtpMessagesOsList.setRow(i, cacheItemIndexsmtpMessages);
                    }
                } else {
                    smtpMessagesOsList.removeAll();
                    if (smtpMessagesList != null) {
                        for (EprivoSMTPMessage smtpMessagesItem : smtpMessagesList) {
                            Long cacheItemIndexsmtpMessages = cache.get(smtpMessagesItem);
                            if (cacheItemIndexsmtpMessages == null) {
                                cacheItemIndexsmtpMessages = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.insertOrUpdate(realm, smtpMessagesItem, cache);
                            }
                            smtpMessagesOsList.addRow(cacheItemIndexsmtpMessages);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed thread, following links and lists down to maxDepth.
     * Example with maxDepth 1 at depth 0: the lists are copied with elements at depth 1, and those
     * elements get null lists of their own.
     */
    public static MessageThread createDetachedCopy(MessageThread realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returning null is what cuts the graph: a link one level past maxDepth comes back as
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its copy and to the smallest depth at which that
        // copy was filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MessageThread unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new MessageThread();
            // The copy is cached before its fields are filled, so cyclic references return this
            // same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a thread first filled at depth 2 and met again at depth 3 is returned
                // as it is, but met at depth 1 it is filled again, because copies at shallower
                // depth reach further.
                return (MessageThread)cachedObject.object;
            }
            unmanagedObject = (MessageThread)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface unmanagedCopy = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) unmanagedObject;
        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface realmSource = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Scalar values are copied one by one through the unmanaged object's setters.
        unmanagedCopy.realmSet$threadId(realmSource.realmGet$threadId());
        unmanagedCopy.realmSet$displayDate(realmSource.realmGet$displayDate());
        unmanagedCopy.realmSet$messageCount(realmSource.realmGet$messageCount());
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());
        unmanagedCopy.realmSet$modifiedAt(realmSource.realmGet$modifiedAt());
        unmanagedCopy.realmSet$notes(realmSource.realmGet$notes());

        // Deep copy of mostRecentIMAPMessage
        unmanagedCopy.realmSet$mostRecentIMAPMessage(com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createDetachedCopy(realmSource.realmGet$mostRecentIMAPMessage(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mostRecentSMTPMessage
        unmanagedCopy.realmSet$mostRecentSMTPMessage(com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createDetachedCopy(realmSource.realmGet$mostRecentSMTPMessage(), currentDepth + 1, maxDepth, cache));

        // Deep copy of imapMessages
        if (currentDepth == maxDepth) {
            // At maxDepth the elements would lie deeper than allowed, so the list itself is set to
            // null rather than to an empty list.
            unmanagedCopy.realmSet$imapMessages(null);
        } else {
            // The unmanaged list is attached before it is filled; each element is copied at
            // nextDepth and shares the same cache.
            RealmList<EprivoIMAPMessage> managedimapMessagesList = realmSource.realmGet$imapMessages();
            RealmList<EprivoIMAPMessage> unmanagedimapMessagesList = new RealmList<EprivoIMAPMessage>();
            unmanagedCopy.realmSet$imapMessages(unmanagedimapMessagesList);
            int nextDepth = currentDepth + 1;
            int size = managedimapMessagesList.size();
            for (int i = 0; i < size; i++) {
                EprivoIMAPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.createDetachedCopy(managedimapMessagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedimapMessagesList.add(item);
            }
        }

        // Deep copy of smtpMessages
        if (currentDepth == maxDepth) {
            // Same depth cutoff as imapMessages: at maxDepth the SMTP list is left null.
            unmanagedCopy.realmSet$smtpMessages(null);
        } else {
            RealmList<EprivoSMTPMessage> managedsmtpMessagesList = realmSource.realmGet$smtpMessages();
            RealmList<EprivoSMTPMessage> unmanagedsmtpMessagesList = new RealmList<EprivoSMTPMessage>();
            unmanagedCopy.realmSet$smtpMessages(unmanagedsmtpMessagesList);
            int nextDepth = currentDepth + 1;
            int size = managedsmtpMessagesList.size();
            for (int i = 0; i < size; i++) {
                EprivoSMTPMessage item = com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.createDetachedCopy(managedsmtpMessagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedsmtpMessagesList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with every field of newObject. The builder
     * collects scalars, links and lists, and writes them all in one updateExistingTopLevelObject
     * call, then the same proxy is returned.
     */
    static MessageThread update(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread realmObject, MessageThread newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface realmObjectTarget = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) realmObject;
        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface realmObjectSource = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxyInterface) newObject;
        Table table = realm.getTable(MessageThread.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // threadId is written along with the other values; the row was found by this key, so the
        // value is the same.
        builder.addString(columnInfo.threadIdColKey, realmObjectSource.realmGet$threadId());
        builder.addDate(columnInfo.displayDateColKey, realmObjectSource.realmGet$displayDate());
        builder.addInteger(columnInfo.messageCountColKey, realmObjectSource.realmGet$messageCount());
        builder.addDate(columnInfo.createdAtColKey, realmObjectSource.realmGet$createdAt());
        builder.addDate(columnInfo.modifiedAtColKey, realmObjectSource.realmGet$modifiedAt());
        builder.addString(columnInfo.notesColKey, realmObjectSource.realmGet$notes());

        EprivoIMAPMessage mostRecentIMAPMessageObj = realmObjectSource.realmGet$mostRecentIMAPMessage();
        if (mostRecentIMAPMessageObj == null) {
            // A null link on the source clears the stored link.
            builder.addNull(columnInfo.mostRecentIMAPMessageColKey);
        } else {
            EprivoIMAPMessage cachemostRecentIMAPMessage = (EprivoIMAPMessage) cache.get(mostRecentIMAPMessageObj);
            if (cachemostRecentIMAPMessage != null) {
                builder.addObject(columnInfo.mostRecentIMAPMessageColKey, cachemostRecentIMAPMessage);
            } else {
                // Linked messages are always copied or updated with update set to true, whatever
                // the caller passed, so existing message rows are overwritten.
                builder.addObject(columnInfo.mostRecentIMAPMessageColKey, com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), mostRecentIMAPMessageObj, true, cache, flags));
            }
        }

        EprivoSMTPMessage mostRecentSMTPMessageObj = realmObjectSource.realmGet$mostRecentSMTPMessage();
        if (mostRecentSMTPMessageObj == null) {
            builder.addNull(columnInfo.mostRecentSMTPMessageColKey);
        } else {
            EprivoSMTPMessage cachemostRecentSMTPMessage = (EprivoSMTPMessage) cache.get(mostRecentSMTPMessageObj);
            if (cachemostRecentSMTPMessage != null) {
                builder.addObject(columnInfo.mostRecentSMTPMessageColKey, cachemostRecentSMTPMessage);
            } else {
                builder.addObject(columnInfo.mostRecentSMTPMessageColKey, com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), mostRecentSMTPMessageObj, true, cache, flags));
            }
        }

        RealmList<EprivoIMAPMessage> imapMessagesList = realmObjectSource.realmGet$imapMessages();
        if (imapMessagesList != null) {
            // A managed copy is assembled first, because the builder stores the row keys of
            // managed elements; cached elements are reused.
            RealmList<EprivoIMAPMessage> imapMessagesManagedCopy = new RealmList<EprivoIMAPMessage>();
            for (int i = 0; i < imapMessagesList.size(); i++) {
                EprivoIMAPMessage imapMessagesItem = imapMessagesList.get(i);
                EprivoIMAPMessage cacheimapMessages = (EprivoIMAPMessage) cache.get(imapMessagesItem);
                if (cacheimapMessages != null) {
                    imapMessagesManagedCopy.add(cacheimapMessages);
                } else {
                    imapMessagesManagedCopy.add(com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxy.EprivoIMAPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoIMAPMessage.class), imapMessagesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.imapMessagesColKey, imapMessagesManagedCopy);
        } else {
            // A null source list is written as an empty list, clearing whatever the row held.
            builder.addObjectList(columnInfo.imapMessagesColKey, new RealmList<EprivoIMAPMessage>());
        }

        RealmList<EprivoSMTPMessage> smtpMessagesList = realmObjectSource.realmGet$smtpMessages();
        if (smtpMessagesList != null) {
            RealmList<EprivoSMTPMessage> smtpMessagesManagedCopy = new RealmList<EprivoSMTPMessage>();
            for (int i = 0; i < smtpMessagesList.size(); i++) {
                EprivoSMTPMessage smtpMessagesItem = smtpMessagesList.get(i);
                EprivoSMTPMessage cachesmtpMessages = (EprivoSMTPMessage) cache.get(smtpMessagesItem);
                if (cachesmtpMessages != null) {
                    smtpMessagesManagedCopy.add(cachesmtpMessages);
                } else {
                    smtpMessagesManagedCopy.add(com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.copyOrUpdate(realm, (com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxy.EprivoSMTPMessageColumnInfo) realm.getSchema().getColumnInfo(EprivoSMTPMessage.class), smtpMessagesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.smtpMessagesColKey, smtpMessagesManagedCopy);
        } else {
            // Same for smtpMessages: null is written as an empty list.
            builder.addObjectList(columnInfo.smtpMessagesColKey, new RealmList<EprivoSMTPMessage>());
        }

        // Nothing in the row changes until this call, so a failure while copying links above
        // leaves the stored values as they were.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes this proxy's state to the static helpers, which read the realm and row key from
        // it.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Built from the realm path, table name and row key only, so every proxy of the same row
        // hashes alike. The version is left out, which still agrees with equals, since equal
        // objects share all three values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded to an int by XOR with its upper half. Example: key 5 gives 5,
        // and key 4294967297 gives 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and refer to the same realm path, frozen
     * state, version, table and row key. A frozen snapshot and a live proxy of the same row are
     * therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so an unmanaged MessageThread is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy aMessageThread = (com_ixdavan_eprivo_model_eprivo_MessageThreadRealmProxy)o;

        BaseRealm otherRealm = aMessageThread.proxyState.getRealm$realm();

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Frozen state is compared before the version check, so a frozen and a live object differ
        // even when their versions match.
        if (proxyState.getRealm$realm().isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Two proxies of the same row read at different versions compare unequal.
        if (!this.proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMessageThread.proxyState.getRow$realm().getTable().getName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last check: a matching table and path with the same row key means the same stored
        // object.
        if (this.proxyState.getRow$realm().getObjectKey() != aMessageThread.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
