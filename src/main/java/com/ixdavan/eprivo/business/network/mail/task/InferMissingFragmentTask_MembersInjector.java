/*
 * Fills the six @Inject fields of an InferMissingFragmentTask from Dagger providers. One provider
 * per field is kept from construction. injectMembers calls get() on each one and passes the value
 * to a static setter, which writes the field directly; that is why those fields cannot be private.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field of the task; none of them is read until injectMembers
 * runs.
 */
public final class InferMissingFragmentTask_MembersInjector implements MembersInjector<InferMissingFragmentTask> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  /**
   * Providers are passed in the same order as the fields they feed: store, context, cache,
   * carrier, user, folder sync state. Each parameter has a different Provider type argument, so
   * passing them in the wrong order does not compile.
   */
  public InferMissingFragmentTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  /**
   * Static factory that does the same as calling the constructor with the same six providers.
   */
  public static MembersInjector<InferMissingFragmentTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new InferMissingFragmentTask_MembersInjector(
        mEprivoMessageStoreManagerProvider,
        mContextProvider,
        mEprivoCacheProvider,
        mCarrierManagerProvider,
        mUserManagerProvider,
        mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(InferMissingFragmentTask instance) {
    // The six fields are set in declaration order, each from a fresh get() at this call, so a
    // provider that builds new objects gives every task its own instance.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * Each static setter writes a single field and can be used on its own, for example to place a
   * different manager into a task.
   */
  public static void injectMEprivoMessageStoreManager(
      InferMissingFragmentTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMContext(InferMissingFragmentTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoCache(InferMissingFragmentTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMCarrierManager(InferMissingFragmentTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(InferMissingFragmentTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncStateManager(
      InferMissingFragmentTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
