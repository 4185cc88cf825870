/*
 * Writes the fragment's three @Inject fields from Dagger providers. create builds the injector
 * from one provider per dependency. Each injectMembers call takes one instance from each provider
 * and hands it to a static setter, which assigns the field directly. That direct assignment is why
 * the target fields are package-visible rather than private.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LinkedConversationsBottomDialogFragment_MembersInjector implements MembersInjector<LinkedConversationsBottomDialogFragment> {
  // Queried on every injectMembers call, so whether instances are shared depends on the provider's
  // binding.
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public LinkedConversationsBottomDialogFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<LinkedConversationsBottomDialogFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new LinkedConversationsBottomDialogFragment_MembersInjector(mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(LinkedConversationsBottomDialogFragment instance) {
    // Each dependency is set independently; the order has no effect on the result.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  // Static so a field can be set without an injector instance; assigns the package-visible field
  // directly.
  public static void injectMEprivoMessageStoreManager(
      LinkedConversationsBottomDialogFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(
      LinkedConversationsBottomDialogFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(LinkedConversationsBottomDialogFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
