/*
 * Fills the fifteen manager and cache fields of a SessionManager from fifteen Provider objects.
 * The providers are handed in once, through the constructor or the static create factory, and kept
 * in final fields. Each later call to injectMembers asks every provider for a value with get() and
 * passes it to a matching static setter, which writes it straight into the SessionManager field.
 * The static setters can also be called alone to set one field without a provider. Nothing is
 * cached between calls, so injecting two SessionManager objects calls each provider twice.
 */
package com.ixdavan.eprivo.business.user.session;

import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one instance can inject any number of SessionManager
 * objects. It implements dagger's MembersInjector so the framework can fill fields on an object
 * that already exists.
 */
public final class SessionManager_MembersInjector implements MembersInjector<SessionManager> {
  /**
   * Each of these fifteen final fields keeps the provider for the SessionManager field of the same
   * type, and each is assigned only in the constructor. Whether get() hands back a shared object
   * or a new one is decided by the provider's binding, not here.
   */
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<RealmStore> mRealmStoreProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Stores the providers unchanged and checks none of them for null, so a null provider only fails
   * later with a NullPointerException in injectMembers. The fifteen parameters all have different
   * Provider types, so passing them in the wrong order does not compile.
   */
  public SessionManager_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<RealmStore> mRealmStoreProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    // Plain assignments in parameter order; no provider is called here, so building the injector
    // creates none of the managers.
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mRealmStoreProvider = mRealmStoreProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that only forwards its fifteen providers to the constructor in the same order.
   * It returns the MembersInjector interface type, so callers depend on that interface rather than
   * on this class.
   */
  public static MembersInjector<SessionManager> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<RealmStore> mRealmStoreProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new SessionManager_MembersInjector(
        mCarrierManagerProvider,
        mUserManagerProvider,
        mCognitoHelperProvider,
        mEprivoContactManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mRealmStoreProvider,
        mEprivoNotificationManagerProvider,
        mEprivoErrorLogsManagerProvider,
        mSystemManagerProvider,
        mEprivoMessagesSyncManagerProvider,
        mOutboxManagerProvider,
        mFolderSyncStateManagerProvider,
        mRecallMessageManagerProvider,
        mNonEprivoPrivatizationManagerProvider,
        mEprivoCacheProvider);
  }

  /**
   * Sets the fields one after another in the fixed order below, calling get() on each provider at
   * that moment. If a provider's get() throws, the fields before it keep their new values and the
   * ones after it keep their old values, leaving the SessionManager partly injected. With a
   * provider that builds a new object on each get(), two calls here give the instance two
   * different objects for that field.
   */
  @Override
  public void injectMembers(SessionManager instance) {
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMRealmStore(instance, mRealmStoreProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static setter writes its argument straight into the field of the same name, with no null
   * check and no guard against an earlier value, so a second call replaces the first. The direct
   * write works only because those SessionManager fields are reachable from this package; making
   * one private would break its setter.
   */
  public static void injectMCarrierManager(
      SessionManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(SessionManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(SessionManager instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMEprivoContactManager(
      SessionManager instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(
      SessionManager instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMRealmStore(SessionManager instance, RealmStore mRealmStore) {
    instance.mRealmStore = mRealmStore;
  }

  public static void injectMEprivoNotificationManager(
      SessionManager instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMEprivoErrorLogsManager(
      SessionManager instance, EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMSystemManager(SessionManager instance, SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  public static void injectMEprivoMessagesSyncManager(
      SessionManager instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMOutboxManager(SessionManager instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMFolderSyncStateManager(
      SessionManager instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMRecallMessageManager(
      SessionManager instance, RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMNonEprivoPrivatizationManager(
      SessionManager instance, NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  /**
   * Last setter in the list. Adding an injected field to SessionManager needs all of these
   * together: a provider field, a constructor and create parameter, an injectMembers call and a
   * setter like this one.
   */
  public static void injectMEprivoCache(SessionManager instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
