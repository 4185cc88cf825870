/*
 * Upgrades a stored Realm database file through Realm's dynamic schema API, from the schema
 * version it was written with up to 66, where the steps end. migrate looks up each class handle
 * once, then walks a ladder of if blocks keyed on the running oldVersion counter. Each block
 * applies one version's schema changes and advances the counter, so the next block in source order
 * picks up where the last one stopped. Blocks that create a class store the new handle in the
 * shared local variable so later blocks in the same run can extend it. A start at 14 or below also
 * records a flag in the app preferences, and a counter still short of the requested version at the
 * end raises an exception.
 */
package com.ixdavan.eprivo.business.database;

import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Stateless migration handed to Realm. The last step in migrate moves the counter from 65 to 66,
 * the value of VERSION, so raising VERSION without adding a block for the old top value makes the
 * final check in migrate throw.
 */
public class EprivoRealmMigration implements RealmMigration {

    // NOTE: Version test
    // important to always run with an existing realm from previous versions
    // and check the behavior of the migration

    // Current version of the Realm schema.
    public static final long VERSION = 66;

    /**
     * Migrate database structure from realm older {@code oldVersion} to newer {@code newVersion}
     * At the end of the method we check (oldVersion < newVersion)
     * If after the migration oldVersion returns being lower throw an exception
     * telling that we don't have an update script defined
     *
     * @param realm      realm object.
     * @param oldVersion the version of the schema before the update.
     * @param newVersion the version of the schema after the update.
     */
    @SuppressWarnings("JavaDoc")
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // After logging, the method runs every block whose key matches the counter at that moment.
        // Example: a file at 30 opened with newVersion 66 skips every block before 30, then runs
        // blocks 30 through 65 in turn, because each increment makes the next condition true. It
        // ends with oldVersion at 66, so no exception follows. A file already at 66 runs no block
        // at all.
        Timber.d("migrate() called with: realm = [" + realm + "], oldVersion = ["
                + oldVersion + "], newVersion = [" + newVersion + "]");
        // Every step below edits this one schema object, and the class handles taken from it stay
        // in use across blocks.
        RealmSchema schema = realm.getSchema();

        // The preference object is read on every call, but it is only written back in the branch
        // below.
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // Any starting version of 14 or below sets the flag, since such realms pass through the
        // 14 block and come from that release or older.
        if (oldVersion <= 14) {
            // It means we are migrating directly from 1.2.24 or below to current version
            // So we will need to force migration of content for IMAPMessages
            appSetting.setMigrationRequiredFrom1_2_24(true);
            // Saved before any schema step runs, so the flag stays set even if a later step or the
            // final check throws.
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        }

        // To avoid repeated calls to get same class
        RealmObjectSchema pendingDownloadSchema = schema.get("PendingDownload");
        // A lookup gives null for a class this file does not hold yet, which the PrivacySphere
        // check further down relies on. The blocks that create a class overwrite the matching
        // variable. Later steps on that class therefore work either because the creating block ran
        // earlier in the same call or because the class was already stored.
        RealmObjectSchema imapMessageSchema = schema.get("EprivoIMAPMessage");
        RealmObjectSchema imapAchiveEprivoMessages = schema.get("EprivoIMAPMessage_Archive");
        RealmObjectSchema smtpMessageSchema = schema.get("EprivoSMTPMessage");
        RealmObjectSchema smtpArchiveEprivoMessages = schema.get("EprivoSMTPMessage_Archive");
        RealmObjectSchema contactEntrySchema = schema.get("EprivoContactEntry");
        RealmObjectSchema operationSchema = schema.get("EprivoOperation");
        RealmObjectSchema activityCircleSchema = schema.get("ActivityCircle");
        RealmObjectSchema privacyCircleSchema= schema.get("PrivacyCircle");
        RealmObjectSchema conversationLinkSchema = schema.get("ConversationLink");
        RealmObjectSchema messageResourceSchema = schema.get("MessageResource");
        // The Realm class name is the simple name of the AWS SDK S3Object class. The create call
        // at step 62 uses the same expression, so lookup and creation agree on the name.
        RealmObjectSchema s3ObjectSchema = schema.get(S3Object.class.getSimpleName());

        // Add version field
        if (oldVersion == 0) {
            // new version field
            pendingDownloadSchema.addField("version", String.class);
            // The string version column goes onto PendingDownload, IMAP and SMTP messages, and
            // existing rows read null in it.
            imapMessageSchema.addField("version", String.class);
            smtpMessageSchema.addField("version", String.class);

            // Adding 2 lands the counter on the key of the next block.
            oldVersion += 2;
        }

