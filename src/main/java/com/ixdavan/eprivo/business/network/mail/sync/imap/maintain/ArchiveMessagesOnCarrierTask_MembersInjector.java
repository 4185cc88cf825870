/*
 * Sets the two @Inject fields of ArchiveMessagesOnCarrierTask from Dagger providers. injectMembers
 * calls get on each provider when it injects and passes the values to the static helpers. These
 * helpers write the package-visible fields directly, which is why this class lives in the task's
 * package. The task's constructor relies on this injection, through the application component,
 * before doExecute uses either manager.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.maintain;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveMessagesOnCarrierTask_MembersInjector implements MembersInjector<ArchiveMessagesOnCarrierTask> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public ArchiveMessagesOnCarrierTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  /**
   * Factory that does the same thing as the constructor, so a component can build the injector
   * from its providers.
   */
  public static MembersInjector<ArchiveMessagesOnCarrierTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new ArchiveMessagesOnCarrierTask_MembersInjector(
        mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider);
  }

  /**
   * Each provider is read once per call, in field declaration order.
   */
  @Override
  public void injectMembers(ArchiveMessagesOnCarrierTask instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(
      ArchiveMessagesOnCarrierTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(
      ArchiveMessagesOnCarrierTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
