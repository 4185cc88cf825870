/*
 * Dagger members injector that fills five fields of a PrivatizationNonEprivoTestTask from
 * providers. The constructor or create stores one Provider per dependency; injectMembers later
 * calls get on each and passes the value to a static setter that writes the field directly. That
 * direct write needs the task's fields to be visible within this package.
 */
package com.ixdavan.eprivo.business.test;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivatizationNonEprivoTestTask_MembersInjector implements MembersInjector<PrivatizationNonEprivoTestTask> {
  /**
   * Providers, not values, are kept, so each injectMembers call asks for the dependency again;
   * whether that yields a new or shared object depends on the provider's binding.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public PrivatizationNonEprivoTestTask_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {  
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory with the same effect and parameter order as the constructor.
   */
  public static MembersInjector<PrivatizationNonEprivoTestTask> create(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {  
      return new PrivatizationNonEprivoTestTask_MembersInjector(mContextProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(PrivatizationNonEprivoTestTask instance) {
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static setter can also be used on its own to place a single dependency into an existing
   * task without building an injector.
   */
  public static void injectMContext(PrivatizationNonEprivoTestTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(PrivatizationNonEprivoTestTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(PrivatizationNonEprivoTestTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(PrivatizationNonEprivoTestTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(PrivatizationNonEprivoTestTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
