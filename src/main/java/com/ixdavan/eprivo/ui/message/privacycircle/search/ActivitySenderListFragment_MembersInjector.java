/*
 * Supplies the fragment's three @Inject fields from Dagger providers. create builds an injector
 * around the providers, and injectMembers takes one instance from each provider and writes it into
 * the fields through the static inject methods.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySenderListFragment_MembersInjector implements MembersInjector<ActivitySenderListFragment> {

  /**
   * Providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public ActivitySenderListFragment_MembersInjector(
    Provider<EprivoContactManager> mEprivoContactManagerProvider,
    Provider<UserManager> mUserManagerProvider,
    Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public static MembersInjector<ActivitySenderListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,Provider<UserManager> mUserManagerProvider,Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new ActivitySenderListFragment_MembersInjector(mEprivoContactManagerProvider,mUserManagerProvider,mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(ActivitySenderListFragment instance) {
    // Each call asks its provider for an instance, so whether the fragment gets a shared or a
    // fresh manager depends on the provider's scope.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * These static setters assign the package-visible fields directly, so the fragment's injected
   * fields must not be private.
   */
  public static void injectMEprivoContactManager(ActivitySenderListFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(ActivitySenderListFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(ActivitySenderListFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
