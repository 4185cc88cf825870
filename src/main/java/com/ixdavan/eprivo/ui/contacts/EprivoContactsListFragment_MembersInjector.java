/*
 * Assigns the fragment's two injected fields from providers. injectMembers takes one instance from
 * each provider on every call, the contact manager first and then the user manager. It passes them
 * to the static helpers, which write the package-visible fields directly.
 */
package com.ixdavan.eprivo.ui.contacts;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoContactsListFragment_MembersInjector
    implements MembersInjector<EprivoContactsListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public EprivoContactsListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; the provider order is contact manager, then user
   * manager.
   */
  public static MembersInjector<EprivoContactsListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new EprivoContactsListFragment_MembersInjector(
        mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoContactsListFragment instance) {
    // Providers are queried at injection time, not at construction, so each call receives whatever
    // instance the provider returns at that moment.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(
      EprivoContactsListFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(
      EprivoContactsListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
