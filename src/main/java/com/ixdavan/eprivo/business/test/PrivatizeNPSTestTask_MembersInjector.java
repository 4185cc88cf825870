/*
 * Dagger members injector for PrivatizeNPSTestTask that writes five dependencies straight into the
 * task's fields. It keeps a Provider for each; injectMembers asks every provider for a value and
 * routes it through a static setter for that field. The task's fields must be reachable from this
 * package for those assignments to compile.
 */
package com.ixdavan.eprivo.business.test;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivatizeNPSTestTask_MembersInjector implements MembersInjector<PrivatizeNPSTestTask> {
  /**
   * Only the providers are stored here; values are fetched when injectMembers runs, not when the
   * injector is built.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public PrivatizeNPSTestTask_MembersInjector(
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
   * Same as the constructor; parameters follow the order context, user manager, message store,
   * cache, carrier manager.
   */
  public static MembersInjector<PrivatizeNPSTestTask> create(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {  
      return new PrivatizeNPSTestTask_MembersInjector(mContextProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoCacheProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(PrivatizeNPSTestTask instance) {
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * The static setters work alone, so one field of an existing task can be set without the other
   * four.
   */
  public static void injectMContext(PrivatizeNPSTestTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(PrivatizeNPSTestTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(PrivatizeNPSTestTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoCache(PrivatizeNPSTestTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMCarrierManager(PrivatizeNPSTestTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
