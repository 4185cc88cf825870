/*
 * Fills the dependency fields of an EprivoMessageStoreManager by taking one value from each of
 * nine javax.inject Providers and assigning it straight into the matching field. The providers are
 * captured once, through the constructor or the static create factory. injectMembers then calls
 * get() on each provider in a fixed order and hands the value to a static per-field inject method.
 * Those static methods can also be called on their own to set a single field. Because the
 * assignments reach the fields directly, each target field on EprivoMessageStoreManager has to
 * stay visible from this package.
 */
package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoMessageStoreManager_MembersInjector implements MembersInjector<EprivoMessageStoreManager> {
  /**
   * Provider for the Context; like the eight provider fields below, it is fixed at construction
   * and read again on every injectMembers call.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Only stores the providers and asks none of them for a value, so building the injector has no
   * side effects on the dependencies.
   */
  public EprivoMessageStoreManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider, Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that returns the same result as calling the constructor with these nine
   * providers in the same order.
   */
  public static MembersInjector<EprivoMessageStoreManager> create(
      Provider<Context> mContextProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider, Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new EprivoMessageStoreManager_MembersInjector(mContextProvider, mEprivoContactManagerProvider, mUserManagerProvider, mCognitoHelperProvider, mCarrierManagerProvider, mEprivoErrorLogsManagerProvider, mFolderSyncStateManagerProvider, mVirtualAddressManagerProvider, mEprivoCacheProvider);
  }

  /**
   * Calls get() on every provider each time, so whether two managers share a UserManager or cache
   * depends on the providers, not on this class.
   */
  @Override
  public void injectMembers(EprivoMessageStoreManager instance) {
    // Fields are filled in the order written here. If a provider's get() throws, for example the
    // third one, the first two fields are already set and the remaining seven are left as they
    // were.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Like each static inject method below, this is a plain field assignment with no null check, so
   * passing null clears the dependency on that instance.
   */
  public static void injectMContext(EprivoMessageStoreManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoContactManager(EprivoMessageStoreManager instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(EprivoMessageStoreManager instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(EprivoMessageStoreManager instance,
      CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMCarrierManager(EprivoMessageStoreManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoErrorLogsManager(EprivoMessageStoreManager instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMFolderSyncStateManager(EprivoMessageStoreManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMVirtualAddressManager(EprivoMessageStoreManager instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMEprivoCache(EprivoMessageStoreManager instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
