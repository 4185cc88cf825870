/*
 * Fills the three injected fields of MessageReferenceView from Dagger providers. injectMembers
 * calls get() on each provider at injection time, so the instances come from whatever scope each
 * provider has. The static inject methods set one field each for callers that already hold the
 * value.
 */
package com.ixdavan.eprivo.ui.message.compose;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageReferenceView_MembersInjector implements MembersInjector<MessageReferenceView>{
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public MessageReferenceView_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Builds the same injector as the constructor.
   */
  public static MembersInjector<MessageReferenceView> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new MessageReferenceView_MembersInjector(
        mEprivoMessageStoreManagerProvider, mUserManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(MessageReferenceView instance) {
    // Direct writes like these need the target fields to be non-private in MessageReferenceView.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManagerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mEprivoCache = mEprivoCacheProvider.get();
  }

  public static void injectMEprivoMessageStoreManager(
      MessageReferenceView instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(MessageReferenceView instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoCache(MessageReferenceView instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
