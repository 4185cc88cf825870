/*
 * Sets the UserManager field of PasswordAuthDialogFragment. injectMembers takes an instance from
 * the provider on each call and assigns it through the static injectMUserManager, which needs a
 * non-private field. The fragment requests this in onCreate, after reading its arguments.
 */
package com.ixdavan.eprivo.ui.login.auth;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordAuthDialogFragment_MembersInjector implements MembersInjector<PasswordAuthDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public PasswordAuthDialogFragment_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<PasswordAuthDialogFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new PasswordAuthDialogFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(PasswordAuthDialogFragment instance) {
    // One get() per injection; the provider's scope decides whether instances are shared.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(PasswordAuthDialogFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
