package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.TimeUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.zalvafen.Address;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Manages storage of Eprivo messages and circles in Realm.
 */
public class EprivoMessageStoreManager extends RealmManager {
    //region Instance Vars
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    //endregion

    //region Write
    /**
     * Updates an Eprivo IMAP message from a retrieved message header.
     *
     * @param realm            realm instance
     * @param eprivoIMAPMessage IMAP message
     * @param header           newly retrieved message header
     * @param folderName       carrier folder name
     * @param id               carrier email address
     * @param uid              message UID
     * @param flags            message flags, or -1 to leave them unchanged
     * @param forceUpdate      true to force update, false to skip an update with an older UID
     * @param updateSender     true to update sender
     * @return Eprivo IMAP message
     */
    public IIMAPMessage updateEprivoIMAPMessage(Realm realm, IIMAPMessage eprivoIMAPMessage,
                                               MessageHeader header, String folderName, String id, long uid,
                                               int flags, boolean forceUpdate, boolean updateSender) {
        Timber.d("updateEprivoIMAPMessage() called with: "
                + System.lineSeparator() + "    realm = [" + realm + "]"
                + System.lineSeparator() + "    eprivoIMAPMessage = [" + eprivoIMAPMessage.getObjectId() + "]"
                + System.lineSeparator() + "    header = [" + RegexUtils.maskIfNotDevelString(header.subject()) + "]"
                + System.lineSeparator() + "    folderName = [" + folderName + "]"
                + System.lineSeparator() + "    id = [" + RegexUtils.emailToHiddenForm(id) + "]"
                + System.lineSeparator() + "    uid = [" + uid + "]"
                + System.lineSeparator() + "    flags = [" + flags + "]"
                + System.lineSeparator() + "    forceUpdate = [" + forceUpdate + "]"
                + System.lineSeparator() + "    updateSender = [" + updateSender + "]");
        // All three of id, folderName and uid must be unset for the message to count as unknown;
        // an unknown message skips both the stale-update check and the non-Eprivo branch.
        boolean unknownMessage = id == null && folderName == null && uid == -1;
        // Stale update: same folder as stored, but the stored UID is newer
        boolean isDenyListDeleted =
                !unknownMessage && !TextUtils.isEmpty(folderName)
                        && folderName.equals(eprivoIMAPMessage.getFragmentCarrierFolder(eprivoIMAPMessage.getCarrierRole(id)))
                        && Math.abs(eprivoIMAPMessage.getFragmentUid(eprivoIMAPMessage.getCarrierRole(id))) > uid;
        // A stale update changes nothing and starts no transaction. The stored UID is compared by
        // absolute value, so a negative stored UID of -7 still blocks an update carrying UID 5.
        if (!forceUpdate && isDenyListDeleted) {
            Timber.w("updateEprivoIMAPMessage: called with an older uid " + eprivoIMAPMessage + "\n"
                    + "     recent UID " + eprivoIMAPMessage.getFragmentUid(eprivoIMAPMessage.getCarrierRole(id)) + "\n"
                    + "     update UID " + uid);
        } else {
            Timber.d("updateEprivoIMAPMessage: start update");
            // Returns true only when this call opened the transaction, so a caller's outer
            // transaction is left for the caller to commit.
            boolean startedTransaction = beginTransaction(realm);
            String xEprivoFid = header.extraHeaderValueForName("X-Eprivo-Fid");
            // Null, empty or padded header values all collapse to a trimmed string here, so the
            // fid comparisons below never see null.
            xEprivoFid = !TextUtils.isEmpty(xEprivoFid) ? xEprivoFid.trim() : "";
            // determine email location (if not set)
            String carrierRole = !"2-2".equals(xEprivoFid)
                    ? "A" : "B";
            // Checked before the non-Eprivo branch, so a token header is recorded even for a
            // message later marked non-Eprivo.
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Token", header)) {
                eprivoIMAPMessage.setMessageIdToken(
                        header.extraHeaderValueForName("X-Eprivo-Token").trim());
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Sent-Group", header)) {
                eprivoIMAPMessage.setSentGroup(header.extraHeaderValueForName("X-Eprivo-Sent-Group").trim());
            }
            // check for non-Eprivo messages
            if (!unknownMessage
                    && !EprivoMessageUtils.isValidEprivoMessage(header, false, true)) {
                boolean isVirtualAddress = EprivoMessageUtils.isVirtualAddress(id);
                boolean isPrivateArchive = mCarrierManager.isPrivateArchive(id, folderName);
                // A private-archive folder sends the message to WAITING_PRIVATIZATION; any other
                // folder sends it to NON_PRIVATE_INBOX.
                String nextStatus = isPrivateArchive ? IMAPStatus.WAITING_PRIVATIZATION.getName() :
                        IMAPStatus.NON_PRIVATE_INBOX.getName();
                // Special case for PKI messages
                if (EprivoPrivacyScheme.PKIRSAES == eprivoIMAPMessage.getPrivacyScheme()
                        && eprivoIMAPMessage.isNonEprivo()) {
                    // A PKI message already flagged non-Eprivo is treated as a private archive, so
                    // fragment "A" is deleted as well as "B".
                    isPrivateArchive = true;
                    nextStatus = IMAPStatus.TRUST_VERIFIED.getName();
                }
                // delete the stored fragments unless the address is virtual
                if (!isVirtualAddress) {
                    if (isPrivateArchive) {
                        deleteMessage(realm, "A", eprivoIMAPMessage, false, false);
                    }
                    deleteMessage(realm, "B", eprivoIMAPMessage, false, false);
                }
                eprivoIMAPMessage.setMetadataKeyIndex("");
                eprivoIMAPMessage.setPrivatizedSince(null);
                eprivoIMAPMessage.setStatus(nextStatus);
                eprivoIMAPMessage.setNonEprivo(true);

                // Add the reference into the message for the threaded messages
                RealmList<String> references = new RealmList<>();
                if (header.references() != null) {
                    references.addAll(header.references());
                }
                if (Carrier.isPrimaryCarrier(carrierRole)) {
                    eprivoIMAPMessage.setReferencesA(references);
                } else {
                    eprivoIMAPMessage.setReferencesB(references);
                }
                eprivoIMAPMessage.setInvitedOnCarrier(carrierRole);
                // set display name
                if (header.from() != null && !TextUtils.isEmpty(header.from().displayName())) {
                    eprivoIMAPMessage.setFromDisplayName(header.from().displayName());
                }
                String trackingId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Thread-Id");
                if (!TextUtils.isEmpty(trackingId)) {
                    // Tracking Thread ID is set by the Eprivo client. Use it.
                    eprivoIMAPMessage.setThreadId(trackingId);
                } else if (IMAPStatus.NON_PRIVATE_INBOX.getName().equals(nextStatus)) {
                    try {
                        List<String> referenceMessageIds = header.references();
                        if (referenceMessageIds != null && referenceMessageIds.size() > 0) {
                            // The first reference is taken as the thread root. An address already
                            // in the privatized domain is used as it is; any other is turned into
                            // a token together with the header timestamp.
                            String recipientToken = referenceMessageIds.get(0).trim();
                            trackingId = StringUtils.toBase64(
                                    recipientToken.contains("@masked.relay.example")
                                    ? recipientToken
                                    : EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(
                                            recipientToken,
                                            EprivoMessageUtils.getTSFromHeader(header)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eprivoIMAPMessage.setThreadId(
                            ExtraHeaderUtils.getTrimString(TextUtils.isEmpty(trackingId)
                                    ? StringUtils.toBase64(eprivoIMAPMessage.getMessageIdToken()) : trackingId)
                    );
                }
                // Non-Eprivo message has no "x-eprivo-fid" header. Treat it as 1-1.
                xEprivoFid = "1-1";
            }

            // record the fragment location unless this is a stale update
            if (!isDenyListDeleted && !TextUtils.isEmpty(xEprivoFid)) {
                switch (carrierRole) {
                    case "A":
                        // "1-1" means a single whole message; any other fid on carrier "A" marks
                        // the message as fragmented.
                        eprivoIMAPMessage.setFragmented(!xEprivoFid.equals("1-1"));
                        if (xEprivoFid.equals("1-1")) {
                            eprivoIMAPMessage.setInvitedOnCarrier(carrierRole);
                            // The addressee is recorded only when exactly one "to" address is
                            // present; with several it stays unset.
                            if (header.to() != null && header.to().size() == 1) {
                                eprivoIMAPMessage.setAddressedTo(header.to().get(0).mailbox());
                            }
                        }
                        // A flags value of -1 means leave the flags unchanged.
                        if (flags != -1) {
                            updateMessageFlagSync(realm, eprivoIMAPMessage, flags);
                        }
                        // The first fragment date seen is kept, so a re-sync does not move it.
                        if (eprivoIMAPMessage.getFragmentAReceivedDate() == null) {
                            eprivoIMAPMessage.setFragmentAReceivedDate(EprivoMessageUtils.getDateFromHeader(header));
                        }
                        // update received date
                        eprivoIMAPMessage.setReceivedDate(TimeUtils.selectDate(eprivoIMAPMessage.getReceivedDate(),
                                eprivoIMAPMessage.getFragmentAReceivedDate(), true));
                        eprivoIMAPMessage.setFragmentAUID(uid);
                        eprivoIMAPMessage.setFragmentACarrierFolder(folderName);
                        eprivoIMAPMessage.setFragmentACarrierId(id);
                        break;
                    case "B":
                        // A "B" fragment always means the message was split.
                        eprivoIMAPMessage.setFragmented(true);
                        if (eprivoIMAPMessage.getFragmentBReceivedDate() == null) {
                            eprivoIMAPMessage.setFragmentBReceivedDate(EprivoMessageUtils.getDateFromHeader(header));
                        }
                        eprivoIMAPMessage.setReceivedDate(TimeUtils.selectDate(eprivoIMAPMessage.getReceivedDate(),
                                eprivoIMAPMessage.getFragmentBReceivedDate(), true));
                        eprivoIMAPMessage.setFragmentBUID(uid);
                        eprivoIMAPMessage.setFragmentBCarrierFolder(folderName);
                        eprivoIMAPMessage.setFragmentBCarrierId(id);
                        break;
                    default:
                        // Unreachable while carrierRole is computed above as only "A" or "B".
                        throw new IllegalStateException("Unexpected value: " + carrierRole);
                }
            }
            // A missing format header defaults the message to plain text.
            if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                eprivoIMAPMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
            } else {
                eprivoIMAPMessage.setFormat(SendFormat.TEXT.getFormat());
            }
            // update sender ID
            if (updateSender) {
                Address eprivoIMAPMessageFromAddr = header.from();
                String senderCarrier = header.extraHeaderValueForName("X-Eprivo-Enc-From");
                // The encrypted-from value is normalised into the privatized domain, so that path
                // skips the recipient update below.
                if (!TextUtils.isEmpty(senderCarrier) && !senderCarrier.contains("@masked.relay.example")) {
                    // append the privatized domain if it is missing
                    senderCarrier = senderCarrier + "@masked.relay.example";
                }
                // With no From address, neither the sender fields nor the contacts are touched,
                // even when the encrypted-from header was present.
                if (eprivoIMAPMessageFromAddr != null) {
                    if (TextUtils.isEmpty(senderCarrier)) {
                        senderCarrier = eprivoIMAPMessageFromAddr.mailbox();
                    }
                    // update recipients for a non-privatized sender
                    if (!TextUtils.isEmpty(senderCarrier)
                            && !senderCarrier.contains("@masked.relay.example")) {
                        updateEprivoIMAPMessageRecipientsFromHeader(eprivoIMAPMessage.getCarrierRole(id),
                                realm, header, eprivoIMAPMessage);
                        updateEprivoMessageRecipientsFromHeader(eprivoIMAPMessage.getCarrierRole(id),
                                realm, header, eprivoIMAPMessage, true);
                    }
                    // set sender's carrier email address
                    if (Carrier.isPrimaryCarrier(carrierRole)) {
                        eprivoIMAPMessage.setSenderCarrierA(senderCarrier);
                        // The Eprivo sender id is filled when empty, and is also replaced whenever
                        // the new address is not a confidential one.
                        if (!eprivoIMAPMessage.isNonEprivo() &&
                                (
                                        TextUtils.isEmpty(eprivoIMAPMessage.getSenderEprivoID()) ||
                                                // Or we're set to confidential but a better address
                                                !EprivoMessageUtils.isSenderConfidential(senderCarrier))
                                ) {
                            eprivoIMAPMessage.setSenderEprivoID(senderCarrier);
                        }
                    } else if (Carrier.isAssistantCarrier(carrierRole)) {
                        eprivoIMAPMessage.setSenderCarrierB(senderCarrier);
                    }
                    // update Eprivo contacts
                    if (!eprivoIMAPMessage.isNonEprivo() && !EprivoMessageUtils.isPrivatizedEprivoDomain(senderCarrier)) {
                        // Get or create the contact
                        mEprivoContactManager.getOrSyncContact(realm, eprivoIMAPMessage.getCarrierRole(id),
                                null, senderCarrier, eprivoIMAPMessageFromAddr.displayName(),
                                EprivoMessageUtils.getDateFromHeader(header).getTime(), true);
                    }
                }
            }
            if (Carrier.isPrimaryCarrier(carrierRole)) {
                eprivoIMAPMessage.setClientMessageIDA(header.messageID());
            } else if (Carrier.isAssistantCarrier(carrierRole)) {
                eprivoIMAPMessage.setClientMessageIDB(header.messageID());
            }
            if (!CollectionUtils.isEmpty(header.inReplyTo())) {
                eprivoIMAPMessage.setInReplyTo(header.inReplyTo().get(0));
            }
            // set to trust pending unless already in a final state or deleted
            IMAPStatus imapStatus = IMAPStatus.fromString(eprivoIMAPMessage.getStatus());
            if (imapStatus != IMAPStatus.TRUST_VERIFIED
                    && imapStatus != IMAPStatus.EXPIRED
                    && imapStatus != IMAPStatus.DOWNLOAD_PENDING
                    && imapStatus != IMAPStatus.WAITING_PRIVATIZATION
                    && imapStatus != IMAPStatus.NON_PRIVATE_INBOX) {
                if (!eprivoIMAPMessage.isDeleted()) {
                    eprivoIMAPMessage.setStatus(IMAPStatus.TRUST_PENDING.toString());
                }
            }

            Timber.d("updateEprivoIMAPMessage: folderName " + folderName + " message " + eprivoIMAPMessage
                    + " fid: " + (TextUtils.isEmpty(xEprivoFid) ? "-" : xEprivoFid));

            // The commit happens only on success; an exception thrown earlier leaves a transaction
            // opened here uncommitted.
            if (startedTransaction) {
                commitTransaction(realm);
            }
        }
        return eprivoIMAPMessage;
    }

    /**
     * Saves attachment data to a file and records its path on the message fragment.
     *
     * @param realm        realm instance
     * @param role         carrier tag, e.g., "A"
     * @param fid          message FID, e.g., "1-1", "1-2", "2-2"
     * @param eprivoMessage Eprivo message
     * @param id           identifier used for the attachment path
     * @param data         attachment data
     * @return path to the saved file
     */
    public String saveAttachment(Realm realm, String role, String fid, EprivoMessage eprivoMessage, String id, byte[] data) {
        // Start time, used only for the timing log.
        long start = System.currentTimeMillis();
        // attempt to generate the path to the folder based on fragment and carrier
        String path = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), role, id);
        // With an empty id, a random index of 0 to 999 keeps names from colliding. With a set id
        // the index is empty, so a repeat save overwrites the same file.
        String index = TextUtils.isEmpty(id)
                ? String.valueOf((int)(Math.random() * 1000)) : "";
        // generate the filename based on message and role
        String filename = EprivoMessageUtils.generateAttachmentName(
                eprivoMessage.getObjectId(), index, eprivoMessage.isPrivate());
        // save to storage (update, if previous file exists)
        String fullPath = FileUtils.saveExternalFileData(mContext, path, filename, data);
        boolean closeTransaction = beginTransaction(realm);
        boolean isFragment2A = false;
        // An explicit fid wins: "1-1" and "1-2" go to fragment A, and "2-2" or any unknown fid
        // goes to fragment B. Without a fid, a fragmented message on a non-"A" role goes to B.
        if (!TextUtils.isEmpty(fid)) {
            switch (fid) {
                case "1-1":
                case "1-2":
                    isFragment2A = true;
                    break;
                case "2-2":
                default:
                    isFragment2A = false;
            }
        } else if (role != null && !eprivoMessage.isCarrierA(role) && eprivoMessage.isFragmented()) {
            // save attachment to the second fragment
            isFragment2A = false;
        } else {
            isFragment2A = true;
        }
        if (isFragment2A) {
            eprivoMessage.setFragmentAPath(fullPath);
            eprivoMessage.setFragmentAValid(true);
        } else {
            eprivoMessage.setFragmentBPath(fullPath);
            eprivoMessage.setFragmentBValid(true);
        }
        Timber.d("      saveAttachment: " + fullPath + " in " + (System.currentTimeMillis() - start) + "ms");
        if (closeTransaction) {
            commitTransaction(realm);
        }
        return fullPath;
    }

