/*
 * Fills the two injected fields of DeleteVirtualMessagePlugin from providers, one provider per
 * field; the plugin's constructor relies on this to get its store manager and its address manager.
 */
package com.ixdavan.eprivo.business.network.operation.message.delete.va;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A new value is requested from each provider on every injectMembers call.
 */
public final class DeleteVirtualMessagePlugin_MembersInjector implements MembersInjector<DeleteVirtualMessagePlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  public DeleteVirtualMessagePlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  /**
   * Static factory that only forwards both providers to the constructor.
   */
  public static MembersInjector<DeleteVirtualMessagePlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new DeleteVirtualMessagePlugin_MembersInjector(
        mEprivoMessageStoreManagerProvider, mVirtualAddressManagerProvider);
  }

  @Override
  public void injectMembers(DeleteVirtualMessagePlugin instance) {
    // The store manager is set before the address manager; the plugin reads neither until
    // doExecute runs.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the plugin's field must stay non-private and in this package.
   */
  public static void injectMEprivoMessageStoreManager(
      DeleteVirtualMessagePlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Same direct assignment as above, for the address manager.
   */
  public static void injectMVirtualAddressManager(
      DeleteVirtualMessagePlugin instance, VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
