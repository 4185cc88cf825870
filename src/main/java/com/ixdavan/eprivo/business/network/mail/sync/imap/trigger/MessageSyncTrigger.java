/*
 * Starts and stops one idle-watching task per syncable account and turns its folder events, and
 * timer, full or user requests, into sync events for a single registered listener. Each idle task
 * gets its own subscriber, which wraps every reported folder into an IDLE event. For FULL, TIMER
 * and USER requests, triggerEvent first runs a parallel folder fetch for the chosen carriers, then
 * builds a carrier-to-folders map and hands it to the listener. Both task maps are filled by
 * createIdleTasks and cleared by stop. Collaborators are injected in the constructor. Events
 * raised before setMessageSyncEventListener are dropped.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.MessageManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MessageSyncTrigger implements MessageManager {
    private static final String TAG = MessageSyncTrigger.class.getSimpleName();

    /**
     * IDLE events come from the idle subscribers and skip the folder fetch. FULL, TIMER and USER
     * go through the parallel folder fetch before the listener is notified.
     */
    public enum Type {
        IDLE, TIMER, FULL, USER
    }

    @Inject
    CarrierManager mCarrierManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    UserManager mUserManager;

    /**
     * Both flags are passed unchanged to every FolderIdleTriggerTask built in createIdleTasks.
     */
    private final boolean mStartIdleOnCreate;
    private final boolean mFetchCapabilitiesOnCreate;
    /**
     * Set by start and cleared by stop. While it is true, start does nothing, so repeated starts
     * build no duplicate tasks.
     */
    private boolean mIsRunning;
    /**
     * Keyed by account name and filled together with the task map in createIdleTasks, so pause,
     * resume and restart can walk these keys to reach the matching tasks.
     */
    private Map<String, Subscriber<String>> mIdleTriggerSubscribers;
    private Map<String, FolderIdleTriggerTask> mFolderIdleTriggerCarrierTasks;
    private ParallelTask mSyncAllFolderTask;
    /**
     * Becomes true only after a folder fetch run completes without error. Until then every chosen
     * carrier is fetched; afterwards only carriers whose initial folder fetch is not done.
     */
    private boolean mFirsFolderFetchDone;

    public MessageSyncTrigger(boolean startIdleOnCreate, boolean fetchCapabilitiesOnCreate) {
        Timber.d("MessageSyncTrigger() called with: " + System.lineSeparator() + "    startIdleOnCreate = [" + startIdleOnCreate + "]" + System.lineSeparator() + "    fetchCapabilitiesOnCreate = [" + fetchCapabilitiesOnCreate + "]");
        mStartIdleOnCreate = startIdleOnCreate;
        mFetchCapabilitiesOnCreate = fetchCapabilitiesOnCreate;
        mIdleTriggerSubscribers = new HashMap<>();
        mFolderIdleTriggerCarrierTasks = new HashMap<>();
        // Fills the @Inject fields. Every other method reads them, so they stay null if a call
        // comes before this line.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {
        Timber.i("Start");
        if (!isRunning()) {
            mIsRunning = true;
            createIdleTasks();

        }
    }

    @Override
    public void stop() {
        Timber.i("Stop");
        mIsRunning = false;
        try {
            // The stopped tasks are dropped with their subscribers, so a later start builds them
            // again in createIdleTasks.
            for (String account : mIdleTriggerSubscribers.keySet()) {
                // Unsubscribing first stops further onNext calls from this task's subscriber, so a
                // stopping task can no longer reach triggerEvent.
                unsubscribeIdleSubscriber(mIdleTriggerSubscribers.get(account));
                if (mFolderIdleTriggerCarrierTasks.get(account) != null) {
                    mFolderIdleTriggerCarrierTasks.get(account).stopIdle();
                }
            }
            mIdleTriggerSubscribers.clear();
            mFolderIdleTriggerCarrierTasks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createIdleTasks() {
        Timber.d("    Start idle");
        // Accounts that already have a task, or whose carrier cannot be synced, are skipped.
        // Repeated calls therefore only add tasks for accounts that lack one, which resume and
        // restart depend on.
        for (String account : mUserManager.getUserData().getAllAccounts(true)) {
            if (mFolderIdleTriggerCarrierTasks.get(account) == null && mCarrierManager.getCarrier(account).canBeSynced()) {
                final FolderIdleTriggerTask task = new FolderIdleTriggerTask(mCarrierManager.getCarrier(account), mStartIdleOnCreate, mFetchCapabilitiesOnCreate);
                // Both maps are filled before execute, so an event delivered straight away already
                // finds its task when triggerEvent looks up idle support.
                mFolderIdleTriggerCarrierTasks.put(account, task);
                Subscriber<String> subscriber = getSubscriber(task);
                mIdleTriggerSubscribers.put(account, subscriber);
                task.execute(subscriber);
            }
        }
    }


    /**
     * Pausing keeps the tasks in the maps, so resumeIdleProcess can restart the same instances.
     */
    public void pauseIdleProcess() {
        for (String account : mIdleTriggerSubscribers.keySet()) {
            if (mFolderIdleTriggerCarrierTasks.get(account) != null) {
                mFolderIdleTriggerCarrierTasks.get(account).pauseIdleProcess();
            }
        }
    }

    public void resumeIdleProcess() {
        // New accounts get tasks first, so the loop below also reaches them. Unlike start, this
        // does not check or set mIsRunning.
        createIdleTasks();
        for (String account : mIdleTriggerSubscribers.keySet()) {
            if (mFolderIdleTriggerCarrierTasks.get(account) != null) {
                mFolderIdleTriggerCarrierTasks.get(account).restartIfNotRunningProcesses();
            }
        }
    }

    public void restartIdleProcess() {
        // Differs from resumeIdleProcess only in calling restartIdleProcesses instead of
        // restartIfNotRunningProcesses on each task.
        createIdleTasks();
        for (String account : mIdleTriggerSubscribers.keySet()) {
            if (mFolderIdleTriggerCarrierTasks.get(account) != null) {
                mFolderIdleTriggerCarrierTasks.get(account).restartIdleProcesses();
            }
        }
    }


    /**
     * Builds one subscriber per task. Each non-null folder name becomes a one-entry map keyed by
     * the task carrier's user name and is raised as an IDLE event. Errors are only logged and null
     * names are ignored.
     */
    private Subscriber<String> getSubscriber(final FolderIdleTriggerTask task) {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // we do nothing here for now
            }

            @Override
            public void onError(Throwable error) {
                Timber.e("        Error for " + task.getCarrier().getUserName() + " with error message " + error);
            }

            @Override
            public void onNext(String folderName) {
                if (folderName != null) {
                    final String carrierName = task.getCarrier().getUserName();
                    Timber.i("    Trigger Event for folder: " + folderName + " from carrier: " + carrierName);
                    Map<String, List<String>> mapOfCarrierWithFolders = new HashMap<>();
                    // Collections.singletonList is immutable, so a listener receiving this map
                    // cannot add to that carrier's folder list.
                    mapOfCarrierWithFolders.put(carrierName, Collections.singletonList(folderName));
                    triggerEvent(Type.IDLE, mapOfCarrierWithFolders);
                }
            }
        };
    }

    private void unsubscribeIdleSubscriber(Subscriber<String> subscriber) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }


    /**
     * Holds at most one listener. A new call replaces the old one, and null stops all event
     * delivery.
     */
    private MessageSyncEventListener mMessageSyncEventListener;

    public interface MessageSyncEventListener {

        void onSyncTriggered(Type type, Map<String, List<String>> folders);
    }

    public void setMessageSyncEventListener(MessageSyncEventListener messageSyncEventListener) {
        mMessageSyncEventListener = messageSyncEventListener;
    }

    private void triggerEvent(Type type, Map<String, List<String>> folders) {
        // With no listener set, the event is dropped entirely, including the log line.
        if (mMessageSyncEventListener != null) {
            mMessageSyncEventListener.onSyncTriggered(type, folders);

            String carrierFolders = "";
            for (String account : folders.keySet()) {
                carrierFolders += "\n       Carrier " + account + " folders: " + folders.get(account) + " has Idle: " + (mFolderIdleTriggerCarrierTasks.get(account) != null && mFolderIdleTriggerCarrierTasks.get(account).hasIdleSupport());
            }
            Timber.i("    On event trigger of type: " + type + carrierFolders);

            if (
                    type == Type.IDLE
                    &&
                    folders.size() == 1
            ) {
                if (mFolderSyncStateManager.getStartPeriodicAfter() <= System.currentTimeMillis()) {
                    String carrierName = folders.keySet().iterator().next();
                    for (String folderName : folders.get(carrierName)) {
                        if (mFolderSyncStateManager.isPrivateArchive(carrierName, folderName)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty syncOnlyOnCarriers means no carrier filter. Otherwise only the listed
     * carriers are fetched and reported.
     */
    public void triggerEvent(final Type type, final List<String> syncOnlyOnCarriers) {
        Timber.d("triggerEvent() called with: type = [" + type + "]");

        final String selectedCarrierName = mSessionManager.getSelectedCarrier();

        switch (type) {
            case FULL:
            case TIMER:
            case USER: {
                Timber.d("Fetch folders: ");
                // Each call replaces the previous reference, so isFolderFetchRunning only sees the
                // latest run.
                mSyncAllFolderTask = new ParallelTask<>("Sync all folders", Schedulers.io(), Schedulers.io());

                List<String> carriers = new ArrayList<>();
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    // Non-USER requests take every syncable account. A USER request takes every
                    // account only when one of the listed unified mailboxes was last selected;
                    // otherwise it takes just the selected carrier, e.g. last mailbox "Inbox" with
                    // carrier a@x selected yields only a@x.
                    if ((
                            type != Type.USER
                            || "Unified Inbox".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                            || "Flagged".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                            || "Unified Drafts".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                            || "Unified Sent".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                            || "Unified Trash".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                            || "Unified Spam".equals(mFolderSyncStateManager.getLastSelectedMailbox())

                            || account.equals(selectedCarrierName)
                    )
                            &&
                            mCarrierManager.getCarrier(account).canBeSynced()
                    ) {
                        Timber.d(String.format("     for carrier: %s", RegexUtils.emailToHiddenForm(account)));
                        carriers.add(account);
                        UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(account);
                        // A primary account using physical separation also brings its second
                        // carrier. That carrier is added without its own canBeSynced check.
                        if (
                                userAccount != null
                                &&
                                userAccount.isPrimary()
                                &&
                                userAccount.isUsePhysicalSeparation()
                        ) {
                            carriers.add(userAccount.getCarrierB());
                        }
                    }
                }

                for (String account : carriers) {
                    // Example: after a first successful run, a listed carrier whose initial folder
                    // fetch is done gets no fetch task, while one whose initial fetch is still
                    // pending gets one.
                    if (CollectionUtils.isEmpty(syncOnlyOnCarriers) || syncOnlyOnCarriers.contains(account)) {
                        final Carrier carrier = mCarrierManager.getCarrier(account);
                        if (!carrier.isInitialFolderFetchDone() || !mFirsFolderFetchDone) {
                            if (mSyncAllFolderTask != null) {
                                mSyncAllFolderTask.add(mFolderSyncStateManager.getSyncAllFoldersTask(carrier));
                            }
                        }
                    }
                }

                mSyncAllFolderTask.setFinishOnError(false);

                // Both outcomes clear the task and go on to doTriggerEvent, so the listener hears
                // about the request even when the fetch fails. Only completion sets
                // mFirsFolderFetchDone.
                mSyncAllFolderTask.execute(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        mSyncAllFolderTask = null;
                        mFirsFolderFetchDone = true;
                        doTriggerEvent(type, syncOnlyOnCarriers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSyncAllFolderTask = null;
                        doTriggerEvent(type, syncOnlyOnCarriers);
                    }

                    @Override
                    public void onNext(Object carrier) {
                        Timber.d("    folder synced [" + carrier + "]");
                    }
                });
                break;
            }
            default: {
                // IDLE reaches here without a folder fetch. getFoldersForTrigger then returns only
                // the selected carrier's entry with an empty list.
                doTriggerEvent(type, syncOnlyOnCarriers);
                break;
            }
        }
    }


    /**
     * Narrows the map to the listed carriers, then adds an empty entry for each listed virtual
     * address. Example: list [a, v] with v virtual, and folders {sel:[], a:[INBOX], b:[Sent]},
     * gives {a:[INBOX], v:[]}. The selected carrier's entry is dropped unless it is listed.
     */
    private void doTriggerEvent(final Type type, final List<String> syncOnlyOnCarriers) {
        Map<String, List<String>> folders = getFoldersForTrigger(type);

        if (!CollectionUtils.isEmpty(syncOnlyOnCarriers)) {
            Map<String, List<String>> foldersMap = new HashMap<>();
            for (String key : folders.keySet()) {
                if (syncOnlyOnCarriers.contains(key)) {
                    foldersMap.put(key, folders.get(key));
                }
            }
            folders = foldersMap;
        }
        for (String carrier : syncOnlyOnCarriers != null ? syncOnlyOnCarriers : Collections.<String>emptyList()) {
            if (EprivoMessageUtils.isVirtualAddress(carrier)) {
                folders.put(carrier, new ArrayList<String>());
            }
        }
        triggerEvent(type, folders);
    }

    /**
     * The result always holds the selected carrier, or the eprivo ID when none is selected, with
     * an empty list. An account loop below may replace that entry with real folders.
     */
    public Map<String, List<String>> getFoldersForTrigger(Type type) {
        final Map<String, List<String>> folders = new HashMap<>();
        String selectedCarrierName =
                TextUtils.isEmpty(mSessionManager.getSelectedCarrier())
                        ?
                        mUserManager.getUserData().getEprivoID()
                        :
                        mSessionManager.getSelectedCarrier();
        folders.put(selectedCarrierName, new ArrayList<String>());
        switch (type) {

            case FULL:
            case TIMER:
            case USER: {
                if (
                        (
                                "Unified Inbox".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                || "Unified Sent".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                || "Flagged".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                || "Unified Drafts".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                        )
                        ||
                        (
                                type == Type.TIMER
                                ||
                                type == Type.FULL
                        )
                ) {
                    // Every account gets an entry. Unsyncable accounts get an empty list; syncable
                    // ones get their default folders plus their sent folders.
                    for (String account : mUserManager.getUserData().getAllAccounts()) {
                        List<String> foldersInAccount = new ArrayList<>();
                        Carrier carrier = mCarrierManager.getCarrier(account);
                        if (carrier.canBeSynced()) {
                            foldersInAccount.addAll(mFolderSyncStateManager.getDefaultFolders(account));
                            // Sent folders already among the defaults are not added twice:
                            // defaults [INBOX, Sent] and sent [Sent, Sent Items] give [INBOX,
                            // Sent, Sent Items].
                            for (String sentFldName : mFolderSyncStateManager.getSentFolders(account)) {
                                if (!foldersInAccount.contains(sentFldName)) {
                                    foldersInAccount.add(sentFldName);
                                }
                            }
                        }
                        folders.put(account, foldersInAccount);
                    }
                    break;
                }
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    // The session timeout is treated as minutes in the check below.
                    int accountTimeOut = EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut();

                    // A syncable account is included when any of these holds: the last mailbox is
                    // one of the listed names, the account is the selected carrier, or its last
                    // sync is older than the timeout. With a 5-minute timeout and mailbox "Inbox",
                    // an unselected account last synced 7 minutes ago is included; one synced 3
                    // minutes ago is not.
                    if (
                            !(
                                    (
                                            !"Local Drafts".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Unified Outbox".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Unified Trash".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Unified Spam".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Expired".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Recalled".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Regular Sent".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"All Sent".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !"Sent".equals(mFolderSyncStateManager.getLastSelectedMailbox())
                                            &&
                                            !selectedCarrierName.equals(account)
                                            &&
                                            System.currentTimeMillis() - mCarrierManager.getCarrier(account).getLastSyncedTime() <= TimeUnit.MINUTES.toMillis(accountTimeOut)
                                    )
                            )
                                    &&
                                    mCarrierManager.getCarrier(account).canBeSynced()
                    ) {
                        folders.put(account, mFolderSyncStateManager.getSelectedFolders(account));
                        // Apart from "Other folders", an assistant carrier is added with its own
                        // selected folders when it can be synced.
                        if (!"Other folders".equals(mFolderSyncStateManager.getLastSelectedMailbox())) {
                            UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(account);
                            if (userAccount != null && userAccount.hasAssistantCarrier() && mCarrierManager.getCarrier(userAccount.getCarrierB()).canBeSynced()) {
                                folders.put(userAccount.getCarrierB(), mFolderSyncStateManager.getSelectedFolders(userAccount.getCarrierB()));
                            }
                        }
                    }
                }
                break;
            }
        }

        return folders;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Returns true only while a fetch run exists and its task object is a Carrier with this user
     * name. Any exception yields false.
     */
    public boolean isFolderFetchRunning(String userName) {
        try {
            if (mSyncAllFolderTask != null) {
                mSyncAllFolderTask.getTasks();
                if (mSyncAllFolderTask.getTaskObject() instanceof Carrier) {
                    return ((Carrier) mSyncAllFolderTask.getTaskObject()).getUserName().equals(userName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        // Entries are concatenated per account, showing the idle-active folders or "No Idle
        // support".
        String syncState = "";
        for (String account : mUserManager.getUserData().getAllAccounts()) {
            FolderIdleTriggerTask task = mFolderIdleTriggerCarrierTasks.get(account);
            syncState += "C: " + account + (task != null && task.hasIdleSupport() ? task.getIdleActiveFolders().toString() : "No Idle support");
        }
        return syncState;
    }

    /**
     * Builds HTML. With groupOnly set it shows totals: two idle-capable accounts with 3 and 2
     * active folders give "active carriers: 2 active folders: 5".
     */
    public String stateToString(String indent, boolean groupOnly) {
        String list = "<h3>" + indent + "Idle trigger manager</h3>";
        if (!groupOnly) {
            for (String account : mUserManager.getUserData().getAllAccounts()) {
                FolderIdleTriggerTask task = mFolderIdleTriggerCarrierTasks.get(account);
                list += "<br>" + indent + "&nbsp;&nbsp;" + account + ": " + (task != null && task.hasIdleSupport() ? task.getIdleActiveFolders().toString() : "No Idle support");
            }
        } else {
            int activeCarriers = 0;
            int activeFolders = 0;
            for (String account : mUserManager.getUserData().getAllAccounts()) {
                FolderIdleTriggerTask task = mFolderIdleTriggerCarrierTasks.get(account);
                if (task != null && task.hasIdleSupport()) {
                    activeCarriers++;
                    activeFolders += task.getIdleActiveFolders().size();
                }
            }
            list += "<br>" + indent + "&nbsp;&nbsp;active carriers: " + activeCarriers + " active folders: " + activeFolders;
        }

        return list;
    }

}
