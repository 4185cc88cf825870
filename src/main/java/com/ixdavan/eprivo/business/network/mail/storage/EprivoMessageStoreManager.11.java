package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.zalvafen.IndexSet;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import rx.Subscriber;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    Context             mContext;

    @Inject
    EprivoCache         mEprivoCache;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager         mUserManager;

    private void countUnique(EprivoMessage message, List<String> uniqueTokens) {
        String token = getConversationToken(message);
        if (!TextUtils.isEmpty(token) && !uniqueTokens.contains(token))
            uniqueTokens.add(token);
    }

    /**
     * The returned key groups messages into one conversation. countUnique skips an empty key, so
     * such a message adds nothing to the conversation count.
     */
    public String getConversationToken(EprivoMessage message) {
        if (message.isPrivate())
            return message.getMessageIdToken();

        // A message id token in this structured form (digits, dot, digits, dot, digits, then
        // optional _v_, _g_, _c_, _f_ parts) is used as the thread key. Any other token falls back
        // to the valid message ID.
        if (RegexUtils.validateWithPattern("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?",
                message.getMessageIdToken()))
            return message.getMessageIdToken();

        return message.getValidMessageID();
    }

    public String getClientIdOrMIT(EprivoMessage message) {
        return message.isPrivate() ? message.getMessageIdToken() : message.getValidMessageID();
    }

    /**
     * Collects referenced messages strictly older than the message, skipping deleted ones and any
     * already present. If either date is null, the referenced message is left out.
     */
    private void addResults(EprivoMessage message, List<EprivoMessage> results, List<? extends EprivoMessage> referencedMessages) {
        Date date = message.getDate();

        for (EprivoMessage eMessage : referencedMessages) {
            if (results.contains(eMessage) || (eMessage.isDeleted()))
                continue;

            Date refDate = eMessage.getDate();
            if (date != null && refDate != null && date.getTime() > refDate.getTime())
                results.add(eMessage);
        }
    }

    private void logReferences(List<EprivoMessage> results, String mitiId, String term) {
        if (CollectionUtils.isEmpty(results))
            return;

        for (EprivoMessage eMessage : results) {
            Timber.d("    Reference found based on " + mitiId + " with term" + term + " referenced message " + eMessage);
        }
    }

    /**
     * Writes the references and the conversation count only when a list size or the count differs.
     * The return value tells callers whether anything was stored. An empty incoming reference list
     * does not trigger a write by itself, but if a write happens for another reason it still
     * replaces the stored list. The reference lists must be non-null because toArray is called on
     * them.
     */
    public boolean setReferencesMessages(Realm realmInstance, EprivoMessage message, List<EprivoIMAPMessage> imapReferences, List<EprivoSMTPMessage> smtpReferences, List<String> uniqueTokens) {
        Timber.d("setReferencesMessages() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realmInstance + "]" + System.lineSeparator() +
                "    message = [" + message + "]" + System.lineSeparator() +
                "    imapReferences = [" + imapReferences + "]" + System.lineSeparator() +
                "    smtpReferences = [" + smtpReferences + "]" + System.lineSeparator() +
                "    uniqueTokens = [" + uniqueTokens + "]");

        boolean needToReflectChanges = false;

        if (!CollectionUtils.isEmpty(imapReferences))
            if (message.getReferencesIMAPMessages() == null || message.getReferencesIMAPMessages().size() != imapReferences.size())
                needToReflectChanges = true;

        if (!CollectionUtils.isEmpty(smtpReferences))
            if (message.getReferencesSMTPMessages() == null || message.getReferencesSMTPMessages().size() != smtpReferences.size())
                needToReflectChanges = true;

        if (message.getConversationCount() != uniqueTokens.size())
            needToReflectChanges = true;

        if (needToReflectChanges) {
            // beginTransaction reports whether it opened the transaction. Only then is it
            // committed here, so a caller's outer transaction is left for the caller to finish.
            boolean auxTransaction = beginTransaction(realmInstance);

            message.setReferencesIMAPMessages(new RealmList<>(imapReferences.toArray(new EprivoIMAPMessage[imapReferences.size()])));
            message.setReferencesSMTPMessages(new RealmList<>(smtpReferences.toArray(new EprivoSMTPMessage[smtpReferences.size()])));
            message.setConversationCount(uniqueTokens.size());

            if (auxTransaction)
                commitTransaction(realmInstance);
        }
        return needToReflectChanges;
    }

    public String getMessageAsFormattedHistory(Realm realmInstance, EprivoMessage eMessage, boolean hideText, boolean forwardedMail, boolean keepBlockquotesEditable, boolean addPrivacyNote, boolean filterOnlyPrivatized, boolean itIsRequestedReplyMail, boolean stripquotesFromText) {
        StringBuilder sb = new StringBuilder();
        sb.append("<blockquote type=\"cite\" class=\"gmail_quote\">");
        boolean isIMAP = EprivoMessageUtils.isIMAP(eMessage);

        String senderId = isIMAP ? ((IIMAPMessage) eMessage).getSenderEprivoID() : mUserManager.getUserData().getEprivoID();
        EprivoContactEntry eprivoContactEntry = mEprivoContactManager.getEprivoContact(realmInstance, senderId);

        // The sender is HTML-escaped before it goes into markup. With a known contact it is
        // rendered as "Full Name <mailto link>" using entity-escaped angle brackets.
        String convoMail = escapeHtml(senderId);
        if (eprivoContactEntry != null)
            convoMail = escapeHtml(eprivoContactEntry.getFullName()) + " &#60;<a href=\"mailto:" + convoMail + "\">" + convoMail + "</a>&#62;";

        if (eMessage.isDeleted()) {
            sb.append(mContext.getString(R.string.deleted_message));
        } else {
            ParsedEprivoMessage parsedMessage = null;
            if (mEprivoCache.containsCache(eMessage, true))
                parsedMessage = mEprivoCache.getFromCache(eMessage, true);

            boolean allowThisMethod;
            String status = eMessage.getStatus();
            // Forwarding permission is the starting point. One-time-view sent messages and
            // messages outside the listed statuses then lose it.
            allowThisMethod = eMessage.isAllowForwarding();

            if (!isIMAP)
                if (eMessage.isOneTimeView())
                    allowThisMethod = false;

            if (isIMAP) {
                if (!(IMAPStatus.matchesWithAny(status, IMAPStatus.TRUST_VERIFIED, IMAPStatus.NON_PRIVATE_INBOX)))
                    allowThisMethod = false;
            } else {
                if (!(SMTPStatus.matchesWithAny(status, SMTPStatus.SENT, SMTPStatus.NON_PRIVATE_SENT)))
                    allowThisMethod = false;
            }

            // for IMAPStatus.TRUST_VERIFIED: the method is disabled, body is not forwarded
            boolean processAllowed =
                    (isIMAP && IMAPStatus.matchesWithAny(status, IMAPStatus.TRUST_VERIFIED)) && !itIsRequestedReplyMail;

            // The body is shown only when a parsed copy is in the cache. It also needs forwarding
            // allowed or text not hidden, must pass the privatized-only filter, and must not be
            // blocked by the rule above. Otherwise placeholder text is written.
            boolean bodyVisible =
                    (((allowThisMethod) || (!hideText)) && !(filterOnlyPrivatized && !eMessage.isNonPrivateMessage())) && ((!processAllowed) && (parsedMessage != null));

            if (bodyVisible) {
                String bodyHTML = parsedMessage.getBodyHTML();
                if (stripquotesFromText) {
                    Document document = Jsoup.parse(bodyHTML);
                    // For the history just strip the blockquotes, we don't process the data there.
                    for (Element element : document.getElementsByTag("blockquote")) {
                        element.remove();
                    }
                    bodyHTML = document.html();
                }

                if (!forwardedMail) {
                    sb.append(String.format(mContext.getString(R.string.message_from_template),
                            convoMail,
                            DateFormatterUtils.format(EprivoMessageUtils.getMessageDate(eMessage), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z)));
                } else {
                    sb.append("<div style=\"font-family:'Helvetica Neue', Helvetica, Arial, sans-serif;font-size:13px;color:#26282a;\">");
                    sb.append("<div>Forwarded Message</div>");
                    sb.append(String.format("<div><b>Date:</b> %s </div>", DateFormatterUtils.format(EprivoMessageUtils.getMessageDate(eMessage), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z)));
                    sb.append(String.format("<div><b>Subject:</b> %s </div>", escapeHtml(eMessage.getSubject())));
                    sb.append(String.format("<div><b>From:</b> %s </div>", convoMail));
                    if (parsedMessage != null) {
                        if (!CollectionUtils.isEmpty(parsedMessage.getHeader().to()))
                            sb.append(String.format("<div><b>To:</b> %s </div>", escapeHtml(MailCoreUtils.addressesToString(parsedMessage.getHeader().to()))));

                        if (!CollectionUtils.isEmpty(parsedMessage.getHeader().cc()))
                            sb.append(String.format("<div><b>Cc:</b> %s </div>", escapeHtml(MailCoreUtils.addressesToString(parsedMessage.getHeader().cc()))));
                    }
                    sb.append("</div>");
                }

                sb.append("<br>");
                sb.append("<br>");

                if (keepBlockquotesEditable)
                    sb.append(" <div contenteditable=\"true\">" + bodyHTML + "</div>");
                else
                    sb.append(bodyHTML);

                sb.append("<br>");
            } else {
                sb.append("<br>");

                // Filtered or trust-verified messages get the protected-message text; every other
                // hidden body gets the no-forward text.
                int resourceId = (filterOnlyPrivatized || processAllowed) ? R.string.eprivo_protected_message_replacement_text : R.string.no_forward_replacement_text;
                sb.append(mContext.getString(resourceId));

                sb.append("<br>");
                sb.append("<br>");
            }
        }

        sb.append("</blockquote>");

        if (addPrivacyNote)
            sb.append(mContext.getString(R.string.sender_privacy_note));

        return sb.toString();
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * With immediately set, the row is unlinked from its thread and deleted. Otherwise it is
     * marked DELETED and only the given carrier's fragment is dropped: the file is removed, the
     * path and folder are blanked, and the UID is set to 0. Cleanup later deletes the row once
     * both UIDs are 0.
     */
    public void deleteMessage(Realm realmInstance, String carrier, EprivoMessage eMessage, boolean immediately, boolean showDevToast) {
        Timber.d("deleteMessage() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realmInstance + "]" + System.lineSeparator() +
                "    carrierRole = [" + carrier + "]" + System.lineSeparator() +
                "    message = [" + eMessage + "]" + System.lineSeparator() +
                "    removeFromDatabase = [" + immediately + "]" + System.lineSeparator() +
                "    showDevToas = [" + showDevToast + "]");
        boolean auxTransaction = beginTransaction(realmInstance);
        // The cached parse is dropped first, so nothing is served from cache for a row that is
        // about to change or vanish.
        mEprivoCache.removeFromCache(eMessage);
        // The circle id is read before a possible deleteFromRealm, because the object can no
        // longer be read after that.
        String activityCircleId = eMessage.getActivityCircleId();

        if (immediately) {
            if (EprivoApplication.isDevModeEnabled() && showDevToast) {
                String.format("%s message deleted: \n" +
                                "   Carrier: %s\n" +
                                "   Folder: %s\n" +
                                "   Subject: %s\n" +
                                "   Date: %s", eMessage.getType(), eMessage.getFragmentCarrierId(carrier), eMessage.getFragmentCarrierFolder(carrier), eMessage.getSubject(), eMessage.getDate());
            }
            removeFromThread(realmInstance, eMessage);
            ((RealmObject) eMessage).deleteFromRealm();
        } else {
            String biStatus;
            if (EprivoMessageUtils.isIMAP(eMessage)) {
                biStatus = IMAPStatus.DELETED.getName();
            } else
                biStatus = SMTPStatus.DELETED.getName();

            eMessage.setStatus(biStatus);

            // Any carrier other than "A" is treated as carrier B.
            if ("A".equals(carrier)) {
                FileUtils.deleteFile(eMessage.getFragmentAPath());
                eMessage.setFragmentAPath("");
                eMessage.setFragmentAUID(0);
                eMessage.setFragmentACarrierFolder("");
            } else {
                FileUtils.deleteFile(eMessage.getFragmentBPath());
                eMessage.setFragmentBPath("");
                eMessage.setFragmentBUID(0);
                eMessage.setFragmentBCarrierFolder("");
            }
        }

        // The unread count is recomputed inside the same transaction as the delete.
        if (!TextUtils.isEmpty(activityCircleId))
            updateActivityCircleUnreadCount(realmInstance, activityCircleId);

        if (auxTransaction)
            commitTransaction(realmInstance);
    }

    public void cleanupMessages(Realm realm) {
        List<EprivoIMAPMessage> orphanIMAPMessages = getOrphanImapMessages(realm, null, false);
        for (EprivoIMAPMessage messageI : orphanIMAPMessages) {
            cleanupIMAPMessage(realm, messageI);
        }

        List<EprivoSMTPMessage> orphanSMTPMessages = getOrphanSmtpMessages(realm, null, false);
        for (EprivoSMTPMessage messageS : orphanSMTPMessages) {
            cleanupSMTPMessage(realm, messageS);
        }
    }

    /**
     * A deleted sent message is removed for good only when neither carrier still holds a fragment
     * UID.
     */
    public void cleanupSMTPMessage(Realm realm, EprivoSMTPMessage messageS) {
        SMTPStatus sent = SMTPStatus.fromString(messageS.getStatus());
        if (sent == SMTPStatus.DELETED) {
            long uidA = messageS.getFragmentUid("A");
            long uidB = messageS.getFragmentUid("B");
            if (uidA == 0 && uidB == 0) {
                deleteMessage(realm, "A", messageS, true, true);
            }
        }
    }

    /**
     * Resolves one orphan IMAP message against the parent found from its object id. It expires the
     * parent, invalidates fragments, or deletes the orphan locally or on the server, depending on
     * status and on how the parent's fragments compare.
     */
    public void cleanupIMAPMessage(Realm realm, EprivoIMAPMessage messageI) {
        IMAPStatus biStatus = IMAPStatus.fromString(messageI.getStatus());
        String objectId = messageI.getObjectId();
        boolean removeOrphan = true;

        // The parent lookup happens before the transaction begins. Both the expiry and the orphan
        // checks after the commit reuse this result.
        IIMAPMessage parent = (IIMAPMessage) searchForPotentialParent(realm, objectId, true);

        boolean auxTransaction = beginTransaction(realm);

        // Pending downloads are either expired through their parent or have each fragment marked
        // invalid when it is not ready. Deleted messages are removed from the realm only once
        // neither carrier holds a fragment UID.
        if (biStatus == IMAPStatus.DOWNLOAD_PENDING) {
            if (EprivoMessageUtils.isMessageExpired(objectId)) {
                // An orphan normally never creates a parent. An expired fragment is the one case
                // where a parent is built from the orphan, under the cleaned object id, so that
                // the expiry has a record to land on.
                if (parent == null) {
                    //create expired parent just from orphan defying the rule
                    // only make an exception if we got an expired fragment
                    parent = realm.copyToRealmOrUpdate(new EprivoIMAPMessage(EprivoMessageUtils.cleanupObjectId(objectId), messageI.getSubject()));
                    copyMessageContent(realm, messageI, parent, false);
                }

                Timber.d("Expire message because an expired fragment found:" + parent);
                boolean expireTransaction = beginTransaction(realm);
                parent.setStatusExpired();
                mEprivoCache.removeFromCache(parent);
                // Only positive UIDs are copied, so a fragment the orphan lacks does not wipe a
                // UID the parent already has.
                if (messageI.getFragmentAUID() > 0) {
                    parent.setFragmentAUID(messageI.getFragmentAUID());
                }
                if (messageI.getFragmentBUID() > 0) {
                    parent.setFragmentBUID(messageI.getFragmentBUID());
                }

                if (expireTransaction)
                    commitTransaction(realm);
            } else if (messageI.isManaged()) {
                if (!EprivoMessageUtils.fragmentAReady(messageI)) {
                    Timber.d("    invalidate fragment A for message: " + messageI);
                    messageI.setFragmentAValid(false);
                }
                if (!EprivoMessageUtils.fragmentBReady(messageI)) {
                    Timber.d("    invalidate fragment B for message: " + messageI);
                    messageI.setFragmentBValid(false);
                }
            }
        } else if (biStatus == IMAPStatus.DELETED) {
            long uidA = messageI.getFragmentUid("A");
            long uidB = messageI.getFragmentUid("B");
            if (uidA == 0 && uidB == 0) {

                Timber.d("delete : " + messageI);
                messageI.deleteFromRealm();
            }
        }

        if (auxTransaction)
            commitTransaction(realm);


        // This runs after the transaction above is committed, so deleteMessage opens its own. The
        // isValid check comes first because the DELETED branch may already have removed messageI
        // from the realm.
        if (messageI.isValid() && messageI.getFragmentUid("A") == 0 && messageI.getFragmentUid("B") == 0) {
            Timber.d("Remove message since both uid are 0: " + messageI);
            deleteMessage(realm, "A", messageI, true, true);
        } else if (parent != null && parent.isValid() && messageI.isValid() && !parent.equals(messageI)) {
            if (parent.getEnumStatus() == IMAPStatus.EXPIRED) {
                Timber.d("Remove expired orphan message since the parent is already updated: parent" + parent + '\n' + "orphan: " + messageI);
                deleteMessage(realm, "A", messageI, true, false);
            } else if (EprivoMessageUtils.hasFragmentsReady(parent)) {
                //optimization: in case of parent is updated then delete the whole message from server
                if (EprivoMessageUtils.isPrivatizedEprivoDomain(parent.getSenderCarrierA()) && EprivoMessageUtils.isMessagePrivatized(objectId)) {
                    // keep the orphan when it is at least as new as the parent
                    if (!TextUtils.isEmpty(parent.getVersion()) && !TextUtils.isEmpty(messageI.getVersion())
                            && Long.parseLong(messageI.getVersion()) >= Long.parseLong(parent.getVersion()))
                        removeOrphan = false;

                    // A fragment UID shared with the parent means the server copy belongs to the
                    // parent too. Only the local row goes, and removeOrphan is cleared so the
                    // server delete below is skipped.
                    if (parent.getFragmentAUID() > 0 && parent.getFragmentAUID() == messageI.getFragmentAUID()) {
                        Timber.d("Fragment A of the orphan message is the same as for the parent. Delete just locally: ");
                        deleteMessage(realm, "A", messageI, true, false);
                        removeOrphan = false;
                    }
                    if (parent.getFragmentBUID() > 0 && parent.getFragmentBUID() == messageI.getFragmentBUID()) {
                        Timber.d("Fragment B of the orphan message is the same as for the parent. Delete just locally: ");
                        deleteMessage(realm, "B", messageI, true, false);
                        removeOrphan = false;
                    }
                    // The server delete runs asynchronously. Its result is only logged and
                    // toasted; the local row is not touched here.
                    if (removeOrphan) {
                        Timber.d("Remove the privatized orphan message since the parent is already updated: parent" + parent + '\n' + "orphan: " + messageI);
                        DeleteEprivoMessageTask task = new DeleteEprivoMessageTask(messageI);
                        task.execute(new CallbackSubscriber<EprivoMessage>() {
                            @Override
                            public void onResult(EprivoMessage result, Throwable e) {
                                if (e == null) {
                                    Timber.d("Delete successful");
                                    EToast.showW(mContext, "Cleanup deleted parent");
                                } else {
                                    Timber.e(e, "Delete failed");
                                }
                            }
                        });
                    } else
                        Timber.d("Although there is a parent already privatized we keep the orphan: parent" + parent + '\n' + "orphan: " + messageI);
                }
            }
        }
    }

    /**
     * Groups EprivoMessage list based on carrier and folder.
     * Result is useful for server ops: grouping of entity based info.
     *
     * @param messageList generic EprivoMessage list for mixed data
     * @return the fragment uids of the given carrier role, keyed by carrier id and folder
     */
    public Map<Pair<String, String>, IndexSet> groupIndexSetsByCarrierAndFolder(String carrier, List<EprivoMessage> messageList) {
        Map<Pair<String, String>, IndexSet> map = new HashMap<>();
        for (EprivoMessage eMessage : messageList) {
            // A UID of 0 or less means the message has no fragment on that carrier, so the message
            // is skipped. Messages with an empty carrier id or a null folder are skipped as well.
            if (eMessage.getFragmentUid(carrier) > 0) {
                String carrierId = eMessage.getFragmentCarrierId(carrier);
                String carrierFolder = eMessage.getFragmentCarrierFolder(carrier);
                if (!TextUtils.isEmpty(carrierId) && carrierFolder != null) {
                    Pair<String, String> key = new Pair<>(carrierId, carrierFolder);
                    // Each (carrier id, folder) pair gets one index set holding every matching
                    // UID. For example, UIDs 5 and 9 in the same folder give one set containing
                    // {5, 9}.
                    if (!map.containsKey(key))
                        map.put(key, IndexSet.indexSet());

                    IndexSet indexSet = map.get(key);

                    if (indexSet != null)
                        indexSet.addIndex(eMessage.getFragmentUid(carrier));
                }
            }
        }
        return map;
    }

    /**
     * Groups the S3 based messages of the list based on fragment A carrier and folder.
     * Result is useful for server ops: grouping of entity based info.
     *
     * @param messageList generic EprivoMessage list for mixed data
     * @return the fragment A folders keyed by fragment A carrier id
     */
    public Map<String, List<String>> groupS3BasedMessagestBasedOnCarrierAndFolder(List<? extends EprivoMessage> messageList) {
        Map<String, List<String>> map = new HashMap<>();
        for (EprivoMessage message : messageList) {
            if (message.getS3Object() != null) {
                String carrierId = message.getFragmentACarrierId();
                String carrierFolder = message.getFragmentACarrierFolder();
                // Folders are appended once per message, so the same folder can appear several
                // times under one carrier id.
                if (!map.containsKey(carrierId)) {
                    map.put(carrierId, new ArrayList<>());
                }
                List<String> folders = map.get(carrierId);
                folders.add(carrierFolder);
            }
        }
        return map;
    }

    public void expireMessage(IIMAPMessage eprivoIMAPMessage) {
        Timber.d("expireMessage() called with: eprivoIMAPMessage = [" + eprivoIMAPMessage + "]");

        // The result of the expire task is only logged; nothing in the store is updated here.
        ExpireReceivedMessageTask expireReceivedMessageTask = new ExpireReceivedMessageTask(eprivoIMAPMessage.getObjectId(), true);
        expireReceivedMessageTask.execute(new Subscriber<EprivoIMAPMessage>() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError: " + e);
            }

            @Override
            public void onNext(EprivoIMAPMessage eprivoIMAPMessage) {

            }
        });
    }

    /**
     * Looks for the expired-marked object id first and the privatized-marked one second. Returns
     * null when neither is stored.
     */
    public EprivoMessage getPrivatizedOrRecalledVersion(Realm realm, EprivoMessage message) {
        String objectId = EprivoMessageUtils.cleanupObjectId(message.getObjectId());
        boolean isIMAP = EprivoMessageUtils.isIMAP(message);
        String markedObjectId = EprivoMessageUtils.markObjectIdExpired(objectId);
        EprivoMessage recalledMessage = getMessage(realm, markedObjectId, isIMAP);

        if (recalledMessage == null) {
            markedObjectId = EprivoMessageUtils.markObjectIdPrivatized(objectId);
            recalledMessage = getMessage(realm, markedObjectId, isIMAP);
        }

        return recalledMessage;
    }

    /**
     * Tries the id stripped of both privatized and expired marks first, then the more lightly
     * cleaned id. Returns null if neither matches a stored message.
     */
    public EprivoMessage searchForPotentialParent(Realm realm, String objectId, boolean searchInIMAPs) {
        String originalStrippedObjectId = EprivoMessageUtils.cleanupObjectIdFromPrivatizedAnExpired(objectId);
        EprivoMessage parent;
        if (searchInIMAPs)
            parent = getIMAPMessage(realm, originalStrippedObjectId);
        else
            parent = getSMTPMessage(realm, originalStrippedObjectId);

        if (parent != null)
            return parent;

        String originalObjectId = EprivoMessageUtils.cleanupObjectId(objectId);
        if (searchInIMAPs) {
            parent = getIMAPMessage(realm, originalObjectId);
            return parent;
        } else {
            parent = getSMTPMessage(realm, originalObjectId);
            return parent;
        }
    }

}
