/*
 * Fills the fourteen injected fields of EprivoMessagesSyncManager, covering the Android context,
 * carrier, outbox, operation, privatization, backup, message store, folder state, contact,
 * notification, error log, user, Cognito helper and recall dependencies, from one Dagger Provider
 * each. The constructor and the static create factory only keep the providers; nothing is resolved
 * until injectMembers runs. That method calls get() on every provider in declaration order and
 * hands each value to a static per-field setter. The setters assign directly into the target's
 * fields, so those fields must stay visible to this package, and each setter can also be called
 * alone.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoMessagesSyncManager_MembersInjector
    implements MembersInjector<EprivoMessagesSyncManager> {
  /**
   * Providers are held rather than resolved, so an object behind a provider is only created or
   * looked up when injectMembers asks for it.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  /**
   * Each parameter has a distinct type, so passing the providers in a wrong order fails to compile
   * instead of wiring the wrong object.
   */
  public EprivoMessagesSyncManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mVirtualAccountBackupManagerProvider = mVirtualAccountBackupManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
  }

  /**
   * Static factory that forwards all fourteen providers to the constructor in the same order.
   */
  public static MembersInjector<EprivoMessagesSyncManager> create(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider) {
    return new EprivoMessagesSyncManager_MembersInjector(
        mContextProvider,
        mCarrierManagerProvider,
        mOutboxManagerProvider,
        mEprivoOperationManagerProvider,
        mNonEprivoPrivatizationManagerProvider,
        mVirtualAccountBackupManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mFolderSyncStateManagerProvider,
        mEprivoContactManagerProvider,
        mEprivoNotificationManagerProvider,
        mEprivoErrorLogsManagerProvider,
        mUserManagerProvider,
        mCognitoHelperProvider,
        mRecallMessageManagerProvider);
  }

  /**
   * Every provider is queried again on each call, so injecting the same instance twice overwrites
   * all fourteen fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(EprivoMessagesSyncManager instance) {
    // The order of these calls has no effect on the result, because each setter only assigns its
    // own field and none reads another.
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMVirtualAccountBackupManager(instance, mVirtualAccountBackupManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
  }

  /**
   * Plain assignment with no null check; a provider that returns null leaves the field null.
   */
  public static void injectMContext(EprivoMessagesSyncManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(
      EprivoMessagesSyncManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMOutboxManager(
      EprivoMessagesSyncManager instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoOperationManager(
      EprivoMessagesSyncManager instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMNonEprivoPrivatizationManager(
      EprivoMessagesSyncManager instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    // Overwrites any value already in the field, as every setter here does.
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMVirtualAccountBackupManager(
      EprivoMessagesSyncManager instance,
      VirtualAccountBackupManager mVirtualAccountBackupManager) {
    instance.mVirtualAccountBackupManager = mVirtualAccountBackupManager;
  }

  public static void injectMEprivoMessageStoreManager(
      EprivoMessagesSyncManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(
      EprivoMessagesSyncManager instance, FolderSyncStateManager mFolderSyncStateManager) {
    // Can be called on its own to set one dependency, for example when only this field has to be
    // replaced on an existing instance.
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoContactManager(
      EprivoMessagesSyncManager instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoNotificationManager(
      EprivoMessagesSyncManager instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMEprivoErrorLogsManager(
      EprivoMessagesSyncManager instance, EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMUserManager(
      EprivoMessagesSyncManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(
      EprivoMessagesSyncManager instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMRecallMessageManager(
      EprivoMessagesSyncManager instance, RecallMessageManager mRecallMessageManager) {
    // The last of the fourteen setters; a new injected field in the target needs a matching
    // provider, constructor parameter, create parameter, injectMembers call and setter like this
    // one.
    instance.mRecallMessageManager = mRecallMessageManager;
  }
}
