/*
 * Fills the fragment's three @Inject fields from providers. The constructor and create only store
 * the providers. injectMembers takes one instance from each provider on every call and assigns it
 * straight to the fragment's package-private fields through the static per-field methods. Those
 * methods can also set a single field on its own.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageResourcesInActivityListFragment_MembersInjector implements MembersInjector<MessageResourcesInActivityListFragment> {
    private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public MessageResourcesInActivityListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<MessageResourcesInActivityListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new MessageResourcesInActivityListFragment_MembersInjector(
        mEprivoContactManagerProvider,
        mUserManagerProvider,
        mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(MessageResourcesInActivityListFragment instance) {
    // get() is called on each injection, so whether fragments share a manager depends on how its
    // provider is scoped.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoContactManager(
      MessageResourcesInActivityListFragment instance, EprivoContactManager mEprivoContactManager) {
    // This direct field write only works while the field stays non-private and this class stays in
    // the fragment's package.
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(
      MessageResourcesInActivityListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(
      MessageResourcesInActivityListFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