    //region Eprivo message-specific db operations

    public boolean initDefaultActivities(Realm realm, String ownerId) {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        if (appSetting.isActivityCircleDefaultsGenerated()) {
            return false;
        }
        PrivacyCircle familyPrivacyCircle = getPrivacyCircle(realm, "default_sphere_family");
        if (familyPrivacyCircle != null && familyPrivacyCircle.getCategory() != 0) {
            return false;
        }
        Timber.d("initDefaultSpeheres: ");
        boolean closeTransaction = beginTransaction(realm);
        // Six colors are read, at indexes 0 to 5; the default set must hold at least six.
        ArrayList<Integer> colorSet = CarrierSettings.getDefaultColors();

        PrivacyCircle familys = new PrivacyCircle("default_sphere_family");
        familys.setName(mContext.getString(R.string.default_circle_name_family));
        familys.setCategory(2);
        familys.setColor(colorSet.get(0));
        // insertOrUpdate on fixed ids makes a repeated run overwrite the defaults rather than
        // duplicate them.
        realm.insertOrUpdate(familys);

        PrivacyCircle friends = new PrivacyCircle("default_sphere_friends");
        friends.setCategory(2);
        friends.setName(mContext.getString(R.string.default_circle_name_friends));
        friends.setColor(colorSet.get(1));
        realm.insertOrUpdate(friends);

        PrivacyCircle work = new PrivacyCircle("default_sphere_work");
        work.setName(mContext.getString(R.string.default_circle_name_work));
        work.setCategory(1);
        work.setColor(colorSet.get(2));
        realm.insertOrUpdate(work);

        PrivacyCircle school = new PrivacyCircle("default_sphere_school");
        school.setName(mContext.getString(R.string.default_circle_name_school_projects));
        school.setCategory(1);
        school.setColor(colorSet.get(3));
        realm.insertOrUpdate(school);

        PrivacyCircle patients = new PrivacyCircle("default_sphere_patients");
        patients.setName(mContext.getString(R.string.default_circle_name_patient_followups));
        patients.setCategory(1);
        patients.setColor(colorSet.get(4));
        realm.insertOrUpdate(patients);

        PrivacyCircle clients = new PrivacyCircle("default_sphere_clients");
        clients.setName(mContext.getString(R.string.default_circle_name_client_cases));
        clients.setCategory(1);
        clients.setColor(colorSet.get(5));
        realm.insertOrUpdate(clients);

        String signature = EprivoPreferences.getInstance().getAppSetting().getSignatureHtml();

        // Now we actually create the activities and place into the Spheres.

        // First a Client Case
        ActivityCircle customerProjects = new ActivityCircle();
        customerProjects.setCircleId("default_activity_customer_projects");
        customerProjects.setSubject(mContext.getString(R.string.default_activity_customer_projects));
        customerProjects.setOwnerID(ownerId);
        customerProjects.setSignatureHtml(signature);
        customerProjects.setPrivacySphere(clients);

        // The activity is stored before it is linked, and the circle is saved again so the new
        // link is persisted.
        realm.insertOrUpdate(customerProjects);
        clients.getActivityCircles().add(customerProjects);
        realm.insertOrUpdate(clients);
        // Second a work project
        ActivityCircle internalProjects = new ActivityCircle();
        internalProjects.setCircleId("default_activity_internal_projects");
        internalProjects.setSubject(mContext.getString(R.string.default_activity_internal_projects));
        internalProjects.setOwnerID(ownerId);
        internalProjects.setPrivacySphere(work);
        internalProjects.setSignatureHtml(signature);
        realm.insertOrUpdate(internalProjects);
        work.getActivityCircles().add(internalProjects);
        realm.insertOrUpdate(work);
        // Third a design project
        ActivityCircle designProjects = new ActivityCircle();
        designProjects.setCircleId("default_activity_senior_design_projects");
        designProjects.setSubject(mContext.getString(R.string.default_activity_design_projects));
        designProjects.setOwnerID(ownerId);
        designProjects.setPrivacySphere(work);
        designProjects.setSignatureHtml(signature);
        realm.insertOrUpdate(designProjects);
        work.getActivityCircles().add(designProjects);
        realm.insertOrUpdate(work);
        // Fourth A friend Activity
        ActivityCircle travelWithFriends = new ActivityCircle();
        travelWithFriends.setCircleId("default_activity_travel_with_friends");
        travelWithFriends.setSubject(mContext.getString(R.string.default_activity_travel_with_friends));
        travelWithFriends.setOwnerID(ownerId);
        travelWithFriends.setPrivacySphere(friends);
        travelWithFriends.setSignatureHtml(signature);
        realm.insertOrUpdate(travelWithFriends);
        friends.getActivityCircles().add(travelWithFriends);
        realm.insertOrUpdate(friends);
        // Fifth a family activity
        ActivityCircle birthdayParty = new ActivityCircle();
        birthdayParty.setCircleId("default_activity_birthday_party");
        birthdayParty.setSubject(mContext.getString(R.string.default_activity_birthday_party));
        birthdayParty.setOwnerID(ownerId);
        birthdayParty.setPrivacySphere(familys);
        birthdayParty.setSignatureHtml(signature);
        realm.insertOrUpdate(birthdayParty);
        familys.getActivityCircles().add(birthdayParty);
        realm.insertOrUpdate(familys);
        if (closeTransaction) {
            commitTransaction(realm);
        }
        //Don't regenerate these activities every time the app starts, only on the first.
        appSetting.setActivityCircleDefaultsGenerated(true);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        return true;
    }
    //endregion
    //endregion