        // Renaming clientMessageID keeps its stored values under clientMessageIDA and frees the
        // old name. The version 8 block then adds that name back as a new, empty column.
        if (oldVersion == 2) {

            // storing the display from avoid extracting repeatedly
            imapMessageSchema.addField("fromDisplayName", String.class);

            // new attributes in IMAPMessage to allow multilevel thread composition
            imapMessageSchema.addField("regularMessageStatusDisplay", String.class);
            // We need to migrate this clientMessageID reference
            imapMessageSchema.renameField("clientMessageID", "clientMessageIDA");
            imapMessageSchema.addField("clientMessageIDB", String.class);
            // referencesA and referencesB are lists of strings, empty for every row that already
            // exists.
            imapMessageSchema.addRealmListField("referencesA", String.class);
            imapMessageSchema.addRealmListField("referencesB", String.class);

            // new attributes in SMTPMessage to allow multilevel thread composition
            smtpMessageSchema.addField("sendMode", String.class);
            // We need to migrate this clientMessageID reference
            smtpMessageSchema.renameField("clientMessageID", "clientMessageIDA");
            smtpMessageSchema.addField("clientMessageIDB", String.class);
            smtpMessageSchema.addRealmListField("referencesA", String.class);
            smtpMessageSchema.addRealmListField("referencesB", String.class);

            // contact source
            contactEntrySchema.addField("contactSource", int.class);

            // Adding 6 makes the version 8 block the next step taken.
            oldVersion += 6;
        }

        if (oldVersion == 8) {

            // Reuses the name freed by the rename at step 2. Existing rows read null here, while
            // their former values remain in clientMessageIDA.
            imapMessageSchema.addField("clientMessageID", String.class);
            smtpMessageSchema.addField("clientMessageID", String.class);

            oldVersion++;
        }

        if (oldVersion == 9) {

            // new attributes in SMTPMessage
            smtpMessageSchema.addField("sendOptions", String.class);

            oldVersion++;
        }

        if (oldVersion == 10) {

            // Attribute for eprivo links from non eprivo users
            smtpMessageSchema.addField("nonEprivoLinkParams", String.class);

            oldVersion++;
        }

        if (oldVersion == 11) {

            // new attributes in EprivoContactEntry
            contactEntrySchema.addField("nameLastUpdated", long.class);

            oldVersion++;
        }

        if (oldVersion == 12) {

            // new attribute to indicate the format of IMAPMessages
            imapMessageSchema.addField("format", String.class);
            // new attribute to indicate the format of SMTPMessages
            smtpMessageSchema.addField("format", String.class);

            oldVersion++;
        }

        // Creates the EprivoOperation class and replaces the handle from the top lookup, which is
        // null on files older than this step. The version 15, 16 and 32 blocks in the same run
        // then extend the new class.
        if (oldVersion == 13) {

            // New table EprivoOperation to persist ongoing operations
            operationSchema = schema.create("EprivoOperation");
            // id is an int primary key, so every operation row needs a distinct id.
            operationSchema.addField("id", int.class, FieldAttribute.PRIMARY_KEY);
            operationSchema.addField("type", int.class);
            operationSchema.addField("state", String.class);
            operationSchema.addField("creationDate", Date.class);
            operationSchema.addField("lastExecutionDateDate", Date.class);
            operationSchema.addField("executionCount", int.class);
            operationSchema.addField("executionResult", String.class);
            operationSchema.addField("operationParams", String.class);
            operationSchema.addField("operationMetadata", String.class);

            oldVersion++;
        }

        // Last step that a flagged file passes through. A file starting at 14 gets the flag, while
        // one starting at 15 or later does not.
        if (oldVersion == 14) {
            // new attributes to store carrierId for fragmentA and B
            imapMessageSchema.addField("fragmentACarrierId", String.class);
            imapMessageSchema.addField("fragmentBCarrierId", String.class);
            smtpMessageSchema.addField("fragmentACarrierId", String.class);
            smtpMessageSchema.addField("fragmentBCarrierId", String.class);

            oldVersion++;
        }

        // blockedBy is a list of EprivoOperation pointing back at its own class, so an operation
        // row can link to other operation rows. This needs operationSchema to be non-null, which
        // holds when step 13 ran in this call or the class was already stored.
        if (oldVersion == 15) {

            // new attributes in EprivoOperation to handle dependencies and executionState
            operationSchema.addRealmListField("blockedBy", operationSchema);
            operationSchema.addField("executionState", String.class);

            oldVersion++;
        }

        if (oldVersion == 16) {

            // For operations already stored, priority starts at 0 and scheduledExecutionDate at
            // null.
            operationSchema.addField("priority", int.class);
            operationSchema.addField("scheduledExecutionDate", Date.class);

            oldVersion++;
        }

        if (oldVersion == 17) {

            imapMessageSchema.addField("headerAPath", String.class);
            imapMessageSchema.addField("headerBPath", String.class);
            smtpMessageSchema.addField("headerAPath", String.class);
            smtpMessageSchema.addField("headerBPath", String.class);

            oldVersion++;
        }

