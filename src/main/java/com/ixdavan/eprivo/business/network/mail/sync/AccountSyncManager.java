/*
 * Runs the sync of one carrier account by pairing a message discovery manager with a message fetch
 * manager, both built by a subclass from the carrier record. Start, stop and sync-completed calls
 * fan out to both children. The children report back through the SyncStateListener callbacks:
 * onStarted marks this manager running, onProgressUpdate merges their progress, and onStopped
 * waits until neither child runs before recording the carrier's last sync time and stopping this
 * manager. Dependencies are injected in the constructor before init builds the children, and
 * stateToString renders the whole tree as HTML.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.RegexUtils;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Coordinates the message discovery and message fetch managers of one carrier account.
 */
public abstract class AccountSyncManager extends AbstractSyncManager implements AbstractSyncManager.SyncStateListener  {

  @Inject
  CarrierManager mCarrierManager;

  @Inject
  EprivoMessageStoreManager mEprivoMessageStoreManager;


  /**
   * Set once in init from the subclass's provide method; start, stop, onSyncCompleted and the is*
   * queries check it for null.
   */
  private AbstractMessageDiscoveryManager mMessageDiscoveryManager;

  private AbstractMessageFetchManager mMessageFetchManager;


  private String mCarrierId;

  /**
   * Trigger of the latest sync as recorded by the subclass; onStopped skips the last-sync-time
   * update when it is IDLE.
   */
  private MessageSyncTrigger.Type mLastSyncTriggerType;

  protected void setLastSyncTriggerType( MessageSyncTrigger.Type syncTriggerType ) {
    mLastSyncTriggerType = syncTriggerType;
  }

  /**
   * Coarse account phase shown by stateToString; it is separate from
   * AbstractSyncManager.SyncState, which onStopped checks on the discovery manager.
   */
  public enum SyncState {
    SYNC_WAITING_TO_SYNC,
    SYNC_INBOX,
    SYNC_OTHER_FOLDER,
    SYNC_HISTORY
  }

  /**
   * Called from init inside this class's constructor, so an override runs before the subclass's
   * own field initializers and constructor body.
   */
  protected abstract AbstractMessageDiscoveryManager provideDiscoveryManager( Carrier carrier );
  protected abstract AbstractMessageFetchManager provideMessageFetchManager( Carrier carrier );

  public abstract void sync (MessageSyncTrigger.Type syncTriggerType, List<String> folderNames);
  /**
   * Starts as SYNC_WAITING_TO_SYNC and changes only through setCarrierSyncState.
   */
  private AccountSyncManager.SyncState mCarrierSyncState = AccountSyncManager.SyncState.SYNC_WAITING_TO_SYNC;


  /**
   * Placeholder until init replaces it with the per-account tag.
   */
  protected String TAG = "AccountSyncManager";

  /**
   * The carrier id must be stored and the injected managers set before init, because init reads
   * both to look up the carrier.
   */
  public AccountSyncManager( String carrierId ) {
    mCarrierId = carrierId;
    EprivoApplication.component().inject(this);
    init();
  }

  @Override
  public void init() {
    super.init();
    // The suffix (int)(Math.random()*1000) lies in 0 to 999, for example the hidden address
    // followed by " 417", so two managers for one account usually log under different tags.
    TAG = "ESYNC_CARRIER_" +  RegexUtils.emailToHiddenForm(getCarrierId()) + " " + (int)(Math.random()*1000);
    mMessageDiscoveryManager = provideDiscoveryManager( mCarrierManager.getCarrier(getCarrierId()) );
    mMessageFetchManager = provideMessageFetchManager( mCarrierManager.getCarrier(getCarrierId()) );
  }

  @Override
  public void start() {
    super.start();
    Timber.tag(TAG).i("Start");
    if ( mMessageDiscoveryManager  != null  ) mMessageDiscoveryManager.start(  );
    if ( mMessageFetchManager  != null  ) mMessageFetchManager.start(  );
  }

  @Override
  public void onStarted() {
    // A child that starts by itself brings this manager up; super.start is used instead of start
    // so the children are not started a second time.
    if ( ! isRunning() )  {
      Timber.tag(TAG).d("onStarted triggers start");
      super.start();
    }
  }

