/*
 * Fills the two injected fields of MoveMessageOperationPlugin from providers, one provider per
 * field; the plugin's constructor relies on this to get its store manager and its address manager.
 */
package com.ixdavan.eprivo.business.network.operation.message.move;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field.
 */
public final class MoveMessageOperationPlugin_MembersInjector implements MembersInjector<MoveMessageOperationPlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  public MoveMessageOperationPlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  /**
   * Static factory that only forwards both providers to the constructor.
   */
  public static MembersInjector<MoveMessageOperationPlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new MoveMessageOperationPlugin_MembersInjector(
        mEprivoMessageStoreManagerProvider, mVirtualAddressManagerProvider);
  }

  @Override
  public void injectMembers(MoveMessageOperationPlugin instance) {
    // A new value is requested from each provider on every call; the store manager is set before
    // the address manager.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the plugin's field must stay non-private and in this package.
   */
  public static void injectMEprivoMessageStoreManager(
      MoveMessageOperationPlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Same direct assignment, for the address manager used on the virtual-address path.
   */
  public static void injectMVirtualAddressManager(
      MoveMessageOperationPlugin instance, VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
