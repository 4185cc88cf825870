/*
 * Fills the fragment's three @Inject manager fields: it holds one provider per field, and
 * injectMembers takes one instance from each provider and assigns it straight into the matching
 * field. The fields are package-private, which is why this class must be in the fragment's
 * package. The static inject methods let each field be set on its own.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupSelectorBottomDialogFragment_MembersInjector implements MembersInjector<GroupSelectorBottomDialogFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public GroupSelectorBottomDialogFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<GroupSelectorBottomDialogFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new GroupSelectorBottomDialogFragment_MembersInjector(mUserManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(GroupSelectorBottomDialogFragment instance) {
    // A get() call is made for each field on every injection, so whether instances are shared
    // depends on the providers' scope.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  /**
   * Plain field assignment with no checks, so a null argument leaves the field null.
   */
  public static void injectMUserManager(GroupSelectorBottomDialogFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(GroupSelectorBottomDialogFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(GroupSelectorBottomDialogFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
