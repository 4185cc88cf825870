/*
 * Dagger members injector that fills VerifyChoseModeAccountActivity's three @Inject fields. It
 * keeps one provider each for the user manager, the carrier manager and the messages sync manager.
 * injectMembers takes an instance from each provider in that order and assigns it through a static
 * method that writes the activity's package-visible field directly. It runs when the activity's
 * injectComponents hook calls the component's inject.
 */
package com.ixdavan.eprivo.ui.login;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifyChoseModeAccountActivity_MembersInjector implements MembersInjector<VerifyChoseModeAccountActivity> {
  // Providers are queried at every injectMembers call and are never cached by this class.
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  public VerifyChoseModeAccountActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
  }

  // Factory equivalent of the constructor, taking the providers in the same order as the fields.
  public static MembersInjector<VerifyChoseModeAccountActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    return new VerifyChoseModeAccountActivity_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider);
  }

  // All three fields are set before injection returns, so code running after injectComponents can
  // use them.
  @Override
  public void injectMembers(VerifyChoseModeAccountActivity instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
  }

  public static void injectMUserManager(VerifyChoseModeAccountActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(VerifyChoseModeAccountActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  // Static so that a component can set this single field without an injector instance; the field
  // is package-private, hence the shared package.
  public static void injectMEprivoMessagesSyncManager(VerifyChoseModeAccountActivity instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }
}
