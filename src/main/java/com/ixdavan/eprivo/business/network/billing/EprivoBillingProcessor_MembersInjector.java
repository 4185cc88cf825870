/*
 * Dagger MembersInjector for EprivoBillingProcessor. It keeps a Provider for each of the two
 * @Inject fields and assigns their values directly to the package-private fields. The static
 * inject methods can also set one field on a given instance without building an injector.
 */
package com.ixdavan.eprivo.business.network.billing;

import android.content.Context;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class EprivoBillingProcessor_MembersInjector implements MembersInjector<EprivoBillingProcessor> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<Context> mContextProvider;

  public EprivoBillingProcessor_MembersInjector(
      Provider<UserManager> mUserManagerProvider, Provider<Context> mContextProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<EprivoBillingProcessor> create(
      Provider<UserManager> mUserManagerProvider, Provider<Context> mContextProvider) {
    return new EprivoBillingProcessor_MembersInjector(mUserManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(EprivoBillingProcessor instance) {
    // The user manager is set before the context; each provider's get() runs on every injection.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMUserManager(EprivoBillingProcessor instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMContext(EprivoBillingProcessor instance, Context mContext) {
    instance.mContext = mContext;
  }
}
