package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.message.enums.RegularMessageStatus;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.TimeUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {
    @Inject
    Context mContext;
    @Inject
    EprivoContactManager mEprivoContactManager;

    public void updateMessageWithSender(Realm realm, String iMAPMessageAccountFolder, EprivoMessage emessage,
                                        boolean forcePrivacyUpdate) {
        Timber.d("updateMessageWithSender: " + emessage.getObjectId());
        boolean isTransaction = beginTransaction(realm);

        if (EprivoMessageUtils.isIMAP(emessage)) {
            IIMAPMessage imessage = (IIMAPMessage) emessage;

            // The sender link and stats are computed when the message has no metadata key index
            // yet, or when forcePrivacyUpdate asks for a recompute.
            if (TextUtils.isEmpty(imessage.getMetadataKeyIndex()) || forcePrivacyUpdate) {

                // A non-private message uses its carrier A sender address, and other messages use
                // the sender's EprivoID.
                String senderCarrierA =
                        emessage.isNonPrivateMessage() ? imessage.getSenderCarrierA() : imessage.getSenderEprivoID();

                if (!EprivoMessageUtils.isPrivatizedEprivoDomain(senderCarrierA)) {

                    EprivoContactEntry sender =
                            mEprivoContactManager.getOrCreateEprivoContact(realm, "", senderCarrierA, true);

                    // Sender bookkeeping applies only to messages in the "A" account folder.
                    if (sender != null && "A".equals(iMAPMessageAccountFolder)) {

                        if (!sender.equals(imessage.getSender()))
                            imessage.setSender(sender);

                        // The id is added only if it is absent, so calling this again on the same
                        // message does not add it twice.
                        if (!sender.getReceivedMessages().contains(emessage.getObjectId()))
                            sender.getReceivedMessages().add(emessage.getObjectId());

                        if (!emessage.isNonPrivateMessage()) {
                            // selectDate is passed the stored date and the message date, so
                            // lastReceived is updated from both.
                            sender.setLastReceived(
                                    TimeUtils.selectDate(sender.getLastReceived(), imessage.getReceivedDate(), true));
                        } else {
                            RegularMessageStatus status = getRegularMessageStatus(realm, imessage);
                            if (status != null && !status.name().equals(imessage.getRegularMessageStatusDisplay())) {
                                imessage.setRegularMessageStatusDisplay(status.name());
                            }
                        }
                    }
                }
            }
        } else if (EprivoMessageUtils.isSMTP(emessage)) {
            ISMTPMessage smessage = (ISMTPMessage) emessage;
            if (!CollectionUtils.isEmpty(smessage.getToRecipients())) {
                // The To, Cc and Bcc lists follow the same rule: lastSent changes only outside the
                // non-private inbox, and the id is added to that list only when absent.
                for (EprivoContactEntry recipient : smessage.getToRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesTo().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesTo().add(emessage.getObjectId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(smessage.getCcRecipients())) {
                for (EprivoContactEntry recipient : smessage.getCcRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesCc().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesCc().add(emessage.getObjectId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(smessage.getBccRecipients())) {
                for (EprivoContactEntry recipient : smessage.getBccRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesBcc().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesBcc().add(emessage.getObjectId());
                    }
                }
            }
        }

        // Commit only when this method opened the transaction, so a caller's open transaction
        // stays in the caller's control.
        if (isTransaction)
            commitTransaction(realm);
    }

    public void recalculateSensitivityInBackground(Subscriber<Integer> callbackSubscriber) {
        Timber.d("recalculateSensitivityInBackground() called with: callbackSubscriber = [" + callbackSubscriber + "]");
        doInBackground((inBgSubscriber) -> {
            try (Realm realm = getRealmInstance()){
                long start = System.currentTimeMillis();
                //force contacts sync
                boolean hasContactsPermission = ContextCompat.checkSelfPermission(mContext,
                        AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED;

                // Device contacts are synced first so that sender source values are current before
                // statuses are recomputed.
                if (hasContactsPermission) {
                    long syncStart = System.currentTimeMillis();
                    mEprivoContactManager.syncDeviceContactsWithEprivoContactsSync(realm);
                    Timber.d("Sync with device contact completed in: " + (System.currentTimeMillis() - syncStart) + " ms");
                }

                //calculate sensitivity as privatization of messages is updated
                boolean isTransaction = beginTransaction(realm);

                long privatizedMessCount, totalMessCount;
                float privatizedMessRate;
                Map<String, Pair<Long, Long>> senderIdStats = new HashMap<>();
                RealmResults<EprivoIMAPMessage> imapRealmResults =
                        getInboxMessages(realm, false, false, false, MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), null);
                int size = 0;
                for (EprivoIMAPMessage imapMessage : imapRealmResults) {
                    if (imapMessage.isNonPrivateInbox()) {
                        if(imapMessage.isNonPrivateInbox() && imapMessage.getSender() != null) {
                            EprivoContactEntry sender = imapMessage.getSender();
                            // Stats are cached per sender EprivoID, so the two count queries run
                            // once for each sender rather than once for each message.
                            if(!senderIdStats.containsKey(sender.getEprivoID())) {
                                String [] messageIds = sender.getReceivedMessages().toArray(new String[0]);
                                privatizedMessCount = getNonEprivoMessagesCount(realm, messageIds);
                                totalMessCount = getNonPrivateInboxMessageCount(realm, messageIds);
                                senderIdStats.put(sender.getEprivoID(), new Pair<>(privatizedMessCount, totalMessCount));
                            } else {
                                Pair<Long, Long> ids = senderIdStats.get(sender.getEprivoID());
                                privatizedMessCount = ids.first;
                                totalMessCount = ids.second;
                            }
                        } else {
                            privatizedMessCount = 0;
                            totalMessCount = 0;
                        }
                        // Rate of privatized messages over the sum of both counts, zero when both
                        // are zero so there is no division by zero. Example: 3 privatized and 9
                        // total gives 3 / 12 = 0.25.
                        privatizedMessRate = totalMessCount + privatizedMessCount == 0 ? 0f : (float) privatizedMessCount / (float) (totalMessCount + privatizedMessCount);

                        imapMessage.setRegularMessageStatusDisplay(getRegularMessageStatus(imapMessage, (int) privatizedMessCount, privatizedMessRate, hasContactsPermission).name());
                        size++;
                        // report progress and commit in batches of 100 messages
                        if ((size % 100) == 0) {
                            // Integer progress as a share of imapRealmResults.size(), which counts
                            // every matched message, including those skipped by the
                            // isNonPrivateInbox check, so it can stay below 100. Example: 200
                            // processed of 400 results gives 200*100/400 = 50.
                            inBgSubscriber.onNext(size * 100 / imapRealmResults.size());
                            if (isTransaction)
                                commitTransaction(realm);
                            // A new transaction opens right after the commit, so the realm is
                            // always back in a write transaction before the loop edits the next
                            // message.
                            isTransaction = beginTransaction(realm);
                        }
                    }
                }
                if (isTransaction)
                    commitTransaction(realm);
                inBgSubscriber.onCompleted();
                Timber.d("recalculateSensitivityInBackground COMPLETED in " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                inBgSubscriber.onError(e);
            }
        }, callbackSubscriber);
    }

    public RegularMessageStatus getRegularMessageStatus(Realm realm, IIMAPMessage iMessage) {
        long start = System.currentTimeMillis();
        RegularMessageStatus regularMessageStatus;
        if(iMessage.isNonPrivateMessage()) {
            List<String> msgIds = new ArrayList<>();
            for (EprivoIMAPMessage imapMessage : getPrivatizedNonEprivoMessages(realm, false, false, null, iMessage.getFragmentACarrierId())) {
                msgIds.add(imapMessage.getObjectId());
            }

            EprivoContactEntry sender = iMessage.getSender();
            // The sender must not be null here, because its received message ids are read without
            // a null check.
            String [] messageIds = sender.getReceivedMessages().toArray(new String[0]);

            long privatizedMessCount = getNonEprivoMessagesCount(realm, messageIds);
            long totalMessCount = getNonPrivateInboxMessageCount(realm, messageIds);

            boolean hasContactsPermission = ContextCompat.checkSelfPermission(mContext, AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED;

            List<?> privatizedContacts = hasContactsPermission ? mEprivoContactManager.loadDeviceContactsWithEmail(sender.getEprivoID()) : Collections.emptyList();
            // A sender found among the device contacts gets source 1, which the status rules treat
            // as a known contact.
            if(hasContactsPermission && privatizedContacts.size() > 0) {
                // sender is known from the device contacts
                if(sender.getSource() != 1) {
                    // beginTransaction reports whether it opened a new transaction, so commit only
                    // when it did and leave an outer transaction to its owner.
                    boolean isTransaction = beginTransaction(realm);
                    sender.setSource(1);
                    if (isTransaction)
                        commitTransaction(realm);
                }
            }

            float privatizedMessRate = (totalMessCount + privatizedMessCount) == 0 ? 0f : (float) privatizedMessCount / (float) (totalMessCount + privatizedMessCount);
            regularMessageStatus = getRegularMessageStatus(iMessage, (int) privatizedMessCount, privatizedMessRate, hasContactsPermission);
        } else {
            // Messages that are not non-private are always UNLIKELY_SENSITIVE and skip all
            // counting.
            regularMessageStatus = RegularMessageStatus.UNLIKELY_SENSITIVE;
            Timber.w("getRegularMessageStatus took " + (System.currentTimeMillis() - start) + " ms");
        }
        return regularMessageStatus;
    }

    public RegularMessageStatus getRegularMessageStatus(IIMAPMessage iMessage, int privatizedMessCount, float privatizedMessRate, boolean hasContactsPermission) {
        if(privatizedMessRate > 0f)
        Timber.d("getRegularMessageStatus() called with: message = [" + iMessage + "], privatizedMessCount = [" + privatizedMessCount + "], privatizedRatio = [" + privatizedMessRate + "], checkedInPhoneContacts = [" + hasContactsPermission + "]");
        String [] domainsNewsMedia = new String[]{"wsj", "washingtonpost", "huffingtonpost", "cnn", "fox", "msnbc", "hbo", "netflix","hulu","goodreads"};
        String [] domainsBrands = new String[]{"eprivo", "visa", "mastercard", "americanexpress","bank","paypal"};
        String [] subjectDomainsContains = new String []{"billing", "medical", "hospital", "doctor", "bank", "finance", "financial", "payment"};
        String [] subjectContains = new String []{"account", "insurance", "order receipt", "order confirmation","receipt","tax","text message","voice mail","voicemail"};
        EprivoContactEntry sender = iMessage.getSender();

        // Starting status comes from the count and rate thresholds, and the rules below may
        // override it.
        RegularMessageStatus regularMessageStatus = RegularMessageStatus.fromThreshold(privatizedMessCount, privatizedMessRate);

        String iMessageSenderDomain;

        String iMessageSenderEmail = iMessage.getSenderCarrierA();
        if(!(TextUtils.isEmpty(iMessageSenderEmail)) && RegexUtils.validateEmail(iMessageSenderEmail)) {
            String[] parts = iMessageSenderEmail.split("@");
            if (parts.length == 2)
                iMessageSenderDomain = parts[1].toLowerCase();
            else
                iMessageSenderDomain = "";
        }else{
            iMessageSenderDomain = "";
        }

        // A sender address that is empty, fails validation or does not split into exactly two
        // parts around "@" leaves only the threshold status.
        if(TextUtils.isEmpty(iMessageSenderDomain)) {
            return regularMessageStatus;
        }

        // Subject and domain matching ignore case by lowercasing. The subject must not be null
        // here.
        String subject = iMessage.getSubject().toLowerCase();
        boolean containsSubjectDomTag = false, containsSubjectTag = false, containsNewsTag = false, containsBrandTag = false;
        for(String str : subjectDomainsContains){
            if(subject.contains(str)) {
                containsSubjectDomTag = true;
                break;
            }
        }
        for(String str : subjectContains){
            if(subject.contains(str)) {
                containsSubjectTag = true;
                break;
            }
        }
        for(String str : domainsNewsMedia){
            if(iMessageSenderDomain.contains(str)) {
                containsNewsTag = true;
                break;
            }
        }
        for(String str : domainsBrands){
            if(iMessageSenderDomain.contains(str)) {
                containsBrandTag = true;
                break;
            }
        }
        // When the sender domain matches a news or media tag, no message is privatized and no
        // subject tag matches, the threshold status is returned unchanged.
        if(!(containsNewsTag && privatizedMessCount==0 && !containsSubjectDomTag && !containsSubjectTag)) {

            // Brand domains and sensitive subject terms override the threshold status with
            // SENSITIVE in every case.
            if (containsBrandTag || containsSubjectDomTag) {
                regularMessageStatus = RegularMessageStatus.SENSITIVE;
            } else {
                if (sender != null && (sender.getSyncState() == 2
                        || (iMessage.isHasAttachments() && sender.getSource() == 1) || containsSubjectTag)) {
                    // Raises the status to LIKELY_SENSITIVE but keeps the current one when it is
                    // already more sensitive.
                    regularMessageStatus = regularMessageStatus.isMoreSensitive(RegularMessageStatus.LIKELY_SENSITIVE) ? regularMessageStatus : RegularMessageStatus.LIKELY_SENSITIVE;
                } else {
                    // With no privatized messages, the fallback depends on the contacts
                    // permission. Without it, more than one received message gives
                    // CHECK_IF_SENSITIVE. With it, a sender whose source is 1 gives
                    // CHECK_IF_SENSITIVE.
                    if (privatizedMessCount <= 0) {
                        if (!hasContactsPermission) {
                            regularMessageStatus = sender != null && sender.getReceivedMessages().size() > 1 ? RegularMessageStatus.CHECK_IF_SENSITIVE : RegularMessageStatus.UNLIKELY_SENSITIVE;
                        } else {
                            regularMessageStatus = sender != null && sender.getSource() == 1 ? RegularMessageStatus.CHECK_IF_SENSITIVE : RegularMessageStatus.UNLIKELY_SENSITIVE;
                        }
                    }
                }
            }
        }
        return regularMessageStatus;
    }


    public EprivoContactEntry getSenderForMessage(Realm realm, EprivoMessage message) {
        if (EprivoMessageUtils.isIMAP(message))
            return ((IIMAPMessage) message).getSender();
        else if (EprivoMessageUtils.isSMTP(message))
            return mEprivoContactManager.getEprivoContact(realm, message.getFragmentACarrierId());
        return null;
    }

    public String getSenderForMessageWithFirstName(Realm realm, EprivoMessage message) {
        EprivoContactEntry sender = getSenderForMessage(realm, message);
        if (sender != null)
            return (!TextUtils.isEmpty(sender.getFirstName())) ? sender.getFirstName() : sender.getFullName();
        return "";
    }

    public long getLastSyncedUID(Realm realm, String accountId, String account, String accountFolder, final boolean recentMessages) {
        // recentMessages picks the SMTP table, and otherwise the IMAP table is used. The account
        // string fills the field name pattern, for example "A" gives fragmentACarrierId and
        // fragmentAUID.
        Class clazz = recentMessages ? EprivoSMTPMessage.class : EprivoIMAPMessage.class;

        RealmResults messages = realm.where(clazz)
                .equalTo(String.format("fragment%sCarrierId", account), accountId)
                .equalTo(String.format("fragment%sCarrierFolder", account), accountFolder)
                .findAll();

        Number id = messages.max(String.format("fragment%sUID", account));
        // Returns 0 when no message matches, because max gives null on an empty result.
        return id != null ? id.longValue() : 0;
    }

    public boolean updateReferences(Realm realm, EprivoMessage eprivoMessage, MessageHeader header) {

        Timber.d("updateReferences() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realm + "]" + System.lineSeparator() +
                "    message = [" + eprivoMessage + "]" + System.lineSeparator() +
                "    header = []");

        List<String> ids = new ArrayList<>();
        List<EprivoIMAPMessage> imapMessages = new ArrayList<>();
        List<EprivoSMTPMessage> smtpMessages = new ArrayList<>();
        List<EprivoMessage> results = new ArrayList<>();
        List<String> messageTokenIdsUnique = new ArrayList<>();

        // The search ids are the message's own token followed by the In-Reply-To and References
        // header ids.
        ids.add(eprivoMessage.getMessageIdToken());
        if (header.inReplyTo() != null)
            ids.addAll(header.inReplyTo());

        if (header.references() != null)
            ids.addAll(header.references());

        countUnique(eprivoMessage, messageTokenIdsUnique);

        if (!TextUtils.isEmpty(eprivoMessage.getThreadId())) {
            MessageThread threadd = getMessageThread(realm, eprivoMessage.getThreadId());
            if (threadd != null) {
                addResults(eprivoMessage, results, threadd.getImapMessages());
                addResults(eprivoMessage, results, threadd.getSmtpMessages());
            }
        }

        if (ids.size() > 0) {
            for (String idd : ids) {
                Timber.d("Search for reference: " + idd);
                List<EprivoMessage> referenceList = getMessageWithTokenToConversation(realm, idd);
                logReferences(referenceList, "token", idd);
                addResults(eprivoMessage, results, referenceList);

                // When a token finds nothing, the search is retried with the token taken out of
                // the message id.
                if(CollectionUtils.isEmpty(referenceList)) {
                    String origId = EprivoMessageUtils.extractMessageIdTokenFromMessageId(idd);
                    referenceList = getMessageWithTokenToConversation(realm, origId);
                    logReferences(referenceList, "extracted token from message id", idd);
                    addResults(eprivoMessage, results, referenceList);
                }

                referenceList = getAllReferences(realm, idd);
                logReferences(referenceList, "references", idd);

                addResults(eprivoMessage, results, referenceList);

                // A token is also derived from the id and the header timestamp, so messages
                // without an eprivo token can still match.
                String idTokenNonEprivo = EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(idd, EprivoMessageUtils.getTSFromHeader(header));

                referenceList = getMessageWithTokenToConversation(realm, idTokenNonEprivo);
                logReferences(referenceList, "non-eprivo generated token", idTokenNonEprivo);
                addResults(eprivoMessage, results, referenceList);

            }
        } else {
            Timber.d("    No reference found!");
        }

        String subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, eprivoMessage.getSubject());
        String currentMessageClearedSubject = EprivoMessageUtils.clearSubjectReFwd(subject);
        List<EprivoMessage> messagesBasedOnSubject = new ArrayList<>();

        for (EprivoMessage message : results) {
            // Results whose subject equals the cleaned subject are gathered without repeating a
            // token.
            if (message.getSubject().equals(currentMessageClearedSubject)) {
                boolean isPresent = false;
                for (EprivoMessage item : messagesBasedOnSubject)
                    if (item.getMessageIdToken().equals(message.getMessageIdToken()))
                        isPresent = true;
                if (!isPresent)
                    messagesBasedOnSubject.add(message);
            }
        }

        // Unless exactly one subject match is found, the whole store is searched by subject
        // instead.
        if (messagesBasedOnSubject.size() != 1) {
            messagesBasedOnSubject.clear();

            List<EprivoMessage> temp = new ArrayList<>();
            temp.addAll(getIMAPMessageWithSubject(realm, currentMessageClearedSubject));
            temp.addAll(getSMTPMessageWithSubject(realm, currentMessageClearedSubject));

            for (EprivoMessage message : temp) {
                boolean isPresent = false;
                for (EprivoMessage item : messagesBasedOnSubject)
                    if (item.getMessageIdToken().equals(message.getMessageIdToken()))
                        isPresent = true;
                if (!isPresent)
                    messagesBasedOnSubject.add(message);
            }
        }
        // Subject grouping runs only when there is one base message, the cleaned subject is not
        // empty and the subject has a Re or Fwd prefix. It collects the Re/Fwd variants dated
        // between the base message and this one.
        if (messagesBasedOnSubject.size() == 1 && !TextUtils.isEmpty(currentMessageClearedSubject)
                && EprivoMessageUtils.containsSubjectReFwd(subject)) {
            ArrayList<EprivoMessage> groupBySameSubThread = new ArrayList<>();
            EprivoMessage baseMessage = messagesBasedOnSubject.get(0);
            if(!groupBySameSubThread.contains(baseMessage)) {
                groupBySameSubThread.add(baseMessage);
            }
            Date dateStart = EprivoMessageUtils.getMessageDate(baseMessage);
            Date dateEnd = EprivoMessageUtils.getMessageDate(eprivoMessage);

            groupBySameSubThread.addAll(getIMAPMessageWithReFwdCombinationSubject(realm, currentMessageClearedSubject, dateStart, dateEnd, false));
            groupBySameSubThread.addAll(getSMTPMessageWithReFwdCombinationSubject(realm, currentMessageClearedSubject, dateStart, dateEnd, false));

            logReferences(groupBySameSubThread, "based on subject", currentMessageClearedSubject);

            addResults(eprivoMessage, results, groupBySameSubThread);
        }

        // Drafts are removed before linking so they never join a conversation.
        CollectionUtils.remove(results, EprivoMessage::isDraft);
        for (EprivoMessage message : results) {
            // The message itself is never linked to itself, and each IMAP or SMTP message is added
            // once.
            if ((message != null) && (!eprivoMessage.equals(message))) {
                countUnique(message, messageTokenIdsUnique);
                if (EprivoMessageUtils.isIMAP(message)) {
                    if(!imapMessages.contains(message))
                        imapMessages.add((EprivoIMAPMessage) message);
                } else {
                    if(!smtpMessages.contains(message))
                        smtpMessages.add((EprivoSMTPMessage) message);
                }
            }
        }

        return setReferencesMessages(realm, eprivoMessage, imapMessages, smtpMessages, messageTokenIdsUnique);
    }
}