    //region Query
    /**
     * Gets all sphere objects, optionally filtered by the given parameters.
     *
     * @param realm      db instance
     * @param isAsync    true to use asynchronous queries
     * @param ownerIds   carrier email addresses, or null for all carriers
     * @param msgFilter message filter
     * @return matching results
     */
    public RealmResults<PrivacyCircle> getAllPrivacyCircles(Realm realm, boolean isAsync, String[] ownerIds, MessageFilter msgFilter) {
        RealmQuery<PrivacyCircle> realmQuery = realm.where(PrivacyCircle.class);
        // A null or empty ownerIds array means no owner filter. Otherwise a circle matches when
        // any of its activities is owned by or includes one of the addresses.
        if (ownerIds != null && ownerIds.length > 0) {
            realmQuery.beginGroup()
                    .in("mActivityCircles.ownerID", ownerIds)
                    .or()
                    .in("mActivityCircles.members.eprivoID", ownerIds)
                    .endGroup();
        }
        realmQuery = applyMessageFilterOnSphere(realmQuery, msgFilter);
        // Most recent activity first; createdAt breaks ties.
        realmQuery.sort("lastMessageAt", Sort.DESCENDING, "createdAt", Sort.DESCENDING);
        return isAsync ? realmQuery.findAllAsync() : realmQuery.findAll();
    }

