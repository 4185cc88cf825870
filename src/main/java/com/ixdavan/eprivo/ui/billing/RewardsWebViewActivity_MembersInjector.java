/*
 * Sets the only injected field of a RewardsWebViewActivity, its user manager, from a Dagger
 * provider held since construction; create is a static factory that returns the same kind of
 * injector.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardsWebViewActivity_MembersInjector implements
        MembersInjector<RewardsWebViewActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  public RewardsWebViewActivity_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<RewardsWebViewActivity> create(
      Provider<UserManager> mUserManagerProvider) {
    return new RewardsWebViewActivity_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(RewardsWebViewActivity instance) {
    // The provider is asked again on every injection, so whether instances are shared depends on
    // how it is scoped.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(RewardsWebViewActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
