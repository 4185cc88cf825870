/*
 * Fills the dependency fields of a MainActivity through Dagger's MembersInjector contract,
 * including fields set through the injectors for BaseLockActivity and AccountSetupBaseActivity.
 * Seventeen providers are handed in at construction and read only when injectMembers runs.
 * Injection happens in three groups in a fixed order: the base lock activity setters, then the
 * account setup setters, then this class's own setters. Each setter is a single plain assignment.
 * Several providers feed more than one group, so one injection asks some of them for a value two
 * or three times.
 */
package com.ixdavan.eprivo.ui.message;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Silences unchecked and raw-type warnings across the class's generic Provider fields and
 * parameters.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Read three times per injection, once in each group; the session and analytics providers below
  // are read three times too.
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  // Read twice per injection: once by the account setup group and once by this class's own setter.
  // The messages sync provider below is read twice the same way.
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  // Supplies the value written to the activity's mDrawerManager field. The provider's name follows
  // that field, not the EprivoDrawerManager type.
  private final Provider<EprivoDrawerManager> mDrawerManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  // Read once per injection, only by this class's own setter, like the other providers not used by
  // the two base groups.
  private final Provider<RealmStore> mRealmStoreProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  // Stores all seventeen providers as given, with no checks. A null provider surfaces only as a
  // NullPointerException when injectMembers calls get on it.
  public MainActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<EprivoDrawerManager> mDrawerManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<RealmStore> mRealmStoreProvider, Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
    this.mDrawerManagerProvider = mDrawerManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mVirtualAccountBackupManagerProvider = mVirtualAccountBackupManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mRealmStoreProvider = mRealmStoreProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
  }

  // Static factory whose parameter order matches the constructor's. All seventeen Provider types
  // are distinct, so swapped arguments fail to compile rather than cross-wiring two fields.
  public static MembersInjector<MainActivity> create(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<EprivoDrawerManager> mDrawerManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<RealmStore> mRealmStoreProvider, Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    return new MainActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mRequestQueueProvider, mDrawerManagerProvider, mFolderSyncStateManagerProvider, mVirtualAccountBackupManagerProvider, mEprivoNotificationManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mRealmStoreProvider, mOutboxManagerProvider, mEprivoCacheProvider, mNonEprivoPrivatizationManagerProvider, mEprivoErrorLogsManagerProvider);
  }

  // Makes 25 get calls for 17 providers. The user, session and analytics providers are read three
  // times each, the carrier and messages sync providers twice each, and the other twelve once: 3×3
  // + 2×2 + 12 = 25. Whether repeated reads return the same object depends on each provider's
  // binding. If they do not, fields set by different groups may hold different instances.
  @Override
  public void injectMembers(MainActivity instance) {
    // The base lock activity group runs first and sets three fields. Its values come from get
    // calls that are separate from the ones the later groups make.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // The account setup group sets six fields. It asks the user, analytics and session providers
    // again instead of reusing the values fetched just above.
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, mRequestQueueProvider.get());
    // This class's own setters run last. If a provider throws from get before this point, none of
    // these fields is set.
    injectMDrawerManager(instance, mDrawerManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMVirtualAccountBackupManager(instance, mVirtualAccountBackupManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    // The third read of the user manager provider, stored through this class's setter, which
    // assigns mUserManager on the MainActivity type.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMRealmStore(instance, mRealmStoreProvider.get());
    // The third read of the session provider, stored through this class's setter on the
    // MainActivity type.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    // The final step and the third read of the analytics provider; this class's setter writes it
    // after every other field.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  // Like every setter here, a plain assignment that accepts null and leaves any other field
  // unchanged.
  public static void injectMDrawerManager(MainActivity instance,
      EprivoDrawerManager mDrawerManager) {
    instance.mDrawerManager = mDrawerManager;
  }

  public static void injectMFolderSyncStateManager(MainActivity instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMVirtualAccountBackupManager(MainActivity instance,
      VirtualAccountBackupManager mVirtualAccountBackupManager) {
    instance.mVirtualAccountBackupManager = mVirtualAccountBackupManager;
  }

  public static void injectMEprivoNotificationManager(MainActivity instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  // Assigns mUserManager on the MainActivity type. This compiles only because that field is
  // visible from this package.
  public static void injectMUserManager(MainActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(MainActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(MainActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoMessagesSyncManager(MainActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoContactManager(MainActivity instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  // Writes the RealmStore reference as given; nothing here opens, checks or closes it.
  public static void injectMRealmStore(MainActivity instance, RealmStore mRealmStore) {
    instance.mRealmStore = mRealmStore;
  }

  public static void injectMSessionManager(MainActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMOutboxManager(MainActivity instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoCache(MainActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMNonEprivoPrivatizationManager(MainActivity instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  // Stores the error-log manager as given, with no null check.
  public static void injectMEprivoErrorLogsManager(MainActivity instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  // Last setter; injectMembers calls it as its final step, so this field is the last one written
  // in a full pass.
  public static void injectMAnalyticsManager(MainActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