    public RealmResults<ActivityCircle> getAllActivityCircles(Realm realm, boolean isAsync, String[] ownerIds, MessageFilter msgFilter) {
        RealmQuery<ActivityCircle> activityCircleRealmQuery = realm.where(ActivityCircle.class);
        if (ownerIds != null && ownerIds.length > 0) {
            // search for all circles owned by or including these carrier addresses
            activityCircleRealmQuery
                    .beginGroup()
                    .in("ownerID", ownerIds)
                    .or()
                    .in("members.eprivoID", ownerIds)
                    .endGroup();
        }
        // Soft-deleted activity circles are always excluded.
        activityCircleRealmQuery.equalTo("isDeleted", false);
        activityCircleRealmQuery = applyMessageFilter(activityCircleRealmQuery, msgFilter);
        activityCircleRealmQuery.sort("lastMessageAt", Sort.DESCENDING, "creationDate", Sort.DESCENDING);
        return isAsync ? activityCircleRealmQuery.findAllAsync() : activityCircleRealmQuery.findAll();
    }

    /**
     * Sent messages come first, then received ones; the list is not sorted by date.
     */
    public List<EprivoMessage> getAllMessagesInTopic(Realm realm, String threadId) {
        List<EprivoMessage> messages = new ArrayList<>();

        messages.addAll(realm.where(EprivoSMTPMessage.class)
                .equalTo("activityCircleId", threadId).findAll());
        messages.addAll(realm.where(EprivoIMAPMessage.class)
                .equalTo("activityCircleId", threadId).findAll());
        return messages;
    }

