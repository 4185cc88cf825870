/*
 * Sets the fragment's two injected fields from Dagger providers. injectMembers asks each provider
 * for a value on every call and assigns it straight to the package-visible field. The static
 * inject methods perform the same assignment with a value obtained elsewhere. Fields are set with
 * the contact manager first, then the user manager.
 */
package com.ixdavan.eprivo.ui.contacts;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeveloperEprivoContactsListFragment_MembersInjector implements MembersInjector<DeveloperEprivoContactsListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public DeveloperEprivoContactsListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<DeveloperEprivoContactsListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new DeveloperEprivoContactsListFragment_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider);
  }

  /**
   * Each call fetches from the providers again; whether the same instances come back depends on
   * how those providers are scoped.
   */
  @Override
  public void injectMembers(DeveloperEprivoContactsListFragment instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(DeveloperEprivoContactsListFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(DeveloperEprivoContactsListFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
