/*
 * Dagger members injector for PrivatizePSTestTask, holding one Provider for each of five
 * dependencies. When injectMembers runs it calls get on every provider and assigns the result to
 * the matching task field through a static setter. The assignments rely on those fields being
 * visible inside this package.
 */
package com.ixdavan.eprivo.business.test;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivatizePSTestTask_MembersInjector implements MembersInjector<PrivatizePSTestTask> {
  /**
   * Values come from these providers each time injectMembers is called; the providers decide
   * whether an object is new or shared.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public PrivatizePSTestTask_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {  
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  /**
   * Static factory equal to calling the constructor with the same arguments in the same order.
   */
  public static MembersInjector<PrivatizePSTestTask> create(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {  
      return new PrivatizePSTestTask_MembersInjector(mContextProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoCacheProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(PrivatizePSTestTask instance) {
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * These setters can be called alone to put a single dependency into a task that already exists.
   */
  public static void injectMContext(PrivatizePSTestTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(PrivatizePSTestTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(PrivatizePSTestTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoCache(PrivatizePSTestTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMCarrierManager(PrivatizePSTestTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
