package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddNewMemberActivity_MembersInjector implements MembersInjector<AddNewMemberActivity> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public AddNewMemberActivity_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<AddNewMemberActivity> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new AddNewMemberActivity_MembersInjector(mEprivoContactManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(AddNewMemberActivity instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoContactManager(AddNewMemberActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(AddNewMemberActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
