/*
 * Keeps, for each account id, a map from folder path to FolderSyncState, loads it from
 * EprivoPreferences on first use, caches it in memory and writes a sorted copy back after each
 * add, remove or reset. Two discovery tasks fetch the folder list, one from the IMAP server and
 * one from the virtual-address manager. Each adds states for newly seen folders, drops states for
 * folders that are gone, and updates the carrier's inbox, sent, trash and spam paths. The inbox,
 * sent, spam, trash and all-mail checks combine stored folder flags, the carrier's configured
 * paths and name matching, and the folder-list getters are built on them. Adding or removing
 * states replaces the cached map with a cloned copy, so a map reference taken earlier is no longer
 * the cached one.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IMAPFetchFoldersOperation;
import com.libmailcore.IMAPFolder;
import com.libmailcore.IMAPNamespace;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Takes start/stop, doInBackground, Realm access and the transaction helpers from
 * AbstractMessageManager. The constructor fills the injected fields through the application
 * component before the cache is created.
 */
@SuppressWarnings("Annotator")
public class FolderSyncStateManager extends AbstractMessageManager {
    public static final boolean LOG = false;
    /**
     * Passed as the tag of both folder-discovery tasks built below.
     */
    private static final String TAG = "FolderSyncStateManager";
    @Inject
    UserManager mUserManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    Context mContext;
    /**
     * getSelectedFolders switches on this label. Because it starts as "Unified Inbox", that method
     * returns the inbox folders before any selection has been made.
     */
    private String mLastSelectedMailbox = "Unified Inbox";
    /**
     * Returned by getSelectedFolders for the "Other folders" label. It is null until
     * setLastSelectedCustomFolder is called.
     */
    private String mLastSelectedCustomFolder;
    private long mStartPeriodicAfter;
    /**
     * Cache keyed by carrier id (the carrier user name), whose values map folder path to state.
     * getFolderSyncStatePool fills it lazily, addFolderSyncState and removesFolderSyncState
     * replace whole inner maps, stop clears it, and resetAll drops one id.
     */
    private Map<String, HashMap<String, FolderSyncState>> mSyncStateCarrierMap;

    public FolderSyncStateManager() {
        // Injection has to run first, because every folder helper goes through mCarrierManager.
        EprivoApplication.component().inject(this);
        mSyncStateCarrierMap = new HashMap<>();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // After the clear, the next lookup for any id rereads preferences. A state changed in
        // memory but never passed to saveSyncStateMap is lost.
        mSyncStateCarrierMap.clear();
    }

    /*************************************************/
    /*              Persistence                      */
    /*************************************************/
    public Map<String, FolderSyncState> getFolderSyncStatePool(String id) {
        // Cache hit: the live map is returned, so changes to its states are visible to all callers
        // but are persisted only by a later saveSyncStateMap.
        Map<String, FolderSyncState> folderSyncStateList = mSyncStateCarrierMap.get(id);
        if (folderSyncStateList == null) {
            // Cache miss: the pool is read from preferences and sorted with FolderSyncState's
            // comparator before caching. The cast needs the loaded map to be a HashMap or a
            // subclass of it.
            folderSyncStateList = EprivoPreferences.getInstance().getMessageSyncStatePool(id);
            CollectionUtils.orderByValue(folderSyncStateList, FolderSyncState.getComparator());
            mSyncStateCarrierMap.put(id, (HashMap<String, FolderSyncState>) folderSyncStateList);
        }
        return folderSyncStateList;
    }

    /**
     * Looks up one folder's state in the carrier's pool and repairs an entry that has no folder
     * name or carrier id by filling both in from the arguments. A missing entry yields null. Any
     * exception, such as a null pool, is printed and also yields null.
     */
    public FolderSyncState getFolderSyncState(String carrierId, String folder) {
        try {
            Map<String, FolderSyncState> folderSyncStateList = getFolderSyncStatePool(carrierId);
            FolderSyncState folderSyncState = folderSyncStateList.get(folder);
            if (folderSyncState == null || folderSyncState.getFolderName() == null) {
                Timber.w("getFolderSyncState() called with: carrierId = [" + carrierId + "], folder = [" + folder + "] is not valid, creating a new");
                // Back-fills the name from the lookup key, so a state stored as "Archive" without
                // a name comes back named "Archive".
                if (folderSyncState != null && folderSyncState.getFolderName() == null)
                    folderSyncState.setFolderName(folder);
                if (folderSyncState != null && folderSyncState.getCarrierId() == null)
                    folderSyncState.setCarrierId(carrierId);
                if (folderSyncState != null && !folderSyncState.getFolderName().equals(folder)) {
                    FolderSyncState syncState = FolderSyncState.newState(carrierId, folder);
                    folderSyncStateList.put(folder, syncState);
                    return syncState;
                }
            }
            return folderSyncState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*************************************************/
    /*              Sync state pool                  */
    /*************************************************/
    public void addFolderSyncState(String carrierId, List<FolderSyncState> folderSyncStateList) {
        // The carrier id is masked by RegexUtils before logging. The same is done in the other log
        // lines.
        Timber.d("addFolderSyncState() called with: " + System.lineSeparator() +
                "    carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "]" + System.lineSeparator() +
                "    folderSyncStateList = [" + folderSyncStateList + "]");
        // A null or empty list returns at once, without touching the cache or preferences.
        if (CollectionUtils.isEmpty(folderSyncStateList)) return;
        // Only folders missing from the current pool are added to the copy
        Map<String, FolderSyncState> syncStatePool = getFolderSyncStatePool(carrierId);
        LinkedHashMap<String, FolderSyncState> poolCopy = copyPool(syncStatePool);
        // A state whose folder is already pooled is ignored even if its fields differ, so existing
        // autoSync and flag values survive rediscovery. For example, adding ["INBOX", "Work"] to a
        // pool that holds only INBOX adds just Work.
        for (FolderSyncState folderSyncState : folderSyncStateList) {
            if (!syncStatePool.containsKey(folderSyncState.getFolderName())) {
                poolCopy.put(folderSyncState.getFolderName(), folderSyncState);
            }
        }
        // The clone replaces the cached map rather than changing it in place. Anyone still holding
        // the map read at the top of a caller no longer sees the cache.
        mSyncStateCarrierMap.put(carrierId, poolCopy);
        // Persisted on the computation scheduler, so this method can return before the write
        // finishes.
        saveSyncStateMap(carrierId, true);
    }

    /**
     * Removes the states of the listed folders. Names not in the pool, and duplicate names, leave
     * the pool unchanged.
     */
    public void removesFolderSyncState(String carrierId, List<String> toBeDeleted) {
        Timber.d("removesFolderSyncState() called with: " + System.lineSeparator() +
                "    carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "]" + System.lineSeparator() +
                "    folders = [" + toBeDeleted + "]");
        // A null or empty list returns without saving.
        if (CollectionUtils.isEmpty(toBeDeleted)) return;
        // Only folders present in the current pool are removed from the copy
        Map<String, FolderSyncState> syncStatePool = getFolderSyncStatePool(carrierId);
        LinkedHashMap<String, FolderSyncState> poolCopy = copyPool(syncStatePool);
        for (String folderName : toBeDeleted) {
            if (syncStatePool.containsKey(folderName)) {
                poolCopy.remove(folderName);
            }
        }
        // Swaps in the reduced copy and persists it asynchronously, the same way
        // addFolderSyncState does.
        mSyncStateCarrierMap.put(carrierId, poolCopy);
        saveSyncStateMap(carrierId, true);
    }

