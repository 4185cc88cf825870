/*
 * Fills the six @Inject fields of SyncVAMessageFlagsTask from matching Providers. create or the
 * constructor stores the providers, and injectMembers calls get() on each one in field order and
 * assigns the result through the static inject helpers. The helpers write the fields directly,
 * which works only because the task's fields are package-private in this same package. Each helper
 * can also be used alone to set a single field without touching the other providers.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field of the task, each fixed when the injector is built.
 */
public final class SyncVAMessageFlagsTask_MembersInjector implements MembersInjector<SyncVAMessageFlagsTask> {
  private final Provider<Context> mContextProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public SyncVAMessageFlagsTask_MembersInjector(Provider<Context> mContextProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mContextProvider = mContextProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that does the same job as the constructor, returning the injector through the
   * MembersInjector interface.
   */
  public static MembersInjector<SyncVAMessageFlagsTask> create(
      Provider<Context> mContextProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new SyncVAMessageFlagsTask_MembersInjector(mContextProvider, mVirtualAddressManagerProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(SyncVAMessageFlagsTask instance) {
    // Each injection calls get() anew, so whether a task receives a new or a shared instance
    // depends on how each provider was bound.
    injectMContext(instance, mContextProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Assigns the field even when the value is null, with no check.
   */
  public static void injectMContext(SyncVAMessageFlagsTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMVirtualAddressManager(SyncVAMessageFlagsTask instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMUserManager(SyncVAMessageFlagsTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(SyncVAMessageFlagsTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(SyncVAMessageFlagsTask instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoCache(SyncVAMessageFlagsTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
