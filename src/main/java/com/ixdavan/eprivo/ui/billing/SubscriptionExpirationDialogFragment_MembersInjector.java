/*
 * Sets a SubscriptionExpirationDialogFragment's only injected field, the user manager that initUI,
 * onResume and the click handlers read, from a Dagger provider captured at construction.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionExpirationDialogFragment_MembersInjector implements MembersInjector<SubscriptionExpirationDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public SubscriptionExpirationDialogFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<SubscriptionExpirationDialogFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new SubscriptionExpirationDialogFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(SubscriptionExpirationDialogFragment instance) {
    // get() is called on every injection; whether it returns a shared instance depends on the
    // provider's scope.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(SubscriptionExpirationDialogFragment instance,
      UserManager mUserManager) {
    // Direct field assignment works only because the field is package-private and this setter is
    // in the fragment's package.
    instance.mUserManager = mUserManager;
  }
}