  @Override
  public void onStopped() {

    Timber.tag(TAG).d("On stop called: ");

    // wait until both the discovery and the fetch manager have stopped
    if ( getMessageDiscoveryManager().isRunning() || getMessageFetchManager().isRunning() ) {
      return;
    }

    // update carrier status with last successful sync
    Carrier carrier = mCarrierManager.getCarrier(getCarrierId());
    // The update needs a valid carrier, a succeeded discovery whose last success is newer than the
    // stored time (e.g. 5000 > 4000), no force lock and a non-IDLE trigger; the stored time then
    // becomes the current clock, not the discovery timestamp.
    if ( carrier.isValid()
            && getMessageDiscoveryManager().getSyncState() == AbstractSyncManager.SyncState.SUCCEEDED
            && getMessageDiscoveryManager().getLastSuccessfulSync() > carrier.getLastSyncedTime()
            && ! isForceLocked()
            && getLastSyncTriggerType() != MessageSyncTrigger.Type.IDLE){
      Timber.tag(TAG).d("Update last sync time for carrier " +carrier);
      carrier.setLastSyncedTime( System.currentTimeMillis());
      mCarrierManager.saveCarrier(carrier);
      // A successful non-idle sync is taken as proof that the network is reachable.
      mCarrierManager.setHasNetworkConnection(true);
    }

    Timber.tag(TAG).i("On both managers stopped: ");
    // Only here does this manager itself stop; stop() below only asks the children.
    super.stop();
  }

  @Override
  public void stop() {
    Timber.tag(TAG).i("Stop");
    if ( mMessageDiscoveryManager != null )mMessageDiscoveryManager.stop(  );
    if ( mMessageFetchManager != null )mMessageFetchManager.stop(  );
  }


  @Override
  public void onSyncCompleted( ) {
    Timber.tag(TAG).d("onSyncCompleted: ");

    if ( mMessageDiscoveryManager != null ) (
            mMessageDiscoveryManager).onSyncCompleted( );
    if ( mMessageFetchManager != null ) mMessageFetchManager.onSyncCompleted(  );
  }

  /**
   * False when no discovery manager exists rather than failing.
   */
  public boolean isDiscoveryRunning() {
    return getMessageDiscoveryManager() != null && getMessageDiscoveryManager().isRunning();
  }

  public boolean isHeaderFetchRunning() {
    return getMessageFetchManager() != null && getMessageFetchManager().isHeaderFetchRunning();
  }

  public boolean isFragmentFetchRunning() {
    return getMessageFetchManager() != null && getMessageFetchManager().isFragmentFetchRunning();
  }




  @Override
  public void onProgressUpdate(Progress progress, String  message ) {
    // Both arguments are ignored; the total is recomputed from both children's current progress on
    // every update.
    setProgress( Progress.combine( getMessageDiscoveryManager().getProgress(), getMessageFetchManager().getProgress()));

  }

  @Override
  public String toString(){
    return TAG + " " + getProgress();
  }

  @Override
  public String stateToString(String spaces, boolean isCompact){

    String state = "<h3>"+spaces+getCarrierId() + " state " + (isRunning()?
            "<span style=\"color:green;\">" + getCarrierSyncState() + "</span>" :
            "<span style=\"color:blue;\">" + getCarrierSyncState() + "</span>" ) + getProgress().getFormattedPercentage();
    // In compact mode the h3 stays open and the stored message count below is skipped.
    if (!isCompact) {
      state += "</h3>";
    }

    if (!isCompact) {
      // try-with-resources closes the Realm instance right after counting.
      try( Realm realm = this.getRealmInstance() ) {
        state += "<br> " + spaces + " # of synced messages on this account " + mEprivoMessageStoreManager.getAllImapMessages(realm, getCarrierId()).size();
      }
    }

    state += "<br>" + mCarrierManager.getCarrier(getCarrierId()).stateToString(spaces+"&nbsp;&nbsp;",isCompact);

    AbstractMessageDiscoveryManager syncMessagesManager = getMessageDiscoveryManager();
    if ( syncMessagesManager != null ){
      state +=  "<br>"+syncMessagesManager.stateToString(spaces+"&nbsp;&nbsp;",isCompact);
    }

    AbstractMessageFetchManager fetchMessageSyncManager = getMessageFetchManager();
    if ( fetchMessageSyncManager != null ){
      state += "<br>"+fetchMessageSyncManager.stateToString(spaces+"&nbsp;&nbsp;",isCompact);
    }


    // The background colour is derived from the carrier id, so each account's block in the report
    // is tinted by its id.
    state = "<div style=\"background-color:"+ UIUtils.colorHex(UIUtils.stringTocolor(getCarrierId())) +";\">"+state+"</div>";


    return state;
    }

  public String getCarrierId() {
    return mCarrierId;
  }


  public AbstractMessageDiscoveryManager getMessageDiscoveryManager() {
    return mMessageDiscoveryManager;
  }


  public AbstractMessageFetchManager getMessageFetchManager() {
    return mMessageFetchManager;
  }

  public MessageSyncTrigger.Type getLastSyncTriggerType() {
    return mLastSyncTriggerType;
  }

  public SyncState getCarrierSyncState() {
    return mCarrierSyncState;
  }

  protected void setCarrierSyncState(SyncState carrierSyncState) {
    mCarrierSyncState = carrierSyncState;
  }
}
