/*
 * Fills the dependency fields of GeneralApplicationTesterActivity from javax.inject Providers as a
 * Dagger MembersInjector. The constructor, or the create factory, stores one Provider per
 * dependency type. injectMembers then asks each provider for a value and passes it to a static
 * setter that assigns the field directly. Three fields are first set through
 * BaseLockActivity_MembersInjector, and this class's ten setters run after them. The static
 * setters are public so another injector can reuse them, and they need the target fields to be
 * reachable from this package.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds eleven providers, one per distinct type. The UserManager and SessionManager providers are
 * each read twice during injectMembers: once for the base-class setter and once for this class's
 * setter.
 */
public final class GeneralApplicationTesterActivity_MembersInjector
    implements MembersInjector<GeneralApplicationTesterActivity> {
  /**
   * Every provider field is final and assigned once in the constructor, so an injector is fixed to
   * its providers for its whole life.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Stores the providers as given, with no null check. A null provider only fails later, with a
   * NullPointerException, when injectMembers calls get() on it.
   */
  public GeneralApplicationTesterActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that behaves like the constructor. It returns the MembersInjector interface
   * type, so callers depend only on injectMembers.
   */
  public static MembersInjector<GeneralApplicationTesterActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new GeneralApplicationTesterActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mEprivoErrorLogsManagerProvider, mSystemManagerProvider, mFolderSyncStateManagerProvider, mEprivoMessagesSyncManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(GeneralApplicationTesterActivity instance) {
    // The base-class setters run first, before this class's own fields. Each provider's get() is
    // called at the moment its setter runs, so a failing provider leaves every later field unset.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    // The UserManager provider is asked again here rather than reusing the value from the base
    // step. Under the Provider contract, an unscoped binding may return a new instance while a
    // scoped one returns the same object, so the two fields need not hold the same manager.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    // Same second read as for UserManager. Whether this value is identical to the one given to
    // BaseLockActivity_MembersInjector.injectMSessionManager depends on how the SessionManager
    // binding is scoped.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static setter writes the field with no check, so a null from a provider is stored as
   * null. Calling a setter again simply overwrites the earlier value.
   */
  public static void injectMEprivoMessageStoreManager(
      GeneralApplicationTesterActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(
      GeneralApplicationTesterActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoErrorLogsManager(
      GeneralApplicationTesterActivity instance, EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMSystemManager(
      GeneralApplicationTesterActivity instance, SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  /**
   * Assigns instance.mUserManager as resolved from GeneralApplicationTesterActivity. If that is
   * the same field the base injector sets, this later write in injectMembers is the value that
   * remains.
   */
  public static void injectMUserManager(
      GeneralApplicationTesterActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncStateManager(
      GeneralApplicationTesterActivity instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoMessagesSyncManager(
      GeneralApplicationTesterActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMSessionManager(
      GeneralApplicationTesterActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCarrierManager(
      GeneralApplicationTesterActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(GeneralApplicationTesterActivity instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