    /**
     * With async true the write runs on the computation scheduler. With false it runs on
     * Schedulers.immediate, that is on the calling thread before this method returns, as
     * moveMessagesWithError needs.
     */
    public void saveSyncStateMap(String id, boolean async) {
        Timber.d("saveSyncStateMapAsync() called with: id = [" + RegexUtils.emailToHiddenForm(id) + "]");
        doInBackground(observableEmitter -> {
            // The pool is read and copied when the job runs, not when it is scheduled. A later
            // change made before an async job starts is therefore included.
            LinkedHashMap<String, FolderSyncState> folderSyncStatePool = copyPool(getFolderSyncStatePool(id));
            // Sorting a copy leaves the order of the cached map untouched while the stored pool is
            // kept in comparator order.
            CollectionUtils.orderByValue(folderSyncStatePool, FolderSyncState.getComparator());
            EprivoPreferences.getInstance().saveMessageSyncStatePool(id, folderSyncStatePool);
        }, async ? Schedulers.computation() : Schedulers.immediate());
    }

    /**
     * Builds a LinkedHashMap in the source map's iteration order, with a clone of each state. Null
     * values are dropped, so the copy never holds a null state.
     */
    private LinkedHashMap<String, FolderSyncState> copyPool(Map<String, FolderSyncState> syncStatePool) {
        LinkedHashMap<String, FolderSyncState> map = new LinkedHashMap<>();
        for (String folderName : syncStatePool.keySet()) {
            FolderSyncState folderSyncState = syncStatePool.get(folderName);
            if (folderSyncState != null)
                map.put(folderName, folderSyncState.clone());
        }
        return map;
    }

    /**
     * Writes every non-null state of the given map at warn level under a masked carrier id.
     */
    private void logPool(String id, Map<String, FolderSyncState> map) {
        Timber.w("    Sync state for carrier: %s", RegexUtils.emailToHiddenForm(id));
        for (String folderName : map.keySet()) {
            FolderSyncState folderSyncState = map.get(folderName);
            if (folderSyncState != null) {
                Timber.w("        *%s", folderSyncState.toString());
            }
        }
    }

