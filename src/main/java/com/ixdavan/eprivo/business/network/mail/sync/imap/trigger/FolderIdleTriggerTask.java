/*
 * Watches one carrier's inbox and two subfolders of its master folder with IMAP IDLE operations,
 * and emits a folder path through onNext when the server reports a change there, or null when an
 * idle fails. doExecute decides IDLE support from the cached capabilities, or first refreshes them
 * with FetchImapCapabilitiesTask. startIdle then fills the folder list, and resumeIdleProcesses
 * refreshes the token, drops the idle session and starts one operation per folder that has none.
 * The shared state is mIdleOperations: its keys are the watched paths, and a null value means no
 * operation is running for that folder.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPIdleOperation;
import com.libmailcore.IMAPNamespace;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class FolderIdleTriggerTask extends Task<String> {

  private String TAG = "FolderIdleTriggerTask";

  @Inject
  CarrierManager mCarrierManager;
  @Inject
  UserManager mUserManager;
  private final String mCarrierId;
  private boolean mStartIdleOnCreate;
  private boolean mFetchCapabilitiesOnCreate;
  private boolean hasIdleSupport;
  /**
   * A key with a null value means the folder is watched but not idling; stopIdle empties the map
   * entirely.
   */
  private Map<String, IMAPIdleOperation> mIdleOperations;
  private List<String> mFolders;

  public FolderIdleTriggerTask(Carrier carrier, boolean startIdleOnCreate,
                               boolean fetchCapabilitiesOnCreate) {
    super("FolderIdleTriggerTask", null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
    Timber.d("FolderIdleTriggerTask() called with: carrier = [" + carrier + "], startIdleOnCreate = [" + startIdleOnCreate + "], fetchCapabilitiesOnCreate = [" + fetchCapabilitiesOnCreate + "]");
    // The random suffix is 0 to 999, so two tasks for the same user still get distinct tags.
    TAG = TAG + " " + carrier.getUserName() + " " + (int) (Math.random() * 1000);
    // Only the user name is kept; getCarrier looks the Carrier up again on every call.
    mCarrierId = carrier.getUserName();
    mStartIdleOnCreate = startIdleOnCreate;
    mFetchCapabilitiesOnCreate = fetchCapabilitiesOnCreate;
    // Must run before anything calls getCarrier, which depends on the injected mCarrierManager.
    EprivoApplication.component().inject(this);
    mIdleOperations = new HashMap<>();
    mFolders = new ArrayList<>();
  }

  @Override
  protected void doExecute() {
    Timber.d("Reusing capabilities");
    List<Long> capabilities = getCarrier().getMailConfig().getCapabilities();
    // 7 is the IMAP IDLE capability code
    setHasIdleSupport(capabilities != null && capabilities.contains(7L));
    // Fetching capabilities takes precedence; idling then starts only from that task's callback,
    // and only if mStartIdleOnCreate is set.
    if (mFetchCapabilitiesOnCreate) {
      startIdleFetchingCapabilities();
    } else if (mStartIdleOnCreate) {
      startIdle();
    }
  }

  /**
   * Disconnect the idle processes.
   */
  public void pauseIdleProcess() {
    if (hasIdleOperationsRunning()) {
      // stopIdle runs only through the first callback of the token refresh; the second callback
      // does nothing.
      mCarrierManager.refreshToken(getCarrier(), this::stopIdle, () -> {
      });
    }
  }

  /**
   * Prepares the watched folders and starts idling on them.
   */
  private void startIdle() {
    if (hasIdleSupport()) {
      Timber.i(" Start Idle: " + RegexUtils.emailToHiddenForm(mCarrierId));
      // The folders must be keys in the map first, because resumeIdleProcesses only starts
      // operations for existing keys.
      prepareFolders();
      resumeIdleProcesses();
    }
  }

  /**
   * Disconnects all idle connections.
   */
  void stopIdle() {
    if (hasIdleOperationsRunning()) {
      Timber.i(" Stop Idle");
      // stopIdle(key) only replaces values of existing keys, so iterating keySet here does not
      // change the map's structure.
      for (String key : mIdleOperations.keySet()) {
        stopIdle(key);
      }
      // Emptying the map makes hasIdleOperationsRunning false, which lets
      // restartIfNotRunningProcesses start idling again.
      mIdleOperations.clear();
      mFolders.clear();
    }
  }

  public void restartIfNotRunningProcesses() {
    if (hasIdleSupport()) {
      Timber.i("Resume Idle Process: " + RegexUtils.emailToHiddenForm(mCarrierId));
      mCarrierManager.refreshToken(getCarrier(), () -> {
        // The field is read again when the refresh callback runs, not when the request was made.
        if (hasIdleSupport) {
          if (hasIdleOperationsRunning() == false) {
            startIdle();
          }
        }
      }, () -> {
      });
    }
  }

  public void restartIdleProcesses() {
    if (hasIdleSupport()) {
      Timber.i("Restart Idle Process: " + RegexUtils.emailToHiddenForm(mCarrierId));
      mCarrierManager.refreshToken(getCarrier(), () -> {
        if (hasIdleSupport) {
          // Stopping first clears mFolders, so prepareFolders does not add the same paths a second
          // time.
          stopIdle();
          startIdle();
        }
      }, () -> {
      });
    }
  }

  // Private methods

  private void startIdleFetchingCapabilities() {
    Timber.d("startIdleFetchingCapabilities: " + RegexUtils.emailToHiddenForm(mCarrierId));
    new FetchImapCapabilitiesTask(getCarrier(), mCarrierManager.getImapIdleSession(mCarrierId))
      .execute(new CallbackSubscriber<Carrier>() {
        @Override
        public void onResult(Carrier result, Throwable exception) {
          if (exception == null) {
            Timber.i("Checking Idle capabilities: ");
            // Support is judged from the carrier's mail config as reread after the task finishes,
            // not from the returned result.
            if ((getCarrier().getMailConfig().getCapabilities() != null) &&
              (getCarrier().getMailConfig().getCapabilities().contains(7L))) {
              setHasIdleSupport(true);
              if (mStartIdleOnCreate) {
                startIdle();
              }
              Timber.d("    Carrier has Idle capability: " + RegexUtils.emailToHiddenForm(getCarrier().getUserName()));
            } else {
              Timber.e("    Carrier has NO Idle capability: " + RegexUtils.emailToHiddenForm(getCarrier().getUserName()));
              onError(new Exception("Carrier does not support Idle operation"));
            }
          } else {
            Timber.w("onError: " + exception);
          }
        }
      });
  }

  /**
   * Add folders to the mIdleOperations map.
   */
  private void prepareFolders() {
    // Three paths are watched: the inbox, master/private messages and master/private archive. If
    // two paths are equal, they share one map key.
    mFolders.add(getCarrier().getMailConfig().getInboxFolder());
    IMAPNamespace defaultNamespase = mCarrierManager.getDefaultNameSpace(getCarrier());
    mFolders.add(MailCoreUtils.pathForComponents(defaultNamespase,
      getCarrier().getMailConfig().getEprivoMasterFolder(),
      getCarrier().getMailConfig().getPrivateMessagesSubfolder()));
    mFolders.add(MailCoreUtils.pathForComponents(defaultNamespase,
      getCarrier().getMailConfig().getEprivoMasterFolder(),
      getCarrier().getMailConfig().getPrivateArchiveSubfolder()));
    for (String folderKey : mFolders) {
      mIdleOperations.put(folderKey, null);
    }
  }

  /**
   * Start new idling threds for folders in the pool that don't already have a running one.
   */
  private void resumeIdleProcesses() {
    mCarrierManager.refreshToken(getCarrier(), () -> {
      if (hasIdleSupport()) {
        Map<String, FolderSyncState> messageSyncStatePool = EprivoPreferences.getInstance().getMessageSyncStatePool(mCarrierId);
        mCarrierManager.destroyIdleSession(mCarrierId); // Destroys the idle session so a fresh one is used
        for (String folderPath : mIdleOperations.keySet()) {
          if (mIdleOperations.get(folderPath) == null) {
            // A folder with no stored sync state idles from id 0.
            long lastSeenId = messageSyncStatePool.containsKey(folderPath) ? messageSyncStatePool.get(folderPath).getLastSyncedMessageUid() : 0;
            startIdle(folderPath, lastSeenId);
          }
        }
      }
    }, () -> stopIdle());
  }

  /**
   * Start idle thread for the specific folder
   */
  private void startIdle(String folder, long lastSeenId) {
    // With no session, the folder keeps its null entry and nothing starts; nothing here retries
    // it.
    IMAPSession session = mCarrierManager.getImapIdleSession(mCarrierId);
    if (session != null) {
      Timber.i("    Start idle for folder: " + folder + " on account " +
        RegexUtils.emailToHiddenForm(mCarrierId) +
        " with last known id: " + lastSeenId + " thread: " + Thread.currentThread());
      IMAPIdleOperation operation = session.idleOperation(folder, lastSeenId);
      MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Folder: " + folder);
      operation.start(new OperationCallback() {
        @Override
        public void succeeded() {
          // Only react if this operation is still the tracked one for the folder
          IMAPIdleOperation tracking = mIdleOperations.get(folder);
          // An operation that stopIdle interrupted or replaced finds null or a different object
          // here, so it only logs and emits nothing.
          if (tracking == null || (tracking != operation)) {
            Timber.d("Idle stopped");
          } else {
            // Stop all folders on any update
            Timber.d("Idle triggered: ");
            Timber.i("    Change captured on folder " + folder + " on account " + RegexUtils.emailToHiddenForm(mCarrierId));
            // Stopping everything first nulls each entry, so the other folders' interrupted
            // operations take the "Idle stopped" branch instead of emitting again.
            stopIdle();
            // Trigger an update
            onNext(folder);
            mCarrierManager.destroyIdleSession(mCarrierId); // Try to destroy session
            resumeIdleProcesses();
          }
        }

        @Override
        public void failed(MailException exception) {
          Timber.e("Exception for folder: " + folder + " on account " + RegexUtils.emailToHiddenForm(mCarrierId)
            + " with code " + exception.errorCode());
          exception.printStackTrace();
          // The key stays with a null value, so hasIdleOperationsRunning remains true and
          // restartIfNotRunningProcesses will not restart; restartIdleProcesses will.
          stopIdle(folder);
          // Let the client know the idle was discontinued
          onNext(null);
        }
      });
      // Track it, so we don't supply a new if one already exists
      mIdleOperations.put(folder, operation);
    }
  }

  /**
   * Disconnect the idle thread for the specific folder
   */
  private void stopIdle(String folder) {
    Timber.i("    Stop Idle: " + folder + " " + RegexUtils.emailToHiddenForm(mCarrierId));
    IMAPIdleOperation operation = mIdleOperations.get(folder);
    // The entry is nulled before the interrupt, so this operation's succeeded callback sees that
    // it is no longer tracked.
    mIdleOperations.put(folder, null);
    if (operation != null) {
      Timber.i("    Interrupt Idle: " + folder + " on account " + RegexUtils.emailToHiddenForm(mCarrierId));
      operation.interruptIdle();
    }
  }

  /**
   * Tell if the checked folder is running a thread
   */
  private boolean isFolderActive(String folder) {
    return mIdleOperations.containsKey(folder) && mIdleOperations.get(folder) != null;
  }


  // Getters / Setters

  public boolean hasIdleSupport() {
    return hasIdleSupport;
  }

  private void setHasIdleSupport(boolean hasIdleSupport) {
    Timber.d("setHasIdleSupport() called with: hasIdleSupport = [" + hasIdleSupport + "]");
    this.hasIdleSupport = hasIdleSupport;
  }

  /**
   * Builds a new list on each call, holding only the keys whose operation is non-null.
   */
  public List<String> getIdleActiveFolders() {
    List<String> activeFolders = new ArrayList<>();
    for (String key : mIdleOperations.keySet()) {
      if (isFolderActive(key)) {
        activeFolders.add(key);
      }
    }
    return activeFolders;
  }

  private boolean hasIdleOperationsRunning() {
    // Counts keys, not live operations, so it is already true after prepareFolders, before any
    // operation starts.
    return mIdleOperations.size() > 0;
  }

  public Carrier getCarrier() {
    return mCarrierManager.getCarrier(mCarrierId);
  }

}
