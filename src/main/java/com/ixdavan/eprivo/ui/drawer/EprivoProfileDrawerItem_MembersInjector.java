/*
 * Fills the five injected fields of EprivoProfileDrawerItem from javax.inject providers. create
 * and the constructor only keep the providers. injectMembers calls get on each provider once per
 * instance and writes each result through a static inject method, which assigns the
 * package-visible field directly.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoProfileDrawerItem_MembersInjector implements MembersInjector<EprivoProfileDrawerItem> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public EprivoProfileDrawerItem_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<Context> mContextProvider, Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Same as calling the constructor, but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<EprivoProfileDrawerItem> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<Context> mContextProvider, Provider<EprivoCache> mEprivoCacheProvider) {
    return new EprivoProfileDrawerItem_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoContactManagerProvider, mContextProvider, mEprivoCacheProvider);
  }

  /**
   * No assigned field depends on another, so the call order does not matter; whether get returns a
   * new or a shared object depends on each provider's binding.
   */
  @Override
  public void injectMembers(EprivoProfileDrawerItem instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * These static setters let a caller assign one field without a provider; they can do so only
   * because the target fields are not private.
   */
  public static void injectMUserManager(EprivoProfileDrawerItem instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(EprivoProfileDrawerItem instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoContactManager(EprivoProfileDrawerItem instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMContext(EprivoProfileDrawerItem instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoCache(EprivoProfileDrawerItem instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
