/*
 * Supplies the message store manager to a DeleteMessageOnCarrierPlugin. injectMembers gets a value
 * from the Dagger provider on each call and stores it in the plugin's package-visible field. The
 * static injector method assigns a value the caller already has, and create is a factory with the
 * same effect as the constructor.
 */
package com.ixdavan.eprivo.business.network.operation.message;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteMessageOnCarrierPlugin_MembersInjector implements MembersInjector<DeleteMessageOnCarrierPlugin> {
  /**
   * Kept as a provider so each injectMembers call fetches its own value.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public DeleteMessageOnCarrierPlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<DeleteMessageOnCarrierPlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new DeleteMessageOnCarrierPlugin_MembersInjector(mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(DeleteMessageOnCarrierPlugin instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(
      DeleteMessageOnCarrierPlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
