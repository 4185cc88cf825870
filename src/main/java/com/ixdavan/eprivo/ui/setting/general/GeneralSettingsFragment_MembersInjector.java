/*
 * Supplies the general settings fragment with its eleven collaborators through Dagger's
 * MembersInjector contract, among them user, contact, session, message sync, message store, cache,
 * error log, key store and operation managers. The constructor and the static create factory both
 * keep one Provider per dependency. injectMembers then calls each provider and passes the result
 * to a static setter that writes the fragment's field directly. The fragment has to exist before
 * injection, and its fields stay null until injectMembers has run. The setters can also be used
 * one at a time to set a single field.
 */
package com.ixdavan.eprivo.ui.setting.general;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralSettingsFragment_MembersInjector implements MembersInjector<GeneralSettingsFragment> {
  /**
   * Each provider is queried again on every injectMembers call instead of its value being cached
   * here, so the provider's scope decides sharing.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  /**
   * Stores all eleven providers without checking for null; a null one fails only when
   * injectMembers calls get on it.
   */
  public GeneralSettingsFragment_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  /**
   * Forwards to the constructor in the same parameter order; the types all differ, so a misplaced
   * argument is a compile error.
   */
  public static MembersInjector<GeneralSettingsFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new GeneralSettingsFragment_MembersInjector(mUserManagerProvider, mEprivoContactManagerProvider, mCarrierManagerProvider, mSessionManagerProvider, mEprivoMessagesSyncManagerProvider, mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider, mEprivoCacheProvider, mEprivoErrorLogsManagerProvider, mEprivoKeyStoreProvider, mEprivoOperationManagerProvider);
  }

  /**
   * Calls get once per provider on each invocation, in declaration order from user manager to
   * operation manager.
   */
  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  /**
   * Direct assignment means the fragment's field must be non-private, non-final and reachable from
   * this package.
   */
  public static void injectMUserManager(GeneralSettingsFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(GeneralSettingsFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMCarrierManager(GeneralSettingsFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMSessionManager(GeneralSettingsFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessagesSyncManager(GeneralSettingsFragment instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoMessageStoreManager(GeneralSettingsFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    // The message store manager is injected here but not into the delete-account dialog, whose
    // injector takes eight providers.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(GeneralSettingsFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  /**
   * The cache is set like any other field; its lifetime depends only on the provider's scope.
   */
  public static void injectMEprivoCache(GeneralSettingsFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoErrorLogsManager(GeneralSettingsFragment instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMEprivoKeyStore(GeneralSettingsFragment instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMEprivoOperationManager(GeneralSettingsFragment instance,
      EprivoOperationManager mEprivoOperationManager) {
    // Set last in injectMembers, so the operation manager is the final field to become non-null.
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
