/*
 * Checks that MessageSyncTrigger picks the expected folders for each mailbox selection, account by
 * account. For each account it makes that account the selected carrier, checks that the USER,
 * TIMER and FULL triggers each return one map entry per account, then selects a series of mailbox
 * names and compares the trigger's folders with the lists FolderSyncStateManager gives for that
 * account. Mismatches from the per-mailbox checks are gathered into one message, while a failed
 * count check ends the task at once. The selected mailbox and custom folder are saved first and
 * set back before onCompleted.
 */
package com.ixdavan.eprivo.business.test;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TestSyncTriggerTask extends BusinessLogicTestTask {
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    UserManager mUserManager;

    public TestSyncTriggerTask(String taskName) {
        super(taskName);
        // Fills the @Inject fields through the application component; until this returns, all
        // three managers are null.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        try (Realm realm = getRealmInstance()){
            // Current selections are read before the loop changes them so the mailbox and custom
            // folder can be put back at the end.
            String selectedCarrier = mSessionManager.getSelectedCarrier();
            String lastMailbox = mFolderSyncStateManager.getLastSelectedMailbox();
            String lastCustomFolder = mFolderSyncStateManager.getLastSelectedCustomFolder();

            String result = "";
            for (String userAccount : mUserManager.getUserData().getAllAccounts(true)) {
                // The selected carrier is the key testWithMailbox later reads from the folder map.
                mSessionManager.setSelectedCarrier(userAccount);
                // The same trigger object serves all three count checks, while the selected
                // mailbox is changed between them.
                MessageSyncTrigger messageSyncTrigger = new MessageSyncTrigger(false, false);

                mFolderSyncStateManager.setLastSelectedMailbox("Unified Inbox");

                // A unified selection should give one map entry per account, e.g. size 3 with
                // three accounts; any other size ends the task with onError.
                if (messageSyncTrigger.getFoldersForTrigger(MessageSyncTrigger.Type.USER).size() !=
                        mUserManager.getUserData().getAllAccounts().size()) {
                    onError(new Exception(ERROR_PREFIX + "All mailboxes folders are wrong!"));
                    return;
                }

                mFolderSyncStateManager.setLastSelectedMailbox("All Received");

                if (messageSyncTrigger.getFoldersForTrigger(MessageSyncTrigger.Type.TIMER).size() !=
                        mUserManager.getUserData().getAllAccounts().size()) {
                    onError(new Exception(ERROR_PREFIX + "All mailboxes folders are wrong!"));
                    return;
                }

                mFolderSyncStateManager.setLastSelectedMailbox("All Received");
                if (messageSyncTrigger.getFoldersForTrigger(MessageSyncTrigger.Type.FULL).size() !=
                        mUserManager.getUserData().getAllAccounts().size()) {
                    onError(new Exception(ERROR_PREFIX + "All mailboxes folders are wrong!"));

                    return;
                }

                // Each call returns an empty string on a match or one ERROR_PREFIX line on a
                // mismatch, so result grows by a line per failed mailbox. Sent-type mailboxes are
                // expected to map to the account's sent folders.
                result += testWithMailbox(userAccount, "Local Drafts", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Sent", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Regular Sent", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "All Sent", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Recalled", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Expired", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Local Drafts", mFolderSyncStateManager.getSentFolders(userAccount));
                result += testWithMailbox(userAccount, "Unified Outbox", mFolderSyncStateManager.getSentFolders(userAccount));

                // Received-type mailboxes are compared with the inbox folders, and Non-Eprivo with
                // a one-item list holding the account's private archive name.
                result += testWithMailbox(userAccount, "Inbox", mFolderSyncStateManager.getInboxFolders(userAccount));
                result += testWithMailbox(userAccount, "All Received", mFolderSyncStateManager.getInboxFolders(userAccount));
                result += testWithMailbox(userAccount, "Non-Eprivo", Collections.singletonList(mFolderSyncStateManager.getPrivateArchiveName(userAccount)));
                result += testWithMailbox(userAccount, "Inbox", mFolderSyncStateManager.getInboxFolders(userAccount));

            }

            // Any collected mismatch fails the task with every error line in a single message.
            if (!TextUtils.isEmpty(result)) {
                onError(new Exception(result));
                return;
            }

            mFolderSyncStateManager.setLastSelectedMailbox(lastMailbox);
            mFolderSyncStateManager.setLastSelectedCustomFolder(lastCustomFolder);
            onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Selects the given mailbox, builds a fresh trigger and asks for USER folders. A known account
     * must give one map entry, or two when it has an assistant carrier. The entry for the selected
     * carrier must then equal domainList, order included, since List.equals compares element by
     * element. On success it posts a progress note and returns an empty string, otherwise the
     * first failure's message.
     */
    private String testWithMailbox(String userAccount, String mailboxType, List<String> domainList) {

        long time = System.currentTimeMillis();
        mFolderSyncStateManager.setLastSelectedMailbox(mailboxType);

        MessageSyncTrigger messageSyncTrigger = new MessageSyncTrigger(false, false);
        Map<String, List<String>> folderMap = messageSyncTrigger.getFoldersForTrigger(MessageSyncTrigger.Type.USER);

        // A null account skips the size check but still goes through the folder comparison.
        UserAccount account = mUserManager.getUserData().getUserAccountWithPrimary(userAccount);
        if (account != null) {
            if ((!account.hasAssistantCarrier() && folderMap.size() != 1) ||
                    (account.hasAssistantCarrier() && folderMap.size() != 2)) {
                return ERROR_PREFIX + mailboxType + " map size dies not match";
            }
        }

        if (!folderMap.get(mSessionManager.getSelectedCarrier()).equals(domainList)) {
            return ERROR_PREFIX + " the generated folders are not matching in: " + mailboxType;
        }
        updateProgress(true, "test with mailbox " + mailboxType, System.currentTimeMillis() - time);

        return "";
    }
}
