/*
 * Wires seven dependencies into a PrivatizeReceivedMessageOperation: the carrier, message store,
 * user and folder sync state managers, a Context, the operation manager and the cache. The
 * constructor and the static create factory only store one Provider per dependency. Later,
 * injectMembers calls each Provider's get once, in the order the parameters are declared, and
 * passes each result to a static setter that assigns the matching field on the instance. The
 * setters also work alone, to set one field to a given value.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivatizeReceivedMessageOperation_MembersInjector implements MembersInjector<PrivatizeReceivedMessageOperation> {
  /**
   * Each Provider is kept for the injector's whole life and is consulted again on every
   * injectMembers call; no value is cached here.
   */
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public PrivatizeReceivedMessageOperation_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<PrivatizeReceivedMessageOperation> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    // Delegates to the constructor with the arguments in the same order; all seven Provider types
    // differ, so reordering them breaks compilation instead of crossing fields.
    return new PrivatizeReceivedMessageOperation_MembersInjector(
        mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider, mFolderSyncStateManagerProvider, mContextProvider, mEprivoOperationManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(PrivatizeReceivedMessageOperation instance) {
    // Steps run in sequence. For example, if the operation manager's Provider throws, the carrier,
    // store, user, folder state and context fields are already set, while the operation manager
    // and cache fields are left unchanged.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMCarrierManager(PrivatizeReceivedMessageOperation instance,
      CarrierManager mCarrierManager) {
    // Direct field write, so the field must be accessible from this package; a null instance fails
    // with NullPointerException, and a null value is stored without complaint.
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(PrivatizeReceivedMessageOperation instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(PrivatizeReceivedMessageOperation instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncStateManager(PrivatizeReceivedMessageOperation instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMContext(PrivatizeReceivedMessageOperation instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoOperationManager(PrivatizeReceivedMessageOperation instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(PrivatizeReceivedMessageOperation instance,
      EprivoCache mEprivoCache) {
    // Sets only the cache field and leaves the other six untouched, so a single dependency can be
    // replaced after full injection.
    instance.mEprivoCache = mEprivoCache;
  }
}
