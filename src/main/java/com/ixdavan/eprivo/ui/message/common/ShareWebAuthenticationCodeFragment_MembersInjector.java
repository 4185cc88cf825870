/*
 * Dagger injector for ShareWebAuthenticationCodeFragment's single @Inject field. It keeps the
 * UserManager provider, and injectMembers takes an instance from it and assigns mUserManager
 * through the static injectMUserManager, which writes the package-visible field directly.
 */
package com.ixdavan.eprivo.ui.message.common;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShareWebAuthenticationCodeFragment_MembersInjector implements MembersInjector<ShareWebAuthenticationCodeFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public ShareWebAuthenticationCodeFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<ShareWebAuthenticationCodeFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new ShareWebAuthenticationCodeFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(ShareWebAuthenticationCodeFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  // Public and static so a component can set the field without building an injector.
  public static void injectMUserManager(ShareWebAuthenticationCodeFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
