/*
 * Sets SplashActivity's single injected field from a Dagger provider. create only stores the
 * provider, and injectMembers asks it for a UserManager each time it runs.
 */
package com.ixdavan.eprivo.ui.splash;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<UserManager> mUserManagerProvider) {
    return new SplashActivity_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The instance is fetched here, at injection time, not when the injector is created.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(SplashActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
