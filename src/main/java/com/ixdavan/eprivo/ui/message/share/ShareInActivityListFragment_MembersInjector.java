/*
 * Dagger injector that sets ShareInActivityListFragment's single @Inject field, the message store
 * manager, from one provider. injectMembers fetches a value on every call and writes it through
 * the static helper, which reaches the package-visible field directly.
 */
package com.ixdavan.eprivo.ui.message.share;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareInActivityListFragment_MembersInjector implements MembersInjector<ShareInActivityListFragment> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public ShareInActivityListFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Only stores the provider; no value is fetched until injectMembers runs.
   */
  public static MembersInjector<ShareInActivityListFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new ShareInActivityListFragment_MembersInjector(mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(ShareInActivityListFragment instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(ShareInActivityListFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
