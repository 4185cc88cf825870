/*
 * Injects VirtualAccountBackupManager's dependencies for Dagger. It holds one provider per
 * injected field, and injectMembers() takes a value from each provider and writes it straight into
 * the matching field of the given instance. create() builds an injector from the six providers.
 * The static inject methods let a single field be set on its own.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VirtualAccountBackupManager_MembersInjector implements
        MembersInjector<VirtualAccountBackupManager> {
  /**
   * Providers are kept rather than values, so get() runs again at every injection and each
   * provider decides whether its instance is shared.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  /**
   * Only stores the providers; no provider is queried until injectMembers() runs.
   */
  public VirtualAccountBackupManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  public static MembersInjector<VirtualAccountBackupManager> create(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new VirtualAccountBackupManager_MembersInjector(
        mContextProvider,
        mEprivoMessageStoreManagerProvider,
        mCarrierManagerProvider,
        mFolderSyncStateManagerProvider,
        mUserManagerProvider,
        mVirtualAddressManagerProvider);
  }

  /**
   * Calls each provider's get() once per call, in the order shown, and assigns every field before
   * returning.
   */
  @Override
  public void injectMembers(VirtualAccountBackupManager instance) {
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * These setters assign fields directly. That works only because the injector lives in the
   * manager's package and the fields are not private.
   */
  public static void injectMContext(VirtualAccountBackupManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(
      VirtualAccountBackupManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(
      VirtualAccountBackupManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMFolderSyncStateManager(
      VirtualAccountBackupManager instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMUserManager(
      VirtualAccountBackupManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMVirtualAddressManager(
      VirtualAccountBackupManager instance, VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
