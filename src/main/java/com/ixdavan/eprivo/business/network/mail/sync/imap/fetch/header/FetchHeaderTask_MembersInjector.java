/*
 * Fills five dependency fields of a FetchHeaderTask, including an Android Context, through the
 * Dagger MembersInjector contract. Each dependency has its own Provider, captured at construction
 * or through create. injectMembers pulls one value from each Provider and passes it to a public
 * static setter that assigns the task's field directly. Because the setters write the fields from
 * outside the class, FetchHeaderTask must keep them non-private and in this package. Until
 * injectMembers or the setters run, those fields hold whatever the task itself gave them.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchHeaderTask_MembersInjector implements MembersInjector<FetchHeaderTask> {
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  /**
   * The Context comes from a Provider like the other dependencies, so which Context object the
   * task receives is decided by the binding, not here.
   */
  private final Provider<Context> mContextProvider;

  public FetchHeaderTask_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<FetchHeaderTask> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider) {
    // Equivalent to calling the constructor with the same five Providers, returned as the
    // MembersInjector interface.
    return new FetchHeaderTask_MembersInjector(mFolderSyncStateManagerProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider, mCarrierManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(FetchHeaderTask instance) {
    // Makes one get per Provider, in this order, on every call. Calling injectMembers twice on the
    // same task replaces all five fields with the values from the second round. If a get throws
    // partway through, only the fields before it have been replaced.
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMFolderSyncStateManager(FetchHeaderTask instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoMessageStoreManager(FetchHeaderTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(FetchHeaderTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(FetchHeaderTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(FetchHeaderTask instance, Context mContext) {
    // Overwrites the field unconditionally, including with a null Context.
    instance.mContext = mContext;
  }
}
