/*
 * Sets the fragment's contact manager, message store manager and user manager fields from three
 * providers. Each injectMembers call asks every provider for a value, in the order contact,
 * message store, user, and assigns it directly to the package-visible field. The static helpers
 * set one field each, so a single dependency can be injected without building the injector.
 */
package com.ixdavan.eprivo.ui.contacts;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyCircleMembersListFragment_MembersInjector implements MembersInjector<PrivacyCircleMembersListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public PrivacyCircleMembersListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * The providers are stored as given and not queried until injectMembers runs. If a provider
   * returns a new instance on each get, different fragments receive different instances.
   */
  public static MembersInjector<PrivacyCircleMembersListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new PrivacyCircleMembersListFragment_MembersInjector(mEprivoContactManagerProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyCircleMembersListFragment instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(PrivacyCircleMembersListFragment instance,
      EprivoContactManager mEprivoContactManager) {
    // Because the assignment is direct, the fragment's injected fields must not be private.
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(PrivacyCircleMembersListFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(PrivacyCircleMembersListFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
