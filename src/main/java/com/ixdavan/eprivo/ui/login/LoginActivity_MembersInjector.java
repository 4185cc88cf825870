/*
 * Fills twelve dependency fields of the login screen from Dagger providers. The constructor or
 * create keeps one provider per field. injectMembers then asks each provider for an instance, in a
 * fixed order, and hands it to a static setter that writes the package-visible field directly.
 * Every field is set by the time injectMembers returns, unless a get call throws.
 */
package com.ixdavan.eprivo.ui.login;

import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  // One provider per injected field, listed in the same order as the constructor parameters and
  // the injectMembers calls.
  private final Provider<RealmStore> mRealmStoreProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncSateManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  // All twelve provider types are different, so passing arguments in the wrong order fails to
  // compile instead of swapping dependencies.
  public LoginActivity_MembersInjector(
      Provider<RealmStore> mRealmStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncSateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mRealmStoreProvider = mRealmStoreProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mFolderSyncSateManagerProvider = mFolderSyncSateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  // Static factory with the same argument order as the constructor. Each call makes a new injector
  // that holds the given providers.
  public static MembersInjector<LoginActivity> create(
      Provider<RealmStore> mRealmStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncSateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new LoginActivity_MembersInjector(mRealmStoreProvider, mUserManagerProvider, mFolderSyncSateManagerProvider, mEprivoContactManagerProvider, mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mSessionManagerProvider, mOutboxManagerProvider, mCognitoHelperProvider, mEprivoMessagesSyncManagerProvider, mAnalyticsManagerProvider, mEprivoKeyStoreProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each provider is asked once per injection, realm store first and key store last. If a get
    // call throws, the fields after it stay unset.
    injectMRealmStore(instance, mRealmStoreProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncSateManager(instance, mFolderSyncSateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
  }

  // Each static setter writes one field and nothing else. It can be called alone to set that field
  // without touching the other eleven.
  public static void injectMRealmStore(LoginActivity instance, RealmStore mRealmStore) {
    instance.mRealmStore = mRealmStore;
  }

  public static void injectMUserManager(LoginActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncSateManager(LoginActivity instance, FolderSyncStateManager mFolderSyncSateManager) {
    instance.mFolderSyncSateManager = mFolderSyncSateManager;
  }

  public static void injectMEprivoContactManager(LoginActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMCarrierManager(LoginActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(LoginActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  // Whether this is the same session manager object the start screen gets depends on the binding's
  // scope, not on this class.
  public static void injectMSessionManager(LoginActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMOutboxManager(LoginActivity instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMCognitoHelper(LoginActivity instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMEprivoMessagesSyncManager(LoginActivity instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMAnalyticsManager(LoginActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  // This is the last field written. After it returns, injectMembers has filled all twelve fields.
  public static void injectMEprivoKeyStore(LoginActivity instance, EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }
}
