/*
 * Gives an EprivoExceptionHandler its UserManager. The provider is stored once, and each
 * injectMembers call asks it for a value and writes that value into the handler's mUserManager
 * field through the static setter.
 */
package com.ixdavan.eprivo.business.utils;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoExceptionHandler_MembersInjector
    implements MembersInjector<EprivoExceptionHandler> {
  private final Provider<UserManager> mUserManagerProvider;

  public EprivoExceptionHandler_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<EprivoExceptionHandler> create(
      Provider<UserManager> mUserManagerProvider) {
    return new EprivoExceptionHandler_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoExceptionHandler instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Writes the field directly with no null check; a later call replaces the earlier value.
   */
  public static void injectMUserManager(
      EprivoExceptionHandler instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
