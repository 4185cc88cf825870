/*
 * Fills the three manager fields of a TopicListFragment from Dagger providers. The providers are
 * stored once at construction, and every injectMembers call asks each of them for a value and
 * writes it straight into the fragment's field. The static inject methods each set a single field
 * and can also be called on their own.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TopicListFragment_MembersInjector implements MembersInjector<TopicListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public TopicListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  // Static factory that does the same as the constructor, taking the same three providers in the
  // same order.
  public static MembersInjector<TopicListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new TopicListFragment_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(TopicListFragment instance) {
    // Each call fetches a fresh value from every provider, so whether fragments share one manager
    // depends on how that provider is scoped. The fields are set in the order contact manager,
    // user manager, message store manager.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  // Writes the fragment field directly, so that field must not be private in TopicListFragment and
  // the two classes must share this package.
  public static void injectMEprivoContactManager(TopicListFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(TopicListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(TopicListFragment instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
