/*
 * Sets CarrierAccountAdapter's three injected fields, UserManager, CarrierManager and EprivoCache,
 * from Dagger providers. The constructor and create only keep the providers. injectMembers fetches
 * one instance from each provider, in that order, and passes it to the static setter, which writes
 * the adapter's package-visible field directly.
 */
package com.ixdavan.eprivo.ui.view;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarrierAccountAdapter_MembersInjector implements MembersInjector<CarrierAccountAdapter> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public CarrierAccountAdapter_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<CarrierAccountAdapter> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new CarrierAccountAdapter_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(CarrierAccountAdapter instance) {
    // Each get runs at injection time, so every adapter receives whatever the providers return
    // when that adapter is injected.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  // Static, so any one field can be set without touching the other two.
  public static void injectMUserManager(CarrierAccountAdapter instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(CarrierAccountAdapter instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(CarrierAccountAdapter instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
