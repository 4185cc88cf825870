/*
 * Sets the mEprivoMessageStoreManager field of an AdvancedSearchFragment from a Provider. create
 * wraps the provider, and injectMembers takes one instance from it per call and hands it to the
 * static setter, which writes the package-visible field directly and can also be called on its own
 * with a chosen manager.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedSearchFragment_MembersInjector implements MembersInjector<AdvancedSearchFragment> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public AdvancedSearchFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<AdvancedSearchFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new AdvancedSearchFragment_MembersInjector(mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(AdvancedSearchFragment instance) {
    // get() is called on every injection, so whether fragments share one manager depends on the
    // provider.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(AdvancedSearchFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
