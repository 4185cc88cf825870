/*
 * Fills in the plain-text summary of stored messages by reading their bodies from each message's
 * IMAP carrier. startFetchSummaries records each message's object id in mMessagesInProgress and
 * groups the UIDs by carrier and then by folder. It then starts one UID fetch per folder on the UI
 * thread, and one plain-text rendering operation per fetched message. Each rendered text goes to
 * saveSummary, which writes it inside a Realm transaction on a background thread. The write
 * happens only while the message's id is still in mMessagesInProgress, and the id is removed
 * there, so the list is the shared state that links the start of the pipeline to its end.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPFetchMessagesOperation;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IMAPMessageRenderingOperation;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class MessageSummaryFetcher extends RealmManager {
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    /**
     * Object ids of messages whose summary has not yet been saved. A message passed twice is
     * listed twice, and List.remove drops only one occurrence, so it stays listed after its first
     * save.
     */
    private List<String> mMessagesInProgress;

    public MessageSummaryFetcher() {
        // Injection runs before any fetch, because fetchMessagesFromFolder and fetchSummary call
        // through mCarrierManager.
        EprivoApplication.component().inject(this);
        mMessagesInProgress = new ArrayList<>();
    }

    /**
     * Groups UIDs as carrier, then folder, then IndexSet. For example, INBOX UIDs 5 and 9 and Sent
     * UID 3, all on one carrier, become that carrier mapped to INBOX [5, 9] and Sent [3], which
     * starts two fetch operations. An empty list starts nothing.
     */
    public void startFetchSummaries(List<EprivoMessage> eprivoMessages) {
        final Map<String, Map<String, IndexSet>> indexedMessages = new HashMap<>();
        Timber.d("startFetchSummaries() called with: eprivoMessages = [" + eprivoMessages.size() + "]");
        for (EprivoMessage message : eprivoMessages) {
            mMessagesInProgress.add(message.getObjectId());
            final String carrierId = message.getFragmentACarrierId();
            if (!indexedMessages.containsKey(carrierId)) {
                indexedMessages.put(carrierId, new HashMap<>());
            }
            Map<String, IndexSet> folderMap = indexedMessages.get(carrierId);
            if (!folderMap.containsKey(message.getFragmentACarrierFolder())) {
                folderMap.put(message.getFragmentACarrierFolder(), IndexSet.indexSet());
            }
            // Duplicate UIDs in one folder add the same index again, so the IMAP fetch lists each
            // UID once.
            folderMap.get(message.getFragmentACarrierFolder()).addIndex(message.getFragmentAUID());
        }
        for (final String carrierId : indexedMessages.keySet()) {
            fetchMessagesOnCarrier(carrierId, indexedMessages.get(carrierId));
        }
    }

    private void fetchMessagesOnCarrier(final String carrierId, Map<String, IndexSet> folderMap) {
        Timber.d("fetchMessagesOnCarrier() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], folderMap = [" + folderMap + "]");
        for (final String folder : folderMap.keySet()) {
            fetchMessagesFromFolder(carrierId, folder, folderMap.get(folder));
        }
    }

    private void fetchMessagesFromFolder(final String carrierId, final String folder, final IndexSet uids) {
        // The fetch operation is built and started on the UI thread. Its callbacks then fan out
        // into the per-message rendering calls.
        runOnUIThread(() -> {
            // request kind bit mask
            final IMAPFetchMessagesOperation operation = mCarrierManager.getImapSession(carrierId).fetchMessagesByUIDOperation(folder, 527,
                    uids);
            MailCoreLogHelper.logOperationStart(operation, carrierId, "Folder: " + folder);
            operation.start(new OperationCallback() {
                @Override
                public void succeeded() {
                    MailCoreLogHelper.logOperationStart(operation, carrierId, "Folder: " + folder);
                    List<IMAPMessage> imapMessages = operation.messages();
                    Collections.reverse(imapMessages);
                    for (IMAPMessage imapMessage : imapMessages) {
                        // Each message gets its own rendering operation and its own save, so one
                        // failed render does not stop the others in the folder.
                        fetchSummary(carrierId, folder, imapMessage, imapMessage.uid());
                    }
                }

                @Override
                public void failed(MailException e) {
                    // A failed folder fetch is only logged. The ids of that folder's messages stay
                    // in mMessagesInProgress and get no summary from this call.
                    MailCoreLogHelper.logOperationFailed(operation, e, carrierId, e.toString());
                }
            });
        });
    }

    /**
     * The uid is passed on to saveSummary together with carrier and folder, because that triple is
     * what locates the stored message again in Realm.
     */
    private void fetchSummary(final String carrierId, final String folder, final IMAPMessage message, final long uid) {
        final IMAPMessageRenderingOperation plainTextBodyRenderingOperation =
                mCarrierManager.getImapSession(carrierId).plainTextBodyRenderingOperation(message, folder, false);
        MailCoreLogHelper.logOperationStart(plainTextBodyRenderingOperation, carrierId, "Folder: " + folder);
        plainTextBodyRenderingOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                MailCoreLogHelper.logOperationSucceeded(plainTextBodyRenderingOperation, carrierId, "");
                String displayText = plainTextBodyRenderingOperation.result();
                saveSummary(carrierId, folder, uid, displayText);
            }

            @Override
            public void failed(MailException error) {
                // On failure the message keeps no summary and its id stays in mMessagesInProgress.
                MailCoreLogHelper.logOperationFailed(plainTextBodyRenderingOperation, error, carrierId, error.toString());
            }
        });
    }

    /**
     * Looks the message up first as IMAP, then as SMTP, by carrier, folder and UID, and stores the
     * summary and clears its in-progress entry only if it is still tracked. displayText is read for its length in the
     * log, so a null result would throw here.
     */
    private void saveSummary(String carrierId, String folder, long uid, String displayText) {
        Timber.d("saveSummary() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], folder = [" + folder + "], uid = [" + uid + "], summary = [" + displayText.length()+ "]" + logManager());
        // The write runs in the background on a Realm instance opened here, and try-with-resources
        // closes it even when the lookup or the write throws.
        doInBackground((subscriber) -> {
            try (Realm realm = getRealmInstance()) {
                EprivoMessage message = mEprivoMessageStoreManager.getIMAPMessageBaseOnUid(realm, carrierId, folder, uid, true);
                if (message == null) {
                    message = mEprivoMessageStoreManager.getSMTPMessageBaseOnUid(realm, carrierId, folder, uid, true);
                }
                if (null != message && mMessagesInProgress.contains(message.getObjectId())) {
                    // The summary is stored in the transaction; commit only when this call opened
                    // it, so an outer transaction is left for its owner to commit.
                    boolean shouldCommit = beginTransaction(realm);
                    message.setSummary(displayText);
                    // The id is removed inside the same transaction step that sets the summary, so
                    // a second rendering of the same UID that arrives later finds the id gone and
                    // skips the write.
                    mMessagesInProgress.remove(message.getObjectId());
                    if (shouldCommit) {
                        commitTransaction(realm);
                    }
               }
            }
        });
    }

    private String logManager() {
        // Reports the number of messages still waiting for a summary; the text is appended to the
        // debug line in saveSummary.
        return "Queue: "+mMessagesInProgress.size();
    }

    public List<String> getMessagesInProgress() {
        // Returns the live list that the fetcher adds to and removes from, not a copy.
        return mMessagesInProgress;
    }

    public void setMessagesInProgress(List<String> messagesInProgress) {
        // Replaces the tracking list. Saves that are still pending check the new list, so an id
        // missing from it is not written.
        mMessagesInProgress = messagesInProgress;
    }
}
