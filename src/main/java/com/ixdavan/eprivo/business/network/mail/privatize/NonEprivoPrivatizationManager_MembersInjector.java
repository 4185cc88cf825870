/*
 * Sets the five dependency fields of a NonEprivoPrivatizationManager from stored javax.inject
 * Providers. The constructor or the create factory keeps one Provider per dependency.
 * injectMembers then takes one value from each Provider in a fixed order and passes it to a static
 * setter that writes the instance field directly. The static setters can also be called on their
 * own to set a single field without any Provider.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NonEprivoPrivatizationManager_MembersInjector implements MembersInjector<NonEprivoPrivatizationManager> {
  /**
   * Providers are held rather than their values, so every injectMembers call asks each Provider
   * again instead of reusing an earlier result.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public NonEprivoPrivatizationManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Returns the same injector the constructor would build; every parameter has a distinct Provider
   * type, so passing the arguments in the wrong order fails to compile rather than wiring the
   * wrong field.
   */
  public static MembersInjector<NonEprivoPrivatizationManager> create(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new NonEprivoPrivatizationManager_MembersInjector(
        mContextProvider, mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mFolderSyncStateManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(NonEprivoPrivatizationManager instance) {
    // Fields are set one at a time in this order; if a Provider's get throws, the fields set
    // before it keep their new values and the later ones stay as they were.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMContext(NonEprivoPrivatizationManager instance, Context mContext) {
    // Writes straight into the field, so the field must be accessible from this package; a null
    // instance throws NullPointerException here, and through injectMembers that happens only after
    // mContextProvider.get has already been called.
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(NonEprivoPrivatizationManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(NonEprivoPrivatizationManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMFolderSyncStateManager(NonEprivoPrivatizationManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMUserManager(NonEprivoPrivatizationManager instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
