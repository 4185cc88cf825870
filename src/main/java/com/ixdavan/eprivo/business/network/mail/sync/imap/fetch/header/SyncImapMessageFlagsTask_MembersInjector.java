/*
 * Implements Dagger's MembersInjector for SyncImapMessageFlagsTask, holding one Provider for each
 * of the task's six @Inject fields. injectMembers takes a value from every provider and assigns it
 * to the matching field through static per-field helpers. These helpers write the fields directly,
 * which works because the fields are package-private and this class shares the task's package.
 * create only forwards the six providers to the constructor.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncImapMessageFlagsTask_MembersInjector implements MembersInjector<SyncImapMessageFlagsTask> {
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is produced until injectMembers
   * runs.
   */
  public SyncImapMessageFlagsTask_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {  
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SyncImapMessageFlagsTask> create(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {  
      return new SyncImapMessageFlagsTask_MembersInjector(mContextProvider, mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider, mEprivoCacheProvider, mEprivoOperationManagerProvider);
  }

  /**
   * Calls get on each provider once per injected instance, in the order the fields are declared in
   * the task.
   */
  @Override
  public void injectMembers(SyncImapMessageFlagsTask instance) {  
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  /**
   * Each static helper writes one field with no null check, so a null argument leaves that field
   * null.
   */
  public static void injectMContext(SyncImapMessageFlagsTask instance, Context mContext) {  
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(SyncImapMessageFlagsTask instance, CarrierManager mCarrierManager) {  
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(SyncImapMessageFlagsTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {  
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(SyncImapMessageFlagsTask instance, FolderSyncStateManager mFolderSyncStateManager) {  
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoCache(SyncImapMessageFlagsTask instance, EprivoCache mEprivoCache) {  
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoOperationManager(SyncImapMessageFlagsTask instance, EprivoOperationManager mEprivoOperationManager) {  
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
