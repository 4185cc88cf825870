/*
 * Fills the three @Inject manager fields of ImapFolderDiscoveryTask from Dagger providers, reached
 * through the application component's inject call in the task's constructor.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImapFolderDiscoveryTask_MembersInjector implements MembersInjector<ImapFolderDiscoveryTask> {
  /**
   * Providers are held rather than instances, so every injectMembers call asks them for a value
   * again.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public ImapFolderDiscoveryTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  public static MembersInjector<ImapFolderDiscoveryTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    // A static factory that does the same as calling the constructor.
    return new ImapFolderDiscoveryTask_MembersInjector(mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(ImapFolderDiscoveryTask instance) {
    // Each new task gets a fresh get() from every provider; whether tasks share one manager
    // instance depends on how each provider is scoped.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(ImapFolderDiscoveryTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    // These setters write the task's fields directly, so those fields must stay non-private and in
    // this package.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(ImapFolderDiscoveryTask instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMCarrierManager(ImapFolderDiscoveryTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
