/*
 * A Dagger member injector that sets the fragment's contact manager and user manager fields from
 * two providers. injectMembers asks each provider for a value and passes it to a static setter,
 * which writes the field directly, so both fields in the fragment must stay visible to this class
 * in the same package.
 */
package com.ixdavan.eprivo.ui.contacts;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoGroupListFragment_MembersInjector implements MembersInjector<EprivoGroupListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public EprivoGroupListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<EprivoGroupListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new EprivoGroupListFragment_MembersInjector(
        mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoGroupListFragment instance) {
    // Each injection pulls from the providers again; whether the same instance comes back depends
    // on the providers' scoping, not on this class.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(
      EprivoGroupListFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(
      EprivoGroupListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