    public void updateActivityCircleUnreadCount(Realm realm, String threadId) {
        // getActivityCircle must find the thread, or setUnreadCount below throws.
        ActivityCircle ActivityCircle = getActivityCircle(realm, threadId);
        int unreadReceivedCount;
        int totalReceivedCount;

        MessageFilter msgFilter = MessageFilter.newInstance(MessageFilter.Read.ALL);
        msgFilter.setActivityCircleId(threadId);

        List<EprivoMessage> messageList = new ArrayList<>();

        // The message count covers sent and received messages, while the unread count covers
        // received messages only.
        messageList.addAll(getAllSentMessagesInActivityCircle(realm, msgFilter));
        messageList.addAll(getAllReceivedMessagesInActivityCircle(realm, msgFilter));

        msgFilter.setRead(MessageFilter.Read.UNREAD);
        RealmResults<EprivoIMAPMessage> unreadMessageList = getAllReceivedMessagesInActivityCircle(realm, msgFilter);

        // The queries run before the transaction opens; only the two count writes are inside it.
        boolean closeTransaction = beginTransaction(realm);
        unreadReceivedCount = unreadMessageList.size();
        ActivityCircle.setUnreadCount(unreadReceivedCount);
        totalReceivedCount = messageList.size();

        ActivityCircle.setMessageCount(totalReceivedCount);
        if (closeTransaction) {
            commitTransaction(realm);
        }
    }
    //endregion
}
