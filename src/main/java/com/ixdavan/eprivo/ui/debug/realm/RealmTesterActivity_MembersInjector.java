/*
 * Fills a RealmTesterActivity's injected fields from Providers. The constructor, or the static
 * create, stores one Provider per dependency. injectMembers then calls get() on each Provider and
 * assigns the results: first the three fields held by the base lock activity through
 * BaseLockActivity_MembersInjector, then this activity's own fields through the static inject
 * methods. The user manager and session manager Providers are read twice, once for the base field
 * and once for the activity's own field.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import com.ixdavan.eprivo.business.database.RealmStore;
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

public final class RealmTesterActivity_MembersInjector implements MembersInjector<RealmTesterActivity> {
  /**
   * One Provider per injected field. The analytics Provider feeds only the base class field; the
   * rest feed this activity's fields, plus the two base fields that share a type.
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

  private final Provider<RealmStore> mRealmStoreProvider;

  /**
   * Parameter order must match the argument order used in create, because every parameter is a
   * Provider and the compiler cannot catch a swap between same-shaped arguments.
   */
  public RealmTesterActivity_MembersInjector(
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
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<RealmStore> mRealmStoreProvider) {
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
    this.mRealmStoreProvider = mRealmStoreProvider;
  }

  /**
   * Static factory that forwards its Providers unchanged to the constructor.
   */
  public static MembersInjector<RealmTesterActivity> create(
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
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<RealmStore> mRealmStoreProvider) {
    return new RealmTesterActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mEprivoErrorLogsManagerProvider, mSystemManagerProvider, mFolderSyncStateManagerProvider, mEprivoMessagesSyncManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider, mRealmStoreProvider);
  }

  /**
   * Base class fields are set before the subclass fields, so the base members are already filled
   * when the subclass ones are assigned.
   */
  @Override
  public void injectMembers(RealmTesterActivity instance) {
    // The base lock activity's fields are set through its own injector's static methods, which
    // keeps field access within that class's injector.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // Each injected dependency comes from a separate get() call. Whether two calls return the same
    // object depends on how the Provider is scoped.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    // The activity declares its own mUserManager field in addition to the base one. It receives a
    // second get() result from the same Provider.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    // The activity's own mSessionManager field, filled from the same Provider as the base field.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMRealmStore(instance, mRealmStoreProvider.get());
  }

  /**
   * The static single-field setters let callers assign one dependency at a time. Each writes the
   * package-visible field directly, with no checks.
   */
  public static void injectMEprivoMessageStoreManager(RealmTesterActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(RealmTesterActivity instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoErrorLogsManager(RealmTesterActivity instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMSystemManager(RealmTesterActivity instance,
      SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  public static void injectMUserManager(RealmTesterActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncStateManager(RealmTesterActivity instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoMessagesSyncManager(RealmTesterActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMSessionManager(RealmTesterActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCarrierManager(RealmTesterActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(RealmTesterActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMRealmStore(RealmTesterActivity instance, RealmStore mRealmStore) {
    instance.mRealmStore = mRealmStore;
  }
}
