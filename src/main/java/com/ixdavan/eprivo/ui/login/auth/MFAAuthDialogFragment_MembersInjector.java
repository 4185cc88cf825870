/*
 * Sets the UserManager field of MFAAuthDialogFragment. injectMembers asks the provider for an
 * instance on every call and assigns it through the static injectMUserManager. The field therefore
 * must not be private. The fragment requests this injection from its onCreate.
 */
package com.ixdavan.eprivo.ui.login.auth;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MFAAuthDialogFragment_MembersInjector implements MembersInjector<MFAAuthDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public MFAAuthDialogFragment_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<MFAAuthDialogFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new MFAAuthDialogFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(MFAAuthDialogFragment instance) {
    // A fresh get() per injection; whether it returns a shared instance depends on the provider's
    // scope.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(MFAAuthDialogFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
