package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoCache mEprivoCache;

    @Inject
    Context mContext;

    /**
     * Decides the name shown for a message. For IMAP, the display name wins, then the contact's
     * full name, then a status-dependent address or placeholder. For SMTP it is the recipient
     * string. The result is never empty: "pending" is the last resort.
     */
    public String getHumanReadableSender(final Realm realm, EprivoMessage message, UserManager userManager) {
        String sender = null;
        if (EprivoMessageUtils.isIMAP(message)) {
            IIMAPMessage imapMessage = (IIMAPMessage) message;

            if (!TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                sender = imapMessage.getSenderEprivoID();
            } else {
                // This provisional value is read below by isPrivatizedEprivoDomain and may be
                // replaced by every later branch.
                sender = imapMessage.getSenderCarrierA();
            }
            EprivoContactEntry eprivoContactEntry = imapMessage.getSender();

            if (!TextUtils.isEmpty(imapMessage.getFromDisplayName())) {
                sender = imapMessage.getFromDisplayName();
            } else {
                // The contact is looked up by Eprivo ID first, then by carrier A address.
                if (eprivoContactEntry == null) {
                    eprivoContactEntry = mEprivoContactManager.getEprivoContact(realm, imapMessage.getSenderEprivoID());
                }

                if (eprivoContactEntry == null) {
                    eprivoContactEntry = mEprivoContactManager.getEprivoContact(realm, imapMessage.getSenderCarrierA());
                }

                if (eprivoContactEntry != null && !TextUtils.isEmpty(eprivoContactEntry.getFullName())) {
                    sender = eprivoContactEntry.getFullName();
                } else if (IMAPStatus.NON_PRIVATE_INBOX.matches(message.getStatus()) ||
                        IMAPStatus.PRIVATIZATION_PENDING.matches(message.getStatus()) ||
                        IMAPStatus.WAITING_PRIVATIZATION.matches(message.getStatus())) {

                    if (!TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                        sender = imapMessage.getSenderEprivoID();
                    } else {
                        // Before privatization, the carrier the sender was invited on decides
                        // which carrier address is shown.
                        sender = Carrier.isPrimaryCarrier(imapMessage.getInvitedOnCarrier()) ? imapMessage.getSenderCarrierA()
                                : imapMessage.getSenderCarrierB();
                    }
                } else if (EprivoMessageUtils.isPrivatizedEprivoDomain(sender) ||
                        (TextUtils.isEmpty(sender) && imapMessage.isPrivatized())) {
                    sender = mContext.getString(IMAPStatus.EXPIRED.matches(message.getStatus()) ? R.string.undisclosed :
                            R.string.undisclosed_tap_to_view);
                } else if (TextUtils.isEmpty(imapMessage.getSenderCarrierA()) ||
                        TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                    sender = mContext.getString(IMAPStatus.TIMED_OUT.matches(message.getStatus()) ? R.string.timed_out
                            : R.string.pending);
                }
            }
        } else {
            sender = EprivoMessageUtils.getRecipientStringFromEprivoSmtpMessage((ISMTPMessage) message, userManager);
            if (TextUtils.isEmpty(sender)) {
                if (message.isDraft()) {
                    sender = mContext.getString(R.string.no_recipients);
                } else {
                    sender = mContext.getString(R.string.pending);
                }
            }
        }
        return TextUtils.isEmpty(sender) ? mContext.getString(R.string.pending) : sender;
    }

    /**
     * Returns at most two characters, or the markers "00" (internal), "U" (confidential), "99"
     * (several recipients) and "P" (pending or unknown). Longer values are reduced by
     * StringUtils.extractInitial.
     */
    public String getInitials(final Realm realm, EprivoMessage message, boolean forceFullName) {
        String initial = null;
        if (EprivoMessageUtils.isIMAP(message)) {
            IIMAPMessage imapMessage = (IIMAPMessage) message;
            String sender = !TextUtils.isEmpty(imapMessage.getSenderEprivoID()) ? imapMessage.getSenderEprivoID() : imapMessage.getSenderCarrierA();
            EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(realm, sender);
            // The sender Eprivo ID is held here so isSenderConfidential can test it. It is kept as
            // the result only when no later branch replaces it.
            initial = imapMessage.getSenderEprivoID();

            if (contactEntry != null && EprivoMessageUtils.isEprivoInternalEmail(contactEntry.getEprivoID())) {
                initial = "00";
            } else if (!TextUtils.isEmpty(imapMessage.getFromDisplayName())) {
                initial = mEprivoContactManager.getInitialsForName(imapMessage.getFromDisplayName());
            } else if (EprivoMessageUtils.isSenderConfidential(initial)) {
                initial = "U";
            } else if (!TextUtils.isEmpty(imapMessage.getSenderCarrierA()) && !TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                if (contactEntry != null) {
                    initial = mEprivoContactManager.getInitialsForContact(contactEntry);
                }
            } else {
                initial = "P";
            }
        } else {
            // forceFullName bypasses the recipient list and looks up the fragment A carrier's
            // contact instead.
            if (!forceFullName) {
                List<EprivoContactEntry> recipients = EprivoMessageUtils.getAllRecipients((ISMTPMessage) message);

                switch (recipients.size()) {
                    case 0:
                        initial = "";
                        break;
                    case 1:
                        EprivoContactEntry contactEntry = recipients.get(0);
                        initial = mEprivoContactManager.getInitialsForContact(contactEntry);
                        break;
                    default: {
                        initial = "99";
                        break;
                    }
                }
            } else {
                EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(realm, message.getFragmentACarrierId());

                if (contactEntry != null) {
                    initial = mEprivoContactManager.getInitialsForName(contactEntry.getFullName());
                } else {
                    initial = "";
                }
            }
        }

        // Null or empty falls back to "P". For example, "99" and "00" pass unchanged because they
        // are only two characters.
        if (TextUtils.isEmpty(initial)) {
            initial = "P";
        } else {
            if (initial.length() > 2) {
                initial = StringUtils.extractInitial(initial);
            }
        }

        return initial;
    }

    public RealmResults<EprivoSMTPMessage> getAllSMTPMessages(final Realm realm) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query = filterValidMessagesForAccounts(query);
        return query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getDraftMessages(final Realm realm, boolean async, MessageFilter
            messageFilter, String... eprivoIds) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query = filterValidMessagesForAccounts(query, eprivoIds);

        query = applyMessageFilter(query, messageFilter, EprivoSMTPMessage.class);

        query.equalTo("status", SMTPStatus.DRAFT.getName());
        query.sort("sendDate", Sort.DESCENDING);
        return async ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getOrphanImapMessages(final Realm realm, MessageFilter messageFilter, boolean asyncQuery) {
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        query.equalTo("isFragmented", true)
                .beginGroup()
                .equalTo("fragmentAUID", 0L).or()
                .equalTo("fragmentBUID", 0L).or()
                .equalTo("status", IMAPStatus.DELETED.getName()).or()
                .equalTo("isMessageFlaggedDeleted", true).or()
                .equalTo("status", IMAPStatus.DOWNLOAD_PENDING.getName())
                .endGroup()
                .notEqualTo("status", IMAPStatus.EXPIRED.getName())
                .sort("receivedDate", Sort.DESCENDING);
        // The message filter is applied after the sort has been set up, so it narrows the results
        // without changing their order.
        query = applyMessageFilter(query, messageFilter, EprivoIMAPMessage.class);
        return asyncQuery ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getOrphanSmtpMessages(final Realm realm, MessageFilter messageFilter, boolean asyncQuery) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);

        // Unlike the IMAP variant, no pending-download or expired status is checked here.
        query.equalTo("isFragmented", true)
                .beginGroup()
                .equalTo("fragmentAUID", 0L).or()
                .equalTo("fragmentBUID", 0L).or()
                .equalTo("status", SMTPStatus.DELETED.getName()).or()
                .equalTo("isMessageFlaggedDeleted", true)
                .endGroup()
                .sort("sendDate", Sort.DESCENDING);
        query = applyMessageFilter(query, messageFilter, EprivoSMTPMessage.class);
        return asyncQuery ? query.findAllAsync() : query.findAll();
    }

    /**
     * The query duration is logged at warning level under the tag "BSZ".
     */
    public RealmResults<EprivoSMTPMessage> getSMTPMessageWithStatus(final Realm realm, SMTPStatus status) {
        long startTime = System.currentTimeMillis();
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query.equalTo("status", status.getName())
                .sort("sendDate", Sort.DESCENDING);
        RealmResults<EprivoSMTPMessage> results = query.findAll();
        long endTime = System.currentTimeMillis();
        long timeRequired = endTime - startTime;
        Log.w("BSZ", (new StringBuilder()).append("getSMTPMessageWithStatus took: ").append(timeRequired).append(" ms").toString());
        return results;
    }

    /**
     * A message matches when either fragment's carrier and folder match, or when it was stored
     * under a virtual account in fragment A's folder. An empty carrierAddress array gives no match
     * on the carrier conditions.
     */
    public RealmResults<EprivoIMAPMessage> getImapMessagesFromFolder(final Realm realm, String folderName, String... carrierAddress) {
        return realm.where(EprivoIMAPMessage.class)
                .beginGroup()
                .beginGroup()
                .in("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .in("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .in("virtualAccountAddress", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup().findAll();
    }


    public RealmResults<EprivoIMAPMessage> getVirtualMessagesFromFolder(final Realm realm, String folderName, String... carrierAddress) {
        // Only fragment A is checked, and the message must also have an s3Object.
        return realm.where(EprivoIMAPMessage.class)
                .beginGroup()
                .beginGroup()
                .in("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup()
                .isNotNull("s3Object")
                .findAll();
    }

    /**
     * A single address is taken here, unlike the varargs IMAP lookups.
     */
    public RealmResults<EprivoSMTPMessage> getSmtpMessagesFromFolder(final Realm realm, String folderName, String carrierAddress) {
        return realm.where(EprivoSMTPMessage.class)
                .beginGroup()
                .beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("virtualAccountAddress", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup()
                .findAll();
    }

    /**
     * The live table is searched first and the archive is used only when that finds nothing and
     * searchInArchive is set.
     */
    public IIMAPMessage getIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid, boolean searchInArchive) {
        IIMAPMessage message = getIMAPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        if (message == null && searchInArchive) {
            message = getArchivedIMAPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        }
        return message;
    }

    public ISMTPMessage getSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid, boolean searchInArchive) {
        ISMTPMessage message = getSMTPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        if (message == null && searchInArchive) {
            message = getArchivedSMTPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        }
        return message;
    }

    /**
     * A UID is only unique within one carrier and folder, so all three must match on the same
     * fragment side. Either side A or side B can produce the hit.
     */
    public EprivoIMAPMessage getIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoIMAPMessage_Archive getArchivedIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoIMAPMessage_Archive> query = realm.where(EprivoIMAPMessage_Archive.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoSMTPMessage getSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoSMTPMessage_Archive getArchivedSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoSMTPMessage_Archive> query = realm.where(EprivoSMTPMessage_Archive.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    /**
     * Returns true when header data was available, even if the header A file could not be read.
     * Returns false otherwise.
     */
    public boolean updateEprivoMessageHeaders(Realm realm, EprivoMessage message, String carrierAddress) {

        boolean processing = false;
        // A message is evicted from the cache unless it is an SMTP message that is processing or
        // already SENT.
        if (EprivoMessageUtils.isSMTP(message)) {
            processing = message.isProcessing() || SMTPStatus.SENT.getName().equals(message.getStatus());
            if (processing) {
                Timber.d("Skip remove from cache: ");
            }
        }
        if (!processing) {
            mEprivoCache.removeFromCache(message);
        }
        // The sender is refreshed only when a carrier is given, so a null or empty carrierAddress
        // leaves the sender fields unchanged.
        if (!TextUtils.isEmpty(carrierAddress)) {
            updateMessageWithSender(realm, carrierAddress, message);
        }

        if (EprivoMessageUtils.hasHeadersAvailable(message)) {
            // The full fragment file is preferred over the header-only file for each side.
            final String headerAPath = !TextUtils.isEmpty(message.getFragmentAPath()) ? message.getFragmentAPath() : message.getHeaderAPath();
            final String headerBPath = !TextUtils.isEmpty(message.getFragmentBPath()) ? message.getFragmentBPath() : message.getHeaderBPath();

            byte[] headerAData = FileUtils.getRawFileData(headerAPath);
            if (headerAData != null) {
                ParsedEprivoMessage messageA = ParsedEprivoMessage.from(null, headerAData, ParsedEprivoMessage.ParseMode.NO_HTML,
                        ParsedEprivoMessage.AttachmentMode.NO_SAVE);
                // B is parsed only for fragmented messages with a B path. Otherwise header B is
                // passed as null.
                final ParsedEprivoMessage messageB = (!TextUtils.isEmpty(headerBPath) && message.isFragmented()) ?
                        ParsedEprivoMessage.from(headerBPath, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode
                                .NO_SAVE) : null;

                updateMessageFromExtraHeaders(realm, message, messageA.getHeader(), messageB != null ? messageB.getHeader() : null);
            }
            return true;
        }

        return false;
    }

    /**
     * Updates the message's sender and header-derived fields, reading the other fragment's header
     * from disk or from a pending download when the message is fragmented.
     *
     * @return always true
     */
    public boolean updateEprivoMessageHeaders(Realm realm, EprivoMessage message, String carrierAddress, MessageHeader
            fragmentHeader) {
        // Only SMTP messages that are still processing or already SENT keep their cache entry.
        // IMAP messages are always evicted, so their cached rendering is rebuilt from the
        // refreshed headers.
        final boolean processing = EprivoMessageUtils.isSMTP(message) && (message.isProcessing() || SMTPStatus.SENT.getName().equals(message
                .getStatus()));
        if (processing) {
            Timber.d("Skip remove from cache: ");
        }

        if (!processing) {
            mEprivoCache.removeFromCache(message);
        }


        updateMessageWithSender(realm, carrierAddress, message);

        MessageHeader fragmentA = null;
        byte[] payload = null;
        if (message.isFragmented()) {
            String folder;
            long payloadUid;
            String messagePath = null;

            // The other fragment is read: a primary carrierAddress means fragmentHeader belongs to
            // A, so "B" is loaded from storage, and any other address loads "A".
            String fragmentCarrier = Carrier.isPrimaryCarrier(carrierAddress) ? "B" : "A";
            folder = message.getFragmentCarrierFolder(fragmentCarrier);

            // fragmentCarrier is passed to Carrier.isPrimaryCarrier as a letter, not an address,
            // so the choice between A and B paths depends on how that method treats "A" and "B".
            messagePath = Carrier.isPrimaryCarrier(fragmentCarrier) ? message.getFragmentAPath() : message.getFragmentBPath();

            if (TextUtils.isEmpty(messagePath)) {
                // A stored full fragment is preferred; the header-only file is the fallback before
                // the pending download is checked.
                messagePath = Carrier.isPrimaryCarrier(fragmentCarrier) ? message.getHeaderAPath() : message.getHeaderBPath();
            }

            if (!TextUtils.isEmpty(messagePath)) {
                payload = FileUtils.getRawFileData(messagePath);
            } else {
                payloadUid = message.getFragmentUid(message.getFragmentCarrierId(fragmentCarrier));
                // A pending download is looked up only with a known folder and a positive UID,
                // because a UID of 0 marks a fragment that has no server copy.
                if ((!TextUtils.isEmpty(folder) && payloadUid > 0)) {
                    PendingDownload pendingDownload = getPendingDownload(realm, fragmentCarrier, folder, payloadUid);
                    if (pendingDownload != null) {
                        payload = pendingDownload.getData();
                    }
                }
            }

            if (payload != null) {
                fragmentA = MailCoreUtils.parseRawData(payload).header();
            }
        }

        // Fragmented but the other half could not be read: only the incoming header is applied,
        // with nothing in the second slot.
        if (message.isFragmented() && fragmentA == null) {
            updateMessageFromExtraHeaders(realm, message, fragmentHeader, null);
        } else if (!Carrier.isPrimaryCarrier(carrierAddress) && !TextUtils.isEmpty(carrierAddress)) {
            updateMessageFromExtraHeaders(realm, message, fragmentA, fragmentHeader);
        } else {
            // This also covers unfragmented messages and an empty carrierAddress, where fragmentA
            // stays null.
            updateMessageFromExtraHeaders(realm, message, fragmentHeader, fragmentA);
        }

        return true;
    }

}
