/*
 * Supplies the fragment's contact manager and user manager through Dagger providers. injectMembers
 * takes one instance from each provider per call and assigns it to the matching field through the
 * static helpers, which write the package-visible fields directly.
 */
package com.ixdavan.eprivo.ui.setting.security;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageTrustedSendersAndDomainsFragment_MembersInjector implements MembersInjector<ManageTrustedSendersAndDomainsFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public ManageTrustedSendersAndDomainsFragment_MembersInjector(Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Factory used to build the injector from the two providers it wraps.
   */
  public static MembersInjector<ManageTrustedSendersAndDomainsFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new ManageTrustedSendersAndDomainsFragment_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(ManageTrustedSendersAndDomainsFragment instance) {
    // The contact manager is assigned before the user manager; both fields are set by the time
    // injectMembers returns.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(ManageTrustedSendersAndDomainsFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(ManageTrustedSendersAndDomainsFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
