/*
 * Dagger members injector that fills VerifyAccountActivity's three @Inject fields. The
 * constructor, or create, keeps one provider per field. injectMembers asks each provider for an
 * instance, in the order user manager, carrier manager, session manager, and assigns it through
 * the static inject methods. Those methods write the activity's package-visible fields directly,
 * which is why this class sits in the same package.
 */
package com.ixdavan.eprivo.ui.login;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifyAccountActivity_MembersInjector implements MembersInjector<VerifyAccountActivity> {
  // A provider is asked again at every injectMembers call, so whether activities share an instance
  // depends on the provider's scope.
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  public VerifyAccountActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  // Factory with the same parameters, in the same order, as the constructor.
  public static MembersInjector<VerifyAccountActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new VerifyAccountActivity_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mSessionManagerProvider);
  }

  // Called from the component's inject(this) in VerifyAccountActivity.onCreate.
  @Override
  public void injectMembers(VerifyAccountActivity instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  // Static so that a component can set this single field without an injector instance.
  public static void injectMUserManager(VerifyAccountActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(VerifyAccountActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMSessionManager(VerifyAccountActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
