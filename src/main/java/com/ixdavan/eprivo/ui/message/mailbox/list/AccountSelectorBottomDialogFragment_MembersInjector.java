/*
 * Sets AccountSelectorBottomDialogFragment's user manager field from a provider. The value is
 * requested each time injectMembers runs. It is assigned directly to the fragment's
 * package-visible field.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSelectorBottomDialogFragment_MembersInjector implements MembersInjector<AccountSelectorBottomDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public AccountSelectorBottomDialogFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<AccountSelectorBottomDialogFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new AccountSelectorBottomDialogFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(AccountSelectorBottomDialogFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Writes the field directly, which depends on this class sharing the fragment's package.
   */
  public static void injectMUserManager(AccountSelectorBottomDialogFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
