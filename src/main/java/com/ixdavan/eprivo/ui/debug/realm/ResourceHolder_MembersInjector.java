/*
 * Dagger members injector that sets ResourceHolder's store-manager field. injectMembers asks the
 * provider for a value on each call and hands it to the static setter, which the component can
 * also call directly.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceHolder_MembersInjector implements MembersInjector<ResourceHolder> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public ResourceHolder_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<ResourceHolder> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new ResourceHolder_MembersInjector(mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(ResourceHolder instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in ResourceHolder's
   * package.
   */
  public static void injectMEprivoMessageStoreManager(ResourceHolder instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
