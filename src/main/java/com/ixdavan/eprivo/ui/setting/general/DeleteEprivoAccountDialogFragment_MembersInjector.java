/*
 * Supplies a delete-account dialog fragment with its eight collaborators through Dagger's
 * MembersInjector contract: user, carrier, message sync, folder sync state, analytics, virtual
 * address, session and key store. The injector keeps one Provider per dependency, and
 * injectMembers pulls a value from each one and hands it to a matching static setter that writes
 * the fragment's field. The fragment must already exist when injectMembers runs, and its fields
 * stay null until then. The static setters can also be called on their own to set a single field
 * without building an injector.
 */
package com.ixdavan.eprivo.ui.setting.general;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteEprivoAccountDialogFragment_MembersInjector implements MembersInjector<DeleteEprivoAccountDialogFragment> {
  /**
   * Providers are held rather than values, so each injectMembers call asks them again; whether two
   * fragments share one instance depends on the provider's scope, not on this class.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  /**
   * Stores the eight providers as given with no null check, so a null provider only fails later,
   * when injectMembers calls get on it.
   */
  public DeleteEprivoAccountDialogFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  /**
   * Static factory that passes the providers straight to the constructor in the same order; each
   * parameter has a distinct type, so swapped arguments fail to compile.
   */
  public static MembersInjector<DeleteEprivoAccountDialogFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new DeleteEprivoAccountDialogFragment_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mFolderSyncStateManagerProvider, mAnalyticsManagerProvider, mVirtualAddressManagerProvider, mSessionManagerProvider, mEprivoKeyStoreProvider);
  }

  /**
   * Calls get on every provider exactly once per call, in a fixed order from user manager to key
   * store.
   */
  @Override
  public void injectMembers(DeleteEprivoAccountDialogFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
  }

  /**
   * Each setter assigns the fragment field directly, so these fields must stay non-private and
   * non-final and be reachable from this package.
   */
  public static void injectMUserManager(DeleteEprivoAccountDialogFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(DeleteEprivoAccountDialogFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * The same sync manager type is also injected into the general settings fragment; which instance
   * each gets depends on the provider's scope.
   */
  public static void injectMEprivoMessagesSyncManager(DeleteEprivoAccountDialogFragment instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMFolderSyncStateManager(DeleteEprivoAccountDialogFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMAnalyticsManager(DeleteEprivoAccountDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMVirtualAddressManager(DeleteEprivoAccountDialogFragment instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMSessionManager(DeleteEprivoAccountDialogFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  /**
   * Written last in injectMembers, so the key store is the final field to become non-null.
   */
  public static void injectMEprivoKeyStore(DeleteEprivoAccountDialogFragment instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }
}
