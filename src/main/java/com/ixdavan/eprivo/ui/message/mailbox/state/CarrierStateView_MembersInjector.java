/*
 * Fills the three injected manager fields of a CarrierStateView from providers. injectMembers
 * takes one instance from each provider per call and assigns it through the static inject methods,
 * which write the package-private fields directly, so those fields must stay non-private and in
 * this package. create wraps the providers in a new injector.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarrierStateView_MembersInjector implements MembersInjector<CarrierStateView> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  public CarrierStateView_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
  }

  public static MembersInjector<CarrierStateView> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    return new CarrierStateView_MembersInjector(
        mCarrierManagerProvider, mUserManagerProvider, mEprivoMessagesSyncManagerProvider);
  }

  @Override
  public void injectMembers(CarrierStateView instance) {
    // Providers are queried when a view is injected, not when the injector is built; the three
    // assignments do not depend on each other's order.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
  }

  public static void injectMCarrierManager(
      CarrierStateView instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(CarrierStateView instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessagesSyncManager(
      CarrierStateView instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }
}