        if (oldVersion == 18) {
            // isNonEprivo is added to SMTP messages only, and existing rows read false.
            smtpMessageSchema.addField("isNonEprivo", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 19) {

            imapMessageSchema.addField("originalCarrier", String.class);
            imapMessageSchema.addField("originalFolder", String.class);
            imapMessageSchema.addField("summary", String.class);
            smtpMessageSchema.addField("originalCarrier", String.class);
            smtpMessageSchema.addField("originalFolder", String.class);
            smtpMessageSchema.addField("summary", String.class);

            oldVersion++;
        }

        if (oldVersion == 20) {

            contactEntrySchema.addField("mAvatarPath", String.class);

            oldVersion++;
        }

        // Renaming keeps each row's stored token under the new name objectId. messageIdToken is a
        // separate new column that starts null.
        if (oldVersion == 21) {

            imapMessageSchema.renameField("messageIdentifierToken", "objectId");
            smtpMessageSchema.renameField("messageIdentifierToken", "objectId");
            imapMessageSchema.addField("messageIdToken", String.class);
            smtpMessageSchema.addField("messageIdToken", String.class);

            oldVersion++;
        }

        if (oldVersion == 22) {

            imapMessageSchema.addField("sentGroup", String.class);

            oldVersion++;
        }

        if (oldVersion == 23) {

            // Adds four fields to PendingDownload at once. The two booleans start false, and the
            // date and token start null.
            pendingDownloadSchema.addField("lastModifiedDate", Date.class);
            pendingDownloadSchema.addField("autoFetchContent", boolean.class);
            pendingDownloadSchema.addField("messageIdToken", String.class);
            pendingDownloadSchema.addField("isSent", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 24) {

            pendingDownloadSchema.addField("isAssistant", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 25) {

            // alias is a boolean on contacts, false for existing rows.
            contactEntrySchema.addField("alias", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 26) {

            imapMessageSchema.addField("isMessageReadFlag", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 27) {

            imapMessageSchema.addField("isMessageFlaggedFlag", boolean.class);

            oldVersion++;
        }

        // Removing inResponseToMessageID drops its stored values. inReplyTo starts empty, and
        // nothing is copied from one to the other.
        if (oldVersion == 28) {

            imapMessageSchema.removeField("inResponseToMessageID");
            imapMessageSchema.addField("inReplyTo", String.class);

            oldVersion++;
        }

        if (oldVersion == 29) {

            // Adds a search index to date fields that already exist, leaving their values as they
            // are.
            imapMessageSchema.addIndex("receivedDate");
            smtpMessageSchema.addIndex("sendDate");

            oldVersion++;
        }

        if (oldVersion == 30) {

            // conversationCount starts at 0 on every existing IMAP and SMTP row.
            imapMessageSchema.addField("conversationCount", int.class);
            smtpMessageSchema.addField("conversationCount", int.class);
            oldVersion++;
        }

        // IMAP messages gain only isMessageFlaggedDeleted, having gained isMessageFlaggedFlag at
        // step 27. SMTP messages gain messageFlags plus both flag booleans.
        if (oldVersion == 31){
            imapMessageSchema.addField("isMessageFlaggedDeleted", boolean.class);
            smtpMessageSchema.addField("messageFlags", int.class);
            smtpMessageSchema.addField("isMessageFlaggedFlag", boolean.class);
            smtpMessageSchema.addField("isMessageFlaggedDeleted", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 32){

            // Extends EprivoOperation, which must exist by now, either from step 13 in this call
            // or from the stored file.
            operationSchema.addField("groupId", String.class);
            operationSchema.addField("subscriptionId", String.class);

            oldVersion++;
        }

        if (oldVersion == 33) {

            contactEntrySchema.addField("approvalState", int.class);

            oldVersion++;
        }

        if (oldVersion == 34) {

            imapMessageSchema.addField("to", String.class);
            imapMessageSchema.addField("cc", String.class);
            imapMessageSchema.addField("bcc", String.class);
            imapMessageSchema.addField("replyTo", String.class);

            oldVersion++;
        }

        // Builds the IMAP archive table from scratch. Its fields mirror the IMAP message fields as
        // they stand at this version, plus a sender link to EprivoContactEntry. No rows are copied
        // into it.
        if (oldVersion == 35) {
            // New table EprivoIMAPMessage_Archive

            imapAchiveEprivoMessages = schema.create("EprivoIMAPMessage_Archive");
            // objectId is indexed and is the primary key, so each archive row needs a distinct id.
            // receivedDate is indexed here, as on the live IMAP table since step 29.
            imapAchiveEprivoMessages
                    .addField("objectId", String.class, FieldAttribute.INDEXED,
                            FieldAttribute.PRIMARY_KEY)
                    .addField("messageIdToken", String.class)
                    .addField("allowForwarding", boolean.class)
                    .addField("oneTimeView", boolean.class)
                    .addField("didAddSMS", boolean.class)
                    .addField("expireAtTimestamp", long.class)
                    .addField("privatizeFromAddress", boolean.class)
                    .addField("privatizeMetadata", boolean.class)
                    .addField("privatizeSubject", boolean.class)
                    .addField("addressedTo", String.class)
                    .addField("fromDisplayName", String.class)
                    // fragment A
                    .addField("isFragmentAValid", boolean.class)
                    .addField("isFragmentBValid", boolean.class)
                    .addField("privacyScheme", String.class)
                    .addField("sentGroup", String.class)
                    .addField("fragmentACarrierId", String.class)
                    .addField("fragmentACarrierFolder", String.class)
                    .addField("fragmentAUID", long.class)
                    .addField("fragmentAPath", String.class)
                    .addField("fragmentAReceivedDate",
                            Date.class)
                    .addField("headerAPath", String.class)
                    // fragment B
                    .addField("fragmentBCarrierId", String.class)
                    .addField("fragmentBCarrierFolder", String.class)
                    .addField("fragmentBUID", long.class)
                    .addField("fragmentBPath", String.class)
                    .addField("fragmentBReceivedDate",
                            Date.class)
                    .addField("headerBPath", String.class)
                    .addField("createdAt", Date.class)
                    .addField("eprivoIndex", String.class)
                    .addField("eprivoLead", String.class)
                    .addField("eprivoMac", String.class)
                    .addField("originalFolder", String.class)
                    .addField("originalCarrier", String.class)
                    .addField("hasAttachments", boolean.class)
                    .addField("isFragmented", boolean.class)
                    .addField("isNonEprivo", boolean.class)
                    .addField("privatizedSince", Date.class)
                    .addField("invitedOnCarrier", String.class)
                    .addField("regularMessageStatusDisplay", String.class)
                    .addField("clientMessageID", String.class)
                    .addField("clientMessageIDA", String.class)
                    .addRealmListField("referencesA", String.class)
                    .addField("clientMessageIDB", String.class)
                    .addRealmListField("referencesB", String.class)
                    .addField("inReplyTo", String.class)
                    .addField("threadId", String.class)
                    .addField("version", String.class)
                    .addField("conversationCount", int.class)
                    .addField("platform", String.class)
                    .addField("format", String.class)
                    .addField("metadataKeyIndex", String.class)
                    .addField("modifiedAt", Date.class)

                    .addField("notes", String.class)
                    .addField("policyControl", boolean.class)
                    .addField("poolKeyBase64", String.class)
                    .addField("messageFlags", int.class)
                    .addField("isMessageReadFlag", boolean.class)
                    .addField("isMessageFlaggedFlag", boolean.class)
                    .addField("isMessageFlaggedDeleted", boolean.class)
                    .addField("receivedDate", Date.class, FieldAttribute.INDEXED)
                    .addField("senderCarrierA", String.class)
                    .addField("senderCarrierB", String.class)
                    .addField("senderEprivoID", String.class)
                    .addField("status", String.class)
                    // inline attributes of IMAPMessageResponse
                    .addField("subject", String.class)
                    .addField("summary", String.class)
                    // recipients
                    .addField("to", String.class)
                    .addField("cc", String.class)
                    .addField("bcc", String.class)
                    .addField("replyTo", String.class)

                    // SENDER
                    .addRealmObjectField("sender", contactEntrySchema)
                    // references to other messages
                    .addField("parentIMAPMessageObjectId", String.class)
                    .addField("parentSMTPMessageObjectId", String.class)
                    .addRealmListField("referencesIMAPMessagesObjectIds", String.class)
                    .addRealmListField("referencesSMTPMessagesObjectIds",
                            String.class);

            oldVersion++;
        }

        // Migrate EprivoSMTPMessage_Archive
        if (oldVersion == 36) {

            // Builds the SMTP archive table. It links recipients as three lists of
            // EprivoContactEntry but, unlike the IMAP archive, has no sender link and no
            // receivedDate field.
            smtpArchiveEprivoMessages = schema.create("EprivoSMTPMessage_Archive");
            smtpArchiveEprivoMessages
                    .addField("objectId", String.class, FieldAttribute.INDEXED,
                            FieldAttribute.PRIMARY_KEY)
                    .addField("messageIdToken", String.class)
                    .addField("allowForwarding", boolean.class)
                    .addField("blobDataString", String.class)
                    .addField("smsText", String.class)
                    .addField("sendMode", String.class)
                    .addField("sendOptions", String.class)
                    .addField("specialFeaturesJson", String.class)
                    .addField("nonEprivoLinkParams", String.class)
                    .addField("failedSendingToRecipientsList", String.class)
                    .addField("inResponseToMessageID", String.class)
                    .addField("inResponseToMessageType", String.class)
                    .addField("inviteeList", String.class)
                    .addField("localUserDisambiguationMap", String.class)
                    .addField("originalEmailFilePath", String.class)
                    .addField("poolKeyIndex", String.class)
                    .addField("referencesMessageIDs", String.class)
                    .addField("remoteUserDisambiguationMap", String.class)
                    .addField("sendDate", Date.class, FieldAttribute.INDEXED)
                    .addField("sentStatus", String.class)
                    .addField("sessionIVBase64GroupA", String.class)
                    .addField("recalledSince", Date.class)
                    .addField("action", String.class)
                    .addField("oneTimeView", boolean.class)
                    .addField("didAddSMS", boolean.class)
                    .addField("expireAtTimestamp", long.class)
                    .addField("privatizeFromAddress", boolean.class)
                    .addField("privatizeMetadata", boolean.class)
                    .addField("privatizeSubject", boolean.class)
                    // fragment A
                    .addField("isFragmentAValid", boolean.class)
                    .addField("isFragmentBValid", boolean.class)
                    .addField("privacyScheme", String.class)
                    .addField("headerAPath", String.class)
                    .addField("fragmentACarrierId", String.class)
                    .addField("fragmentACarrierFolder", String.class)
                    .addField("fragmentAUID", long.class)
                    .addField("fragmentAPath", String.class)
                    // fragment B
                    .addField("fragmentBCarrierId", String.class)
                    .addField("fragmentBCarrierFolder", String.class)
                    .addField("fragmentBUID", long.class)
                    .addField("fragmentBPath", String.class)
                    .addField("headerBPath", String.class)
                    .addField("createdAt", Date.class)
                    .addField("eprivoIndex", String.class)
                    .addField("eprivoLead", String.class)
                    .addField("eprivoMac", String.class)
                    .addField("originalFolder", String.class)
                    .addField("originalCarrier", String.class)
                    .addField("hasAttachments", boolean.class)
                    .addField("isFragmented", boolean.class)
                    .addField("isNonEprivo", boolean.class)
                    .addField("clientMessageID", String.class)
                    .addField("clientMessageIDA", String.class)
                    .addRealmListField("referencesA", String.class)
                    .addField("clientMessageIDB", String.class)
                    .addRealmListField("referencesB", String.class)

                    .addField("threadId", String.class)
                    .addField("version", String.class)
                    .addField("conversationCount", int.class)
                    .addField("platform", String.class)
                    .addField("format", String.class)

                    .addField("modifiedAt", Date.class)
                    .addField("notes", String.class)
                    // missing boolean policyControl from eprivo
                    // missing String poolKeyBase64 from eprivo

                    .addField("messageFlags", int.class)
                    .addField("isMessageFlaggedFlag", boolean.class)
                    .addField("isMessageFlaggedDeleted", boolean.class)

                    // IMAPMessageResponse attributes
                    // missing String senderCarrierA from eprivo message response
                    // missing String senderCarrierB from eprivo message response
                    // missing String senderEprivoID from eprivo message response
                    .addField("status", String.class)
                    .addField("subject", String.class)
                    .addField("summary", String.class)
                    .addField("to", String.class)
                    .addField("cc", String.class)
                    .addField("bcc", String.class)
                    .addField("replyTo", String.class)

                    // recipients
                    .addRealmListField("toRecipients", contactEntrySchema)
                    .addRealmListField("ccRecipients", contactEntrySchema)
                    .addRealmListField("bccRecipients", contactEntrySchema)
                    //SENDER
                    // missing sender object from eprivo message response
                    // missing receivedDate from eprivo message response (build using createdAt)
                    // reference to other messages
                    .addField("parentIMAPMessageObjectId", String.class)
                    .addField("parentSMTPMessageObjectId", String.class)
                    .addRealmListField("referencesIMAPMessagesObjectIds", String.class)
                    .addRealmListField("referencesSMTPMessagesObjectIds", String.class);

            // Fetches the handle again by name. It names the same class that the create call above
            // returned, so later blocks get a usable handle either way.
            smtpArchiveEprivoMessages = schema.get("EprivoSMTPMessage_Archive");

            oldVersion++;
        }

        // From here on, each new message field is also added to the matching archive class in the
        // same block, keeping the layouts aligned. The archive lines need non-null handles: these
        // come from the create calls at 35 and 36 in this run, or from the top lookups when the
        // file already has both tables.
        if (oldVersion == 37) {
            // new attribute to store preprocessed html body
            imapMessageSchema.addField("preprocessedHtmlBody", String.class);
            smtpMessageSchema.addField("preprocessedHtmlBody", String.class);
            imapAchiveEprivoMessages.addField("preprocessedHtmlBody", String.class);
            smtpArchiveEprivoMessages.addField("preprocessedHtmlBody", String.class);

            oldVersion++;
        }

        // Only the IMAP side gets emailPrivacyWarning here. The SMTP message and archive tables
        // get it at step 42, and existing rows read 0.
        if (oldVersion == 38) {
            // new attribute to store the privacy warning level of a message
            imapMessageSchema.addField("emailPrivacyWarning", int.class);
            imapAchiveEprivoMessages.addField("emailPrivacyWarning", int.class);

            oldVersion++;
        }

        // trustedDomains is empty for stored contacts. trustedDomainsSize, added at step 40,
        // starts at 0 for them.
        if (oldVersion == 39) {
            // new attribute to store the trusted domains of a contact
            contactEntrySchema.addRealmListField("trustedDomains", String.class);

            oldVersion++;
        }

        if (oldVersion == 40) {
            // new attribute to store the amount of trusted domains of a contact
            contactEntrySchema.addField("trustedDomainsSize", int.class);

            oldVersion++;
        }

        // preprocessedHtmlVersion starts at 0 on every existing message and archive row.
        if (oldVersion == 41) {
            // new attribute to allow upgrades of the preprocessed logic
            imapMessageSchema.addField("preprocessedHtmlVersion", int.class);
            smtpMessageSchema.addField("preprocessedHtmlVersion", int.class);
            imapAchiveEprivoMessages.addField("preprocessedHtmlVersion", int.class);
            smtpArchiveEprivoMessages.addField("preprocessedHtmlVersion", int.class);

            oldVersion++;
        }

        if (oldVersion == 42) {
            // new attribute to store the privacy warning level of a message
            smtpMessageSchema.addField("emailPrivacyWarning", int.class);
            smtpArchiveEprivoMessages.addField("emailPrivacyWarning", int.class);

            oldVersion++;
        }

        if (oldVersion == 43) {

            // new attribute to store message options
            imapMessageSchema.addField("messageOptions", String.class);
            smtpMessageSchema.addField("messageOptions", String.class);
            imapAchiveEprivoMessages.addField("messageOptions", String.class);
            smtpArchiveEprivoMessages.addField("messageOptions", String.class);

            oldVersion++;
        }

        // Both circle classes are created before any field is added because each links to the
        // other. PrivacyCircle holds a list of ActivityCircle, ActivityCircle holds one
        // PrivacyCircle, and the link calls need both handles.
        if (oldVersion == 44) {

            privacyCircleSchema = schema.create("PrivacyCircle");
            activityCircleSchema = schema.create("ActivityCircle");

            // Privacy Circle
            privacyCircleSchema.addField("sphereId", String.class,
                    FieldAttribute.INDEXED, FieldAttribute.PRIMARY_KEY);
            privacyCircleSchema.addField("name", String.class);
            privacyCircleSchema.addField("lastMessageAt", Date.class);
            privacyCircleSchema.addRealmListField("mActivityCircles", activityCircleSchema);
            privacyCircleSchema.addField("createdAt", Date.class);

            // Activity Circle
            activityCircleSchema.addField("circleId", String.class,
                    FieldAttribute.INDEXED, FieldAttribute.PRIMARY_KEY);
            // This single link back to PrivacyCircle is renamed privacyCircle at step 51.
            activityCircleSchema.addRealmObjectField("privacySphere", privacyCircleSchema);
            activityCircleSchema.addRealmListField("members", contactEntrySchema);
            activityCircleSchema.addField("subject", String.class);
            activityCircleSchema.addField("ownerID", String.class);
            activityCircleSchema.addField("privateCircle", boolean.class);
            activityCircleSchema.addField("lastMessageAt", Date.class);
            activityCircleSchema.addField("privateByDefault", boolean.class);
            activityCircleSchema.addField("oneTimeView", boolean.class);
            activityCircleSchema.addField("allowForwarding", boolean.class);
            activityCircleSchema.addField("expireAtTimestamp", long.class);
            activityCircleSchema.addField("privatizeFromAddress", boolean.class);
            activityCircleSchema.addField("privatizeMetadata", boolean.class);
            activityCircleSchema.addField("privatizeSubject", boolean.class);

            activityCircleSchema.addField("signatureHtml", String.class);

            activityCircleSchema.addField("creationDate", Date.class);

            // Add reference in the EprivoMessage classes to Activity Circles
            imapMessageSchema.addField("privacySphereId", String.class);
            smtpMessageSchema.addField("privacySphereId", String.class);
            imapAchiveEprivoMessages.addField("privacySphereId", String.class);
            smtpArchiveEprivoMessages.addField("privacySphereId", String.class);

            // Messages refer to circles through plain id strings rather than Realm links, so no
            // link column joins these tables.
            imapMessageSchema.addField("activityCircleId", String.class);
            smtpMessageSchema.addField("activityCircleId", String.class);
            imapAchiveEprivoMessages.addField("activityCircleId", String.class);
            smtpArchiveEprivoMessages.addField("activityCircleId", String.class);

            oldVersion++;
        }

        if (oldVersion == 45) {
            // Add color to the privacy circle
            privacyCircleSchema.addField("color", int.class);

            oldVersion++;
        }

        if (oldVersion == 46) {
            // Add archived/deleted state and counters to the activity circle
            activityCircleSchema.addField("isArchived", boolean.class);
            // For circles already stored, the two state flags start false and both counters start
            // at 0.
            activityCircleSchema.addField("isDeleted", boolean.class);
            activityCircleSchema.addField("unreadCount", int.class);
            activityCircleSchema.addField("messageCount", int.class);

            oldVersion++;
        }

        if (oldVersion == 47) {
            // Add owner hash to Activity Circles
            activityCircleSchema.addField("ownerHash", String.class);
            oldVersion++;
        }

        // startDate and endDate are long fields, unlike the Date fields elsewhere on the circle,
        // and stored circles read 0.
        if (oldVersion == 48) {
            // Add start and end date

            activityCircleSchema.addField("startDate", long.class);
            activityCircleSchema.addField("endDate", long.class);

            oldVersion++;
        }

        if (oldVersion == 49) {

            // New table MessageResource to store the metadata of local files attached to messages.
            // Both IMAPMessages and SMTPMessages will reference instances of this class
            messageResourceSchema = schema.create("MessageResource");
            // MessageResource links to both live message classes through the two handles fetched
            // at the top. The table is new, so it starts without rows.
            messageResourceSchema.addField("objectId", String.class, FieldAttribute.INDEXED,
                            FieldAttribute.PRIMARY_KEY)
                    .addField("messageDate", Date.class)
                    .addField("name", String.class)
                    .addField("partId", String.class)
                    .addField("contentId", String.class)
                    .addField("size", int.class)
                    .addField("mimeType", String.class)
                    .addField("filePath", String.class)
                    .addField("isInline", boolean.class)
                    .addRealmObjectField("mReferenceImap", imapMessageSchema)
                    .addRealmObjectField("mReferenceSmtp", smtpMessageSchema);

            oldVersion++;
        }

        if (oldVersion == 50) {
            // new field to store info about milestones
            activityCircleSchema.addField("milestones", String.class);
            oldVersion++;
        }

        if (oldVersion == 51) {
            // Renaming PrivacySphere to PrivacyCircle
            if (schema.get("PrivacySphere") != null) {
                // Handles a file whose circle class is still named PrivacySphere. Its top lookup
                // of PrivacyCircle gave null, so after the rename the handle is fetched again.
                // Without that class, the handle from the top lookup or from step 44 is used as it
                // is.
                schema.rename("PrivacySphere", "PrivacyCircle");
                privacyCircleSchema = schema.get("PrivacyCircle");
            }
            // category is added whether or not a rename happened, so privacyCircleSchema must be
            // non-null by now. The renames that follow keep each row's values and change only the
            // field names.
            privacyCircleSchema.addField("category", int.class);

            // Rename the reference fields from "sphere" to "circle"
            privacyCircleSchema.renameField("sphereId", "objectId");
            // The same rename is applied to the message, archive and activity circle classes, so
            // every reference to the circle id moves to the new name together.
            imapMessageSchema.renameField("privacySphereId", "privacyCircleId");
            smtpMessageSchema.renameField("privacySphereId", "privacyCircleId");
            imapAchiveEprivoMessages.renameField("privacySphereId", "privacyCircleId");
            smtpArchiveEprivoMessages.renameField("privacySphereId", "privacyCircleId");
            activityCircleSchema.renameField("privacySphere", "privacyCircle");

            oldVersion++;
        }

        if (oldVersion == 52) {
            activityCircleSchema.addField("version", long.class);
            oldVersion++;
        }

        if (oldVersion == 53) {
            activityCircleSchema.addField("options", String.class);
            oldVersion++;
        }

        if (oldVersion == 54) {
            contactEntrySchema.addField("mPCAvatarPath", String.class);
            contactEntrySchema.addField("mPCAvatarVersion", long.class);
            oldVersion++;
        }

        if (oldVersion == 55) {
            // New table ConversationLink, referenced from ActivityCircle

            conversationLinkSchema = schema.create("ConversationLink");
            // ConversationLink is created and filled with fields before ActivityCircle links to
            // it, since the list field needs the new handle.
            conversationLinkSchema
                    .addField("objectId", String.class, FieldAttribute.INDEXED,
                            FieldAttribute.PRIMARY_KEY)
                    .addField("creationTime", long.class)
                    .addField("subject", String.class)
                    .addRealmListField("membersAdded", String.class);

            // Stored circles start with an empty conversationLinks list.
            activityCircleSchema.addRealmListField("conversationLinks", conversationLinkSchema);

            oldVersion++;
        }

        if (oldVersion == 56) {
            // New sender relation in the ActivityCircle table

            activityCircleSchema.addRealmObjectField("sender", contactEntrySchema);

            oldVersion++;
        }

        if (oldVersion == 57) {
            // To have full tracking of the users that are involved in emails (TO, CC and BCC) we
            // are adding these relations to the tables IMAPMessage and IMAPMessage - Archive

            imapMessageSchema.addRealmListField("toRecipients", contactEntrySchema);
            imapMessageSchema.addRealmListField("ccRecipients", contactEntrySchema);
            imapMessageSchema.addRealmListField("bccRecipients", contactEntrySchema);

            imapAchiveEprivoMessages.addRealmListField("toRecipients", contactEntrySchema);
            imapAchiveEprivoMessages.addRealmListField("ccRecipients", contactEntrySchema);
            imapAchiveEprivoMessages.addRealmListField("bccRecipients", contactEntrySchema);

            oldVersion++;
        }

        if (oldVersion == 58) {
            // New resource in message attachments
            messageResourceSchema.addField("source", String.class);
            messageResourceSchema.addField("metadata", String.class);

            oldVersion++;
        }

        if (oldVersion == 59) {
            // Activity Circle field to be used as reference
            messageResourceSchema.addField("activityId", String.class);

            oldVersion++;
        }

        if (oldVersion == 60) {
            // Include a downloadUrl field
            messageResourceSchema.addField("downloadUrl", String.class);

            oldVersion++;
        }

        if (oldVersion == 61) {
            // Including S3 information to download and upload resources
            messageResourceSchema.addField("bucket", String.class);
            // bucket and key are plain string fields on each resource row, and existing rows read
            // null.
            messageResourceSchema.addField("key", String.class);

            oldVersion++;
        }

        if (oldVersion == 62) {
            // New table for S3 objects

            s3ObjectSchema = schema.create(S3Object.class.getSimpleName());
            // Assigns the handle that step 63 links to when both steps run in one call.
            s3ObjectSchema.addField("objectId", String.class, FieldAttribute.INDEXED,
                    FieldAttribute.PRIMARY_KEY)
                .addField("status", String.class)
                .addField("statusMeta", String.class)
                .addField("emailAddress", String.class)
                .addField("encryptionKey", String.class)
                .addField("headerJSON", String.class)
                .addField("folder", String.class)
                .addField("s3Key", String.class)
                .addField("lastModified", Date.class);

            oldVersion++;
        }

        // s3ObjectSchema must be non-null here. It is the create result from step 62 in this call,
        // or the top lookup when the class is already stored.
        if (oldVersion == 63) {
            // Reference S3Objects in Eprivo Messages
            imapMessageSchema.addRealmObjectField("s3Object", s3ObjectSchema);
            smtpMessageSchema.addRealmObjectField("s3Object", s3ObjectSchema);

            // The archive handles must be set here as well. They are when steps 35 and 36 ran
            // earlier in this call or the tables were already in the file.
            imapAchiveEprivoMessages.addRealmObjectField("s3Object", s3ObjectSchema);
            smtpArchiveEprivoMessages.addRealmObjectField("s3Object", s3ObjectSchema);

            oldVersion++;
        }

        if (oldVersion == 64) {
            // We need to include the s3Bucket used to pull objects from
            s3ObjectSchema.addField("s3Bucket", String.class);

            oldVersion++;
        }

        if (oldVersion == 65) {
            // Add the virtual account address
            imapMessageSchema.addField("virtualAccountAddress", String.class);
            smtpMessageSchema.addField("virtualAccountAddress", String.class);

            imapAchiveEprivoMessages.addField("virtualAccountAddress", String.class);
            smtpArchiveEprivoMessages.addField("virtualAccountAddress", String.class);

            oldVersion++;
        }

        // Once the ladder is done, a counter below newVersion throws. For example, a file at 30
        // opened with newVersion 67 ends at 66 and reports "Migration missing from v66 to v67". A
        // newVersion at or below the final counter passes without error.
        if (oldVersion < newVersion) {
            // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale.
            throw new IllegalStateException(String.format(Locale.US,
                    "Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }

    /**
     * Any two instances are equal, since the class holds no state. Realm configurations built with
     * separate instances of this migration therefore compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EprivoRealmMigration;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which treats all instances as one
     * value.
     */
    @Override
    public int hashCode() {
        return 37;
    }
}
