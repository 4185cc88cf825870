/*
 * Sets the EprivoMessageStoreManager and UserManager fields of a MessageResourcesAdapter from
 * javax.inject Providers, as a dagger MembersInjector. injectMembers takes one value from each
 * Provider at call time and assigns it through the static inject helpers. Those helpers can also
 * be called directly with ready instances.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageResourcesAdapter_MembersInjector
    implements MembersInjector<MessageResourcesAdapter> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public MessageResourcesAdapter_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<MessageResourcesAdapter> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new MessageResourcesAdapter_MembersInjector(
        mEprivoMessageStoreManagerProvider, mUserManagerProvider);
  }

  /**
   * Values are taken from the Providers on every call, so whether instances are shared depends on
   * how they are bound. The store manager is always set before the user manager.
   */
  @Override
  public void injectMembers(MessageResourcesAdapter instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * The static helpers write the fields directly, so those fields must be visible from this
   * package.
   */
  public static void injectMEprivoMessageStoreManager(
      MessageResourcesAdapter instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(
      MessageResourcesAdapter instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
