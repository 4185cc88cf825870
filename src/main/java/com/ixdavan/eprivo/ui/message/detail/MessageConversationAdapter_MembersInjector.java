/*
 * Dagger members injector that fills MessageConversationAdapter's two @Inject fields from the
 * providers passed to create or the constructor. Each injectMembers call takes one value from each
 * provider and assigns it through the static helpers, which write the package-visible fields
 * directly. Whether repeated calls share instances depends on the providers' scope.
 */
package com.ixdavan.eprivo.ui.message.detail;

import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageConversationAdapter_MembersInjector implements MembersInjector<MessageConversationAdapter>{
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public MessageConversationAdapter_MembersInjector(Provider<EprivoCache> mEprivoCacheProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<MessageConversationAdapter> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new MessageConversationAdapter_MembersInjector(
        mEprivoCacheProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(MessageConversationAdapter instance) {
    // The cache is assigned before the folder sync manager; both are set before the adapter's
    // constructor continues past its inject call.
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * Writes the field directly without any null check, so a null from the provider is stored as is.
   */
  public static void injectMEprivoCache(
      MessageConversationAdapter instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMFolderSyncStateManager(
      MessageConversationAdapter instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