    @Override
    public String toString() {
        // Builds one "id(count), " entry per cached carrier, such as two carriers with 5 and 3
        // folders. A failure while building is printed and the text built so far is used.
        String str = "";
        try {
            for (String key : mSyncStateCarrierMap.keySet()) {
                str += RegexUtils.emailToHiddenForm(key) + "(" + mSyncStateCarrierMap.get(key).size() + ")" + ", ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("FolderSyncStateManager {%s}", str);
    }

    /**************************************************/
    /*                    Folder utils                */
    /**************************************************/
    private List<String> getDefaultInboxFolders(String carrierId, boolean includeSpam) {
        // Chooses the default inbox set by address kind. Virtual addresses use unprefixed config
        // names, while IMAP carriers add the namespaced private folders.
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        if (!carrier.isVirtualAddress()) {
            return getDefaultImapFolders(includeSpam, carrier);
        } else
            return getDefaultVAFolders(includeSpam, carrier);
    }

    /**
     * Virtual-address defaults come straight from the mail config with no namespace applied. Spam,
     * when requested, comes before the inbox.
     */
    private List<String> getDefaultVAFolders(boolean includeSpam, Carrier carrier) {
        if (includeSpam)
            return new ArrayList<>(Arrays.asList(carrier.getMailConfig().getSpamFolder(),
                    carrier.getMailConfig().getInboxFolder()));
        else
            return new ArrayList<>(Arrays.asList(carrier.getMailConfig().getInboxFolder()));
    }

    private ArrayList<String> getDefaultImapFolders(boolean includeSpam, Carrier carrier) {
        // Both private folder paths join the namespace, the master folder and a subfolder through
        // MailCoreUtils.pathForComponents, the same way getDefaultEprivoFolders and
        // getPrivateArchiveName build them.
        IMAPNamespace nameSpace = mCarrierManager.getDefaultNameSpace(carrier);
        String privateMessagesFolder = MailCoreUtils.pathForComponents(nameSpace,
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateMessagesSubfolder());
        String privateArchiveFolder = MailCoreUtils.pathForComponents(nameSpace,
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateArchiveSubfolder());
        // Order is [spam], inbox, private messages, private archive. getFolders relies on the
        // archive being movable within this order.
        if (includeSpam)
            return new ArrayList<>(Arrays.asList(carrier.getMailConfig().getSpamFolder(),
                    carrier.getMailConfig().getInboxFolder(),
                    privateMessagesFolder,
                    privateArchiveFolder));
        else
            return new ArrayList<>(Arrays.asList(carrier.getMailConfig().getInboxFolder(),
                    privateMessagesFolder,
                    privateArchiveFolder));
    }

    /**
     * Gives the three namespaced folders (private messages, private archive, system) that
     * createDefaultFolders creates on the server when they are missing.
     */
    public List<String> getDefaultEprivoFolders(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        IMAPNamespace nameSpace = mCarrierManager.getDefaultNameSpace(carrier);

        String privateMessagesFolder = MailCoreUtils.pathForComponents(nameSpace,
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateMessagesSubfolder());

        String privateArchiveFolder = MailCoreUtils.pathForComponents(nameSpace,
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateArchiveSubfolder());

        String systemFolder = MailCoreUtils.pathForComponents(nameSpace,
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getSystemSubfolder());

        return new ArrayList<>(Arrays.asList(privateMessagesFolder,
                privateArchiveFolder,
                systemFolder));
    }

    /**
     * Returns the inbox folders, spam included, followed by the sent folders. The list is a new
     * ArrayList, so callers such as getFolders may change it.
     */
    public List<String> getDefaultFolders(String carrierId) {
        List<String> folderList = getInboxFolders(carrierId);
        folderList.addAll(getSentFolders(carrierId));
        return folderList;
    }
    /**
     * Builds the ordered folder list shown for a carrier: inbox folders, then the private archive
     * for IMAP carriers, then sent folders, then every other pooled folder. It also makes sure
     * each listed folder has a state.
     */
    public List<String> getFolders(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        List<String> folderList = getDefaultFolders(carrierId);
        // For home addresses, add the private archive folder
        if (!carrier.isVirtualAddress()) {
            IMAPNamespace nameSpace = mCarrierManager.getDefaultNameSpace(carrier);
            String privateArchiveFolder = MailCoreUtils.pathForComponents(nameSpace,
                    carrier.getMailConfig().getEprivoMasterFolder(),
                    carrier.getMailConfig().getPrivateArchiveSubfolder());

            // The archive is moved to sit after the inbox folders and before the sent folders.
            int sentCount = getSentFolders(carrierId).size();
            // For example, [INBOX, Private, Archive, Sent] with one sent folder becomes [INBOX,
            // Private, Sent] after the remove, and the archive is then inserted at 3 - 1 = 2.
            // Math.max keeps the index at least 0 if the sent count exceeds the list size.
            folderList.remove(privateArchiveFolder);
            folderList.add(Math.max(0, folderList.size() - sentCount), privateArchiveFolder); // Add before the sent folders
        }

        // Add the remaining folders of the sync state pool to folder list
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        // Pool folders that are not yet listed are appended in pool order, after the sent folders.
        Collection<String> values = folderSyncStatePool.keySet();
        for (String folderName : values) {
            if (!folderList.contains(folderName))
                folderList.add(folderName);
        }
        // Each listed folder without a state gets a fresh one through resetFolderState, which also
        // saves the pool. Because of this, calling getFolders can write to preferences.
        for (String folderName : folderList) {
            if (folderName != null && (!folderSyncStatePool.containsKey(folderName) || folderSyncStatePool.get(folderName) == null)) {
                resetFolderState(carrierId, folderName, false);
            }
        }
        return folderList;
    }

    /**
     * Picks the discovery task by address kind. Both tasks time out after 30 seconds.
     */
    public Task<Carrier> getSyncAllFoldersTask(Carrier carrier) {
        if (!carrier.isVirtualAddress()) {
            return syncAllImapFolders(carrier);
        } else {
            return syncAllVAFolders(carrier);
        }
    }

    /**
     * Virtual-address discovery runs on the computation scheduler with results observed on the
     * main thread. The whole pass is synchronous inside doExecute, and onCompleted is called at
     * the end.
     */
    private Task<Carrier> syncAllVAFolders(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(TAG, carrier, Schedulers.computation(), AndroidSchedulers.mainThread()) {
            @Override
            protected void doExecute() {
                // The carrier user name is the key for both the pool cache and the preferences.
                String carrierId = carrier.getUserName();
                List<String> folderList = mVirtualAddressManager.getAllFolders();
                Timber.d("Handle fetch all folders for : " + RegexUtils.emailToHiddenForm(carrierId));
                // Captured before addFolderSyncState replaces the cached map. The removal pass
                // below therefore compares against the pre-discovery pool.
                Map<String, FolderSyncState> oldFolderSyncStatePool = getFolderSyncStatePool(carrierId);
                boolean carrierSaveNeeded = false;
                List<FolderSyncState> newStateList = new ArrayList<>();
                for (String folderName : folderList) {
                    FolderSyncState folderSyncState = oldFolderSyncStatePool.get(folderName);
                    // Only folders with no state yet are set up. Existing states keep their flags
                    // and autoSync.
                    if (folderSyncState == null) {
                        folderSyncState = FolderSyncState.newState(mCarrierManager.getCarrier(carrierId), folderName);
                        switch (folderName) {
                            // A folder with an empty name gets the flag this code treats as inbox,
                            // is auto-synced, and is written back as the carrier's inbox folder if
                            // that differs.
                            case "":
                                folderSyncState.setFlags(16);
                                folderSyncState.setAutoSync(true);
                                if (!folderName.equals(carrier.getMailConfig().getInboxFolder())) {
                                    carrier.getMailConfig().setInboxFolder(folderName);
                                    carrierSaveNeeded = true;
                                }
                                break;
                            // Sent, trash and spam get the same flag values that the IMAP path
                            // reads for those roles (32, 256, 1024), and the matching carrier
                            // config path is updated. Of these, only trash is not auto-synced. Any
                            // other name gets a plain new state with no flags set.
                            case "sent":
                                folderSyncState.setFlags(32);
                                folderSyncState.setAutoSync(true);
                                if (!folderName.equals(carrier.getMailConfig().getSentFolder())) {
                                    carrier.getMailConfig().setSentFolder(folderName);
                                    carrierSaveNeeded = true;
                                }
                                break;
                            case "trash":
                                folderSyncState.setFlags(256);
                                folderSyncState.setAutoSync(false);
                                if (!folderName.equals(carrier.getMailConfig().getTrashFolder())) {
                                    carrier.getMailConfig().setTrashFolder(folderName);
                                    carrierSaveNeeded = true;
                                }
                                break;
                            case "spam":
                                folderSyncState.setFlags(1024);
                                folderSyncState.setAutoSync(true);
                                if (!folderName.equals(carrier.getMailConfig().getSpamFolder())) {
                                    carrier.getMailConfig().setSpamFolder(folderName);
                                    carrierSaveNeeded = true;
                                }
                                break;
                        }
                        newStateList.add(folderSyncState);
                        Timber.d("Carrier " + RegexUtils.emailToHiddenForm(carrierId) + " new folder found: " + folderSyncState.toString());
                    }
                }

                // Save the new folders
                if (carrierSaveNeeded)
                    mCarrierManager.saveCarrier(carrier);
                // New states are added (and saved) before removals are worked out. The carrier is
                // saved first, only when one of its folder paths changed.
                addFolderSyncState(carrierId, newStateList);

                // Remove deleted folders
                List<String> removedFolders = new ArrayList<>();
                // A pooled folder counts as removed when no name in the fetched list equals it.
                // For example, pool {"", sent, old} against fetched ["", sent] removes "old".
                Set<String> oldStockFolderKeySet = oldFolderSyncStatePool.keySet();
                for (String oldFolder : oldStockFolderKeySet) {
                    FolderSyncState oldFolderSyncState = oldFolderSyncStatePool.get(oldFolder);
                    if (oldFolder != null && oldFolderSyncState != null) {
                        boolean isRemoved = true;
                        for (String newFolder : folderList) {
                            if (oldFolder.equals(newFolder))
                                isRemoved = false;
                        }
                        if (isRemoved)
                            removedFolders.add(oldFolder);
                    }
                }

                removesFolderSyncState(carrierId, removedFolders);
                // Completes even when nothing changed. Exceptions thrown above are left for Task
                // to handle.
                onCompleted();
            }
        };
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Both schedulers are the main thread. The network work happens inside the mailcore fetch
     * operation, and its callback calls onCompleted or onError later.
     */
    private Task<Carrier> syncAllImapFolders(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(TAG, carrier, AndroidSchedulers.mainThread(),
                AndroidSchedulers.mainThread()) {
            @Override
            protected void doExecute() {
                String carrierId = carrier.getUserName();
                Timber.d("Run fetch all folders for : " + RegexUtils.emailToHiddenForm(carrierId));
                // Without a session the task fails at once through the else branch, and no state
                // is touched.
                IMAPSession session = mCarrierManager.getImapSession(carrierId);

                if (session != null) {
                    IMAPFetchFoldersOperation operation = session.fetchAllFoldersOperation();
                    MailCoreLogHelper.logOperationStart(operation, carrierId, "");
                    operation.start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            MailCoreLogHelper.logOperationSucceeded(operation, carrierId, "");
                            Timber.d("Handle fetch all folders for : " + RegexUtils.emailToHiddenForm(carrierId));
                            // Read before addFolderSyncState and removesFolderSyncState replace
                            // the cached map. The autoSync changes below are made on states of
                            // this earlier map.
                            Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
                            List<FolderSyncState> newStateList = new ArrayList<>();
                            List<String> toBeDeleted = new ArrayList<>();

                            boolean poolChanged = false; // Will be saved on pool only there is a change in folder state
                            boolean carrierChanged = false; // Will be saved on pool only there is a change in carrier

                            // getDefaultFolders may create and save states for folders it lists
                            // (through getInboxFolders and getSentFolders only reading, but
                            // isInboxFolder checks the pool), so it reads the current pool.
                            List<String> defaultFolders = getDefaultFolders(carrierId);
                            IMAPNamespace defaultNamespace = mCarrierManager.getDefaultNameSpace(carrier);
                            boolean inboxFlagSet = false;
                            // Creation requests for missing Eprivo folders are only started here,
                            // and their results are logged. Folders created this way are picked up
                            // by a later discovery run.
                            createDefaultFolders(carrierId, operation.folders(), session);
                            for (IMAPFolder folder : operation.folders()) {
                                FolderSyncState folderSyncState;
                                String folderName = folder.path();
                                String folderDisplayName = folder.path();
                                try {
                                    // The display name strips the namespace prefix, for example
                                    // "INBOX.Sent Items" with prefix "INBOX." becomes "Sent
                                    // Items". If the namespace or its prefix is null, the
                                    // exception is printed and the full path is kept.
                                    folderDisplayName = folderDisplayName.replace(defaultNamespace.mainPrefix(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Drafts (512) and All Mail (128) folders are not tracked
                                if ((folderSyncState = folderSyncStatePool.get(folderName)) == null &&
                                        !FlagUtils.isFlagSet(folder.flags(), 512) &&
                                        !FlagUtils.isFlagSet(folder.flags(), 128) &&
                                        !folderName.toLowerCase().equals("outbox")) {
                                    // New states take the server's flags as they are. Later checks
                                    // such as isSentFolder and isSpamFolder read these stored
                                    // flags.
                                    folderSyncState = FolderSyncState.newState(mCarrierManager.getCarrier(carrierId), folderName);
                                    folderSyncState.setFlags(folder.flags());
                                    newStateList.add(folderSyncState);
                                    Timber.d("Carrier " + RegexUtils.emailToHiddenForm(carrierId) + " new folder found: " + folderSyncState.toString());
                                }
                                // A folder is auto-synced when it is a default folder, is named
                                // inbox, has a display name containing sent, junk or spam, or
                                // carries flag 32 or 1024. For example, "Sent Items" is switched
                                // on, while an auto-synced "Archive" is switched off. Folders left
                                // without a state are skipped.
                                if ((defaultFolders.contains(folderName) || folderName.toLowerCase(Locale.US).equals("inbox") ||
                                        folderDisplayName.toLowerCase(Locale.US).contains("sent") ||
                                        folderDisplayName.toLowerCase(Locale.US).contains("junk") ||
                                        folderDisplayName.toLowerCase(Locale.US).contains("spam") ||
                                        FlagUtils.isFlagSet(folder.flags(), 32) ||
                                        FlagUtils.isFlagSet(folder.flags(), 1024))) {
                                    if (folderSyncState != null) {
                                        folderSyncState.setAutoSync(true);
                                        poolChanged = true;
                                    }
                                } else if (folderSyncState != null && folderSyncState.isAutoSync()) {
                                    folderSyncState.setAutoSync(false);
                                    poolChanged = true;
                                }
                                // Flag 16 makes this path the carrier's inbox when it differs from
                                // the stored one. It also records that the server named an inbox,
                                // which decides whether the prefix fallback after the loop runs.
                                if (FlagUtils.isFlagSet(folder.flags(), 16)) {
                                    // Set the carrier inbox folder
                                    if (TextUtils.isEmpty(carrier.getMailConfig().getInboxFolder()) ||
                                            !carrier.getMailConfig().getInboxFolder().equals(folder.path())) {
                                        Timber.d("Updating inbox folder for carrier : " + carrier.getUserName() + " to " + folder.path());
                                        carrier.getMailConfig().setInboxFolder(folder.path());
                                        carrierChanged = true;
                                    }
                                    // The server flagged an inbox folder
                                    inboxFlagSet = true;
                                }

                                // Flag 256 makes this path the carrier trash folder when it
                                // differs from the stored one.
                                if (FlagUtils.isFlagSet(folder.flags(), 256) &&
                                        (TextUtils.isEmpty(carrier.getMailConfig().getTrashFolder()) ||
                                                !carrier.getMailConfig().getTrashFolder().equals(folder.path()))) {
                                    Timber.d("Updating trash folder for carrier : " + carrier.getUserName() + " to " + folder.path());
                                    carrier.getMailConfig().setTrashFolder(folder.path());
                                    carrierChanged = true;
                                }

                                // Flag 32 makes this path the carrier sent folder when it differs
                                // from the stored one.
                                if (FlagUtils.isFlagSet(folder.flags(), 32) &&
                                        (TextUtils.isEmpty(carrier.getMailConfig().getSentFolder()) ||
                                                !carrier.getMailConfig().getSentFolder().equals(folder.path()))) {
                                    Timber.d("Updating sent folder for carrier : " + carrier.getUserName() + " to " + folder.path());
                                    carrier.getMailConfig().setSentFolder(folder.path());
                                    carrierChanged = true;
                                }

                                // Flag 1024 makes this path the carrier spam folder when it
                                // differs from the stored one.
                                if (FlagUtils.isFlagSet(folder.flags(), 1024) &&
                                        (TextUtils.isEmpty(carrier.getMailConfig().getSpamFolder()) ||
                                                !carrier.getMailConfig().getSpamFolder().equals(folder.path()))) {
                                    Timber.d("Updating spam folder for carrier : " + carrier.getUserName() + " to " + folder.path());
                                    carrier.getMailConfig().setSpamFolder(folder.path());
                                    carrierChanged = true;
                                }

                                // carrierChanged is never reset inside the loop, so after the
                                // first change the carrier is saved once for each remaining
                                // folder.
                                if (carrierChanged)
                                    mCarrierManager.saveCarrier(carrier);
                            }
                            // Fallback when no folder had flag 16 and the namespace has a prefix.
                            // An inbox of "INBOX", or one lacking the prefix, becomes the prefix
                            // with its delimiter removed. For example, prefix "INBOX." with
                            // delimiter '.' gives "INBOX".
                            if (!inboxFlagSet && defaultNamespace != null && !TextUtils.isEmpty(defaultNamespace.mainPrefix())) {
                                String inbox = carrier.getMailConfig().getInboxFolder();
                                if ("INBOX".equals(inbox) ||
                                        (!inbox.contains(defaultNamespace.mainPrefix()))) { // Check if carrier is using default namespace
                                    Timber.d("Updating inbox set to prefix:" + carrier.getUserName() + " to " + defaultNamespace.mainPrefix());
                                    carrier.getMailConfig().setInboxFolder(defaultNamespace.mainPrefix().replace(String.valueOf(defaultNamespace.mainDelimiter()), ""));
                                    mCarrierManager.saveCarrier(carrier);
                                }
                            }
                            // New states are added after the loop, so the autoSync values set
                            // above on those new objects are part of what gets saved.
                            addFolderSyncState(carrierId, newStateList);

                            // Remove deleted folders
                            Set<String> oldStockFolderKeySet = folderSyncStatePool.keySet();
                            // Iterates the map read before addFolderSyncState, so states added in
                            // this run are not checked for removal.
                            for (String oldFolder : oldStockFolderKeySet) {
                                FolderSyncState oldFolderSyncState = folderSyncStatePool.get(oldFolder);
                                // Entries with an empty name or a null state are skipped, not
                                // removed.
                                if (TextUtils.isEmpty(oldFolder) || oldFolderSyncState == null) continue;

                                // A stored folder with flag 512 or 128, or named outbox, is
                                // removed even if the server still lists it. This keeps pools
                                // built before these folders were filtered in line with the
                                // new-folder rule above.
                                if (FlagUtils.isFlagSet(oldFolderSyncState.getFlags(), 512)) {
                                    Timber.d("Removing the blacklisted Draft folder: ");
                                    toBeDeleted.add(oldFolder);
                                }

                                // All Mail folders are removed as well
                                if (FlagUtils.isFlagSet(oldFolderSyncState.getFlags(), 128)) {
                                    Timber.d("Removing the blacklisted AllMail folder: ");
                                    toBeDeleted.add(oldFolder);
                                }

                                if (oldFolder.toLowerCase().equals("outbox")) {
                                    Timber.d("Removing the blacklisted Draft folder: ");
                                    toBeDeleted.add(oldFolder);
                                }

                                // A pooled folder that the server no longer returns is removed. A
                                // folder may be added to toBeDeleted more than once, which
                                // removesFolderSyncState tolerates.
                                boolean isRemoved = true;
                                for (IMAPFolder folder : operation.folders()) {
                                    if (oldFolder.equals(folder.path())) isRemoved = false;
                                }
                                if (isRemoved) toBeDeleted.add(oldFolder);
                            }

                            removesFolderSyncState(carrierId, toBeDeleted);

                            // Listeners get "app.folder.structure.changed" with the carrier id
                            // only when folders were added or removed. AutoSync-only changes send
                            // no broadcast.
                            if (!CollectionUtils.isEmpty(newStateList) || !CollectionUtils.isEmpty(toBeDeleted)) {
                                Intent intent = new Intent("app.folder.structure.changed");
                                intent.putExtra("CARRIER_ID", carrierId);
                                mContext.sendBroadcast(intent);
                            }

                            // An autoSync change is saved by its own write, in addition to any
                            // save done by add or remove.
                            if (poolChanged) {
                                saveSyncStateMap(carrierId, true);
                            }

                            // The carrier is marked as having finished its first folder fetch only
                            // once, after a successful run.
                            if (!carrier.isInitialFolderFetchDone()) {
                                carrier.setInitialFolderFetchDone(true);
                                mCarrierManager.saveCarrier(carrier);
                            }
                            onCompleted();
                        }

                        @Override
                        public void failed(MailException e) {
                            MailCoreLogHelper.logOperationFailed(operation, e, carrierId, "");
                            onError(e);
                            mCarrierManager.handleMailException(e, carrierId);
                        }
                    });
                } else {
                    // The task fails without starting any operation, and the pool stays as it was.
                    onError(new Exception("Imap session was null for carrier " + String.valueOf(carrier)));
                }
            }
        };

        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Starts a create operation for each default Eprivo folder that the fetched server folder list
     * lacks. The comparison is an exact path match, so a folder that differs only in case is
     * created again.
     */
    private void createDefaultFolders(String carrierId, List<IMAPFolder> folders, IMAPSession session) {
        List<String> currentFolders = new ArrayList<>();
        for (IMAPFolder folder : folders) {
            currentFolders.add(folder.path());
        }
        List<String> eprivoFolders = getDefaultEprivoFolders(carrierId);
        for (final String eprivoFolder : eprivoFolders) {
            if (!currentFolders.contains(eprivoFolder)) {
                Timber.d("Start to create the default folder: " + eprivoFolder);
                session.createFolderOperation(eprivoFolder)
                        .start(new OperationCallback() {
                            @Override
                            public void succeeded() {
                                Timber.d("Default folder: " + eprivoFolder + " created");
                            }

                            @Override
                            public void failed(MailException error) {
                                Timber.e(error, "Default folder: " + eprivoFolder + " couldn't be created");
                            }
                        });
            }
        }
    }

    /**
     * Only pooled folders qualify. The name must contain "sent" in any case, or the stored state
     * must carry flag 32.
     */
    public boolean isSentFolder(String carrierId, String folderName) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        if (folderSyncStatePool.containsKey(folderName)) {
            FolderSyncState folderSyncState = folderSyncStatePool.get(folderName);
            // Name matching is a substring test, so "Unsent" and "Sent Items" both count as sent
            // folders.
            return folderSyncState != null &&
                    (folderName.toLowerCase(Locale.US).contains("sent") ||
                            FlagUtils.isFlagSet(folderSyncState.getFlags(), 32));
        }
        return false;
    }

    /**
     * Folds many tests into one result: stored flags, the manager's main inbox, the carrier's
     * configured inbox and spam, and the two Eprivo private folders. A pooled folder flagged as
     * sent returns false before any of the later tests.
     */
    public boolean isInboxFolder(String carrierId, String folderName, boolean includeSpam) {
        Carrier carrier;
        carrier = mCarrierManager.getCarrier(carrierId);
        boolean result = false;
        try {
            // For virtual addresses the empty folder name is the inbox, which matches what
            // syncAllVAFolders assigns to it.
            if (carrier.isVirtualAddress() && folderName.equals(""))
                return true;
            if (!TextUtils.isEmpty(folderName)) {
                IMAPNamespace defaultNamespace = mCarrierManager.getDefaultNameSpace(carrier);
                try {
                    folderName.replace(defaultNamespace.mainPrefix(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The lookup uses the full folder name.
                Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
                if (folderSyncStatePool.containsKey(folderName)) {
                    FolderSyncState folderSyncState = folderSyncStatePool.get(folderName);
                    if (folderSyncState != null) {
                        int flags = folderSyncState.getFlags();

                        // Sent folders are never inbox folders
                        if (FlagUtils.isFlagSet(flags, 32)) return false;

                        // A pooled state counts as inbox with flag 16, with flag 1024 when spam is
                        // included, or when its name is "inbox" in any case.
                        result = FlagUtils.isFlagSet(flags, 16);

                        if (includeSpam)
                            result |= FlagUtils.isFlagSet(flags, 1024);
                        result |= (folderName.toLowerCase(Locale.US).equals("inbox"));
                    }
                }
                // Check if it's the one set by CarrierManager.
                result |= mCarrierManager.isMainInbox(carrierId, folderName);
                // Check if it's the one stored on carrier
                result |= (folderName.equals(carrier.getMailConfig().getInboxFolder()));
                if (includeSpam) {
                    result |= (folderName.equals(carrier.getMailConfig().getSpamFolder()));
                }
                // Both Eprivo private folders count as inbox folders, so getInboxFolders lists
                // them among the inboxes.
                result |= folderName.equals(MailCoreUtils.pathForComponents(defaultNamespace,
                        carrier.getMailConfig().getEprivoMasterFolder(),
                        carrier.getMailConfig().getPrivateArchiveSubfolder()));
                result |= folderName.equals(MailCoreUtils.pathForComponents(defaultNamespace,
                        carrier.getMailConfig().getEprivoMasterFolder(),
                        carrier.getMailConfig().getPrivateMessagesSubfolder()));
            }
        } catch (Exception e) {
            // Any exception is printed and the result built so far is returned. For example, a
            // failure after the flag test still returns that test's answer.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when the stored state has flag 1024, when the name equals the carrier spam path built
     * with the default namespace, or when the name contains spam or junk. Empty names, or an
     * exception, give false.
     */
    public boolean isSpamFolder(String carrierId, String folderName) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(folderName)) {
                // Check the sync state of the folder
                Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
                if (folderSyncStatePool.containsKey(folderName)) {
                    FolderSyncState folderSyncState = folderSyncStatePool.get(folderName);
                    if (folderSyncState != null)
                        result = FlagUtils.isFlagSet(folderSyncState.getFlags(), 1024);
                }

                // Check if it's the one stored on carrier
                Carrier carrier = mCarrierManager.getCarrier(carrierId);
                result |= folderName.equals(MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier), carrier.getMailConfig().getSpamFolder()));

                // Check if the folder name contains spam or junk
                result |= folderName.toLowerCase().contains("spam");
                // Substring match in any case, so "Junk E-mail" counts as spam.
                result |= folderName.toLowerCase().contains("junk");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decided by stored flag 128 only. Folders missing from the pool give false.
     */
    public boolean isAllMail(String carrierId, String folderName) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        if (folderSyncStatePool.containsKey(folderName)) {
            FolderSyncState folderSyncState = folderSyncStatePool.get(folderName);
            if (folderSyncState != null)
                return FlagUtils.isFlagSet(folderSyncState.getFlags(), 128);
        }

        return false;
    }

    /**
     * True when the stored state has flag 256, when the name equals the carrier trash path built
     * with the default namespace, or when the name contains "trash" in any case.
     */
    public boolean isTrashFolder(String carrierId, String folderName) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(folderName)) {
                Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
                if (folderSyncStatePool.containsKey(folderName)) {
                    FolderSyncState folderSyncState = folderSyncStatePool.get(folderName);
                    if (folderSyncState != null)
                        result = FlagUtils.isFlagSet(folderSyncState.getFlags(), 256);
                }

                // Check if it's the one stored on carrier
                Carrier carrier = mCarrierManager.getCarrier(carrierId);
                result |= folderName.equals(MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier), carrier.getMailConfig().getTrashFolder()));

                // Check if the folder name contains trash
                result |= folderName.toLowerCase().contains("trash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Filters the pool keys through isSentFolder, in pool order.
     */
    public List<String> getSentFolders(String carrierId) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        List<String> sentFolderList = new ArrayList<>();
        if (folderSyncStatePool != null) {
            Set<String> keySet = folderSyncStatePool.keySet();
            for (String folderName : keySet) {
                if (isSentFolder(carrierId, folderName))
                    sentFolderList.add(folderName);
            }
        }
        return sentFolderList;
    }

    /**
     * Filters the pool keys through isSpamFolder, in pool order.
     */
    public List<String> getSpamFolders(String carrierId) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        List<String> spamFolderList = new ArrayList<>();
        if (folderSyncStatePool != null) {
            Set<String> keySet = folderSyncStatePool.keySet();
            for (String folderName : keySet) {
                if (isSpamFolder(carrierId, folderName))
                    spamFolderList.add(folderName);
            }
        }
        return spamFolderList;
    }

    /**
     * Filters the pool keys through isTrashFolder, in pool order.
     */
    public List<String> getTrashFolders(String carrierId) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        List<String> trashFolderList = new ArrayList<>();
        if (folderSyncStatePool != null) {
            Set<String> keySet = folderSyncStatePool.keySet();
            for (String folderName : keySet) {
                if (isTrashFolder(carrierId, folderName))
                    trashFolderList.add(folderName);
            }
        }
        return trashFolderList;
    }

    /**
     * Picks the first sent folder after sorting flag-32 folders ahead of the others and then by
     * name. With no candidate it uses the carrier type's default sent folder, and it returns
     * "Sent" if that is empty or lookup fails.
     */
    public String getDefaultSentFolder(String carrierId) {
        String sentFolder = "";
        try {
            List<String> sentFolders = getSentFolders(carrierId);
            sortDefaultFolder(carrierId, sentFolders, 32);
            if (sentFolders.size() > 0) {
                sentFolder = sentFolders.get(0);
            } else {
                CarrierType carrierType = CarrierType.fromEmail(carrierId);
                sentFolder = carrierType.getDefaultMailConfig().getSentFolder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception from CarrierType leaves the empty string, which also ends up as "Sent".
        return TextUtils.isEmpty(sentFolder) ? "Sent" : sentFolder;
    }

    /**
     * Works like getDefaultSentFolder with flag 256, and falls back to "Trash".
     */
    public String getDefaultTrashFolder(String carrierId) {
        String trashFolder = "";
        try {
            List<String> trashFolders = getTrashFolders(carrierId);
            sortDefaultFolder(carrierId, trashFolders, 256);
            if (trashFolders.size() > 0) {
                trashFolder = trashFolders.get(0);
            } else {
                CarrierType carrierType = CarrierType.fromEmail(carrierId);
                trashFolder = carrierType.getDefaultMailConfig().getTrashFolder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(trashFolder) ? "Trash" : trashFolder;
    }

    /**
     * Works like getDefaultSentFolder with flag 1024, and falls back to "Spam".
     */
    public String getDefaultSpamFolder(String carrierId) {
        String spamFolder = "";
        try {
            List<String> spamFolders = getSpamFolders(carrierId);
            sortDefaultFolder(carrierId, spamFolders, 1024);
            if (spamFolders.size() > 0) {
                spamFolder = spamFolders.get(0);
            } else {
                CarrierType carrierType = CarrierType.fromEmail(carrierId);
                spamFolder = carrierType.getDefaultMailConfig().getSpamFolder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(spamFolder) ? "Spam" : spamFolder;
    }

    /**
     * Sorts the given list in place. Folders carrying the given flag come first, and ties are
     * broken by case-insensitive name. A failed sort is printed and leaves the list as the sort
     * left it.
     */
    private void sortDefaultFolder(String carrierId, List<String> trashFolders, int flag) {
        try {
            // Example with flag 32: ["Sent Items" unflagged, "Sent" flagged] sorts to ["Sent",
            // "Sent Items"]. Two unflagged folders "b-sent" and "A-Sent" sort to ["A-Sent",
            // "b-sent"].
            Collections.sort(trashFolders, (lhs, rhs) -> {
                FolderSyncState lhsState = getFolderSyncState(carrierId, lhs);
                FolderSyncState rhsState = getFolderSyncState(carrierId, rhs);
                if (lhsState != null && rhsState != null) {
                    boolean lhsSent = FlagUtils.isFlagSet(lhsState.getFlags(), flag);
                    boolean rhsSent = FlagUtils.isFlagSet(rhsState.getFlags(), flag);
                    if (lhsSent && !rhsSent) return -1;
                    else if (!lhsSent && rhsSent) return 1;
                }
                // Used when either state is missing or both flags match. In that case only the
                // name decides.
                return lhs.toLowerCase().compareTo(rhs.toLowerCase());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares with the namespaced archive path. A null folderName throws.
     */
    public boolean isPrivateArchive(String carrierId, String folderName) {
        return folderName.equals(getPrivateArchiveName(carrierId));
    }

    /**
     * Exact match with the configured inbox. A null inbox or carrier lands in the catch and gives
     * false.
     */
    public boolean isMainInboxFolder(String carrierId, String folderName) {
        try {
            Carrier carrier = mCarrierManager.getCarrier(carrierId);
            return carrier.getMailConfig().getInboxFolder().equals(folderName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the default namespace, the master folder and the archive subfolder, in the same way as
     * the discovery helpers.
     */
    public String getPrivateArchiveName(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        return MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier),
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateArchiveSubfolder());
    }

    /**
     * Joins the default namespace, the master folder and the private messages subfolder.
     */
    public String getPrivateMessagesName(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        return MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier),
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateMessagesSubfolder());
    }

    /**
     * The configured inbox passed through pathForComponents with the default namespace.
     * getSelectedFolders uses it for "Non-Private Inbox".
     */
    public String getInboxName(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        return MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier), carrier.getMailConfig().getInboxFolder());
    }

    /**
     * The one-argument form includes spam folders.
     */
    public List<String> getInboxFolders(String carrierId) {
        return getInboxFolders(carrierId, true);
    }

    /**
     * Default inbox folders come first, then any other pooled folder that isInboxFolder accepts,
     * without duplicates.
     */
    public List<String> getInboxFolders(String carrierId, boolean includeSpam) {
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
        List<String> folderList = new ArrayList<>();

        for (String folderName : getDefaultInboxFolders(carrierId, includeSpam)) {
            // A default folder is listed only if it is pooled, or if the pool is empty. For
            // example, with an empty pool all defaults are returned, but with a pool holding only
            // INBOX the private folders are left out.
            if (folderName != null && (folderSyncStatePool.size() == 0 || folderSyncStatePool.containsKey(folderName)))
                folderList.add(folderName);
        }

        Set<String> keySet = folderSyncStatePool.keySet();
        for (String folderName : keySet) {
            if (isInboxFolder(carrierId, folderName, includeSpam) &&
                    !folderList.contains(folderName))
                folderList.add(folderName);
        }
        return folderList;
    }

    /*************************************************/
    /*                  Sync state utils            */
    /*************************************************/

    public void resetFolderState(String id, String folder, boolean resetStatus) {
        // Ensures a state exists for the folder and, when resetStatus is true, resets that state's
        // status and saves the pool asynchronously.
        Timber.d("resetFolderState() called with: id = [" + RegexUtils.emailToHiddenForm(id) + "], folder = [" + folder + "], forceReset = [" + resetStatus + "]");
        Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(id);
        // A missing or null entry gets a fresh state through addFolderSyncState, which also saves.
        if (!folderSyncStatePool.containsKey(folder) || folderSyncStatePool.get(folder) == null) {
            Timber.d("Create new folder state: ");
            addFolderSyncState(id, Collections.singletonList(FolderSyncState.newState(mCarrierManager.getCarrier(id), folder)));
        }
        // The state is looked up in the map read at the top of this method.
        if (resetStatus) {
            FolderSyncState folderSyncState = folderSyncStatePool.get(folder);
            if (folderSyncState != null) {
                folderSyncState.resetFolderStatus();
                saveSyncStateMap(id, true);
            }
        }
    }

    /**
     * Drops both copies, so the next getFolderSyncStatePool call for this id reads preferences
     * again.
     */
    public void resetAll(String id) {
        Timber.d("resetAll() called with: id = [" + RegexUtils.emailToHiddenForm(id) + "]");
        // The persisted pool and the in-memory cache for this id are both deleted.
        mSyncStateCarrierMap.remove(id);
        EprivoPreferences.getInstance().deleteMessageSyncStatePool(id);
    }

    /**
     * Returns a (pool folder key, uid) pair for one pending download, chosen at random among the
     * folders that have a candidate, or null when none qualify. Downloads whose key is in
     * unfetchables are skipped.
     */
    public Pair<String, Long> getNextUnFetchedMessage(String carrierId, EprivoMessageStoreManager messageStoreManager, List<String> unfetchables) {
        List<Pair<String, Long>> unFetchedMessageList = new ArrayList<>();
        // The Realm is closed by try-with-resources before the random choice, so the result
        // carries only plain values.
        try (Realm realm = getRealmInstance()) {
            Pair<String, Long> result;
            Map<String, FolderSyncState> folderSyncStatePool = getFolderSyncStatePool(carrierId);
            // Each folder adds at most one candidate, because of the breaks below.
            for (String folderName : folderSyncStatePool.keySet()) {
                FolderSyncState folderSyncState = getFolderSyncState(carrierId, folderName);
                if (folderSyncState != null) {
                    String realFolderName = folderSyncState.getFolderName();
                    // Get the next unfetched message for the folder
                    RealmResults<PendingDownload> downbleMessageList = messageStoreManager.getPendingDownload(realm, carrierId, realFolderName, false);
                    for (PendingDownload pendingDownload : downbleMessageList) {
                        if (!unfetchables.contains(pendingDownload.getKey()))
                            if (pendingDownload != null) {
                                // An assistant download counts only when a stored message matches
                                // its token and version, with the sent test inverted. Otherwise it
                                // is skipped and the next download in the folder is tried.
                                if (pendingDownload.isAssistant()) {
                                    EprivoMessage eprivoMessage = messageStoreManager.getMessageWithTokenAndVersion(realm, pendingDownload.getMessageIdToken(), pendingDownload.getVersion(), !pendingDownload.isSent());
                                    if (eprivoMessage != null) {
                                        Timber.w("Pending download: " + pendingDownload + " had an eprivo message " + eprivoMessage);
                                        result = new Pair<>(folderName, pendingDownload.getUid());
                                        unFetchedMessageList.add(result);
                                        break; // Download the first message
                                    }
                                    continue;
                                }
                                Timber.w("Pending download is not assistant: " + pendingDownload);
                                result = new Pair<>(folderName, pendingDownload.getUid());
                                unFetchedMessageList.add(result);
                                break; // Download the first message
                            }
                    }
                }
            }
        }

        Pair<String, Long> result = null;
        // Uniform pick: with three candidates, Math.random() * 3 truncates to 0, 1 or 2.
        if (unFetchedMessageList.size() > 0)
            result = unFetchedMessageList.get((int) (Math.random() * unFetchedMessageList.size()));

        return result;
    }

    /**
     * In the background, clears the notes of every pending download that the store returns for the
     * error query. It then saves the pool synchronously within the same job.
     */
    public void moveMessagesWithError(String carrierId, EprivoMessageStoreManager messageStoreManager) {
        doInBackground(observableEmitter -> {
            try (Realm realm = getRealmInstance()) {
                RealmResults<PendingDownload> messageWithError = messageStoreManager.getAllPendingDownoads(realm, carrierId, true);
                // Commits only if this call began the transaction. If one was already open,
                // committing is left to its owner.
                boolean transactionStartedForm = beginTransaction(realm);
                for (PendingDownload pendingDownload : messageWithError) {
                    pendingDownload.setNotes("");
                }
                if (transactionStartedForm) commitTransaction(realm);
            }
            // async false keeps this save on the background thread that is already running, after
            // the Realm is closed.
            saveSyncStateMap(carrierId, false);
        });
    }

    /**
     * Maps the last selected mailbox label to folder paths for the carrier. An unlisted label
     * gives an empty list.
     */
    public List<String> getSelectedFolders(String carrierId) {
        List<String> selectedFolders = new ArrayList<>();
        // A null or empty label also gives an empty list.
        if(!TextUtils.isEmpty(mLastSelectedMailbox)){
            switch (mLastSelectedMailbox) {
                case "All Received":
                case "Inbox":
                case "Unified Inbox":
                case "Unified Drafts":
                case "Flagged":
                case "Dev. Orphan IMAP":
                case "Dev. Orphan SMTP":
                    // Labels in this group all use the inbox folders, spam included.
                    selectedFolders.addAll(getInboxFolders(carrierId));
                    break;
                case "Non-Private Inbox":
                    // Only the carrier's own namespaced inbox path.
                    selectedFolders.add(getInboxName(carrierId));
                    break;
                case "All Sent":
                case "Regular Sent":
                case "Unified Sent":
                case "Unified Outbox":
                case "Sent":
                case "Local Drafts":
                case "Recalled":
                case "Expired":
                    // Labels in this group all use the sent folders from the pool.
                    selectedFolders.addAll(getSentFolders(carrierId));
                    break;
                case "Unified Spam":
                    selectedFolders.addAll(getSpamFolders(carrierId));
                    break;
                case "Unified Trash":
                    selectedFolders.addAll(getTrashFolders(carrierId));
                    break;
                case "Non-Eprivo":
                    // "Non-Eprivo" maps to the private archive folder.
                    selectedFolders.add(getPrivateArchiveName(carrierId));
                    break;
                case "Other folders":
                    // May add null if no custom folder has been set.
                    selectedFolders.add(getLastSelectedCustomFolder());
                    break;
            }
        }

        return selectedFolders;
    }

    @Override
    public boolean isRunning() {
        // Always returns false, whatever the sync tasks are doing.
        return false;
    }

    public long getStartPeriodicAfter() {
        return mStartPeriodicAfter;
    }

    public void setStartPeriodicAfter(long startPeriodicAfter) {
        this.mStartPeriodicAfter = startPeriodicAfter;
    }

    public String getLastSelectedMailbox() {
        return mLastSelectedMailbox;
    }

    /**
     * Stored as given. A null or empty label makes getSelectedFolders return an empty list.
     */
    public void setLastSelectedMailbox(String mLastSelectedMailbox) {
        this.mLastSelectedMailbox = mLastSelectedMailbox;
    }

    public String getLastSelectedCustomFolder() {
        return mLastSelectedCustomFolder;
    }

    /**
     * Stored as given and returned for the "Other folders" label.
     */
    public void setLastSelectedCustomFolder(String mLastSelectedCustomFolder) {
        this.mLastSelectedCustomFolder = mLastSelectedCustomFolder;
    }
}
