/*
 * Base for discovering messages on one carrier. The constructor pulls in its injected fields from
 * the application component, records the carrier's user name as the carrier id, and then builds a
 * log tag from that id in init. Subclasses implement startDiscoveryOnFolders, while start and stop
 * only log and pass on to AbstractSyncManager. A per-folder sync record map exists only between
 * startSyncRecord and clearRecord. stateToString reads the FolderSyncStateManager pool for this
 * carrier to produce an HTML summary.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import android.content.Context;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.utils.RegexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * An abstract class for implementing a message discovery manager.
 *
 */
public abstract class AbstractMessageDiscoveryManager extends AbstractSyncManager {
  public static final boolean LOG = false;

  public static final int MAX_POSSIBLE_RESULT_COUNT = 1000000;

  /**
   * interactions
   */
  @Inject
  protected Context mContext;
  @Inject
  protected CarrierManager mCarrierManager;
  @Inject
  protected FolderSyncStateManager mFolderSyncStateManager;

  // internal
  protected String TAG = "ImapMessageDiscoveryManager";
  private final String mCarrierId;
  /**
   * Null means no recording is active; isRecordingInProgress reports exactly this, and
   * startSyncRecord replaces any earlier map with an empty one.
   */
  protected Map<String, Pair<FolderSyncState, FolderSyncState>> mSyncRecord;

  public AbstractMessageDiscoveryManager(Carrier carrier) {
    // Runs first so that mContext, mCarrierManager and mFolderSyncStateManager are set before init
    // or any subclass code touches them.
    EprivoApplication.component().inject(this);

    // Must be assigned before init(), because init reads mCarrierId to build the tag.
    mCarrierId = carrier.getUserName();

    init();
  }

  @Override
  public void init() {
    super.init();

    // Adds a random number from 0 to 999 so that several managers for the same carrier can be told
    // apart in the logs, giving for example "ESYNC_DISCOVERY_ImapMessageDiscoveryManager <hidden
    // id> 417".
    TAG = "ESYNC_DISCOVERY_" + TAG + " "
        + RegexUtils.emailToHiddenForm(mCarrierId) + " " + ((int) (Math.random() * 1000));
  }

  public abstract void startDiscoveryOnFolders(List<String> folders, MessageSyncTrigger.Type type);

  @Override
  public void start() {
    Timber.tag(TAG).i("Start discovery ");

    super.start();
  }

  protected void startSyncRecord() {
    Timber.tag(TAG).d("    Start SyncRecord: ");
    mSyncRecord = new HashMap<>();
  }

  protected boolean isRecordingInProgress() {
    return mSyncRecord != null;
  }

  public void clearRecord(){
    mSyncRecord = null;
  }

  @Override
  public void stop() {
    Timber.tag(TAG).i("Stop discovery ");

    super.stop();
  }

  /**
   * Overrides the base method without calling super, so progress is not reset when discovery
   * completes.
   */
  @Override
  public void onSyncCompleted() {
    Timber.tag(TAG).d("onSyncCompleted: ");
  }

  @Override
  public String stateToString(String prefix, boolean compact) {
    // The heading shows the sync state in green while running and in blue otherwise.
    String result = "<h4>" + prefix + "Discovery state: " + (isRunning() ? "<span style=\"color:green;\">" + getSyncState() + "</span>" : "<span style=\"color:blue;\">" + getSyncState() + "</span>");
    if (!compact) {
      result += "</h4>";
    }

    Map<String, FolderSyncState> folderSyncStatePool =
        mFolderSyncStateManager.getFolderSyncStatePool(getCarrierId());
    // Adds up the header fetch queue sizes over all folders that getFolders lists and the pool
    // holds. For example, folders with queues of 3 and 5 give " (#UID 8)" in compact mode.
    int count = 0;
    if (folderSyncStatePool != null) {
      for (String folder : mFolderSyncStateManager.getFolders(getCarrierId())) {
        if (folder != null) {
          FolderSyncState folderSyncState = folderSyncStatePool.get(folder);
          // Folders that are listed but missing from the pool are skipped and add nothing to the
          // count.
          if (folderSyncState != null) {
            if (!compact) {
              result += "<br>" + prefix + "&nbsp;&nbsp;" +
                  folderSyncState.toHtmlString(prefix);
            }
            count += folderSyncState.getHeaderFetchQueue().size();
          }
        }
      }
    } else {
      if (!compact) {
        result += "<br>" + "State null";
      }
    }

    // In compact mode the h4 is closed after the count, while the full form closes it right after
    // the heading, before the per-folder lines.
    if (compact) {
      result += " (#UID " + count + ")";
      result += "</h4>";
    }

    return result;
  }

  public String getCarrierId() {
    return mCarrierId;
  }
}
