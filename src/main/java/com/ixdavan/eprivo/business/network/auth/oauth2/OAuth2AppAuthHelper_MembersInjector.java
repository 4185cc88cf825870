/*
 * Sets OAuth2AppAuthHelper's two @Inject fields from Dagger providers. injectMembers takes one
 * instance from each provider on every call and writes it straight into the package-visible
 * fields, so those fields cannot be private. The static inject methods allow setting a single
 * field alone.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuth2AppAuthHelper_MembersInjector implements MembersInjector<OAuth2AppAuthHelper> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public OAuth2AppAuthHelper_MembersInjector(Provider<CarrierManager> carrierManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.mCarrierManagerProvider = carrierManagerProvider;
    this.mUserManagerProvider = userManagerProvider;
  }

  public static MembersInjector<OAuth2AppAuthHelper> create(
      Provider<CarrierManager> carrierManagerProvider, Provider<UserManager> userManagerProvider) {
    return new OAuth2AppAuthHelper_MembersInjector(carrierManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(OAuth2AppAuthHelper instance) {
    // The CarrierManager is injected first; the two assignments do not depend on each other.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMCarrierManager(
      OAuth2AppAuthHelper instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(
      OAuth2AppAuthHelper instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
