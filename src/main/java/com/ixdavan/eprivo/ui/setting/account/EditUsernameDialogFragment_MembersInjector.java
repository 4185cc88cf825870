/*
 * Fills the dialog fragment's two injected fields. injectMembers takes one UserManager and one
 * EprivoContactManager from their providers and assigns them straight to the fragment's fields.
 * The static helpers can set a single field without going through a provider.
 */
package com.ixdavan.eprivo.ui.setting.account;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditUsernameDialogFragment_MembersInjector implements MembersInjector<EditUsernameDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public EditUsernameDialogFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<EditUsernameDialogFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new EditUsernameDialogFragment_MembersInjector(
        mUserManagerProvider, mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(EditUsernameDialogFragment instance) {
    // Each injectMembers call asks the providers again, so whether instances are shared depends on
    // the providers' scope.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  public static void injectMUserManager(
      EditUsernameDialogFragment instance, UserManager mUserManager) {
    // A direct field write, which needs the fragment field to be non-private and in the same
    // package.
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(
      EditUsernameDialogFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
